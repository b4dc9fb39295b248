#!/bin/bash
# Unpacks each AAR's classes into target/classes and makes R for the app and the libraries with Debian's aapt.
set -e
t=target; mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=(-S src/main/res); pkgs=()
for a in $t/aar/*.aar; do d=${a%.aar}; [ -d $d ] || unzip -qo $a -d $d; done
for d in $t/aar/*/; do
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $t/classes
  [ -d $d/res ] && [ -n "$(ls -A $d/res)" ] && res+=(-S $d/res)
  [ -s $d/R.txt ] && pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml -A src/main/assets "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=cn.alralin.doctor_mobile
P
