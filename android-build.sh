#!/usr/bin/env bash
# Build step run by Maven at generate-sources (see pom.xml): unpacks the AAR dependencies onto the class path
# and runs Debian's aapt, which makes the R classes and the resource APK that Robolectric reads.
# Usage: android-build.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")" && pwd)
gen=$target/generated-sources/r
mkdir -p "$target/aars" "$target/classes" "$target/test-classes/com/android/tools" "$gen"
res_args=()
packages=(com.talbemex.dms)

# unpack <file listing AARs separated by ':'> <classes dir> : classes.jar and libs/*.jar go into the classes dir
unpack() {
  local aar dir jar
  IFS=: read -r -a list < "$1" || true
  for aar in "${list[@]}"; do
    [ -n "$aar" ] || continue
    dir=$target/aars/$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")-$(basename "$aar" .aar)
    [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      # exit code 11: nothing but META-INF in the jar (support-v4)
      [ ! -f "$jar" ] || unzip -qo "$jar" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]
    done
    if [ -s "$dir/R.txt" ] && [ -d "$dir/res" ]; then
      res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
}
unpack "$target/aars-main.txt" "$target/classes"
unpack "$target/aars-test.txt" "$target/test-classes"
rm -rf "$target/classes/META-INF"

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" ${extra:+--extra-packages "$extra"} \
  -J "$gen" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.sytevel.myiscan
PROPS
