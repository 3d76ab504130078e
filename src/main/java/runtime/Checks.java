/*
 * Static Java entry points for Kotlin's null and equality checks. The check methods throw when
 * value is null, naming the parameter or expression where one is given.
 * checkExpressionValueIsNotNull and throwUninitialized are aliases that reach the same Intrinsics
 * calls as checkNotNullExpressionValue and throwUninitializedPropertyAccessException.
 */
package runtime;

import kotlin.jvm.internal.Intrinsics;

/** The null checks Kotlin puts into compiled code, for the Java files; each hands on to Intrinsics. */
public final class Checks {

    private Checks() {
    }

    public static void checkNotNullParameter(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkExpressionValueIsNotNull(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void throwUninitializedPropertyAccessException(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    /**
     * This is null-safe equality: two nulls are equal, and otherwise first.equals(second) decides.
     */
    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
