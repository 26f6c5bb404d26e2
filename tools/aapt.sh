#!/bin/bash
# Compiles res/ with every AAR's res into one resource table, and writes R for the app and each library package.
set -e
cd "$(dirname "$0")/.."
out=target/generated-sources/r; mkdir -p $out target/classes
# Each AAR is unpacked, and its resources rewritten for aapt, once; later builds reuse it.
for f in target/aar/*.aar; do
  d=${f%.aar}; [ -f "$d/.done" ] && [ -f target/classes/.aars ] && continue
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d target/classes -x 'META-INF/*'
  # Kotlin finds a library's top-level functions (viewModelScope, ...) through its module file.
  [ -f "$d/classes.jar" ] && { unzip -q -o "$d/classes.jar" 'META-INF/*.kotlin_module' -d target/classes 2>/dev/null || true; }
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d target/classes -x 'META-INF/*'; done
  [ -d "$d/res" ] && [ -n "$(ls -A $d/res)" ] && python3 tools/fixres.py "$d/res" "$d/res2" /usr/share/android-framework-res/framework-res.apk
  touch "$d/.done"
done
touch target/classes/.aars
# The checkout SDK's R.java keeps its numbers: pin each of its names to its id.
pin=target/res-pinned/values; mkdir -p $pin
python3 tools/pin.py src/main/java/com/bravanex/checkout/R.java > $pin/public.xml
args=(-S target/res-pinned); pkgs=(com.zoho.livechat.android)
for d in target/aar/*/; do d=${d%/}
  [ -d "$d/res2" ] && args+=(-S "$d/res2")
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $out --extra-packages "$extra" -F target/resources.ap_
mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.beltatix
P
