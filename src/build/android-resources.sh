#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources (see pom.xml). Does what the Android Gradle
# plugin would do for a unit-test build, with Debian's aapt and no Android SDK:
#   1. unpacks every AAR dependency (ordered lists written by dependency:build-classpath)
#      into target/aar/<name>/ and the AARs' classes.jar + libs/*.jar into target/classes
#      (compile/runtime scope) or target/test-classes (test-only scope, e.g. androidx.test:monitor),
#      which puts them on javac's and surefire's class path;
#   2. compiles src/main/res + src/main/AndroidManifest.xml (+ src/main/assets) and the res/ of
#      every AAR that has resources into target/resources.ap_ with aapt, and writes R.java for
#      the app package and, with --extra-packages, for every such AAR's package
#      (androidx.appcompat.R, androidx.core.R, androidx.databinding.library.R, ...).
# Usage: android-resources.sh <basedir> <build dir> <aapt> <framework-res.apk>
set -euo pipefail
base=$1 out=$2 aapt=$3 framework=$4

aars=$out/aar
gen=$out/generated-sources/aapt
mkdir -p "$aars" "$out/classes" "$out/test-classes"

# The .path files are ':'-separated absolute paths into the local repository, in Maven's
# class path order (declared dependencies first, then their dependencies).
read_path() { if [ -s "$1" ]; then tr ':' '\n' < "$1" | sed '/^$/d'; fi; }
mapfile -t main_aars < <(read_path "$out/aar-main.path")
mapfile -t all_aars < <(read_path "$out/aar-test.path")

unpack() { # <aar file> <class folder>
  local dest=$aars/$(basename "$1" .aar)
  if [ ! -f "$dest/.unpacked" ]; then
    rm -rf "$dest"
    unzip -q -o "$1" -d "$dest"        # not 'jar xf': JDK 17's jar adds stray empty folders
    touch "$dest/.unpacked"
  fi
  local jar
  for jar in "$dest/classes.jar" "$dest"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
  done
}

declare -A is_main=()
for aar in "${main_aars[@]}"; do is_main[$aar]=1; unpack "$aar" "$out/classes"; done
for aar in "${all_aars[@]}"; do
  if [ -z "${is_main[$aar]:-}" ]; then unpack "$aar" "$out/test-classes"; fi
done

# aapt: the first -S wins, later ones are overlays (--auto-add-overlay adds what only they have).
res_args=(-S "$base/src/main/res")
packages=()
for aar in "${main_aars[@]}"; do
  dest=$aars/$(basename "$aar" .aar)
  if [ -d "$dest/res" ] && [ -n "$(ls -A "$dest/res")" ]; then
    res_args+=(-S "$dest/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dest/AndroidManifest.xml" | head -n 1)")
  fi
done
asset_args=()
if [ -d "$base/src/main/assets" ]; then asset_args=(-A "$base/src/main/assets"); fi
extra=$(IFS=:; echo "${packages[*]}")

rm -rf "$gen"; mkdir -p "$gen"
set -x
"$aapt" package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" "${asset_args[@]}" \
  -I "$framework" \
  -J "$gen" ${extra:+--extra-packages "$extra"} \
  -F "$out/resources.ap_"
