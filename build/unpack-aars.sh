#!/usr/bin/env bash
# Android part of the build, run by Maven in generate-sources (exec-maven-plugin), after
# maven-dependency-plugin copied the AARs to target/aars and the framework jar to target/aapt:
#  1. unzips each AAR once; its classes.jar and libs/*.jar go into target/classes
#     (androidx.test AARs into target/test-classes);
#  2. copies each AAR's res/ and rewrites the aapt2-only syntax that aapt (v1) rejects;
#  3. runs aapt: R.java for the app package and every AAR package (target/generated-sources/r),
#     compiled once into target/classes, and the resources apk target/aapt/resources.ap_;
#  4. writes com/android/tools/test_config.properties into target/test-classes for Robolectric.
# Each step is skipped when its inputs did not change since the last run.
set -euo pipefail
BASE=$(cd "${1:-.}" && pwd)
T=${2:-$BASE/target}
APP_PACKAGE=com.bitbox.v2ray.vpn
AARS=$T/aars
UNPACKED=$T/aar
RES=$T/aar-res
GEN=$T/generated-sources/r
OUT=$T/aapt
CLASSES=$T/classes
TEST_CLASSES=$T/test-classes
HERE=$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt" >&2; exit 1; }
mkdir -p "$UNPACKED" "$RES" "$OUT" "$CLASSES" "$TEST_CLASSES"

# 1 + 2: unpack each AAR once (a stamp per AAR and class directory).
for aar in "$AARS"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$UNPACKED/$name
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir" "$RES/$name"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      cp -r "$dir/res" "$RES/$name"
      python3 "$HERE/fix-aar-res.py" "$RES/$name"
    fi
    touch "$dir/.unpacked"
  fi
  case "$name" in androidx.test.*) dest=$TEST_CLASSES ;; *) dest=$CLASSES ;; esac
  stamp=$dest/META-INF/aars/$name
  if [ ! -f "$stamp" ] || [ "$dir/.unpacked" -nt "$stamp" ]; then
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qq -o "$jar" -d "$dest"
    done
    mkdir -p "$(dirname "$stamp")" && touch "$stamp"
  fi
done

# 3: aapt, when the app's resources, manifest, assets or the AAR set changed.
res_args=() ; packages=()
for dir in "$UNPACKED"/*/; do
  name=$(basename "$dir")
  case "$name" in androidx.test.*) continue ;; esac
  [ -d "$RES/$name" ] && res_args+=(-S "$RES/$name")
  # an R class for every AAR package whose code refers to resources
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | grep -v "^$APP_PACKAGE\$" | sort -u | paste -sd: -)
assets=$BASE/src/main/assets
mkdir -p "$T/empty-assets"; [ -d "$assets" ] || assets=$T/empty-assets
sig=$( { ls -l --time-style=+%s.%N "$AARS"; find "$BASE/src/main/res" "$assets" "$BASE/src/main/AndroidManifest.xml" -printf '%P %T@ %s\n' | sort; } | md5sum | cut -d' ' -f1)
if [ "$(cat "$OUT/inputs.md5" 2>/dev/null)" != "$sig" ] || [ ! -f "$OUT/resources.ap_" ] || [ ! -f "$CLASSES/${APP_PACKAGE//.//}/R.class" ]; then
  rm -f "$OUT/inputs.md5"
  rm -rf "$GEN" && mkdir -p "$GEN"
  echo "[aapt] linking resources (app + ${#packages[@]} library packages)"
  aapt package -f -m --auto-add-overlay \
    -M "$BASE/src/main/AndroidManifest.xml" \
    -S "$BASE/src/main/res" "${res_args[@]}" \
    -A "$assets" \
    -I "$OUT/android-framework.jar" \
    --extra-packages "$extra" \
    -J "$GEN" -F "$OUT/resources.ap_"
  echo "[aapt] compiling $(find "$GEN" -name R.java | wc -l) R classes"
  find "$GEN" -name R.java > "$OUT/r-sources.txt"
  javac -nowarn -encoding UTF-8 --release 17 -d "$CLASSES" @"$OUT/r-sources.txt"
  # Java sources inline R constants: make javac recompile them after R changed.
  rm -rf "$T/maven-status/maven-compiler-plugin"
  echo "$sig" > "$OUT/inputs.md5"
fi

# 4: where Robolectric finds the manifest, resources and the resources apk.
cfg=$TEST_CLASSES/com/android/tools/test_config.properties
mkdir -p "$(dirname "$cfg")"
cat > "$cfg.tmp" <<CFG
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_resources=$BASE/src/main/res
android_merged_assets=$assets
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PACKAGE
CFG
cmp -s "$cfg.tmp" "$cfg" && rm "$cfg.tmp" || mv "$cfg.tmp" "$cfg"
