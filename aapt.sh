#!/usr/bin/env bash
# Called by Maven in generate-sources: pours each AAR's classes into the class folders (Maven puts
# no AAR on a class path), then makes R and target/resources.ap_ with Debian's aapt from the app's
# resources and every AAR's.
set -euo pipefail

Unpacked=target/aars/unpacked
mkdir -p "$Unpacked"
Res_Args=(-S src/main/res)
Packages=()

for Scope in main test; do
    Classes=target/classes
    [ "$Scope" = test ] && Classes=target/test-classes
    mkdir -p "$Classes"
    for Aar in target/aars/"$Scope"/*.aar; do
        [ -e "$Aar" ] || continue
        Folder="$Unpacked/$(basename "$Aar" .aar)"
        rm -rf "$Folder"
        unzip -qo "$Aar" -d "$Folder"
        for Jar in "$Folder"/classes.jar "$Folder"/libs/*.jar; do
            [ -e "$Jar" ] && unzip -qo "$Jar" -d "$Classes"
        done
        if [ "$Scope" = main ]; then
            [ -d "$Folder/res" ] && Res_Args+=(-S "$Folder/res")
            Packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$Folder/AndroidManifest.xml" | head -n 1)")
        fi
    done
done

mkdir -p target/generated-sources/r
Extra=$(IFS=:; echo "${Packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${Res_Args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$Extra" \
    -J target/generated-sources/r -F target/resources.ap_
