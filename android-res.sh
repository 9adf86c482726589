#!/bin/bash
# Turns the AARs that maven-dependency-plugin copied into target/aars/{main,test}
# into something javac, surefire and Robolectric can use:
#   * classes.jar + libs/*.jar of main AARs  -> target/classes
#   * classes.jar + libs/*.jar of test AARs  -> target/test-classes
#   * res/ of main AARs, cleaned up for aapt v1 -> target/aar/res/<aar>
#   * aapt v1 (Debian) links app + library resources against framework-res.apk (API 29)
#     -> target/generated-sources/r (R.java for the app, R stubs for every library package)
#     -> target/android-res.apk     (resource apk for Robolectric, test_config.properties)
# usage: android-res.sh <basedir> <android-all jar> [build dir]
set -euo pipefail
BASE=$1
ANDROID_ALL_JAR=$2
T=${3:-$BASE/target}
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$T/aar" "$T/generated-sources/r" "$T/android-res.apk"
mkdir -p "$T/aar/exploded" "$T/aar/res" "$T/generated-sources/r" "$T/classes" "$T/test-classes"

# 1. explode AARs, put their classes on the class path
explode() { # $1 = dir with *.aar, $2 = class output dir, $3 = dir whose AARs to skip
  local f n d
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    [ -n "${3:-}" ] && [ -e "$3/$(basename "$f")" ] && continue
    n=$(basename "$f" .aar); d=$T/aar/exploded/$n
    mkdir -p "$d"; unzip -q -o "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      # exit code 11 = "no META-INF/ to exclude"
      [ -f "$j" ] || continue
      unzip -qq -o "$j" -d "$2" -x 'META-INF/*' >/dev/null 2>&1 || [ $? -eq 11 ]
    done
  done
}
explode "$T/aars/main" "$T/classes"
explode "$T/aars/test" "$T/test-classes" "$T/aars/main"

