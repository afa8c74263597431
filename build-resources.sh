#!/bin/bash
# Run by Maven in generate-sources, after the AARs are copied to target/aar/{main,test}.
# Puts each AAR's classes on the class path (target/classes, or target/test-classes for the test
# ones), links the app's and the libraries' resources into target/resources.apk with R.java, and
# tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
rm -rf "$T/aar-res" "$T/generated-sources/r"
mkdir -p "$T/aar-res" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

overlays=()
packages=()
for scope in main test; do
    classes=$T/classes
    [ "$scope" = test ] && classes=$T/test-classes
    for aar in $(find "$T/aar/$scope" -name '*.aar' | sort); do
        dir=$T/aar-res/$(basename "$aar" .aar)
        [ -d "$dir" ] && continue # the test scope lists the main AARs again
        mkdir -p "$dir"
        unzip -qo "$aar" 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
        done
        if [ "$scope" = main ] && [ -d "$dir/res" ]; then
            aapt2 compile --dir "$dir/res" -o "$dir/res.zip"
            overlays+=(-R "$dir/res.zip")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
done

aapt2 compile --dir src/main/res -o "$T/aar-res/app.zip"
aapt2 link -o "$T/resources.apk" -I /usr/share/android-framework-res/framework-res.apk \
    --manifest src/main/AndroidManifest.xml "${overlays[@]}" -R "$T/aar-res/app.zip" \
    --auto-add-overlay --java "$T/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.elnovo.holland_wallpaper
EOF
