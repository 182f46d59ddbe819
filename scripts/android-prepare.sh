#!/usr/bin/env bash
# Unpacks the AAR dependencies that Maven copied to target/aar (their classes into target/classes),
# then makes R and target/resources.ap_ with Debian's aapt, and tells Robolectric where the resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/aar-x
res_args=() pkgs=()
for aar in $t/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar-x/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $t/classes
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d $t/classes; done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$extra"
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(pwd)/$t/resources.ap_
android_custom_package=global.gallerylock
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
PROPS
