#!/usr/bin/env bash
# Unpacks each AAR that copy-dependencies left in $1/aar into its own folder under $1/aars, and
# merges every classes.jar (and the jars an AAR ships in libs/) with the plain jars into
# $1/aar-classes.jar. Writes $1/aars/packages (the AARs' packages, colon-separated, for aapt's
# --extra-packages) and $1/aars/res-dirs (their res folders, one a line).
set -euo pipefail
out="$1"
# Nothing to do when the merged jar is newer than every copied AAR and jar, and than this script.
if [ -f "$out/aar-classes.jar" ] && [ -z "$(find "$out/aar" "$0" -newer "$out/aar-classes.jar" -type f)" ]; then exit 0; fi
rm -rf "$out/aars" "$out/classes"
mkdir -p "$out/aars" "$out/classes"
: > "$out/aars/res-dirs"
packages=()
for f in "$out"/aar/*.aar; do
  name=$(basename "$f" .aar)
  dir="$out/aars/$name"
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$f")
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # Debian's aapt knows <item type="id"> but not the short <id> tag that newer AARs use.
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    echo "$dir/res" >> "$out/aars/res-dirs"
  fi
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$j" ] && (cd "$out/classes" && unzip -qqo "$j")
  done
done
for j in "$out"/aar/*.jar; do
  [ -f "$j" ] && (cd "$out/classes" && unzip -qqo "$j")
done
(IFS=:; echo "${packages[*]}") > "$out/aars/packages"
rm -f "$out/aar-classes.jar" "$out"/classes/META-INF/*.SF "$out"/classes/META-INF/*.RSA "$out"/classes/META-INF/*.DSA "$out/classes/META-INF/MANIFEST.MF"
jar cf "$out/aar-classes.jar" -C "$out/classes" .
