#!/usr/bin/env bash
# Starts the dev server stand-in (stubs/devserver.py) on 127.0.0.1:3000 and runs the demo app
# under Robolectric (src/test/java/io/selmelor/wovnktdemo/DemoHost.kt), printing its screen.
set -eu
cd "$(dirname "$0")"
python3 stubs/devserver.py 3000 &
server=$!
trap 'kill $server 2>/dev/null || true' EXIT
mvn -q -B test -Dtest=DemoHost -Dsurefire.failIfNoSpecifiedTests=false
