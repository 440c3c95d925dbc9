#!/usr/bin/env bash
# Unpacks the aars that Maven resolved, then makes R and the packaged resources with Debian's aapt.
# maven-antrun-plugin calls it: aapt.sh <framework-res.apk> "<main aars>" "<test aars>"
set -euo pipefail
cd "$(dirname "$0")/.."
framework=$1
out=target
rm -rf $out/aar
mkdir -p $out/aar $out/classes $out/generated-sources/r $out/tmp $out/test-classes/com/android/tools
res=()
packages=()

# unpack <aar> <classes folder>: the aar's jars go to the folder, its res to aapt's list
unpack() {
    local dir=$out/aar/$(basename "$1" .aar)
    mkdir -p "$dir"
    unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [[ -f $jar ]] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
    done
    if [[ -d $dir/res ]]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
}
for aar in $2; do unpack "$aar" $out/classes; done
for aar in $3; do unpack "$aar" $out/test-classes; done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I "$framework" -J $out/generated-sources/r -F $out/resources.ap_ --extra-packages "$extra"

cat > $out/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$out/resources.ap_
android_custom_package=com.landetix.app.alarma.medicamento
END
