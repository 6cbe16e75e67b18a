#!/usr/bin/env bash
# Run by the build (generate-sources): unpacks every AAR that Maven copied to target/aar, puts its
# classes on the class path (target/aar/test ones on the test class path) and has Debian's aapt
# make R for the app and each library package, and the resource APK that Robolectric loads.
# Usage: android-res.sh FRAMEWORK_RES_APK
set -e
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/aar/unpacked
res="-S src/main/res"
pkgs=""
for kind in main test; do
  out=$t/classes
  [ $kind = test ] && out=$t/test-classes
  for aar in $t/aar/$kind/*.aar; do
    [ -e "$aar" ] || continue
    dir=$t/aar/unpacked/$(basename "$aar" .aar)
    # Without -x '*/' the empty res/ folders would add packages that have no resources.
    unzip -qo "$aar" -x '*/' -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d $out
    if [ $kind = main ] && [ -d "$dir/res" ]; then
      res="$res -S $dir/res"
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      pkgs="$pkgs${pkgs:+:}$pkg"
    fi
  done
done
aapt package -f -m --auto-add-overlay --extra-packages "$pkgs" -M src/main/AndroidManifest.xml $res \
  -I "$1" -J $t/generated-sources/r -F $t/resources.ap_
