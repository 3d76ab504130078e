#!/usr/bin/env bash
# Runs the given test classes (surefire -Dtest syntax, e.g. MainActivityTest or 'SplashActivityTest,BackendTest')
# and prints compile errors, failing tests and the totals.   flock /tmp/mvn.lock build/test.sh TestClass
cd "$(dirname "$0")/.."
mkdir -p /tmp/mvn-logs
log=$(mktemp /tmp/mvn-logs/test-$(date +%H%M%S)-XXXX.log)
test_arg=()
[ -n "${1:-}" ] && test_arg=(-Dtest="$1" -Dsurefire.failIfNoSpecifiedTests=false)
mvn -o -B test "${test_arg[@]}" > "$log" 2>&1
status=$?
awk -v base="$(pwd)" -f build/errors.awk "$log" | grep -v '^== 0 error'
grep -E '^\[(ERROR|INFO)\] (Tests run:|Failures:|Errors:|  [A-Za-z].*:[0-9]+ |Run [0-9])' "$log" | cut -c1-400
grep -E 'BUILD (SUCCESS|FAILURE)|Failed to execute goal' "$log" | head -2 | cut -c1-300
echo "(full log: $log; reports: target/surefire-reports/)"
exit $status
