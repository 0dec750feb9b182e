#!/usr/bin/env bash
# The start: builds what it needs, then runs the app on the phone stand-in (Robolectric) against the
# local server stand-in, reading one command a line from standard input.
# usage: bash stubs/start/run.sh [evrilio://LINK]
set -euo pipefail
cd "$(dirname "$0")/../.."
mvn -B -q -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/phone.cp </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.lang=ALL-UNNAMED \
  --add-opens java.base/java.io=ALL-UNNAMED -Dphone.link="${1:-}" \
  -cp "app/target/test-classes:app/target/classes:$(cat app/target/phone.cp)" io.evrilio.stubs.phone.Phone
