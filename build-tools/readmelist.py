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
('module/account','account screens: their API, validator and input-cell classes are not written yet'),
('module/address','addresses'),('module/pay','pay and orders'),('kids/module/pay','pay'),('module/kids/pay','pay'),
('kids/module/feed','feed groups'),('module/feed','articles'),
('kids/module/post','posts and comments'),('kids/module/message','message centre'),
('kids/book','picture books'),('com/xs','speech engine wrapper'),('kids/song','songs'),('kids/word','words'),
('kids/module/linedraw','line drawings'),('kids/module/lectures','my courses'),('kids/expert','expert courses'),
('pronunciation/letter','letter courses'),('lecturegame','lesson games'),('kids/module/game','cocos games'),
('pronunciation','pronunciation course'),('kids/common','kids common widgets'),
('module/video','live and recorded classes'),('livevideo','live and recorded classes'),('kids/module/episode','classes'),
('module/share','share'),('kids/module/web','in-app browser'),
('kids/module/profile','profile, settings, help, feedback'),
('kids/module/portal','login dialog and child form'),
('router/route','route tables: each waits until every screen it names compiles'),
('kids/module/home','main screen rows and the other MainActivity version\'s tabs'),
('_ViewBinding','bindings of another version of their class'),
('','uses classes that are not written yet')]
groups=collections.OrderedDict()
for e in ex:
    for k,r in REASONS:
        if k in e: groups.setdefault(r,[]).append(e); break
out=[]
for r,fs in groups.items():
    out.append('- %s: %d files\n'%(r[0].upper()+r[1:],len(fs))+''.join('  - `%s`\n'%f for f in fs))
rd=open('README.md').read()
i=rd.find('the reason each stays out:\n')
assert i>0
rd=rd[:i+len('the reason each stays out:\n')]+'\n'+''.join(out)
open('README.md','w').write(rd)
print(len(ex))
