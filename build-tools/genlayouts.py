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
 'View':'View','ViewGroup':'LinearLayout','AppCompatTextView':'TextView','AppCompatImageView':'ImageView','Toolbar':'android.support.v7.widget.Toolbar',
 'PtrFrameLayout':'in.srain.cube.views.ptr.PtrFrameLayout','CircleIndicator':'me.relex.circleindicator.CircleIndicator','ViewFlipper':'ViewFlipper','TextSwitcher':'TextSwitcher','ImageSwitcher':'ImageSwitcher','ViewAnimator':'ViewAnimator','LottieAnimationView':'View'}
FILL=('android.support.v7.widget.RecyclerView','android.support.v4.view.ViewPager','WebView','ListView','GridView')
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
def inflated(p):
    # variables a file inflates a layout into: name -> layout, and the layouts inflated with no parent (items)
    s=open(p,encoding='utf-8').read()
    into={m.group(1):m.group(2) for m in re.finditer(r'(\w+)\s*=\s*[^;=]*?\.inflate\(\s*(?:[\w.]*R\.)?layout\.(\w+)',s)}
    items={m.group(1) for m in re.finditer(r'\.inflate\(\s*(?:[\w.]*R\.)?layout\.(\w+)\s*,\s*null\s*\)',s)}
    return into,items
def views_of(p,layout=None):
    # layout: the one layout to collect for when the file uses several (each item's own look-ups go to its layout)
    out=collections.OrderedDict()
    s=open(p,encoding='utf-8').read()
    into,items=inflated(p)
    own=layout is None or (layout not in items and layout not in into.values())
    def mine(receiver):
        if layout is None: return True
        if receiver in into: return into[receiver]==layout
        return own
    if own:
        for m in re.finditer(r'@BindView\(\s*(?:[\w.]*R\.)?(?:id\.)?(\w+)\s*\)\s*(?:(?:public|protected|private|static|final)\s+)*([\w.<>]+)\s+\w+\s*;',s):
            out.setdefault(m.group(1),m.group(2))
        b=p[:-5]+'_ViewBinding.java'
        if os.path.exists(b):
            bs=open(b,encoding='utf-8').read()
            for m in re.finditer(r'\(\s*\w+\s*,\s*(?:[\w.]*R\.)?id\.(\w+)\s*,\s*"[^"]*"\s*(?:,\s*([\w.]+)\.class)?',bs):
                if m.group(2) or m.group(1) not in out: out[m.group(1)]=m.group(2) or out.get(m.group(1)) or 'View'
    for m in re.finditer(r'(?:\(\s*([\w.]+)\s*\)\s*)?(?:(\w+)\.)?findViewById\(\s*(?:[\w.]*R\.)?id\.(\w+)\s*\)',s):
        if mine(m.group(2)): out.setdefault(m.group(3),m.group(1) or 'View')
    for m in re.finditer(r'([\w.<>]+)\s+\w+\s*=\s*(?:(\w+)\.)?findViewById\(\s*(?:[\w.]*R\.)?id\.(\w+)\s*\)',s):
        if mine(m.group(2)) and out.get(m.group(3)) in (None,'View'): out[m.group(3)]=m.group(1)
    return out
def holder_users(p):
    # adapters: ViewHolder classes created in the same file
    s=open(p,encoding='utf-8').read(); res=[]
    for m in re.finditer(r'new\s+(\w+(?:ViewHolder|Holder|View|Item\w*))\s*\(',s):
        n=m.group(1)
        for q in srcs:
            # a holder with a layout of its own fills that one, not the adapter's
            if q.endswith('/'+n+'.java') and not re.search(r'R\.layout\.',open(q,encoding='utf-8').read()): res.append(q)
    return res
# Text views start empty (the code fills them); a button the code leaves without a word gets one.
WORDS={'pay':'支付','ok':'确定','confirm':'确定','sure':'确定','cancel':'取消','submit':'提交','retry':'重试','close':'关闭',
 'buy':'购买','share':'分享','next':'下一步','send':'发送','save':'保存','login':'登录'}
