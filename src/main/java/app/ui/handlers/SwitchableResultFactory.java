/*
 * Factory with two shared instances, ZERO and ONE, that differ only in mode. In either mode, a
 * checks that result, options and extra are non-null and returns a new x2.s_2 built from result.a
 * and options.
 */
package app.ui.handlers;

import kotlin.jvm.internal.Intrinsics;

public final class SwitchableResultFactory implements x2.g.a_2 {

    public static final SwitchableResultFactory ZERO = new SwitchableResultFactory(0);
    public static final SwitchableResultFactory ONE = new SwitchableResultFactory(1);
    /**
     * 0 selects the first branch and every other value selects the default; both branches produce
     * the same kind of value.
     */
    public final int mode;

    @Override
    public final x2.g a(z2.l_2 result, f3.k_2 options, w2.g extra) {
        switch (mode){
            case 0:
                Intrinsics.checkNotNullParameter(result, "result");
                Intrinsics.checkNotNullParameter(options, "options");
                Intrinsics.checkNotNullParameter(extra, "<anonymous parameter 2>");
                return new x2.s_2(result.a, options);
            default:
                Intrinsics.checkNotNullParameter(result, "result");
                Intrinsics.checkNotNullParameter(options, "options");
                Intrinsics.checkNotNullParameter(extra, "<anonymous parameter 2>");
                return new x2.s_2(result.a, options);
        }
    }
    public SwitchableResultFactory(int mode) {
        this.mode = mode;
    }
}
