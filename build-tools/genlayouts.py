# Fills each generated placeholder layout with the views that its code binds or looks up (ids and types).
import os,re,glob,collections
os.chdir(os.environ.get('ROOT',os.path.dirname(os.path.dirname(os.path.abspath(__file__)))))
MARK='<!-- views that the code binds or looks up -->'
compiling=set()
if os.path.exists(os.environ.get('WORK','/tmp')+'/compiling.txt'): compiling=set(l.strip() for l in open(os.environ.get('WORK','/tmp')+'/compiling.txt'))
srcs=glob.glob('src/main/java/**/*.java',recursive=True)
classes={}  # simple -> fqcn (compiling only)
for p in srcs:
    fq=p[len('src/main/java/'):-5].replace('/','.')
    if p in compiling: classes.setdefault(fq.split('.')[-1],fq)
WIDGET={'TextView':'TextView','ImageView':'ImageView','EditText':'EditText','Button':'Button','ImageButton':'ImageButton','CheckBox':'CheckBox',
 'RadioButton':'RadioButton','RadioGroup':'RadioGroup','ProgressBar':'ProgressBar','SeekBar':'SeekBar','LinearLayout':'LinearLayout',
 'FrameLayout':'FrameLayout','RelativeLayout':'RelativeLayout','ScrollView':'ScrollView','HorizontalScrollView':'HorizontalScrollView',
 'WebView':'WebView','ListView':'ListView','GridView':'GridView','ViewStub':'ViewStub','Space':'Space','ToggleButton':'ToggleButton',
 'Switch':'Switch','CheckedTextView':'CheckedTextView','VideoView':'VideoView','SurfaceView':'SurfaceView','TextureView':'TextureView',
 'RecyclerView':'android.support.v7.widget.RecyclerView','ViewPager':'android.support.v4.view.ViewPager','CardView':'android.support.v7.widget.CardView',
 'ConstraintLayout':'android.support.constraint.ConstraintLayout','TabLayout':'android.support.design.widget.TabLayout',
 'NestedScrollView':'android.support.v4.widget.NestedScrollView','SwipeRefreshLayout':'android.support.v4.widget.SwipeRefreshLayout',
 'AppBarLayout':'android.support.design.widget.AppBarLayout','CoordinatorLayout':'android.support.design.widget.CoordinatorLayout',
 'View':'View','ViewGroup':'FrameLayout','AppCompatTextView':'TextView','AppCompatImageView':'ImageView','Toolbar':'android.support.v7.widget.Toolbar',
 'PtrFrameLayout':'in.srain.cube.views.ptr.PtrFrameLayout','CircleIndicator':'me.relex.circleindicator.CircleIndicator','ViewFlipper':'ViewFlipper','TextSwitcher':'TextSwitcher','ImageSwitcher':'ImageSwitcher','ViewAnimator':'ViewAnimator','LottieAnimationView':'View'}
def tag(t):
    t=t.split('<')[0].strip()
    if '.' in t and not t.startswith('android.'): return t if t.split('.')[-1] in classes or t.startswith(('android','in.srain','me.relex','com.opensource','com.ogaclejapan')) else 'View'
    s=t.split('.')[-1]
    if s in WIDGET: return WIDGET[s]
    if s in classes: return classes[s]
    return 'View'
layout_users=collections.defaultdict(set)
for p in srcs:
    s=open(p,encoding='utf-8').read()
    for m in re.finditer(r'R\.layout\.(\w+)',s): layout_users[m.group(1)].add(p)
pub={}
for m in re.finditer(r'type="layout" name="(\w+)" id="0x(\w+)"',open('src/main/res/values/public.xml').read()):
    pub[int(m.group(2),16)]=m.group(1)
for p in srcs:
    s=open(p,encoding='utf-8').read()
    for m in re.finditer(r'(?<![\w.])(21\d{8})(?![\w.])',s):
        v=int(m.group(1))
        if v in pub: layout_users[pub[v]].add(p)
pubid={}
for m in re.finditer(r'type="id" name="(\w+)" id="0x(\w+)"',open('src/main/res/values/public.xml').read()):
    pubid[str(int(m.group(2),16))]=m.group(1)
