#!/usr/bin/env bash
# Build step (generate-sources): unpacks the classes of the AAR dependencies and the sources and
# resources of the apklib ones, packs src/main/res (and the apklibs' res) with aapt into target/resources.ap_ with R.java for every R package
# (the manifest package's and those of tools/r-packages.txt).
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
gen=$target/generated-sources/r
mkdir -p "$target/classes" "$gen"

for aar in "$target"/aar/*.aar; do
  [ -e "$aar" ] || continue
  tmp=$(mktemp -d)
  unzip -q -o "$aar" classes.jar -d "$tmp" 2>/dev/null || true
  [ -f "$tmp/classes.jar" ] && unzip -q -o "$tmp/classes.jar" -d "$target/classes"
  rm -rf "$tmp"
done

res=()
[ -d src/main/res ] && res=(-S src/main/res)
[ -d src/main/assets ] && res+=(-A src/main/assets)
rm -rf "$target/generated-sources/apklib" "$target/apklib"
for apklib in "$target"/aar/*.apklib; do
  [ -e "$apklib" ] || continue
  name=$(basename "$apklib" .apklib)
  mkdir -p "$target/apklib/$name"
  unzip -q -o "$apklib" 'src/*' 'res/*' -d "$target/apklib/$name"
  mkdir -p "$target/generated-sources/apklib"
  cp -r "$target/apklib/$name/src/." "$target/generated-sources/apklib/"
  res+=(-S "$target/apklib/$name/res")
done

table=tools/r-packages.txt
manifest=src/main/AndroidManifest.xml
extra=$(awk '$1 == "R" { printf "%s%s", sep, $2; sep = ":" }' "$table")
aapt package -f -m -J "$gen" -M "$manifest" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_" \
  --auto-add-overlay --extra-packages "$extra"
