#!/bin/sh
# Run by Maven before compiling: unpacks each AAR that Maven copied to target/aar, puts its
# classes into target/classes, and compiles the app's resources with the AARs' through aapt,
# which writes R for the app and for every library package.
set -e
cd "$(dirname "$0")"
res="-S src/main/res"
packages=""
for aar in target/aar/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir"
    unzip -q "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -x 'META-INF/*' -d target/classes; fi
    done
    if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
    packages="$packages${packages:+:}$package"
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk $res \
    --extra-packages "$packages" -J target/generated-sources/r -F target/resources.ap_
