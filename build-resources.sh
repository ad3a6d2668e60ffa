#!/usr/bin/env bash
# Called by Maven (generate-sources). Unpacks the AAR dependencies that copy-dependencies left in
# target/aar: their classes go into target/classes for javac and Robolectric, their resources go
# to aapt, which makes R for the app and for every library with one id set, and the resource APK
# that Robolectric loads (see test_config.properties in pom.xml).
set -euo pipefail
cd "$(dirname "$0")"
out=target
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
# Nothing to do when the resource APK is newer than every input (keeps R.java, so javac skips).
if [ -f "$out/resources.ap_" ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml "$out"/aar/*.aar -newer "$out/resources.ap_" | head -n 1)" ]; then
    exit 0
fi
res_args=()
packages=()
mkdir -p "$out/classes" "$out/generated-sources/r"
for aar in "$out"/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes" -x 'META-INF/*'
    done
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$framework" -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$extra"
