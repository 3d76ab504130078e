// Stands in for an obfuscated class that holds two kinds of library code: n(closeable, cause) is
// Kotlin's closeFinally (close, and add a failure of close to cause as suppressed), and F/H/I are
// the debug/info/error log calls of Firebase In-App Messaging's logger.
package jf;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

public final class c0_2 {
    private static final String TAG = "FIAM.Headless";

    private c0_2() {
    }

    public static void n(Closeable closeable, Throwable cause) throws IOException {
        if (closeable == null) {
            return;
        }
        if (cause == null) {
            closeable.close();
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            cause.addSuppressed(closeFailure);
        }
    }

    public static void F(String message) {
        Log.d(TAG, message);
    }

    public static void H(String message) {
        Log.i(TAG, message);
    }

    public static void I(String message) {
        Log.e(TAG, message);
    }
}
