/*
 * Stateless singleton factory. Its method a rejects a null result, options or extra, then returns
 * a new x2.s_2 made from result.a and options.
 */
package app.ui.handlers;

import kotlin.jvm.internal.Intrinsics;

public final class SimpleResultFactoryV2 implements x2.g.a_2 {
    public static final SimpleResultFactoryV2 INSTANCE = new SimpleResultFactoryV2();

    @Override
    public final x2.g a(z2.l_2 result, f3.k_2 options, w2.g extra) {
        Intrinsics.checkNotNullParameter(result, "result");
        Intrinsics.checkNotNullParameter(options, "options");
        Intrinsics.checkNotNullParameter(extra, "<anonymous parameter 2>");
        return new x2.s_2(result.a, options);
    }
}
