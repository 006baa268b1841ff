#!/usr/bin/env bash
# The Android step of the Maven build (generate-sources): unpacks each AAR (classes into target/classes, test-only
# ones into target/test-classes), makes R for the app and every library package with Debian's aapt, writes
# BuildConfig, the resource apk and Robolectric's test_config.properties.
# Arguments: app package, DEBUG, Sentry DSN, framework-res.apk
set -euo pipefail
pkg=$1 debug=$2 dsn=$3 framework=$4
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
gen=$t/generated-sources/app
work=$t/android
rm -rf "$work" "$gen"
mkdir -p "$work/aar" "$work/r" "$gen" "$t/classes" "$t/test-classes/com/android/tools"

aars() { tr ':' '\n' < "$1" | grep '\.aar$' || true; }
main_aars=$(aars "$t/aars-main.txt")
test_aars=$(comm -13 <(echo "$main_aars" | sort) <(aars "$t/aars-test.txt" | sort))

res_dirs=() extra=()
unpack() { # aar, classes dir
  local name dir p
  name=$(basename "$1" .aar); dir=$work/aar/$name
  unzip -qo "$1" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2"
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
  if [ -d "$dir/res" ]; then res_dirs+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    p=$(perl -ne 'print $1 if /package="([^"]+)"/' "$dir/AndroidManifest.xml")
    [ -n "$p" ] && [ "$p" != "$pkg" ] && extra+=("$p")
  fi
  return 0
}
for a in $main_aars; do unpack "$a" "$t/classes"; done
for a in $test_aars; do unpack "$a" "$t/test-classes"; done

# aapt v1 can't read some newer resource forms: mend the unpacked copies only
res_root=$work/aar
find "$res_root" -type d -path '*/res/*' \( -name '*-v31' -o -name '*-v34' \) -prune -exec rm -rf {} +
perl -0 -ne 'while (/<macro name="([^"]+)">([^<]*)<\/macro>/g) { print "$1\t$2\n" }' \
  $(find "$res_root" -path '*/res/values*/*.xml') > "$work/macros.tsv" || true
find "$res_root" -path '*/res/*' -name '*.xml' -print0 | xargs -0 perl -0pi -e '
  BEGIN { local $/ = "\n"; open my $m, "<", "'"$work"'/macros.tsv"; while (<$m>) { chomp; my ($k, $v) = split /\t/; $macro{$k} = $v } }
  s{<macro name="[^"]+">[^<]*</macro>\s*}{}g;
  s{\@macro/([A-Za-z0-9_.]+)}{$macro{$1} // "\@macro/$1"}ge;
  s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
  s{<attr format="[^"]*"\s+(name="android:[^"]+")}{<attr $1}g;
  s{(<attr name="android:[^"]+")\s+format="[^"]*"}{$1}g;
  s{<dimen name="([^"]+)">([0-9.]+%)</dimen>}{<item type="dimen" name="$1" format="fraction">$2</item>}g;
  if ($ARGV !~ m{/res/values}) { s{"\@id/}{"\@+id/}g }'

# android:lStar (API 31) is missing from Debian's framework-res (API 29): a tiny package declares it at its id
compat=$work/compat
mkdir -p "$compat/res/values"
cat > "$compat/AndroidManifest.xml" <<'EOF'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
EOF
cat > "$compat/res/values/public.xml" <<'EOF'
<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>
EOF
aapt package -f -x -M "$compat/AndroidManifest.xml" -S "$compat/res" -F "$compat/compat.apk" >/dev/null

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
app_res=()
[ -d "$base/src/main/res" ] && app_res=(-S "$base/src/main/res")
extra_list=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-crunch -M "$base/src/main/AndroidManifest.xml" \
  "${app_res[@]}" "${res_dirs[@]}" -I "$framework" -I "$compat/compat.apk" "${assets[@]}" \
  -J "$work/r" --extra-packages "$extra_list" -F "$t/resources.ap_" 2>&1 | grep -v 'entry count inconsistent\|is beyond type entryCount' || true
[ -f "$t/resources.ap_" ] || { echo "aapt failed" >&2; exit 1; }

# the app's R is compiled with the app's sources; the libraries' R (large) by javac here, without comments
pdir=$(echo "$pkg" | tr . /)
mkdir -p "$gen/$pdir"
find "$work/r" -name R.java -print0 | xargs -0 perl -0pi -e 's{/\*.*?\*/}{}gs; s{^\s*//.*\n}{}mg'
mv "$work/r/$pdir/R.java" "$gen/$pdir/R.java"
sum=$(find "$work/r" -name R.java | sort | xargs cat | md5sum | cut -d' ' -f1)
if [ "$(cat "$t/library-r.md5" 2>/dev/null)" != "$sum" ]; then
  find "$work/r" -name R.java > "$work/r-sources.txt"
  javac -nowarn -encoding UTF-8 -d "$t/classes" @"$work/r-sources.txt"
  echo "$sum" > "$t/library-r.md5"
fi

cat > "$gen/$pdir/BuildConfig.java" <<EOF
package $pkg;

public final class BuildConfig {
  public static final boolean DEBUG = $debug;
  public static final String sentry_env = "$dsn";
}
EOF

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=$pkg
EOF
