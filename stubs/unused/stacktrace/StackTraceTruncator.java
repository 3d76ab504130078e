// Stands in for Crashlytics' MiddleOutStrategy, named only by the unused StackTraceTrimmer: keeps
// the first and last frames of a trace longer than the limit and drops the middle.
package stacktrace;

public final class StackTraceTruncator {
    private final int limit;

    public StackTraceTruncator(int limit) {
        this.limit = limit;
    }

    public StackTraceElement[] truncate(StackTraceElement[] stackTrace) {
        if (stackTrace.length <= limit) {
            return stackTrace;
        }
        int head = limit / 2;
        int tail = limit - head;
        StackTraceElement[] out = new StackTraceElement[limit];
        System.arraycopy(stackTrace, 0, out, 0, head);
        System.arraycopy(stackTrace, stackTrace.length - tail, out, head, tail);
        return out;
    }
}
