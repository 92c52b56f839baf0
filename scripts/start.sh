#!/usr/bin/env bash
# Starts the app under Robolectric through its manifest, with the backend stand-in and a local
# mosquitto broker, and prints each screen. usage: scripts/start.sh [agree|disagree|logged-in]
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dstart="${1:-agree}" \
  | sed -n '/^application: /,/^\[INFO\] Tests run/p'
