#!/usr/bin/env bash
# Build step run by Maven at generate-sources (pom.xml, exec-maven-plugin):
#  1. unpacks each AAR's classes.jar (and libs/*.jar) into target/classes (test AARs into target/test-classes);
#  2. runs Debian's aapt once over src/main/res and the AARs' res, making every R.java that the code reads
#     (the app's R packages and the AARs' own) and the resources apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=${AAPT_FRAMEWORK:-/usr/share/android-framework-res/framework-res.apk}
rm -rf "$T/aar-unpacked" "$T/r-new" "$T/lstar"
mkdir -p "$T/aar-unpacked" "$T/generated-sources/r" "$T/r-new" "$T/classes" "$T/test-classes" "$T/lstar/res/values"

res_dirs=()
aar_packages=()
for scope in compile test; do
  dest=$T/classes
  [ "$scope" = test ] && dest=$T/test-classes
  for aar in "$T"/aars/"$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$T/aar-unpacked/$name
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$dest"
    for lib in "$dir"/libs/*.jar; do
      [ -e "$lib" ] && unzip -qo "$lib" -d "$dest"
    done
    [ "$scope" = compile ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    # Support Library 28's res repeats androidx's under other formats: its R is made from androidx's names.
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [[ "$pkg" != android.support.* ]]; then
      python3 build/fix_aar_res.py "$dir/res"
      res_dirs+=(-S "$dir/res")
      [ -n "$pkg" ] && aar_packages+=("$pkg")
    elif [ -f "$dir/R.txt" ] && [ -s "$dir/R.txt" ] && [ -n "$pkg" ]; then
      aar_packages+=("$pkg")
    fi
  done
done

# android:lStar (API 31) is missing from Debian's framework-res (API 29): a tiny "android" package gives it its real id.
cat > "$T/lstar/AndroidManifest.xml" <<'EOF'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
EOF
cat > "$T/lstar/res/values/public.xml" <<'EOF'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
EOF
aapt package -f -x -M "$T/lstar/AndroidManifest.xml" -S "$T/lstar/res" -I "$FRAMEWORK" -F "$T/lstar/lstar.apk"

# The app's own R packages: every X.R that the code names, less those whose R.java the sources hold.
app_packages=$(grep -rhoE '(import\s+|[^A-Za-z0-9_.])[a-z][A-Za-z0-9_]*(\.[A-Za-z][A-Za-z0-9_]*)+\.R(;|\.[a-z]+\.)' \
    src/main/java stubs 2>/dev/null | sed -E 's/^(import\s+|[^A-Za-z0-9_.])//; s/\.R(;|\.[a-z]+\.)$//' | sort -u)
own_r=$(find src/main/java stubs -name R.java 2>/dev/null | sed -E 's#^(src/main/java|stubs)/##; s#/R\.java$##; s#/#.#g' | sort -u)
main_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
extra=$( (echo "$app_packages"; printf '%s\n' "${aar_packages[@]}") | grep -v '^$' | sort -u \
  | grep -vxF -f <(echo "$own_r"; echo "$main_pkg") | paste -sd: -)

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I "$FRAMEWORK" -I "$T/lstar/lstar.apk" \
  -S src/main/res "${res_dirs[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  -J "$T/r-new" -F "$T/resources.ap_" 2>&1 \
  | { grep -v -e 'ResourceType W' -e '#01010647' -e 'libpng warning' || true; }

# The R sources are replaced only when aapt made other ones, so that javac compiles only the sources that changed
# (pom.xml: useIncrementalCompilation false). Other ids are inlined in every class that reads them: then all
# classes are compiled again.
if ! diff -rq "$T/r-new" "$T/generated-sources/r" >/dev/null 2>&1; then
  rm -rf "$T/generated-sources/r"
  find src/main/java stubs src/test/java -name '*.java' -exec touch {} +
  mv "$T/r-new" "$T/generated-sources/r"
fi
rm -rf "$T/r-new"
