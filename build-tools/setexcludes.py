import re,subprocess,os
os.chdir(os.environ.get('ROOT',os.path.dirname(os.path.dirname(os.path.abspath(__file__)))))
comp=set(l.strip() for l in open(os.environ.get('WORK','/tmp')+'/compiling.txt'))
allf=subprocess.run("find src/main/java -name '*.java'",shell=True,capture_output=True,text=True).stdout.split()
ex=sorted(f[len('src/main/java/'):] for f in allf if f not in comp)
p=open('pom.xml').read()
block='<excludes>\n            <!-- files that do not compile yet; see README "Out of the build" -->\n'+''.join('            <exclude>%s</exclude>\n'%e for e in ex)+'          </excludes>'
p=re.sub(r'<excludes>[\s\S]*?</excludes>',lambda m:block,p,count=1)
open('pom.xml','w').write(p)
print('excluded',len(ex))
