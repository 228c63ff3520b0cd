#!/bin/sh
# Called by Maven (exec-maven-plugin, generate-sources) from the project directory.
# target/aars/*.aar (copied there by maven-dependency-plugin) ->
#   every AAR's classes.jar (and libs/*.jar) unpacked into target/classes, so javac, kotlinc,
#   surefire and exec:java all see them without any class path configuration;
#   R.java for the app and for every library package (aapt --extra-packages), ids shared;
#   target/app.apk: the merged binary resources + manifest that Robolectric loads.
set -e
FRAMEWORK_RES=${1:-/usr/share/android-framework-res/framework-res.apk}
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/generated-sources/r
RES="-S src/main/res"
PKGS=""
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  mkdir -p "$d"
  unzip -q -o "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes; done
  if [ -d "$d/res" ]; then
    # aapt (v1) does not know the short form <id name="x"/> that newer AARs use, and its
    # framework-res (API 29) lacks android:lStar (API 31) that androidx.core declares
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -e 's#<id name="\([^"]*\)"[ ]*/>#<item name="\1" type="id"/>#g' \
      -e '/<attr name="android:lStar"/d' {} +
    RES="$RES -S $d/res"
  fi
  if [ -s "$d/R.txt" ]; then
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml $RES -I "$FRAMEWORK_RES" $([ -d src/main/assets ] && echo -A src/main/assets) \
  -J $T/generated-sources/r -F $T/app.apk ${PKGS:+--extra-packages ${PKGS#:}}
