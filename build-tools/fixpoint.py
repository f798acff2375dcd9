# Finds the largest set of src/main/java files that compiles on its own (no sourcepath): removes files with errors until none.
import subprocess,re,os,sys,tempfile
os.chdir(os.environ.get('ROOT',os.path.dirname(os.path.dirname(os.path.abspath(__file__)))))
import glob
cp=open(os.environ.get('WORK','/tmp')+'/cp.txt').read().strip()+':'+':'.join(glob.glob(''+os.environ.get('ROOT',os.path.dirname(os.path.dirname(os.path.abspath(__file__))))+'/target/aar/*/classes.jar')+glob.glob(''+os.environ.get('ROOT',os.path.dirname(os.path.dirname(os.path.abspath(__file__))))+'/target/aar/*/libs/*.jar'))
allf=subprocess.run("find src/main/java -name '*.java'",shell=True,capture_output=True,text=True).stdout.split()
extra=subprocess.run("find target/generated-sources/r stubs/sdk -name '*.java' 2>/dev/null",shell=True,capture_output=True,text=True).stdout.split()
cur=set(allf)
if len(sys.argv)>1: cur=set(l.strip() for l in open(sys.argv[1]))&cur
it=0
while True:
    it+=1
    lst=tempfile.mktemp(); open(lst,'w').write('\n'.join(sorted(cur)+extra))
    out=tempfile.mkdtemp()
    r=subprocess.run(['javac','-proc:none','-nowarn','-implicit:none','-d',out,'-cp',cp,'-Xmaxerrs','100000','-encoding','UTF-8','@'+lst],capture_output=True,text=True)
    subprocess.run(['rm','-rf',out,lst])
    bad=set(re.findall(r'^(\S+\.java):\d+: error',r.stderr,re.M))
    badsrc=bad&cur
    other=bad-cur
    if other: print('errors outside src (stubs/R):',sorted(other)[:10])
    print('iter',it,'files',len(cur),'bad',len(badsrc),flush=True)
    if not badsrc: break
    cur-=badsrc
open(os.environ.get('WORK','/tmp')+'/compiling.txt','w').write('\n'.join(sorted(cur)))
print('compiling',len(cur),'of',len(allf))
