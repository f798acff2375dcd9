#!/bin/bash
# usage: jc.sh outfile: compiles all of src/main/java with the generated R and stubs/sdk; prints the error count
ROOT=${ROOT:-$(cd "$(dirname "$0")/.." && pwd)}; WORK=${WORK:-$ROOT/target/regen}
cd $ROOT
find src/main/java target/generated-sources/r stubs/sdk -name '*.java' 2>/dev/null > $WORK/srcs.txt
rm -rf $WORK/jcout; javac -proc:none -nowarn -d $WORK/jcout -cp "$(cat $WORK/cp.txt):$(ls target/aar/*/classes.jar target/aar/*/libs/*.jar 2>/dev/null | tr "\n" ":")" -Xmaxerrs 100000 -encoding UTF-8 @$WORK/srcs.txt > $1 2>&1
rm -rf $WORK/jcout $WORK/srcs.txt
grep -c 'error:' $1
