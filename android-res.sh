#!/usr/bin/env bash
# Run by Maven before compiling. Unpacks the AARs that Maven copied to target/aar (test ones to
# target/aar-test), puts their classes on the class paths, links their res/ and the app's with
# Debian's aapt, and writes R for the app and for each library package, the resources apk (with
# the assets) and the test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

res=()
for aar in "$T"/aar/*.aar "$T"/aar-test/*.aar; do
    d=$T/aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    dest=$T/classes
    [[ $aar == "$T"/aar-test/* ]] && dest=$T/test-classes
    unzip -qo "$d/classes.jar" -d "$dest"
    [ -d "$d/res" ] && res+=(-S "$d/res")
done

# What aapt v1 can't read in newer library resources.
find "$T/aar-x" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
find "$T/aar-x" -path '*/res/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" -A src/main/assets \
    -J "$T/generated-sources/r" --output-text-symbols "$T" -F "$T/kiosko.ap_"

# A small R for each library package: its names from the AAR's R.txt, the values from the app's.
for d in "$T"/aar-x/*; do
    [ -s "$d/R.txt" ] || continue
    pkg=$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    mkdir -p "$T/generated-sources/r/${pkg//.//}"
    sort -k2,2 "$d/R.txt" | awk -v pkg="$pkg" '
        NR == FNR { v[$2 " " $3] = $0; next }
        !(($2 " " $3) in v) || seen[$2 " " $3]++ { next }
        {
            if ($2 != type) {
                if (type != "") print "    }";
                type = $2; print "    public static final class " type " {";
            }
            line = v[$2 " " $3];
            if ($1 == "int[]") print "        public static final int[] " $3 " = " substr(line, index(line, "{")) ";";
            else { n = split(line, f, " "); print "        public static final int " $3 " = " f[n] ";"; }
        }
        BEGIN { print "package " pkg ";\n\npublic final class R {" }
        END { if (type != "") print "    }"; print "}" }
    ' "$T/R.txt" - > "$T/generated-sources/r/${pkg//.//}/R.java"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/kiosko.ap_
android_custom_package=zenlevo.kiosko
EOF
