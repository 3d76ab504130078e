package startup;

import io.reactivex.plugins.RxJavaPlugins;
import reporting.CrashReporter;

/**
 * Makes an error that no bus subscriber can take (for example one thrown after it was disposed)
 * get logged instead of ending the process.
 */
public final class StartupHelper {

    private StartupHelper() {
    }

    public static void init() {
        if (RxJavaPlugins.getErrorHandler() == null) {
            RxJavaPlugins.setErrorHandler(error -> CrashReporter.logError("RxJava", "undeliverable", error, ""));
        }
    }
}
