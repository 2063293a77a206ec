#!/usr/bin/env bash
# Maven has no Android plug-in here: this unpacks the AARs that Maven copied to target/aars, puts
# their classes on the class path (target/classes), compiles the resources with Debian's aapt into
# R (target/generated-sources/r) and the resource apk Robolectric reads, and writes its test_config.
set -euo pipefail
t=target
fw=/usr/share/android-framework-res/framework-res.apk
if [ -f $t/resources.ap_ ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml $t/aars -newer $t/resources.ap_ | head -1)" ]; then
  exit 0   # nothing changed since the last run
fi
rm -rf $t/aar $t/generated-sources/r $t/lstar
mkdir -p $t/aar $t/classes $t/generated-sources/r $t/lstar/res/values $t/test-classes/com/android/tools

res=() support=() extra=com.kakao.sdk.friend
for f in $(find $t/aars -name '*.aar' | sort); do
  d=$t/aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $t/classes -x 'META-INF/MANIFEST.MF'
  done
  [ -d "$d/res" ] || continue
  if [ -s "$d/R.txt" ]; then
    extra="$extra:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
  # aapt 1 does not take four aapt2 forms: rewrite them in the unpacked copy
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="fraction" name="\1">\2</item>#g' {} +
  for n in $(grep -rhoE '<item type="fraction" name="[^"]*"' "$d/res" | cut -d'"' -f4); do
    grep -rlF "@dimen/$n<" "$d/res" | xargs -r sed -i "s#@dimen/$n<#@fraction/$n<#g"
  done
  find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
  if [[ "$f" == */com/android/support/* ]]; then
    rm -rf "$d"/res/values*   # its attrs clash with androidx's
    support+=(-S "$d/res")
  else
    res+=(-S "$d/res")
  fi
done

# android:lStar (core 1.7+) is not in API 29's framework: a tiny apk that declares it at its real id
cat > $t/lstar/AndroidManifest.xml <<'X'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
X
cat > $t/lstar/res/values/attrs.xml <<'X'
<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>
X
aapt package -f -x -M $t/lstar/AndroidManifest.xml -I $fw -S $t/lstar/res -F $t/lstar/lstar.apk

if ! aapt package -f -m -M src/main/AndroidManifest.xml -I $fw -I $t/lstar/lstar.apk \
    -S src/main/res "${res[@]}" "${support[@]}" --auto-add-overlay --no-version-vectors \
    --max-res-version 29 -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$extra" \
    > $t/aapt.log 2>&1; then
  cat $t/aapt.log >&2
  exit 1
fi
# R.java is mostly javadoc: stripping it makes javac about three times faster
find $t/generated-sources/r -name R.java -exec perl -0pi -e 's#/\*.*?\*/##gs' {} +

root=$(pwd)
cat > $t/test-classes/com/android/tools/test_config.properties <<X
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$t/resources.ap_
android_custom_package=net.welvivia.dogdrip
X
