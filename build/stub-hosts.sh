#!/usr/bin/env bash
# Points the app's fixed https hosts at this machine for the tests and the start: a hosts file mapping them to
# 127.0.0.1, and a self-signed key pair (the stand-in server's) in a PKCS12 store that the JVM trusts.
# Usage: stub-hosts.sh <target dir>
set -euo pipefail
T=$1
HOSTS="www.versiones-batallas.example www.rapapp.example www.batallas-servidor.example"
mkdir -p "$T"
: > "$T/stub-hosts"
for h in $HOSTS localhost; do echo "127.0.0.1 $h" >> "$T/stub-hosts"; done
if [ ! -f "$T/stub-trust.p12" ]; then
  san=$(for h in $HOSTS; do printf 'dns:%s,' "$h"; done)dns:localhost,ip:127.0.0.1
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub-server \
    -ext "SAN=$san" -keystore "$T/stub-trust.p12" -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null 2>&1
fi
