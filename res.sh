#!/usr/bin/env bash
# Unpacks the AARs that target/deps names, adds their classes, makes R and target/app.apk.
set -e
cd "$(dirname "$0")/target"
mkdir -p classes generated-sources/r
res=()
n=0
for aar in $(grep -o '/.*\.aar$' deps); do
    dir=aar/$((n++))
    mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    [ ! -f "$dir/classes.jar" ] || (cd classes && jar xf "../$dir/classes.jar")
    [ ! -d "$dir/res" ] || res+=(-S "$dir/res")
done
aapt package -f -m --auto-add-overlay --non-constant-id -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F app.apk \
    --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout
