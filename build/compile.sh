#!/usr/bin/env bash
# Builds the main code (with "test": the tests too) and prints only the errors, each once.
#   flock /tmp/mvn.lock build/compile.sh [test] [REGEX]   REGEX keeps only errors whose first line matches it
# Kotlin compiles first; javac runs only once Kotlin has no errors. Full log: target/last-build.log
cd "$(dirname "$0")/.."
goal=compile
if [ "${1:-}" = test ]; then goal=test-compile; shift; fi
mkdir -p target
mvn -o -B $goal > target/last-build.log 2>&1
status=$?
awk -v base="$(pwd)" -v pat="${1:-}" -f build/errors.awk target/last-build.log
grep -E 'BUILD (SUCCESS|FAILURE)|Failed to execute goal' target/last-build.log | head -2 | cut -c1-300
exit $status
