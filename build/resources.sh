#!/usr/bin/env bash
# Links the app's resources with the AARs' resources (Debian's aapt v1), makes R for the app and
# for each AAR package, puts each AAR's classes on the class path (target/classes) and writes the
# test_config.properties through which Robolectric finds the manifest and the resources.
set -euo pipefail
target=$1
top=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/aar-res" \
  "$target/generated-test-resources/com/android/tools"
sources=(-S "$top/src/main/res")
packages=()
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$target/aar/$name
  if [ ! -e "$target/aar-res/$name.done" ]; then
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d "$target/classes"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$target/classes"; done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      rm -rf "$target/aar-res/$name"
      cp -r "$dir/res" "$target/aar-res/$name"
      # Material's API 31 values name colours that the API 29 framework lacks
      [ "$name" = material ] && rm -rf "$target/aar-res/$name"/*-v31
      python3 "$top/build/fixres.py" "$target/aar-res/$name"
    fi
    touch "$target/aar-res/$name.done"
  fi
  if [ -d "$target/aar-res/$name" ]; then
    sources+=(-S "$target/aar-res/$name")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -M "$top/src/main/AndroidManifest.xml" "${sources[@]}" --auto-add-overlay \
  -I "$framework" -F "$target/resources.ap_" -J "$target/generated-sources/r" \
  --extra-packages "$extra"
# fixres.py dropped android:lStar (API 31), which androidx.core reads from ColorStateListItem in
# every colour state list it inflates: put it back in the R classes (the runtime framework has it)
python3 - "$target/generated-sources/r" <<'PY'
import os, re, sys
for d, _, fs in os.walk(sys.argv[1]):
    for f in fs:
        path = os.path.join(d, f)
        text = open(path).read()
        new = re.sub(r'(int\[\] ColorStateListItem = \{\s*0x010101a5, 0x0101031f), (0x7f\w+), (0x7f\w+)',
                     r'\1, 0x01010647, \2, \3', text)
        if new != text:
            new = new.replace('ColorStateListItem_alpha = 2;', 'ColorStateListItem_alpha = 3;')
            new = new.replace('ColorStateListItem_lStar = 3;', 'ColorStateListItem_lStar = 4;\n'
                              '        public static final int ColorStateListItem_android_lStar = 2;')
            open(path, 'w').write(new)
PY
cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.belsara.easyearn
PROPS
