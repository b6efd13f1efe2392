#!/usr/bin/env bash
# Unzips the AARs that Maven copied to target/aar, then runs aapt over the app's resources and
# theirs: it writes the resource table (target/resources.ap_), the R classes
# (target/generated-sources/r) and the file through which Robolectric finds both.
set -euo pipefail
pkg=$1
framework=$2
root=$(pwd)
cd target/aar
res=()
extra=()
for a in *.aar; do
  d=${a%.aar}
  if [ ! -d "$d" ]; then mkdir -p "$d"; unzip -qo "$a" -d "$d"; fi
  [ -d "$d/res" ] && res+=(-S "target/aar/$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && extra+=("$p")
done
cd "$root"
python3 build/public.py
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  "${assets[@]}" -I "$framework" -J target/generated-sources/r -F target/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${extra[*]}")"
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$root/target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=$pkg
PROPS
