#!/usr/bin/env bash
# Run by Maven at generate-sources: puts the classes of every AAR on the class path, links the
# resources of the AARs and the app with aapt2 into one apk with its R, and tells Robolectric where
# the manifest and the apk are.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FW=/usr/share/android-framework-res/framework-res.apk
PKG=com.garrovia.mainApp

# One folder an AAR, unpacked once; a new AAR list wipes them.
list="$(cat $T/aars.txt) | $(cat $T/test-aars.txt)"
if [ "$(cat $T/aar/list.txt 2>/dev/null)" != "$list" ]; then
  rm -rf $T/aar $T/classes $T/test-classes && mkdir -p $T/aar
  unpack() { # aar-list classes-dir
    tr ':' '\n' <<<"$1" | while read -r aar; do
      [ -n "$aar" ] || continue
      d=$T/aar/$(basename "$aar" .aar)
      unzip -qo "$aar" -d "$d"
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$2"
      done
      if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        aapt2 compile --dir "$d/res" -o "$d/res.zip"
        echo "$d" >>$T/aar/with-res.txt
      fi
      echo "$d" >>$T/aar/all.txt
    done
  }
  mkdir -p $T/classes $T/test-classes
  unpack "$(cat $T/aars.txt)" $T/classes
  unpack "$(cat $T/test-aars.txt)" $T/test-classes
  echo "$list" >$T/aar/list.txt
fi

# The app's resources over the libraries', linked once: the apk and R come from the same run.
rm -rf $T/aapt2 $T/generated-sources/r $T/assets
mkdir -p $T/aapt2 $T/generated-sources/r $T/assets
for d in $(cat $T/aar/all.txt); do [ -d "$d/assets" ] && cp -r "$d/assets/." $T/assets/; done
[ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/
aapt2 compile --dir src/main/res -o $T/aapt2/app.zip
args=()
for d in $(cat $T/aar/with-res.txt); do args+=(-R "$d/res.zip"); done
aapt2 link -I $FW --manifest src/main/AndroidManifest.xml --warn-manifest-validation \
  --auto-add-overlay -A $T/assets -o $T/resources.ap_ --java $T/generated-sources/r \
  "${args[@]}" -R $T/aapt2/app.zip

# Each library's R: nested classes extending the app's, so its bytecode finds its ids there.
R=$T/generated-sources/r/${PKG//.//}/R.java
sed -i 's/public static final class/public static class/' "$R"
types=$(grep -o 'public static class [a-z_]*' "$R" | awk '{print $4}')
for d in $(cat $T/aar/all.txt); do
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && [ "$p" != "$PKG" ] || continue
  f=$T/generated-sources/r/${p//.//}/R.java
  [ -f "$f" ] && continue
  mkdir -p "$(dirname "$f")"
  { echo "package $p; public final class R {"
    for t in $types; do echo " public static final class $t extends $PKG.R.$t {}"; done
    echo "}"; } >"$f"
done

mkdir -p $T/test-classes/com/android/tools
cat >$T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$PKG
EOF
