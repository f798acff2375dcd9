import re,os,collections
os.chdir(os.environ.get('ROOT',os.path.dirname(os.path.dirname(os.path.abspath(__file__)))))
ex=re.findall(r'<exclude>([^<]+)</exclude>',open('pom.xml').read())
REASONS=[('common/FbApplication','a deprecated Application base that nothing extends (the app runs KidsApplication); it needs AppInitHelper, whose init no caller describes'),
('ubb/UbbSelectorPair','pieces of a rich-text (UBB) selection that nothing calls; they need its text-selection engine (UbbPosition, TextCursor, UbbDimens), more than small mends'),
('UbbView/HighlightArea','pieces of a rich-text (UBB) selection that nothing calls; they need its text-selection engine (UbbPosition, TextCursor, UbbDimens), more than small mends'),
('FbVerticalAlertDialogFragment','the layout-built alert dialog of another version (its buttons, setupButtons and theme hooks); this version\'s FbAlertDialogFragment builds a framework AlertDialog, and nothing opens the vertical one'),
('FbAlertDialogFragment_ViewBinding','the layout-built alert dialog of another version (its buttons, setupButtons and theme hooks); this version\'s FbAlertDialogFragment builds a framework AlertDialog, and nothing opens the vertical one'),
('webview/FbWebView','a WebView subclass nothing uses (the browser screens use their own); it needs WebViewClientImpl, WebChromeClientImpl and VideoFullScreenUtil'),
('ValueAnimatorCompatProvider','nothing calls it; it needs a whole animator for Android before 3.1 (LegacyAnimatorImpl)'),
('kids/MainActivity_ViewBinding','binds the bottom tabs of the other MainActivity version: this MainActivity has no layout, and BaseActivity binds it through ButterKnife, so the binding would fail at every start'),
('activity/BuyActivity','the member purchase screen: no route table names it, its lecture paths are served by KidsBuyActivity and PayActivity, and its member products (MemberPayView, CourseSetManager) have nothing in this app to draw on'),
('lecture/LectureDetailFragment','older versions of LectureDetailActivity and LessonHomeActivity (the two code generations): they need view-model methods and adapters only they use; the routes open the activity versions'),
('lectureroom/LessonHomeFragment','older versions of LectureDetailActivity and LessonHomeActivity (the two code generations): they need view-model methods and adapters only they use; the routes open the activity versions'),
('module/account','account screens: their API, validator and input-cell classes are not written yet (issue 7)'),
('module/address','addresses (issue 17)'),('module/pay','pay and orders (issue 17)'),('kids/module/pay','pay (issue 17)'),('module/kids/pay','pay (issue 17)'),
('kids/module/feed','feed groups (issue 8)'),('module/feed','articles (issue 8)'),
('kids/module/post','posts and comments (issue 9)'),('kids/module/message','message centre (issue 9)'),
('kids/book','picture books (issue 10)'),('com/xs','speech engine wrapper (issue 10)'),('kids/song','songs (issue 11)'),('kids/word','words (issue 11)'),
('kids/module/linedraw','line drawings (issue 12)'),('kids/module/lectures','my courses (issue 12)'),('kids/expert','expert courses (issue 12)'),
('pronunciation/letter','letter courses (issue 15)'),('lecturegame','lesson games (issue 14)'),('kids/module/game','cocos games (issue 14)'),
('pronunciation','pronunciation course (issue 13)'),('kids/common','kids common widgets (issue 13)'),
('module/video','live and recorded classes (issue 16)'),('livevideo','live and recorded classes (issue 16)'),('kids/module/episode','classes (issue 16)'),
('module/share','share (issue 18)'),('kids/module/web','in-app browser (issue 18)'),
('kids/module/profile','profile, settings, help, feedback (issue 6)'),
('kids/module/portal','login dialog and child form (issue 3)'),
('router/route','route tables: each waits until every screen it names compiles (issues 4-19)'),
('kids/module/home','main screen rows and the other MainActivity version\'s tabs (issues 5 and 19)'),
('_ViewBinding','bindings of another version of their class (issue 19)'),
('','uses classes that are not written yet (issue 19)')]
groups=collections.OrderedDict()
for e in ex:
    for k,r in REASONS:
        if k in e: groups.setdefault(r,[]).append(e); break
out=[]
for r,fs in groups.items():
    out.append('- %s: %d files\n'%(r[0].upper()+r[1:],len(fs))+''.join('  - `%s`\n'%f for f in fs))
rd=open('README.md').read()
i=rd.find('they wait for:\n')
assert i>0
rd=rd[:i+len('they wait for:\n')]+'\n'+''.join(out)
open('README.md','w').write(rd)
print(len(ex))
