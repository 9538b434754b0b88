#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources (see pom.xml). Needs: aapt, android-framework-res, unzip.
#  1. unpacks every AAR that maven-dependency-plugin copied to target/aars/{main,test}
#     (Maven can neither unpack nor class-path an AAR) and puts its classes.jar + libs/*.jar
#     into target/classes (compile-scope AARs) or target/test-classes (test-scope AARs)
#  2. runs Debian's aapt (v1) over the app's res/ + assets/ + every AAR's res/ and writes
#       target/generated-sources/r/**/R.java  app R + one R per library package (--extra-packages)
#       target/resources.ap_                  binary manifest + resources.arsc + res/ + assets/
#     which Robolectric reads through com/android/tools/test_config.properties
# Incremental: skips work whose inputs are older than its outputs.
# Usage: android-resources.sh <basedir> <builddir>
set -euo pipefail
BASEDIR=${1:?basedir}
BUILD=${2:?builddir}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
RES=$BASEDIR/src/main/res
ASSETS=$BASEDIR/src/main/assets
GEN=$BUILD/generated-sources/r
AP=$BUILD/resources.ap_

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip not found: apt-get install unzip" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES not found: apt-get install android-framework-res" >&2; exit 1; }

# unpack <dir with .aar files> <class output dir>; prints the unpacked AAR names
unpack() {
  local src=$1 dest=$2 aar name dir jar mark
  mkdir -p "$dest/.aar-classes"
  for aar in "$src"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$BUILD/aar/$name
    if [ ! -f "$dir/.stamp" ] || [ "$aar" -nt "$dir/.stamp" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      (cd "$dir" && unzip -q -o "$aar")
      touch "$dir/.stamp"
    fi
    mark=$dest/.aar-classes/$name
    if [ ! -f "$mark" ] || [ "$dir/.stamp" -nt "$mark" ]; then
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] || continue
        # unzip exits 11 when the META-INF exclusion matched nothing
        (cd "$dest" && unzip -qq -o "$jar" -x 'META-INF/*' 2>/dev/null) || [ $? -eq 11 ]
      done
      touch "$mark"
    fi
    echo "$name"
  done
}

mkdir -p "$BUILD/aar"
MAIN_AARS=$(unpack "$BUILD/aars/main" "$BUILD/classes")
unpack "$BUILD/aars/test" "$BUILD/test-classes" >/dev/null

# -S order: app first, then design, appcompat, the rest (aapt v1: the first -S holding a resource wins)
ORDERED=$(echo "$MAIN_AARS" | grep 'design$' || true; echo "$MAIN_AARS" | grep 'appcompat' || true;
          echo "$MAIN_AARS" | grep -v 'design$\|appcompat' || true)
RES_ARGS=(-S "$RES")
PKGS=()
for name in $ORDERED; do
  dir=$BUILD/aar/$name
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES_ARGS+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then   # the library's code reads its own R class: generate it
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [[ " ${PKGS[*]:-} " == *" $pkg "* ]] || PKGS+=("$pkg")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
ASSET_ARGS=(); [ -d "$ASSETS" ] && ASSET_ARGS=(-A "$ASSETS")

# up to date? (all inputs older than the .ap_, and R.java present)
if [ -f "$AP" ] && [ -f "$GEN/.stamp" ] && [ "$(cat "$GEN/.stamp")" = "$EXTRA" ] && \
   [ -z "$(find "$MANIFEST" "$RES" ${ASSET_ARGS[1]:+"$ASSETS"} "$BUILD"/aar/*/.stamp "$0" -newer "$AP" -print -quit)" ]; then
  echo "aapt: resources up to date"
  exit 0
fi

rm -rf "$GEN"; mkdir -p "$GEN"
echo "aapt package: ${#RES_ARGS[@]} res args, extra packages: $EXTRA"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" --extra-packages "$EXTRA" \
  -F "$AP.tmp"
mv "$AP.tmp" "$AP"
# the manifest declares <permission>s, so aapt also wrote a Manifest class; src/main/java has its own
rm -f "$GEN/tormebex/kikaboni/Manifest.java"
echo "$EXTRA" > "$GEN/.stamp"
