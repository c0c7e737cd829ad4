#!/usr/bin/env bash
# Prepares the Android parts of the JVM build (run by the pom in the initialize phase):
# unpacks the AARs into target/classes, compiles the resources with Debian's aapt v1 into R.java
# and target/resources.ap_, writes Robolectric's test_config.properties and builds the native
# api-keys library, whose key is the Base64 of $CONFIG_URL.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aars" "$T/classes" "$T/generated-sources/r" "$T/native" "$T/no-assets" \
  "$T/test-classes/com/android/tools"

# 1. AARs: unpack each one and put its classes where javac, kotlinc and surefire all look.
tr ':' '\n' < "$T/aars.classpath" | grep '\.aar$' | sort > "$T/aars.list.new"
if ! cmp -s "$T/aars.list.new" "$T/aars.list"; then
  rm -rf "$T/aars" "$T/classes"
  mkdir -p "$T/aars" "$T/classes"
  while read -r aar; do
    dir="$T/aars/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"
    done
    # 2. aapt v1 does not read some aapt2-era syntax of the library resources.
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' {} +
      find "$dir/res" -name '*.xml' -path '*layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
  done < "$T/aars.list.new"
  mv "$T/aars.list.new" "$T/aars.list"
fi

# 3. Resources: the app's res first (it wins), then every library's.
res_args=(-S src/main/res)
for dir in "$T"/aars/*/; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -A "$T/no-assets" -I "$FRAMEWORK" -J "$T/generated-sources/r" \
  --output-text-symbols "$T" -F "$T/resources.ap_"

# One R class per library package, holding the symbols of its R.txt with the final ids.
for dir in "$T"/aars/*/; do
  [ -s "$dir/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  out="$T/generated-sources/r/${pkg//.//}"
  mkdir -p "$out"
  awk -v pkg="$pkg" '
    FNR == NR { if ($1 == "int[]") { v = ""; for (i = 4; i <= NF; i++) v = v $i " "; arr[$2 "." $3] = v }
                else val[$2 "." $3] = $4; next }
    { key = $2 "." $3
      if ($1 == "int[]" && key in arr) line[$2] = line[$2] "    public static final int[] " $3 " = " arr[key] ";\n"
      else if ($1 == "int" && key in val) line[$2] = line[$2] "    public static final int " $3 " = " val[key] ";\n" }
    END { print "package " pkg ";\npublic final class R {"
          for (t in line) printf "  public static final class %s {\n%s  }\n", t, line[t]
          print "}" }' "$T/R.txt" "$dir/R.txt" > "$out/R.java"
done

# 4. Robolectric reads the app's manifest and compiled resources through this file.
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/no-assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.RALVOVIO
EOF

# 5. The native library that holds the config address, as Base64 text.
gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
  -DAPI_KEY="\"$(printf %s "$CONFIG_URL" | base64 -w0)\"" \
  src/main/cpp/api-keys.c -o "$T/native/libapi-keys.so"
