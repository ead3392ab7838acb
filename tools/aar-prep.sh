#!/usr/bin/env bash
# Runs in generate-sources (exec-maven-plugin), from the project root.
# - unpacks every AAR that maven-dependency-plugin copied to target/aars
# - puts each AAR's classes.jar (+ libs/*.jar) into target/classes (on every class path)
# - compiles app + library resources with Debian's aapt v1: R.java for the app and every library package,
#   and target/resources.ap_ for Robolectric (binary resources), plus test_config.properties.
set -euo pipefail
T=${1:-target}
# The app's sources: src/main/java and stubs/, less the files that tools/left-out.txt names
rm -rf "$T/src-main"; mkdir -p "$T/src-main"
cp -r src/main/java/. stubs/. "$T/src-main/"
sed -e 's/#.*//' tools/left-out.txt | awk 'NF {print $1}' | while read -r f; do rm -f "$T/src-main/$f"; done
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r-app" "$T/generated-sources/r-libs"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r-app/com/valledex/speedmeter" "$T/generated-sources/r-libs" "$T/test-classes/com/android/tools" "$T/assets"

# AARs in pom.xml order (dependents before dependencies = resource overlay priority), then any others
order=$( { sed -n 's:.*<artifactId>\([^<]*\)</artifactId><version>\([^<]*\)</version><type>aar</type>.*:\1-\2.aar:p' pom.xml; ls "$T/aars"; } | awk '!seen[$0]++')
# AARs that only tests use (scope test in pom.xml, or brought by Robolectric) go to target/test-classes
main_aars=" $(sed -n '/<scope>test<\/scope>/!s:.*<artifactId>\([^<]*\)</artifactId><version>\([^<]*\)</version><type>aar</type>.*:\1-\2.aar:p' pom.xml | tr '\n' ' ') "
res_args=()
pkgs=()
for a in $order; do
  f="$T/aars/$a"
  [ -f "$f" ] || continue
  n=$(basename "$f" .aar)
  d="$T/aar/$n"
  mkdir -p "$d"
  unzip -q -o "$f" -d "$d"
  case "$main_aars" in *" $a "*) out="$T/classes" ;; *) out="$T/test-classes" ;; esac
  mkdir -p "$out"
  if [ -f "$d/classes.jar" ]; then
    unzip -q -o "$d/classes.jar" -d "$out"
  fi
  for j in "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$out"; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    res_args+=(-S "$d/res")
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
rm -rf "$T/classes/META-INF/versions" "$T/classes/module-info.class" "$T/test-classes/META-INF/versions" "$T/test-classes/module-info.class"
aapt dump resources "$FRAMEWORK" | sed -n 's/.*spec resource 0x[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' | sort -u > "$T/framework-attrs.txt"
mkdir -p "$T/aar-compat/res/values"
perl tools/aapt1-filter.pl "$T/framework-attrs.txt" "$T/aar-compat/res/values/compat_attrs.xml" "$T"/aar/*/res
assets="$T/assets"; [ -d src/main/assets ] && assets=src/main/assets
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I "$FRAMEWORK" \
  -S src/main/res "${res_args[@]}" -S "$T/aar-compat/res" \
  -A "$assets" \
  -J "$T/generated-sources/r-libs" \
  --extra-packages "$extra" \
  -F "$T/resources.ap_"

# app R separately: kotlinc only needs this one (library R classes are for javac/runtime)
mv "$T/generated-sources/r-libs/com/valledex/speedmeter/R.java" "$T/generated-sources/r-app/com/valledex/speedmeter/R.java"
# drop the javadoc aapt writes into R.java (about 2/3 of ~110 MB of library R sources); javac is faster
find "$T/generated-sources" -name R.java -exec perl -0pi -e 's#/\*\*.*?\*/##gs' {} +
# Robolectric 4.18.1 (org.robolectric.internal.DefaultManifestFactory) reads exactly these three keys;
# android_merged_assets / android_merged_resources are not read (assets go into the apk via aapt -A).
base=$(pwd)
case "$T" in /*) apk=$T/resources.ap_ ;; *) apk=$base/$T/resources.ap_ ;; esac
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.valledex.speedmeter
P
