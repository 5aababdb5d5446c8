#!/usr/bin/env bash
# Runs Debian's aapt over the app's res/ and every unpacked AAR's res/: writes R.java for the app and for each
# library package, and the compiled resources (.ap_) that Robolectric loads; unzips the AARs' classes into the
# class output folder, since Maven puts no AAR on a class path.
# Usage: aapt.sh <aar dir> <gen dir> <out .ap_> <classes dir>
set -euo pipefail
AARS=$1; GEN=$2; OUT=$3; CLASSES=$4
BASE=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$GEN" "$CLASSES"
res_args=(-S "$BASE/src/main/res")
pkgs=()
for a in "$AARS"/*.aar; do
  d=${a%.aar}
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"; fi
  stamp="$CLASSES/.aar-$(basename "$d")"
  if [ ! -f "$stamp" ] || [ "$a" -nt "$stamp" ]; then
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$CLASSES"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$CLASSES"; done
    touch "$stamp"
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    # androidx.cardview's R is the first commit's own src/main/java/androidx/cardview/R.java
    [ -n "$p" ] && [ "$p" != "androidx.cardview" ] && pkgs+=("$p")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$GEN" --extra-packages "$extra" -F "$OUT"
