#!/usr/bin/env bash
# Runs the given test classes (surefire -Dtest syntax, e.g. MainActivityTest or 'SplashActivityTest,BackendTest')
# and prints compile errors, failing tests and the totals.   flock /tmp/mvn.lock build/test.sh TestClass
cd "$(dirname "$0")/.."
mkdir -p target
test_arg=()
[ -n "${1:-}" ] && test_arg=(-Dtest="$1" -Dsurefire.failIfNoSpecifiedTests=false)
mvn -o -B test "${test_arg[@]}" > target/last-test.log 2>&1
status=$?
awk -v base="$(pwd)" -f build/errors.awk target/last-test.log | grep -v '^== 0 error'
grep -E '^\[(ERROR|INFO)\] (Tests run:|Failures:|Errors:|  [A-Za-z].*:[0-9]+ |Run [0-9])' target/last-test.log | cut -c1-400
grep -E 'BUILD (SUCCESS|FAILURE)|Failed to execute goal' target/last-test.log | head -2 | cut -c1-300
echo "(full log: target/last-test.log; reports: target/surefire-reports/)"
exit $status
