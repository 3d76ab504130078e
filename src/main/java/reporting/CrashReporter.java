package reporting;

import android.util.Log;

/** Logs a caught error with the place it was caught and a note on what was being done. */
public final class CrashReporter {

    private CrashReporter() {
    }

    public static void logError(String tag, String where, Throwable error, String extra) {
        Log.e(String.valueOf(tag), where + ": " + extra, error);
    }

    public static void report(String tag, String where, Throwable error, String extra) {
        logError(tag, where, error, extra);
    }
}
