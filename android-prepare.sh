#!/bin/bash
# Build step run by the pom (generate-sources): unpacks the AARs that Maven copied into target/,
# puts their classes on the class paths, runs aapt for R and target/resources.ap_, and writes
# Robolectric's test_config.properties.
# Usage: android-prepare.sh <basedir> <build dir> <framework-res.apk> <extra packages> <REST ip> <chat ip>
set -e
base=$1 build=$2 framework=$3 extra=$4 rest_ip=$5 chat_ip=$6
cd "$build"
rm -rf aar-x gen-r generated-sources/r
mkdir -p aar-x classes test-classes gen-r generated-sources/r
res_args=()
for a in $(find aar test-aar -name '*.aar' | sort); do
    d=aar-x/$(dirname "${a#*/}" | tr / .)
    mkdir -p "$d"
    unzip -qo "$a" -d "$d"
    case $a in test-aar/*) out=test-classes ;; *) out=classes ;; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && { unzip -qo "$j" -d "$out" -x 'META-INF/*' || [ $? = 11 ]; }
    done
    [ "$out" = classes ] && [ -d "$d/res" ] && res_args+=(-S "$d/res")
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${res_args[@]}" --extra-packages "$extra" -J gen-r -F resources.ap_
(cd gen-r && find . -name R.java | while read -r f; do
    mkdir -p "../generated-sources/r/$(dirname "$f")" && cp "$f" "../generated-sources/r/$f"
done)
mkdir -p test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.belvalin.linkupsaas\n' \
    "$base/src/main/AndroidManifest.xml" "$build/resources.ap_" > test-classes/com/android/tools/test_config.properties

# The backend stand-in's TLS key pair and the trust store and hosts file that point the app's
# hosts at this machine (handed to the test JVM by surefire's argLine).
tls=$build/stub-tls
if [ ! -f "$tls/truststore.p12" ]; then
    mkdir -p "$tls"
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=server.example \
        -ext SAN=dns:server.example,dns:chat.example -storetype PKCS12 -keystore "$tls/keystore.p12" \
        -storepass changeit -keypass changeit 2>/dev/null
    keytool -exportcert -alias stub -keystore "$tls/keystore.p12" -storepass changeit -file "$tls/stub.cer" 2>/dev/null
    keytool -importcert -noprompt -alias stub -file "$tls/stub.cer" -keystore "$tls/truststore.p12" \
        -storetype PKCS12 -storepass changeit 2>/dev/null
fi
printf '%s server.example\n%s chat.example\n' "$rest_ip" "$chat_ip" > "$tls/hosts"