def calls(vid,users,method):
    # whether the code calls the method on the view with this id
    for p in sorted(users):
        s=open(p,encoding='utf-8').read()
        b=p[:-5]+'_ViewBinding.java'
        if os.path.exists(b): s+=open(b,encoding='utf-8').read()
        ref=r'(?:[\w.]*R\.)?id\.'+vid+r'\b'
        names=re.findall(r'(\w+)\s*=\s*[^;]*?'+ref,s)+re.findall(r'@BindView\(\s*'+ref+r'\s*\)\s*(?:\w+\s+)*?[\w.<>]+\s+(\w+)\s*;',s)
        if re.search(ref+r'\s*\)\s*\)?\s*\.'+method+r'\(',s) or any(re.search(r'\b'+n+r'\.'+method+r'\(',s) for n in names): return True
    return False
def button_word(vid,users):
    parts=vid.split('_')
    if not (vid in WORDS or parts[-1] in ('btn','button') or parts[0] in ('btn','button')): return None
    if calls(vid,users,'setText'): return None
    return next((WORDS[x] for x in parts if x in WORDS),None)
count=0
for f in glob.glob('src/main/res/layout/*.xml'):
    txt=open(f).read()
    if MARK not in txt and 'FrameLayout xmlns:android="http://schemas.android.com/apk/res/android"\n    android:layout_width="match_parent"\n    android:layout_height="match_parent" />' not in txt: continue
    name=os.path.basename(f)[:-4]
    views=collections.OrderedDict()
    users=layout_users.get(name,set())
    items=set().union(*[inflated(p)[1] for p in users]) if users else set()
    for p in sorted(users):
        several=len(set(re.findall(r'R\.layout\.(\w+)',open(p,encoding='utf-8').read())))>1
        for k,v in views_of(p,name if several else None).items(): views.setdefault(k,v)
    if len(users)==1 and name not in items:
        for q in holder_users(list(users)[0]):
            for k,v in views_of(q).items(): views.setdefault(k,v)
    # A title bar stays at the top; a list, pager or web view shares the height left; a screen's page
    # with none of those scrolls; a container the code adds rows to lays them out one under another.
    page=name not in items and any(re.search(r'(?<!Dialog)(Activity|Fragment)\.java$',p) for p in users)
    rows=[(pubid.get(vid,vid),tag(t)) for vid,t in views.items() if not pubid.get(vid,vid).isdigit()]
    bars=[r for r in rows if 'title_bar' in r[0] or re.search(r'(Title|Finish)Bar$|Toolbar$',r[1])]
    rest=[r for r in rows if r not in bars]
    scroll=page and rest and not any(tg in FILL for vid,tg in rest)
    def view(vid,tg,pad):
        extra=''
        word=button_word(vid,users) if tg in ('Button','TextView','CheckBox','RadioButton','ToggleButton') else None
        if word: extra='\n        android:text="%s"'%word
        if tg=='ImageView' or tg=='ImageButton': extra='\n        android:minWidth="24dp"\n        android:minHeight="24dp"'
        if tg=='View': extra='\n        android:minHeight="24dp"'  # a plain view may be tapped: it gets a size
        if tg=='LinearLayout': extra='\n        android:orientation="vertical"'
        # a bar the code sets a progress on is a horizontal one
        if tg=='ProgressBar' and calls(vid,users,'setProgress'): extra='\n        style="?android:attr/progressBarStyleHorizontal"'
        h='wrap_content'
        if tg in FILL: h='0dp"\n        android:layout_weight="1'
        if re.search(r'(^|\.)\w*VideoView$|^(SurfaceView|TextureView)$',tg): h='200dp'  # a player's own layout fills its parent
        v='\n    <%s\n        android:id="@+id/%s"\n        android:layout_width="match_parent"\n        android:layout_height="%s"%s />'%(tg,vid,h,extra)
        return v.replace('\n','\n'+pad)
    lines=['<?xml version="1.0" encoding="utf-8"?>',MARK,'<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"',
           '    android:layout_width="match_parent"','    android:layout_height="%s"'%('match_parent' if page else 'wrap_content'),'    android:orientation="vertical">']
    lines+=[view(vid,tg,'') for vid,tg in bars]
    if scroll:
        lines.append('\n    <ScrollView\n        android:layout_width="match_parent"\n        android:layout_height="0dp"\n        android:layout_weight="1">\n\n'
                     '        <LinearLayout\n            android:layout_width="match_parent"\n            android:layout_height="wrap_content"\n            android:orientation="vertical">')
    lines+=[view(vid,tg,'        ' if scroll else '') for vid,tg in rest]
    if scroll: lines.append('        </LinearLayout>\n    </ScrollView>')
    lines.append('</LinearLayout>')
    open(f,'w').write('\n'.join(lines)+'\n'); count+=1
print('layouts filled',count)
