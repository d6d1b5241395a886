#!/usr/bin/env bash
# Puts the AARs' classes on the class path, links their resources and the SDK's with aapt (R for
# every package), and tells Robolectric where the linked resources and the manifest are.
set -euo pipefail
T=target
rm -rf $T/aar-res
mkdir -p $T/aar-res $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=(-S src/main/res)
pkgs=com.lanbero.wechat:com.lanbero.twitter
for aar in $T/aars/*.aar $T/test-aars/*.aar; do
    d=$T/aar-res/$(basename "$aar" .aar)
    out=$T/classes
    [[ $aar == $T/test-aars/* ]] && out=$T/test-classes
    unzip -qo "$aar" -d "$d"
    unzip -qo "$d/classes.jar" -d "$out"
    if [ -d "$d/res" ]; then
        # aapt v1 rejects three forms that these resources use.
        find "$d/res" -name '*.xml' -exec sed -i -E 's/<id name=/<item type="id" name=/g;
            s/(<attr name="android:[^"]*") format="[^"]*"/\1/g;
            s/<attr format="[^"]*" (name="android:)/<attr \1/g; s/"@id\//"@+id\//g' {} +
        res+=(-S "$d/res")
        pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" \
    -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.lanbero.gamesdk.common
PROPS
