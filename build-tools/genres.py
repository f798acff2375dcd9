# Generates placeholder resources for every app R reference that neither the app's res nor a library defines.
import os,re,glob,collections
os.chdir(os.environ.get('ROOT',os.path.dirname(os.path.dirname(os.path.abspath(__file__)))))
RJ='target/generated-sources/r/com/vallenix/android/kids/R.java'
existing=collections.defaultdict(set); cur=None
for line in open(RJ):
    m=re.match(r'\s*public static final class (\w+)',line)
    if m: cur=m.group(1); continue
    m=re.match(r'\s*public static final int(?:\[\])? (\w+)',line)
    if m and cur: existing[cur].add(m.group(1))
gen='src/main/res/values/generated.xml'
if os.path.exists(gen):
    g=open(gen).read()
    for m in re.finditer(r'<item type="id" name="(\w+)"',g): existing['id'].discard(m.group(1))
    for t,tagn in (('string','string'),('color','color'),('dimen','dimen'),('integer','integer'),('array','string-array'),('attr','attr'),('style','style'),('styleable','declare-styleable')):
        for m in re.finditer(r'^    <'+tagn+r' name="(\w+)"',g,re.M): existing[t].discard(m.group(1))
libattrs=set()
for vf in glob.glob('target/aar/*/res/values*/*.xml'):
    if '/androidx.' in vf: continue
    libattrs.update(re.findall(r'<attr name="(\w+)"',open(vf,encoding='utf-8').read()))
existing['attr']=(existing['attr']-set(re.findall(r'<attr name="(\w+)"',open(gen).read() if os.path.exists(gen) else '')))|libattrs
for vf in glob.glob('src/main/res/values/*.xml'):
    if vf.endswith(('generated.xml','public.xml')): continue
    t=open(vf,encoding='utf-8').read()
    for tg,ty in (('string','string'),('color','color'),('dimen','dimen'),('integer','integer'),('string-array','array'),('style','style'),('declare-styleable','styleable')):
        for m in re.finditer(r'<'+tg+r' name="([\w.]+)"',t): existing[ty].add(m.group(1))
    for m in re.finditer(r'<item type="id" name="(\w+)"',t): existing['id'].add(m.group(1))
srcs=[p for d in ('src/main/java','stubs/sdk') for p in glob.glob(d+'/**/*.java',recursive=True)]
refs=collections.defaultdict(set); numeric={}
for p in srcs:
    s=open(p,encoding='utf-8').read()
    s2=re.sub(r'\bandroid\.R\.\w+\.\w+','',s)
    s2=re.sub(r'\bandroid\.support\.[\w.]*R\.\w+\.\w+','',s2)
    for m in re.finditer(r'(?<![\w])(?:[\w.]*\.)?R\.(\w+)\.(\w+)',s2):
        full=m.group(0)
        if full.startswith('android.R') : continue
        refs[m.group(1)].add(m.group(2))
    for m in re.finditer(r'(?<![\w.])(21\d{8})(?![\w.])',s):
        v=int(m.group(1))
        if 0x7f010000<=v<=0x7f2fffff: numeric.setdefault(v,set()).add(p)
# styleables: arrays are names referenced that are prefixes of others
sty=refs.pop('styleable',set())
arrays=set(n for n in sty if not any(o!=n and o.startswith(n+'_') for o in sty) or True)
# choose arrays: names for which no shorter name+'_' prefix exists in sty
arrs=set(n.split('_')[0] for n in sty)
for p in srcs:
    for m in re.finditer(r'obtainStyledAttributes\([^;]*?R\.styleable\.(\w+)',open(p,encoding='utf-8').read()): arrs.add(m.group(1))
idx=collections.defaultdict(list)
for n in sty:
    if n in arrs: continue
    for a in sorted(arrs,key=len,reverse=True):
        if n.startswith(a+'_'): idx[a].append(n[len(a)+1:]); break
res='src/main/res'; os.makedirs(res+'/values',exist_ok=True)
def need(t,n): return n not in existing.get(t,set())
out=collections.defaultdict(list)
# numeric pins
TYPES={0x02:'drawable',0x03:'mipmap',0x04:'layout',0x05:'anim',0x09:'string',0x0b:'style',0x0d:'integer',0x0e:'color',0x10:'id'}
public=[]
for v,ps in sorted(numeric.items()):
    t=TYPES.get((v>>16)&0xff)
    if not t: continue
    cls=os.path.basename(sorted(ps)[0])[:-5]
    name=re.sub(r'(?<!^)(?=[A-Z])','_',cls).lower()
    name='%s_%x'%(name,v&0xffff) if t!='layout' else '%s_%x'%(name,v&0xffff)
    public.append((t,name,v)); refs[t].add(name)
for t,names in refs.items():
    for n in sorted(names):
        if not need(t,n): continue
        out[t].append(n)
def w(path,text):
    if os.path.exists(path): return
    os.makedirs(os.path.dirname(path),exist_ok=True); open(path,'w').write(text)
