package app.trace;

import stacktrace.StackTraceTruncator;

/**
 * Trims stack traces longer than 1024 elements. Traces at or under the limit come back as the same
 * array and no filter runs.
 */
public final class StackTraceTrimmer implements StackTraceFilter {

    public final StackTraceTruncator truncator;
    public final StackTraceFilter[] filters;

    public StackTraceTrimmer(StackTraceFilter... filters) {
        this.filters = filters;
        // The truncator limit is the same 1024 that trim checks. Change both together.
        this.truncator = new StackTraceTruncator(1024);
    }

    @Override
    public final StackTraceElement[] trim(StackTraceElement[] stackTrace) {
        StackTraceElement[] originalStackTrace = stackTrace;

        if (stackTrace.length <= 1024) {
            return stackTrace;
        }

        // Each filter works on the untrimmed trace; stop once one brings it within the limit
        for (StackTraceFilter filter : filters) {
            if (stackTrace.length <= 1024) {
                break;
            }

            // Only the last filter's result is checked against the limit. Earlier filter results
            // are discarded, not combined.
            stackTrace = filter.trim(originalStackTrace);
        }

        // Still too long: fall back to plain truncation
        return stackTrace.length > 1024
                ? this.truncator.truncate(stackTrace)
                : stackTrace;
    }
}
