#!/usr/bin/env bash
# Android steps that Maven has no plugin for: takes classes.jar out of each AAR, links the resources
# with Debian's aapt into R.java + resources.ap_, and writes kotlinc's class path argfiles.
# Usage: android-prep.sh BASEDIR BUILDDIR KOTLIN_MAIN_CP KOTLIN_TEST_CP
set -euo pipefail
BASE=$1; T=$2; MAIN_CP=$3; TEST_CP=$4
APP_RES=("$BASE/src/main/res")
EXTRA_PKGS=(com.xiaoqs.basic)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unzip_aar() { # $1 aar, $2 dir to unpack it into, $3 dir that receives its classes
  python3 - "$1" "$2" "$3" <<'PY'
import io, os, sys, zipfile
aar, dest, classes = sys.argv[1:]
os.makedirs(dest, exist_ok=True)
with zipfile.ZipFile(aar) as z:
    z.extractall(dest)
jars = [os.path.join(dest, "classes.jar")]
libs = os.path.join(dest, "libs")
if os.path.isdir(libs):
    jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
for j in jars:
    if not os.path.exists(j):
        continue
    with zipfile.ZipFile(j) as z:
        for n in z.namelist():
            if n.endswith("/") or n.startswith("META-INF/"):
                continue
            p = os.path.join(classes, n)
            os.makedirs(os.path.dirname(p), exist_ok=True)
            with open(p, "wb") as f:
                f.write(z.read(n))
    print(j)
PY
}

mkdir -p "$T/aars" "$T/classes" "$T/test-classes"
MAIN_JARS=(); TEST_JARS=()
for aar in "$T"/aar-files/main/*.aar; do
  name=$(basename "$aar" .aar)
  if [ ! -f "$T/aars/$name/.done" ]; then
    unzip_aar "$aar" "$T/aars/$name" "$T/classes" > "$T/aars/$name.jars"; touch "$T/aars/$name/.done"
  fi
  mapfile -t js < "$T/aars/$name.jars"; MAIN_JARS+=("${js[@]}")
done
for aar in "$T"/aar-files/test/*.aar; do
  name=$(basename "$aar" .aar)
  [ -f "$T/aar-files/main/$name.aar" ] && continue
  if [ ! -f "$T/aars/$name/.done" ]; then
    unzip_aar "$aar" "$T/aars/$name" "$T/test-classes" > "$T/aars/$name.jars"; touch "$T/aars/$name/.done"
  fi
  mapfile -t js < "$T/aars/$name.jars"; TEST_JARS+=("${js[@]}")
done

RES_ARGS=(); PKGS=("${EXTRA_PKGS[@]}")
for r in "${APP_RES[@]}"; do [ -d "$r" ] && RES_ARGS+=(-S "$r"); done
for aar in "$T"/aar-files/main/*.aar; do
  d="$T/aars/$(basename "$aar" .aar)"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES_ARGS+=(-S "$d/res")
  PKGS+=("$(python3 -c 'import re,sys; print(re.search(r"package=\"([^\"]+)\"", open(sys.argv[1]).read()).group(1))' "$d/AndroidManifest.xml")")
done
python3 "$BASE/src/build/fix_aar_res.py" "$T"/aars/*/res
EXTRA=$(printf '%s\n' "${PKGS[@]}" | grep -vx "com.jallador.laidianshop" | sort -u | paste -sd:)
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
rm -rf "$T/r.new"; mkdir -p "$T/r.new" "$T/generated-sources"
# PREP_KEEP_GOING=1 (a developer's watch build) keeps the last linked R when aapt fails
if aapt package -f -m --auto-add-overlay --no-crunch -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  -J "$T/r.new" -F "$T/resources.ap_" --extra-packages "$EXTRA" "${ASSETS[@]}" "${RES_ARGS[@]}"; then
  rm -rf "$T/generated-sources/r"; mv "$T/r.new" "$T/generated-sources/r"
elif [ "${PREP_KEEP_GOING:-}" != 1 ] || [ ! -d "$T/generated-sources/r" ]; then
  exit 1
fi

ALL_KT="$T/android-all-for-kotlinc.jar"
{ echo "-classpath"; (IFS=:; echo "${MAIN_JARS[*]}:$MAIN_CP:$ALL_KT"); } > "$T/kotlinc-main.args"
{ echo "-classpath"; (IFS=:; echo "${MAIN_JARS[*]}:$T/classes:$T/test-classes:$TEST_CP:$ALL_KT"); } > "$T/kotlinc-test.args"
