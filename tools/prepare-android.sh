#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that copy-dependencies put in
# target/aar onto the class path (target/classes), runs Debian's aapt over the app's res/ and
# the AARs' res/ to make R and the resource package, writes BuildConfig, and tells Robolectric
# where they are.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="${1:-$base/target}"
mkdir -p "$t/classes" "$t/aar-x" "$t/test-classes/com/android/tools"
# one run at a time: several builds of this tree may share target/
exec 9>"$t/.prepare.lock"
flock 9
res_args=() pkgs=()
for aar in "$t"/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$t/aar-x/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$t/classes" -x 'META-INF/*'
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
gen="$t/generated-sources/r.new"
rm -rf "$gen"; mkdir -p "$gen"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets" ) \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$t/resources.ap_" ${extra:+--extra-packages "$extra"}
# BuildConfig, as the Android build makes it for a release build
cat > "$gen/quarador/android/a044laoriginalbandaellimon/BuildConfig.java" <<J
package quarador.android.a044laoriginalbandaellimon;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "quarador.android.a044laoriginalbandaellimon";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 19271;
    public static final String VERSION_NAME = "1.9271.0001";
}
J
rm -rf "$t/generated-sources/r"; mv "$gen" "$t/generated-sources/r"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=quarador.android.a044laoriginalbandaellimon
P
