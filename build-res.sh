#!/usr/bin/env bash
# Run by exec-maven-plugin (generate-sources) after dependency:copy-dependencies put every AAR in target/aar/.
# 1) AAR classes.jar -> target/classes (so javac, kotlinc and surefire see them)
# 2) public.xml from ViewIds.java, so that R.id.x == ViewIds.x
# 3) aapt (1) links app res + stubs res + all AAR res -> R.java for the app and every library package, and target/app.ap_
# 4) tells Robolectric where the resource apk and manifest are (binary resources mode)
set -euo pipefail
cd "$(dirname "$0")"
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f $FW ] ||
  { echo "build-res.sh: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
T=$PWD/target; RES=(-S src/main/res -S $T/ids-res); PKGS=()
[ -d stubs/res ] && RES+=(-S stubs/res)
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools $T/ids-res/values
perl -ne 'print "$1 $2\n" if /\b(\w+) = (2131\d+);/' src/main/java/com/symeren/quoteright/ViewIds.java |
  awk 'BEGIN { print "<resources>" } { printf "<item type=\"id\" name=\"%s\"/><public type=\"id\" name=\"%s\" id=\"0x%x\"/>\n", $1, $1, $2 }
       END { print "</resources>" }' > $T/ids-res/values/public.xml
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes
  if [ -d $d/res ]; then   # aapt1 lacks aapt2 forms: <id name=..>, format= on android: attrs, forward @id/ refs
    find $d/res -path '*/values*/*.xml' -exec sed -i -E -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr (format="[^"]*" )?name="(android:[^"]*)"( format="[^"]*")?/<attr name="\2"/g' {} +
    find $d/res -name '*.xml' ! -path '*/values*' -exec sed -i 's|"@id/|"@+id/|g' {} +
    RES+=(-S $d/res)
  fi
  [ -s $d/R.txt ] && PKGS+=($(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2))
done
PKG=$(grep -o 'package="[^"]*"' src/main/AndroidManifest.xml | head -1 | cut -d'"' -f2)
EXTRA=$(printf '%s\n' "${PKGS[@]}" | grep -vx "$PKG" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FW "${RES[@]}" \
  --extra-packages "$EXTRA" -J $T/generated-sources/r -F $T/app.ap_
find $T/generated-sources/r -name R.java -exec perl -0pi -e 's!/\*.*?\*/!!gs' {} +   # javadoc is ~2/3 of each R.java
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
  $T/app.ap_ $PWD/src/main/AndroidManifest.xml $PKG > $T/test-classes/com/android/tools/test_config.properties
