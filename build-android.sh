#!/usr/bin/env bash
# Android step of the Maven build, run by exec-maven-plugin in generate-sources,
# after maven-dependency-plugin has listed the AAR files in target/aar/{main,test}.classpath.
#  0. unzips each AAR to target/aar/{main,test}/<artifact-version>/ (in class path order);
#  1. puts each AAR's classes.jar (and libs/*.jar) on the class path by unzipping it into
#     target/classes (compile/runtime AARs) or target/test-classes (test-only AARs);
#  2. runs Debian's aapt over the app's res/ plus every AAR's res/, writing R.java for the app
#     and for each library package (target/generated-sources/r) and the binary resource table
#     target/resources.ap_;
#  3. writes com/android/tools/test_config.properties for Robolectric (binary resources mode).
# Needs: apt-get install aapt android-framework-res unzip
set -euo pipefail
cd "$(dirname "$0")"

MANIFEST=src/main/AndroidManifest.xml
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
T=target
GEN=$T/generated-sources/r
AAR_MAIN=$T/aar/main
AAR_TEST=$T/aar/test

command -v aapt >/dev/null || { echo "build-android.sh: aapt not found; run: apt-get install aapt android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "build-android.sh: unzip not found; run: apt-get install unzip" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "build-android.sh: $FRAMEWORK not found; run: apt-get install android-framework-res" >&2; exit 1; }

APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n1)

# Up to date? (inputs: this script, the pom, the manifest, src/main/res, the AAR lists)
STAMP=$T/aar/.stamp
if [ -f "$STAMP" ] && [ -f "$T/test-classes/com/android/tools/test_config.properties" ] &&
   [ -z "$(find "$(basename "$0")" pom.xml "$MANIFEST" src/main/res src/main/assets "$AAR_MAIN.classpath" "$AAR_TEST.classpath" \
           -newer "$STAMP" 2>/dev/null | head -n1)" ]; then
  echo "build-android.sh: up to date"; exit 0
fi

# 0. unzip the AARs; MAIN_DIRS keeps Maven's class path order (direct dependencies first)
unzip_aars() { # <list file> <dest> ; prints the unzipped folders
  rm -rf "$2"; mkdir -p "$2"
  [ -s "$1" ] || return 0
  local a d
  for a in $(tr ':' ' ' < "$1"); do
    d="$2/$(basename "$a" .aar)"
    unzip -qo "$a" -d "$d"
    echo "$d"
  done
}
mapfile -t MAIN_DIRS < <(unzip_aars "$AAR_MAIN.classpath" "$AAR_MAIN")
mapfile -t TEST_DIRS < <(unzip_aars "$AAR_TEST.classpath" "$AAR_TEST")
# Drop resource folders for API levels above the framework aapt links against (29): values-v31 etc.
# reference framework resources (e.g. @android:color/system_neutral1_1000) that framework-res.apk lacks.
find "$AAR_MAIN" -mindepth 3 -maxdepth 3 -type d -path '*/res/*' -regextype posix-extended \
     -regex '.*-v([3-9][0-9]|[1-9][0-9]{2,})$' -exec rm -rf {} +
# AAR res/ is written for aapt2; make the values files acceptable to aapt v1:
#  - <id name="x"/>  ->  <item type="id" name="x"/>   (aapt: "Found tag id where item is expected")
#  - <dimen name="x">30%</dimen>  ->  <item type="dimen" format="fraction" ...> (aapt: "Fraction types not allowed")
#  - drop format= on framework attrs redeclared in a styleable (aapt: 'Attribute "android:alpha" has already been defined')
for f in "$AAR_MAIN"/*/res/values*/*.xml; do
  [ -f "$f" ] || continue
  perl -0pi -e 's/<id (name="[^"]*")\s*\/>/<item type="id" $1\/>/g;
                s/<id (name="[^"]*")\s*>\s*<\/id>/<item type="id" $1\/>/g;
                s/<dimen (name="[^"]*")>\s*(-?[0-9.]+%p?)\s*<\/dimen>/<item $1 type="dimen" format="fraction">$2<\/item>/g;
                s/(<attr\b[^>]*?name="android:[^"]*"[^>]*?)\s+format="[^"]*"/$1/g;
                s/(<attr\b[^>]*?)\s+format="[^"]*"([^>]*?name="android:[^"]*")/$1$2/g' "$f"
done

# 1. AAR classes onto the class path (the files put there last time are removed first, so that
#    a change of library versions leaves no stale classes behind)
unzip_jars() { # <aar dir> <dest dir> <list of extracted files>
  local j
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qo "$j" -d "$2"
    unzip -Z1 "$j" | grep -v '/$' | sed "s|^|$2/|" >> "$3"
  done
  return 0
}
for l in "$T/aar/main-classes.list" "$T/aar/test-classes.list"; do
  [ -f "$l" ] && xargs -d '\n' rm -f < "$l"
  rm -f "$l"
done
mkdir -p "$T/classes" "$T/test-classes"
for d in "${MAIN_DIRS[@]}"; do unzip_jars "$d" "$T/classes" "$T/aar/main-classes.list"; done
for d in "${TEST_DIRS[@]}"; do unzip_jars "$d" "$T/test-classes" "$T/aar/test-classes.list"; done
# a module descriptor in target/classes would switch surefire to the module path
rm -f "$T/classes/module-info.class" "$T/test-classes/module-info.class"

# 2. aapt: app res first (highest priority), then each library's res
RES_ARGS=(-S src/main/res)
PKGS=()
for d in "${MAIN_DIRS[@]}"; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES_ARGS+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  # an R class is needed only for packages whose classes use it
  if [ -n "$pkg" ] && [ -f "$d/classes.jar" ] && unzip -p "$d/classes.jar" | grep -aFc "${pkg//.//}/R\$" >/dev/null; then
    PKGS+=("$pkg")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
# aapt v1 resolves @id/x only if x is already known; aapt2 resolves forward references.
# Declare every @+id used anywhere as a value resource in an extra, lowest-priority res dir.
IDS=$T/aapt-ids
rm -rf "$IDS"; mkdir -p "$IDS/res/values"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  for i in $(seq 2 2 ${#RES_ARGS[@]}); do grep -rhoE '@\+id/[A-Za-z0-9_]+' "${RES_ARGS[$((i-1))]}" || true; done \
    | sed 's|@+id/||' | sort -u | sed 's|.*|  <item type="id" name="&"/>|'
  echo '</resources>'; } > "$IDS/res/values/ids.xml"
RES_ARGS+=(-S "$IDS/res")

rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK" "${RES_ARGS[@]}" $([ -d src/main/assets ] && echo -A src/main/assets) \
  -J "$GEN" ${EXTRA:+--extra-packages "$EXTRA"} \
  -F "$T/resources.ap_"

# 3. Robolectric: where the manifest and the binary resources are
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
touch "$STAMP"
echo "build-android.sh: R for $APP_PKG + ${#PKGS[@]} library packages; $(( ${#RES_ARGS[@]} / 2 )) res dirs"
