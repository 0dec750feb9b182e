#!/bin/sh
# Generate R.java (app + library packages) and the resource APK for Robolectric.
# usage: aapt.sh BASEDIR AAR_DIR OUT_DIR LIB1 LIB2 ...   (libraries in priority order, highest first)
set -eu
BASE=$1; AARS=$2; OUT=$3; shift 3
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "missing $FRAMEWORK: apt-get install android-framework-res" >&2; exit 1; }
RES="-S $BASE/src/main/res"
PKGS=""
for lib in "$@"; do
  # pkg:NAME asks for an R of that package from the app's own resources
  case $lib in pkg:*) PKGS="${PKGS:+$PKGS:}${lib#pkg:}"; continue;; esac
  d="$AARS/$lib"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    RES="$RES -S $d/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    PKGS="${PKGS:+$PKGS:}$pkg"
  fi
done
# the app's assets go into the resource APK, where Robolectric's AssetManager reads them
ASSETS=""; [ -d "$BASE/src/main/assets" ] && ASSETS="-A $BASE/src/main/assets"
rm -rf "$OUT/r"; mkdir -p "$OUT/r"
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay ${PKGS:+--extra-packages $PKGS} \
  -M "$BASE/src/main/AndroidManifest.xml" $RES $ASSETS -I "$FRAMEWORK" \
  -J "$OUT/r" -F "$OUT/resources.ap_"
echo "aapt: R for app + [$PKGS] -> $OUT/r, resources -> $OUT/resources.ap_"