def views_of(p):
    out=collections.OrderedDict()
    s=open(p,encoding='utf-8').read()
    for m in re.finditer(r'@BindView\(\s*(?:[\w.]*R\.)?(?:id\.)?(\w+)\s*\)\s*(?:(?:public|protected|private|static|final)\s+)*([\w.<>]+)\s+\w+\s*;',s):
        out.setdefault(m.group(1),m.group(2))
    b=p[:-5]+'_ViewBinding.java'
    if os.path.exists(b):
        bs=open(b,encoding='utf-8').read()
        for m in re.finditer(r'\(\s*\w+\s*,\s*(?:[\w.]*R\.)?id\.(\w+)\s*,\s*"[^"]*"\s*(?:,\s*([\w.]+)\.class)?',bs):
            if m.group(2) or m.group(1) not in out: out[m.group(1)]=m.group(2) or out.get(m.group(1)) or 'View'
    for m in re.finditer(r'(?:\(\s*([\w.]+)\s*\)\s*)?(?:\w+\.)?findViewById\(\s*(?:[\w.]*R\.)?id\.(\w+)\s*\)',s):
        out.setdefault(m.group(2),m.group(1) or 'View')
    for m in re.finditer(r'([\w.<>]+)\s+\w+\s*=\s*(?:\w+\.)?findViewById\(\s*(?:[\w.]*R\.)?id\.(\w+)\s*\)',s):
        if out.get(m.group(2)) in (None,'View'): out[m.group(2)]=m.group(1)
    return out
def holder_users(p):
    # adapters: ViewHolder classes created in the same file
    s=open(p,encoding='utf-8').read(); res=[]
    for m in re.finditer(r'new\s+(\w+(?:ViewHolder|Holder|View|Item\w*))\s*\(',s):
        n=m.group(1)
        for q in srcs:
            if q.endswith('/'+n+'.java'): res.append(q)
    return res
# Text views start empty (the code fills them); a button the code leaves without a word gets one.
WORDS={'pay':'支付','ok':'确定','confirm':'确定','sure':'确定','cancel':'取消','submit':'提交','retry':'重试','close':'关闭',
 'buy':'购买','share':'分享','next':'下一步','send':'发送','save':'保存','login':'登录'}
def button_word(vid,users):
    parts=vid.split('_')
    if not (vid in WORDS or parts[-1] in ('btn','button') or parts[0] in ('btn','button')): return None
    for p in sorted(users):
        s=open(p,encoding='utf-8').read()
        b=p[:-5]+'_ViewBinding.java'
        if os.path.exists(b): s+=open(b,encoding='utf-8').read()
        ref=r'(?:[\w.]*R\.)?id\.'+vid+r'\b'
        names=re.findall(r'(\w+)\s*=\s*[^;]*?'+ref,s)+re.findall(r'@BindView\(\s*'+ref+r'\s*\)\s*(?:\w+\s+)*?[\w.<>]+\s+(\w+)\s*;',s)
        if re.search(ref+r'\s*\)\s*\)?\s*\.setText\(',s) or any(re.search(r'\b'+n+r'\.setText\(',s) for n in names): return None
    return next((WORDS[x] for x in parts if x in WORDS),None)
count=0
for f in glob.glob('src/main/res/layout/*.xml'):
    txt=open(f).read()
    if MARK not in txt and 'FrameLayout xmlns:android="http://schemas.android.com/apk/res/android"\n    android:layout_width="match_parent"\n    android:layout_height="match_parent" />' not in txt: continue
    name=os.path.basename(f)[:-4]
    views=collections.OrderedDict()
    users=layout_users.get(name,set())
    for p in sorted(users):
        for k,v in views_of(p).items(): views.setdefault(k,v)
    if len(users)==1:
        for q in holder_users(list(users)[0]):
            for k,v in views_of(q).items(): views.setdefault(k,v)
    lines=['<?xml version="1.0" encoding="utf-8"?>',MARK,'<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"',
           '    android:layout_width="match_parent"','    android:layout_height="match_parent"','    android:orientation="vertical">']
    for vid,t in views.items():
        vid=pubid.get(vid,vid)
        if vid.isdigit(): continue
        tg=tag(t)
        extra=''
        word=button_word(vid,users) if tg in ('Button','TextView','CheckBox','RadioButton','ToggleButton') else None
        if word: extra='\n        android:text="%s"'%word
        if tg=='ImageView' or tg=='ImageButton': extra='\n        android:minWidth="24dp"\n        android:minHeight="24dp"'
        h='match_parent' if tg in ('android.support.v7.widget.RecyclerView','android.support.v4.view.ViewPager','WebView','ListView','GridView') else 'wrap_content'
        lines.append('\n    <%s\n        android:id="@+id/%s"\n        android:layout_width="match_parent"\n        android:layout_height="%s"%s />'%(tg,vid,h,extra))
    lines.append('</LinearLayout>')
    open(f,'w').write('\n'.join(lines)+'\n'); count+=1
print('layouts filled',count)
