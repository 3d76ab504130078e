/*
 * Shows the outcome of the legacy migration on the main thread. With a true result it shows the
 * success toast and asks the main view model to reload. With false it only shows the failure
 * toast. create and invoke rebuild the instance with the same result and activity and run the body
 * at once.
 */
package app.ui.handlers;

import android.content.Context;
import android.widget.Toast;

import com.bitbox.v2ray.vpn.R;
import com.selrabex.jimbo2023.app.ui.home.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.selrabex.jimbo2023.app.ui.home.MainActivity$migrateLegacy$1$1", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class MigrateLegacyResultCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Unboxed in invokeSuspend, so it must be non-null; MigrateLegacyCoroutine only launches this
    // with TRUE or FALSE.
    public final Boolean migrated;
    public final MainActivity activity;

    public MigrateLegacyResultCoroutine(Boolean migrated, MainActivity activity, Continuation<? super MigrateLegacyResultCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.migrated = migrated;
        this.activity = activity;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new MigrateLegacyResultCoroutine(migrated, activity, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        MigrateLegacyResultCoroutine migrateLegacyResultCoroutine = (MigrateLegacyResultCoroutine) (Object) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        migrateLegacyResultCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        if (migrated) {
            Context context = activity;
            String string = context.getString(R.string.migration_success);
            Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
            // Only success reloads the view model; on failure it is left as it was.
            activity.getMainViewModel().reload();
        } else {
            Context context = activity;
            String string = context.getString(R.string.migration_fail);
            Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
        }
        return Unit.INSTANCE;
    }
}
