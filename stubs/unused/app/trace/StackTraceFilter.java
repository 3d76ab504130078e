// Stands in for Crashlytics' StackTraceTrimmingStrategy, named only by the unused StackTraceTrimmer.
package app.trace;

public interface StackTraceFilter {
    StackTraceElement[] trim(StackTraceElement[] stackTrace);
}
