# Writes the compiled components into the manifest's components block; an entry edited by hand
# (attributes or children beyond the name) is kept as it is.
import os,re
os.chdir(os.environ.get('ROOT',os.path.dirname(os.path.dirname(os.path.abspath(__file__)))))
items=[l.split() for l in open(os.environ.get('WORK','/tmp')+'/manifest_list.txt') if l.strip()]
m=open('src/main/AndroidManifest.xml').read()
blk=re.search(r'<!-- components -->([\s\S]*?)<!-- /components -->',m)
kept={}
if blk:
    for e in re.finditer(r'        <(activity|receiver|service|activity-alias)\b[^>]*?android:name="([\w.]+)"[^>]*?(?:/>|>[\s\S]*?</\1>)',blk.group(1)):
        txt=e.group(0)
        if txt.strip()!='<%s android:name="%s" />'%(e.group(1),e.group(2)): kept[e.group(2)]=txt
lines=[]
for k,c in items:
    lines.append(kept.pop(c) if c in kept else '        <%s android:name="%s" />'%(k,c))
# hand entries for classes not (yet) compiled are dropped with a note in the log
for c in kept: print('manifest: dropped hand entry of uncompiled', c)
block='<!-- components -->\n'+'\n'.join(lines)+'\n        <!-- /components -->'
m=re.sub(r'<!-- components -->[\s\S]*?<!-- /components -->',lambda _:block,m)
open('src/main/AndroidManifest.xml','w').write(m)
