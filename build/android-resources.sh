#!/usr/bin/env bash
# Makes what the Android Gradle plugin would: unpacks the support AARs onto the class path and
# has Debian's aapt build R and the resource table that Robolectric loads.
set -euo pipefail
pkg="$1"
t=target
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=() extra=()
for aar in "$t"/aar/*.aar; do
    d="$t/aar-x/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*'
    [ -d "$d/res" ] && res+=(-S "$d/res")
    extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
for aar in "$t"/test-aar/*.aar; do
    [ -e "$aar" ] || continue
    d="$t/aar-x/test-$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/test-classes" -x 'META-INF/*'
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${extra[*]}")" -F "$t/resources.ap_"
here=$(pwd)
{
    echo "android_resource_apk=$here/$t/resources.ap_"
    echo "android_merged_manifest=$here/src/main/AndroidManifest.xml"
    echo "android_custom_package=$pkg"
    [ -d src/main/assets ] && echo "android_merged_assets=$here/src/main/assets"
} > "$t/test-classes/com/android/tools/test_config.properties"
