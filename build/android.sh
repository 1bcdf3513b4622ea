#!/usr/bin/env bash
# Called by the pom (antrun). Unpacks the AARs that maven-dependency-plugin copied to target/aars/<kind>:
# their jars go straight into target/classes (main) or target/test-classes (test). For main it then runs
# Debian's aapt over the app's res and every library's res, making R for the app and for each library
# package (target/generated-sources/aapt) and target/resources.ap_ for Robolectric.
set -euo pipefail
kind=$1
classes=target/classes
[ "$kind" = test ] && classes=target/test-classes
mkdir -p "$classes"
res=() packages=()
for aar in $(find "target/aars/$kind" -name '*.aar' | sort); do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -x 'META-INF/*' -d "$classes"; fi
  done
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
[ "$kind" = main ] || exit 0
mkdir -p target/generated-sources/aapt
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/aapt -F target/resources.ap_