# 2. copy and clean each main AAR's res/ (aapt v1 cannot read some aapt2-era constructs)
PKGS=()
SARGS=()
for f in "$T/aars/main"/*.aar; do
  [ -e "$f" ] || continue
  n=$(basename "$f" .aar); d=$T/aar/exploded/$n
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # a library whose R.txt is empty has no R class to generate
  [ -s "$d/R.txt" ] && PKGS+=("$pkg")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  cp -r "$d/res" "$T/aar/res/$n"
  # framework-res.apk is API 29: drop resource dirs qualified for API 30+
  find "$T/aar/res/$n" -mindepth 1 -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?$' -exec rm -rf {} +
  find "$T/aar/res/$n" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
    -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen">\2</item>#g'
  # <macro> (aapt2 only, material >= 1.9): inline every @macro/name, then drop the <macro> lines
  if grep -rqs '<macro ' "$T/aar/res/$n"; then
    grep -rh '<macro name=' "$T/aar/res/$n" \
      | sed -n -E 's#.*<macro name="([^"]*)">([^<]*)</macro>.*#s~@macro/\1([^A-Za-z0-9_]|$)~\2\\1~g#p' > "$T/aar/macros-$n.sed"
    find "$T/aar/res/$n" -name '*.xml' -print0 | xargs -0 -r sed -i -E -f "$T/aar/macros-$n.sed" -e '/<macro name=/d'
  fi
  SARGS+=(-S "$T/aar/res/$n")
done

# aapt v1 cannot resolve forward @id references: pre-declare every @+id as a value resource
mkdir -p "$T/aar/res/zz-ids/values"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$T/aar/res" "$BASE/src/main/res" --include='*.xml' | sed 's#@+id/##' | sort -u \
    | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$T/aar/res/zz-ids/values/aar_ids.xml"
SARGS+=(-S "$T/aar/res/zz-ids")

# 3. android: attributes newer than API 29 (e.g. android:lStar of androidx.core >= 1.7):
#    a small extra "android" package with their real ids, read from the android-all jar
mkdir -p "$T/aar/fw-extra/res/values" "$T/aar/fw-extra/cls"
aapt dump resources "$FW" 2>/dev/null | sed -n 's#.*spec resource 0x[0-9a-f]* android:attr/\([A-Za-z0-9_]*\).*#\1#p' | sort -u > "$T/aar/fw-extra/fw-attrs.txt"
grep -rhoE 'android:[A-Za-z0-9_]+' "$T/aar/res" "$BASE/src/main/res" --include='*.xml' | sed 's#android:##' | sort -u > "$T/aar/fw-extra/used-attrs.txt"
comm -23 "$T/aar/fw-extra/used-attrs.txt" "$T/aar/fw-extra/fw-attrs.txt" > "$T/aar/fw-extra/missing.txt"
unzip -q -o "$ANDROID_ALL_JAR" 'android/R$attr.class' -d "$T/aar/fw-extra/cls"
javap -constants -cp "$T/aar/fw-extra/cls" 'android.R$attr' \
  | sed -n 's#.* int \([A-Za-z0-9_]*\) = \([0-9]*\);#\1 \2#p' > "$T/aar/fw-extra/api-attrs.txt"
{ echo '<resources>'
  while read -r name; do
    id=$(awk -v n="$name" '$1==n {print $2}' "$T/aar/fw-extra/api-attrs.txt")
    [ -n "$id" ] || continue
    echo "  <attr name=\"$name\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>"
    printf '  <public type="attr" name="%s" id="0x%08x"/>\n' "$name" "$id"
    echo "fw-extra: android:attr/$name" >&2
  done < "$T/aar/fw-extra/missing.txt"
  echo '</resources>'; } > "$T/aar/fw-extra/res/values/public.xml"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$T/aar/fw-extra/AndroidManifest.xml"
aapt package -f -x -M "$T/aar/fw-extra/AndroidManifest.xml" -S "$T/aar/fw-extra/res" -F "$T/aar/fw-extra/fw-extra.apk"

# 4. link: app res first (wins), then library res as overlays (--auto-add-overlay); the app's R.java
#    holds every resource of the merged table (non-final ids, as library code expects)
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$MANIFEST" -S "$BASE/src/main/res" "${SARGS[@]}" "${ASSETS[@]}" \
  -I "$FW" -I "$T/aar/fw-extra/fw-extra.apk" \
  -J "$T/generated-sources/r" \
  -F "$T/android-res.apk" 2> >(grep -v 'ResourceType W .* entry' >&2)

# 5. library R classes. (aapt --extra-packages a:b:c also works, but writes a full copy of the app R per
#    package: 31 x 2.5 MB of source, +5 s aapt, +16 s javac.) Instead: one stub per library package whose
#    inner classes extend the app's (made non-final); the JVM resolves getstatic androidx/core/R$id.foo
#    through the superclass, so the precompiled library code sees the app's ids.
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
APP_R=$T/generated-sources/r/${APP_PKG//.//}/R.java
sed -i -E 's/^    public static final class ([a-z]+) \{/    public static class \1 {/' "$APP_R"
INNER=$(sed -n -E 's/^    public static class ([a-z]+) \{.*/\1/p' "$APP_R")
for pkg in "${PKGS[@]}"; do
  [ "$pkg" = "$APP_PKG" ] && continue
  mkdir -p "$T/generated-sources/r/${pkg//.//}"
  { echo "package $pkg;"; echo "public final class R {"
    for c in $INNER; do echo "    public static final class $c extends $APP_PKG.R.$c {}"; done
    echo "}"; } > "$T/generated-sources/r/${pkg//.//}/R.java"
done

echo "android-res: $(ls "$T/aars/main" | wc -l) main AARs, $(ls "$T/aars/test" | wc -l) main+test AARs, ${#PKGS[@]} library R classes -> $T/android-res.apk"
