#!/usr/bin/env bash
# Builds the main code (with "test": the tests too) and prints only the errors, each once.
#   flock /tmp/mvn.lock build/compile.sh [test] [REGEX]   REGEX keeps only errors whose first line matches it
# Kotlin compiles first; javac runs only once Kotlin has no errors. Each run keeps its full log in /tmp/mvn-logs/.
cd "$(dirname "$0")/.."
goal=compile
if [ "${1:-}" = test ]; then goal=test-compile; shift; fi
mkdir -p /tmp/mvn-logs
log=$(mktemp /tmp/mvn-logs/build-$(date +%H%M%S)-XXXX.log)
mvn -o -B $goal > "$log" 2>&1
status=$?
awk -v base="$(pwd)" -v pat="${1:-}" -f build/errors.awk "$log"
grep -E 'BUILD (SUCCESS|FAILURE)|Failed to execute goal' "$log" | head -2 | cut -c1-300
echo "(full log: $log)"
exit $status
