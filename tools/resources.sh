#!/usr/bin/env bash
# Build step (generate-sources): unpacks the classes of the AAR dependencies and the sources and
# resources of the apklib ones, packs src/main/res (and the apklibs' res) with aapt into target/resources.ap_ with R.java for every R package, and writes the R-like
# classes of tools/resource-aliases.txt so that each hands on R's ids under its own name.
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

table=tools/resource-aliases.txt
manifest=src/main/AndroidManifest.xml
pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)
extra=$(awk '$1 == "R" { printf "%s%s", sep, $2; sep = ":" }' "$table")
aapt package -f -m -J "$gen" -M "$manifest" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_" \
  --auto-add-overlay --extra-packages "$extra"

rjava=$gen/${pkg//.//}/R.java
grep -v '^#' "$table" | awk '$1 != "R" && NF == 2' | while read -r cls kind; do
  out=$gen/${cls//.//}.java
  mkdir -p "$(dirname "$out")"
  {
    echo "/* Written by tools/resources.sh from R.$kind of $pkg. */"
    echo "package ${cls%.*};"
    echo
    echo "public final class ${cls##*.} {"
    awk -v kind="$kind" -v r="$pkg.R.$kind" '
      $0 ~ "public static final class " kind " \\{" { inside = 1; next }
      inside && /^    }/ { inside = 0 }
      inside && /public static final int [A-Za-z0-9_]+=/ {
        name = $0; sub(/.*public static final int /, "", name); sub(/=.*/, "", name)
        printf "    public static final int %s = %s.%s;\n", name, r, name
      }' "$rjava"
    echo "}"
  } > "$out"
done
