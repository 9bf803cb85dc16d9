#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AARs that the pom copied into target/aars,
# puts their classes on the class path, mends the library resources that Debian's aapt 10 rejects,
# and makes the R classes and the resources apk (target/resources.ap_) that Robolectric loads.
set -euo pipefail
target=$1; framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
unpacked=$target/aar
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"

resdirs=(); packages=()
for scope in main test; do
  [ -d "$target/aars/$scope" ] || continue
  out=$target/classes; [ $scope = test ] && out=$target/test-classes
  for aar in "$target/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); dir=$unpacked/$scope/$name
    if [ ! -f "$dir/.done" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out" -x 'META-INF/*' 'module-info.class' 2>/dev/null || [ $? -eq 11 ]; fi
      done
      if [ -d "$dir/res" ]; then
        rm -rf "$dir"/res/*-v31*
        find "$dir/res" -name '*.xml' -path '*/values*' -exec perl -pi -e \
          's#<id name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g;
           s#(<attr name="android:[^"]+")\s+format="[^"]*"#$1#g;
           s#<attr format="[^"]*" (name="android:[^"]+")#<attr $1#g;
           s#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="$1">$2</item>#g' {} +
        find "$dir/res" -name '*.xml' -path '*/layout*' -exec perl -pi -e 's#"\@id/#"\@+id/#g' {} +
      fi
      touch "$dir/.done"
    fi
    # the old support-library AARs are here for their classes; their resources clash with androidx core's
    case $name in com.android.support.*) continue;; esac
    if [ $scope = main ] && [ -d "$dir/res" ] && [ -s "$dir/R.txt" ]; then
      resdirs+=(-S "$dir/res")
      packages+=("$(perl -ne 'print $1 if /package="([^"]+)"/' "$dir/AndroidManifest.xml")")
    fi
  done
done

mkdir -p "$base/src/main/res" "$base/src/main/assets"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${resdirs[@]}" -A "$base/src/main/assets" \
  -J "$target/generated-sources/r" ${extra:+--extra-packages "$extra"} \
  -F "$target/resources.ap_"
