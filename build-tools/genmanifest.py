# Lists the compiled Activity / BroadcastReceiver / Service subclasses for the manifest.
import os,re,glob
os.chdir(os.environ.get('ROOT',os.path.dirname(os.path.dirname(os.path.abspath(__file__)))))
comp=[l.strip() for l in open(os.environ.get('WORK','/tmp')+'/compiling.txt')]
ext={}; abstract=set()
for p in comp+glob.glob('stubs/sdk/**/*.java',recursive=True):
    s=open(p,encoding='utf-8').read()
    s=re.sub(r'//.*|/\*[\s\S]*?\*/','',s)
    root='src/main/java/' if p.startswith('src') else 'stubs/sdk/'
    fq=p[len(root):-5].replace('/','.')
    m=re.search(r'\b(?:public\s+)?((?:abstract\s+|final\s+)*)class\s+'+fq.split('.')[-1]+r'\b(?:<[^{]*?>)?\s+extends\s+([\w.]+)',s)
    if m:
        ext[fq]=m.group(2).split('.')[-1]
        if 'abstract' in m.group(1): abstract.add(fq)
simple={}
for fq in ext: simple.setdefault(fq.split('.')[-1],fq)
ACT={'Activity','AppCompatActivity','FragmentActivity','Cocos2dxActivity','ListActivity','TinkerActivity'}
REC={'BroadcastReceiver','PushMessageReceiver'}
SRV={'Service','IntentService'}
def kind(fq,seen=()):
    b=ext.get(fq)
    if not b: return None
    if b in ACT: return 'activity'
    if b in REC: return 'receiver'
    if b in SRV: return 'service'
    if b in simple and simple[b] not in seen: return kind(simple[b],seen+(fq,))
    return None
for fq in sorted(ext):
    if fq in abstract or not fq.split('.')[-1][0].isupper(): continue
    k=kind(fq)
    if k: print(k,fq)