vals=[]
for n in out.get('id',[]): vals.append('    <item type="id" name="%s"/>'%n)
for n in out.get('string',[]): vals.append('    <string name="%s">%s</string>'%(n,n.replace('_',' ')))
for n in out.get('color',[]): vals.append('    <color name="%s">#FF5B8DEF</color>'%n)
for n in out.get('dimen',[]): vals.append('    <dimen name="%s">16dp</dimen>'%n)
for n in out.get('integer',[]): vals.append('    <integer name="%s">1</integer>'%n)
for n in out.get('array',[]): vals.append('    <string-array name="%s"><item>%s</item></string-array>'%(n,n))
for n in out.get('attr',[]): vals.append('    <attr name="%s" format="reference|color|dimension|boolean|integer|float|string"/>'%n)
for n in out.get('style',[]): vals.append('    <style name="%s" parent="Theme.AppCompat.Light.Dialog"/>'%n)
libsty={}
for vf in glob.glob('target/aar/*/res/values*/*.xml'):
    if '/androidx.' in vf: continue
    for m in re.finditer(r'<declare-styleable name="(\w+)">([\s\S]*?)</declare-styleable>',open(vf,encoding='utf-8').read()):
        libsty.setdefault(m.group(1),re.findall(r'<attr name="([\w:]+)"',m.group(2)))
for a in sorted(arrs):
    libs=libsty.get(a)
    missing=[at for at in set(idx.get(a,[])) if libs is None or (at.replace('android_','android:',1) if at.startswith('android_') else at) not in libs]
    if not need('styleable',a) and not (libs is not None and missing): continue
    vals.append('    <declare-styleable name="%s">'%a)
    for la in (libs or []):
        vals.append('        <attr name="%s"/>'%la)
    for at in sorted(set(idx.get(a,[]))):
        if libs is not None and at not in missing: continue
        if at.startswith('android_'): vals.append('        <attr name="android:%s"/>'%at[8:])
        elif at in existing.get('attr',set()) or at in out.get('attr',[]): vals.append('        <attr name="%s"/>'%at)
        else: vals.append('        <attr name="%s" format="reference|color|dimension|boolean|integer|float|string"/>'%at)
    vals.append('    </declare-styleable>')
for t,name,v in public:
    pass
for n in out.get('layout',[]):
    w(res+'/layout/%s.xml'%n,'<?xml version="1.0" encoding="utf-8"?>\n<FrameLayout xmlns:android="http://schemas.android.com/apk/res/android"\n    android:layout_width="match_parent"\n    android:layout_height="match_parent" />\n')
ANIM='<?xml version="1.0" encoding="utf-8"?>\n<!-- Placeholder frames: two plain shapes alternating. -->\n<animation-list xmlns:android="http://schemas.android.com/apk/res/android" android:oneshot="false">\n'+''.join(
    '    <item android:duration="300">\n        <shape>\n            <solid android:color="%s" />\n            <size android:width="96dp" android:height="96dp" />\n        </shape>\n    </item>\n'%c for c in ('#FFFF9800','#FFFFCC80'))+'</animation-list>\n'
for t in ('drawable','mipmap'):
    for n in out.get(t,[]):
        # "_ani" names are frame animations that the code casts to AnimationDrawable.
        if n.endswith('_ani'): w(res+'/%s/%s.xml'%(t,n),ANIM); continue
        w(res+'/%s/%s.xml'%(t,n),'<?xml version="1.0" encoding="utf-8"?>\n<shape xmlns:android="http://schemas.android.com/apk/res/android">\n    <solid android:color="#FFB0C4DE" />\n    <size android:width="24dp" android:height="24dp" />\n</shape>\n')
for n in out.get('anim',[]):
    w(res+'/anim/%s.xml'%n,'<?xml version="1.0" encoding="utf-8"?>\n<alpha xmlns:android="http://schemas.android.com/apk/res/android"\n    android:duration="300" android:fromAlpha="1.0" android:toAlpha="1.0" />\n')
def silent_wav(ms):
    import io,wave
    b=io.BytesIO(); f=wave.open(b,'wb'); f.setnchannels(1); f.setsampwidth(1); f.setframerate(8000)
    f.writeframes(b'\x80'*(8*ms)); f.close(); return b.getvalue()
for n in out.get('raw',[]):
    p=res+'/raw/%s.wav'%n
    if not os.path.exists(p): open(p,'wb').write(silent_wav(500))
open(res+'/values/generated.xml','w').write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'+'\n'.join(vals)+'\n</resources>\n')
pub=['<?xml version="1.0" encoding="utf-8"?>','<resources>']
for t,name,v in public: pub.append('    <public type="%s" name="%s" id="0x%08x"/>'%(t,name,v))
pub.append('</resources>')
open(res+'/values/public.xml','w').write('\n'.join(pub)+'\n')
print({t:len(v) for t,v in out.items()}, 'styleables',len(arrs),'pinned',len(public))
