// Stands in for an obfuscated name of kotlin.jvm.internal.Intrinsics (the null checks compiled
// Kotlin code makes); each member hands on to Intrinsics.
package t7;

import kotlin.jvm.internal.Intrinsics;

public final class e_2 {
    private e_2() {
    }

    public static void r(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void A(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static void o(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void q(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }
}
