#!/bin/bash
# Regenerates the build's bookkeeping: placeholder resources for every referenced name
# (res/values/generated.xml, public.xml, marked layouts), the set of files that compile (closed under
# references) as pom.xml <excludes>, the manifest's component lines and README's "Out of the build" list.
# Run from anywhere after one `mvn -B test` (it needs target/aar). ROOT: the checkout; WORK: scratch folder.
export ROOT=${ROOT:-$(cd "$(dirname "$0")/.." && pwd)} WORK=${WORK:-$(cd "$(dirname "$0")/.." && pwd)/target/regen}
T=$(cd "$(dirname "$0")" && pwd)
mkdir -p $WORK; cd $ROOT
[ -s $WORK/cp.txt ] || mvn -B -q dependency:build-classpath -Dmdep.outputFile=$WORK/cp.txt >/dev/null
python3 $T/genres.py
mvn -B -q -o generate-sources 2>&1 | grep -E 'ERROR|error:' | head -5
$T/jc.sh $WORK/javac_all.txt
timeout 900 python3 $T/fixpoint.py 2>&1 | tail -1
python3 $T/setexcludes.py
python3 $T/genlayouts.py
python3 $T/genmanifest.py > $WORK/manifest_list.txt
python3 $T/writemanifest.py
python3 $T/readmelist.py
mvn -B -q -o generate-sources 2>&1 | grep -E 'ERROR|error:' | head -5
echo "components: $(wc -l < $WORK/manifest_list.txt)"
