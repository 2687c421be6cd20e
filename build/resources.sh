#!/usr/bin/env bash
# Resource step of the Maven build (generate-sources): puts the unpacked AARs' classes on the
# classpath and runs Debian's aapt to make R (app + every library package) and the resources APK
# that Robolectric loads. Usage: resources.sh <target dir>
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aar
fw=/usr/share/android-framework-res/framework-res.apk

# Unpack each AAR (copied by maven-dependency-plugin) into a folder of its name
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  [ "$aar" -nt "$dir" ] || continue
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -qo "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
done

# AAR classes: main ones into target/classes, test-only ones (androidx.test) into test-aar-classes
mkdir -p "$target/classes" "$target/test-aar-classes"
for jar in "$aars"/*/classes.jar "$aars"/*/libs/*.jar; do
  [ -f "$jar" ] || continue
  dest=$target/classes
  case "$jar" in "$aars"/monitor-*|"$aars"/monitor/*) dest=$target/test-aar-classes ;; esac
  unzip -qo "$jar" -x 'module-info.class' 'META-INF/versions/*' -d "$dest" >/dev/null 2>&1
done

# androidx.core declares android:lStar (API 31), which the Debian framework-res lacks
for v in "$aars"/core-*/res/values/values.xml; do
  [ -f "$v" ] && sed -i 's|<attr name="android:lStar"/>|<attr format="float" name="android_lStar"/>|' "$v"
done

res_args=()
packages=()
for dir in "$aars"/*/; do
  # amplify core's res/navigation is unknown to aapt v1: its classes are used, its res is not
  [ -f "$dir/classes.jar" ] && unzip -l "$dir/classes.jar" 'com/amplifyframework/core/Amplify.class' >/dev/null 2>&1 && continue
  [ -f "$dir/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done

gen=$target/generated-sources/r
mkdir -p "$gen"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(printf '%s\n' "${packages[@]}" | grep -vx 'com.evdenor.xnapp.xnappselfie' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" -I "$fw" \
  -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"
echo "resources.sh: R generated in $gen for com.evdenor.xnapp.xnappselfie and ${#packages[@]} library packages"
