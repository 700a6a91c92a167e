#!/usr/bin/env bash
# The Android part of the Maven build, with Debian's aapt (see README): unpacks the AARs that Maven
# copied to target/aars (their classes go onto javac's class path), generates R for the app and for
# the libraries whose code reads its own R, and packs manifest, resources and assets into the apk that
# Robolectric loads.
#   main: before compiling: R sources and target/app.apk
#   test: target/test-app.apk (src/test/res over the app's resources) and Robolectric's test_config
set -euo pipefail
mode=$1
out=target
framework=/usr/share/android-framework-res/framework-res.apk

# $1: the folder of copied AARs, $2: where their classes go, $3: a folder of AARs to pass over
unpack() {
  for aar in "$1"/*.aar; do
    if [ -n "${3:-}" ] && [ -f "$3/$(basename "$aar")" ]; then continue; fi
    dir=$out/aar/$(basename "$aar" .aar)
    [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d "$2"; fi
    done
  done
}

mkdir -p "$out/classes" "$out/test-classes" "$out/aar"
unpack "$out/aars/main" "$out/classes"

libraries=()
packages=()
for aar in "$out"/aars/main/*.aar; do
  dir=$out/aar/$(basename "$aar" .aar)
  if [ -d "$dir/res" ]; then
    libraries+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")

common=(-f --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" -A src/main/assets)
if [ "$mode" = main ]; then
  mkdir -p "$out/generated-sources/r"
  aapt package "${common[@]}" -m -J "$out/generated-sources/r" \
    --custom-package eu.ixtero.battery.heart --extra-packages "$extra" \
    -F "$out/app.apk" -S src/main/res "${libraries[@]}"
else
  unpack "$out/aars/test" "$out/test-classes" "$out/aars/main"
  aapt package "${common[@]}" -F "$out/test-app.apk" -S src/test/res -S src/main/res "${libraries[@]}"
  config=$out/test-classes/com/android/tools
  mkdir -p "$config"
  {
    echo "android_merged_manifest=$PWD/src/main/AndroidManifest.xml"
    echo "android_resource_apk=$PWD/$out/test-app.apk"
    echo "android_custom_package=eu.ixtero.battery.heart"
  } > "$config/test_config.properties"
fi
