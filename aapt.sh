#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into <build dir>/classes, resources kept) and runs Debian's aapt:
# R.java for the app, its yili_en flavour package and every AAR package, and resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
t=${1:-target}; rm -rf "$t/aar" "$t/generated-sources/r"; mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r"
S=(); P=(com.pelralia.coldchain.hiron.yili_en)
for f in "$t"/aar-deps/*.aar; do
  n=$(basename "$f" .aar); d=$t/aar/$n; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$t/classes" -x 'META-INF/*'
  if [ -s "$d/R.txt" ]; then
    # androidx resources clash with the support library's under aapt: link the support ones, but still give androidx code its R classes
    [ -d "$d/res" ] && [[ $n != androidx.* ]] && S+=(-S "$d/res")
    P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${P[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$extra" -F "$t/resources.ap_"
