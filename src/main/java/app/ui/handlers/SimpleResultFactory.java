/*
 * Stateless singleton factory. Its method a checks that all three arguments are non-null and
 * returns a new x2.s_2 built from result.a and options; extra is only checked.
 */
package app.ui.handlers;

import kotlin.jvm.internal.Intrinsics;

public final class SimpleResultFactory implements x2.g.a_2 {
    public static final SimpleResultFactory INSTANCE = new SimpleResultFactory();

    @Override
    public final x2.g a(z2.l_2 result, f3.k_2 options, w2.g extra) {
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(options, "options");
        Intrinsics.checkNotNullParameter(extra, "<anonymous parameter 2>");
        return new x2.s_2(result.a, options);
    }
}
