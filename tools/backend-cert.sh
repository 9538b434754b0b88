#!/usr/bin/env bash
# Makes the backend stand-in's TLS key and the trust store the app's JVM uses (called by
# exec-maven-plugin in generate-test-resources). One key pair whose certificate names every
# host in stubs/backend/hosts:
#   <out>/backend-key.p12    the stand-in's key (password changeit)
#   <out>/truststore.p12     its certificate, for -Djavax.net.ssl.trustStore (password changeit)
# Skips the work when both exist and are newer than the hosts file.
# Usage: backend-cert.sh <hosts file> <out dir>
set -euo pipefail
HOSTS=${1:?hosts file}
OUT=${2:?out dir}
KEY=$OUT/backend-key.p12
TRUST=$OUT/truststore.p12
[ -f "$KEY" ] && [ -f "$TRUST" ] && [ "$KEY" -nt "$HOSTS" ] && exit 0
command -v keytool >/dev/null || { echo "keytool not found (a JDK is needed)" >&2; exit 1; }
mkdir -p "$OUT"
rm -f "$KEY" "$TRUST" "$OUT/backend.crt"
SAN=$(awk '!/^#/ && NF >= 2 { for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i }' "$HOSTS")
keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=kikaboni backend stand-in" -ext "SAN=$SAN,ip:127.0.0.1" \
  -keystore "$KEY" -storetype PKCS12 -storepass changeit -keypass changeit -noprompt
keytool -exportcert -rfc -alias backend -keystore "$KEY" -storepass changeit -file "$OUT/backend.crt"
keytool -importcert -alias backend -file "$OUT/backend.crt" -keystore "$TRUST" \
  -storetype PKCS12 -storepass changeit -noprompt
