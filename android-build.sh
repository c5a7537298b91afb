#!/usr/bin/env bash
# Called by Maven in generate-sources: unpacks the AARs' classes (Maven puts no AAR on a class path) and runs aapt,
# which writes the R classes and the packaged resources that Robolectric loads. The AARs' resources are linked
# too, so that their own R classes exist; aapt 1 reads their <id/> tags only as <item type="id"/>.
# Usage: android-build.sh AARS_DIR CLASSES_DIR R_DIR RESOURCES_AP FRAMEWORK_APK
set -euo pipefail
aars=$1 classes=$2 gen=$3 out=$4 framework=$5
unpack() {
    mkdir -p "$2"
    for a in "$1"/*.aar; do
        d="$1/$(basename "$a" .aar)"
        mkdir -p "$d"
        (cd "$d" && jar xf "$a")
        (cd "$2" && jar xf "$d/classes.jar")
    done
}
unpack "$aars" "$classes"
unpack "$aars/test" "$aars/test/classes"
res=(-S src/main/res)
packages=com.jh.app.mig:com.jh.client.mig:com.jh.game.mig
for d in "$aars"/*/res; do
    find "$d" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d")
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$(dirname "$d")/AndroidManifest.xml" | head -1)
done
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml "${res[@]}" -I "$framework" \
    --extra-packages "$packages" -F "$out"
