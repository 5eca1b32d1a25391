#!/usr/bin/env bash
# Makes R (for the app and for every AAR package) and the resource package resources.ap_ with
# Debian's aapt, from src/main/res and the res folders of the AARs that deps/unpack.sh unpacked.
# Arguments: the project root, deps/target, app/target.
set -euo pipefail
root="$1"; deps="$2"; out="$3"
mkdir -p "$out/generated-sources/r"
args=(-S "$root/src/main/res")
while read -r dir; do args+=(-S "$dir"); done < "$deps/aars/res-dirs"
[ -d "$root/src/main/assets" ] && args+=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" --extra-packages "$(cat "$deps/aars/packages")" \
  -F "$out/resources.ap_"
# The data-binding compiler writes this interface into every app that uses data binding.
mkdir -p "$out/generated-sources/r/androidx/databinding"
printf 'package androidx.databinding;\n\npublic interface DataBindingComponent {\n}\n' \
  > "$out/generated-sources/r/androidx/databinding/DataBindingComponent.java"
