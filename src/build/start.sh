#!/usr/bin/env bash
# The start command (README): builds, then launches the app under Robolectric with the stand-in
# server (com.obritra.appsourcehub.Launch). An optional city is taken as already saved.
set -euo pipefail
cd "$(dirname "$0")/../.."
mvn -B -q test-compile
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED \
  -Djavax.net.ssl.trustStore=target/standin/standin.p12 -Djavax.net.ssl.trustStorePassword=standin \
  -Djavax.net.ssl.trustStoreType=PKCS12 \
  -cp "target/test-classes:target/classes:$(cat target/classpath)" com.obritra.appsourcehub.Launch "$@"
