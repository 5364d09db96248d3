#!/usr/bin/env bash
# Android side of the Maven build (generate-sources phase), run from the project's root:
#  1. unpacks the AARs that Maven copied into target/aar: their classes go into target/classes
#     (target/aar-test into target/test-classes), their res into target/aar-res, made readable by aapt 10;
#  2. writes target/res: src/main/res plus a values/public.xml that gives every resource the committed
#     R classes name, and that exists, the id those classes hold (ids are declared there too);
#  3. links everything with Debian's aapt into target/resources.ap_ and writes the libraries' R classes
#     into target/generated-sources/r (not the app's R, nor those of androidx.cardview and
#     androidx.recyclerview, which src/main/java holds).
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-res" "$T/res" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/test-classes" "$T/aar-res" "$T/generated-sources/r"

packages=com.chinalwb.are
res_args=()
unpack() { # $1: aar, $2: where its classes go
  local name dir
  name=$(basename "$1" .aar)
  dir="$T/aar-unpacked/$name"
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$1" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    cp -r "$dir/res" "$T/aar-res/$name"
    res_args+=(-S "$T/aar-res/$name")
  fi
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
}
for aar in "$T"/aar/*.aar; do unpack "$aar" "$T/classes"; done
for aar in "$T"/aar-test/*.aar; do unpack "$aar" "$T/test-classes"; done

# What aapt 10 refuses in newer AAR resources
find "$T/aar-res" -path '*/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#(<attr [^>]*)format="[^"]*"([^>]*name="android:)#\1\2#g' \
  -e 's#(<attr [^>]*name="android:[^"]*")([^>]*) format="[^"]*"#\1\2#g' {} +
find "$T/aar-res" -path '*/layout*' -name '*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +

# The app's resources with the ids of the committed R classes
cp -r src/main/res "$T/res"
defined=$(
  { find "$T/res" "$T/aar-res" -type f | sed -E 's#.*/res/([a-z]+)[^/]*/([^./]+)\..*#\1 \2#; s#.*/aar-res/[^/]+/([a-z]+)[^/]*/([^./]+)\..*#\1 \2#'
    find "$T/res" "$T/aar-res" -path '*/layout*/*.xml' -o -path '*/menu*/*.xml' | xargs -r cat |
      grep -oE '@\+id/[A-Za-z0-9_.]+' | sed -E 's#@\+id/#id #'
    grep -rhoE '<(string|color|dimen|style|bool|integer|array|string-array|integer-array|declare-styleable) name="[^"]+"' "$T/res" "$T/aar-res" |
      sed -E 's#<(string-array|integer-array)#<array#; s#<([a-z-]+) name="([^"]+)"#\1 \2#'
    grep -rhoE '<item (type="[a-z]+" name="[^"]+"|name="[^"]+" type="[a-z]+")' "$T/res" "$T/aar-res" |
      sed -E 's#<item type="([a-z]+)" name="([^"]+)"#\1 \2#; s#<item name="([^"]+)" type="([a-z]+)"#\2 \1#'
  } | sed -E 's/\./_/g' | sort -u)
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  for r in src/main/java/com/nordenor/cemilan/R.java src/main/java/androidx/*/R.java; do
    awk '/public static final class [a-z]+ /{type=$5} /public static final int [A-Za-z0-9_]+ *= *[0-9x]/{
           line=$0; sub(/.*int /,"",line); split(line,kv,/ *= */); gsub(/;.*/,"",kv[2]); print type, kv[1], kv[2]}
         /^ *[A-Za-z0-9_]+ = [0-9]+;/{line=$0; gsub(/[ ;]/,"",line); split(line,kv,"="); print type, kv[1], kv[2]}' "$r"
  done | while read -r type name id; do
    case "$type" in attr|styleable) continue ;; esac
    grep -qx "$type $name" <<<"$defined" || continue
    [ "$type" = style ] && name=${name//_/.}
    printf '  <public type="%s" name="%s" id="0x%08x"/>\n' "$type" "$name" "$id"
    # aapt 10 checks public ids before it reads the @+id of layouts and menus: declare them first
    [ "$type" = id ] && printf '  <item type="id" name="%s"/>\n' "$name"
  done
  echo '</resources>'
} > "$T/res/values/public.xml"

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S "$T/res" "${res_args[@]}" -A src/main/assets -0 tflite -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$packages"
rm -f "$T/generated-sources/r/com/nordenor/cemilan/R.java" \
  "$T/generated-sources/r/androidx/cardview/R.java" "$T/generated-sources/r/androidx/recyclerview/R.java"
