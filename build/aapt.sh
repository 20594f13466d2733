#!/usr/bin/env bash
# Puts the AARs' classes on the class paths and links the app's resources with theirs:
# R.java for the app and its library packages, and the resource apk that Robolectric loads.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target="$root/target"
aar="$target/aar"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res_args=()
packages="com.ixvoto.manage:com.belrovio.ui"
for file in "$aar"/*.aar; do
  name=$(basename "$file" .aar)
  dir="$aar/$name"
  rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && unzip -qo "$file" classes.jar 'res/*' AndroidManifest.xml 2>/dev/null || true)
  if [ -f "$dir/classes.jar" ]; then
    case "$name" in
      androidx.test*) out="$target/test-classes" ;;
      *) out="$target/classes" ;;
    esac
    (cd "$out" && unzip -qqo "$dir/classes.jar" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ])
  fi
  if [ -d "$dir/res" ] && [ -f "$dir/AndroidManifest.xml" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages="$packages:$pkg"
  fi
done
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$packages" \
  -J "$target/generated-sources/r" \
  -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.ixvoto.sxzhipao
PROPS
