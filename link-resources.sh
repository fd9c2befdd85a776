#!/usr/bin/env bash
# Run by Maven in generate-sources. Puts the classes of every AAR in target/aars.txt into
# target/classes (Maven puts no AAR on a class path), then links the app's resources with the
# AARs' resources by Debian's aapt: R.java for each package goes to target/generated-sources/r,
# and the resource package that Robolectric loads to target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target/aars target/classes target/generated-sources/r
res_args=()
packages=()
for aar in $(tr ':' ' ' < target/aars.txt); do
  dir=target/aars/$(basename "$aar" .aar)
  rm -rf "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d target/classes
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt reads neither of these aapt2-only forms.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_
