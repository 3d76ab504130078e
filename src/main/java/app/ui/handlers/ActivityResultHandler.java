/*
 * Serves as two callbacks for MainActivity. onComplete receives the outcome of an FCM registration
 * token fetch: a failure is only logged, and a success stores the token under FCM_TOKEN and
 * launches a FcmTokenJob in the activity's lifecycle scope. onActivityResult receives the result
 * of an activity launched for a result: RESULT_OK calls startV2Ray, and any other code sends the
 * UI back to the disconnected state.
 */
package app.ui.handlers;

import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import androidx.lifecycle.LifecycleOwnerKt;
import com.bitbox.v2ray.vpn.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.selrabex.jimbo2023.app.ui.home.MainActivity;

import config.AppConfig;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ActivityResultHandler implements OnCompleteListener<String>, ActivityResultCallback<ActivityResult> {
    /**
     * Activity whose log tag, resources, lifecycle scope and UI state methods both callbacks use.
     */
    public final MainActivity activity;

    @Override
    public void onComplete(Task<String> task) {
        final MainActivity context = activity;
        Intrinsics.checkNotNullParameter(context, "this$0");
        Intrinsics.checkNotNullParameter(task, "task");
        if (!task.isSuccessful()) {
            Log.w(context.adsLogTag, "Fetching FCM registration token failed", task.getException());
            return;
        }
        String token = (String) task.getResult();
        // Runs only on success, so a failed fetch never writes FCM_TOKEN here.
        AppConfig.ConfigKey.FCM_TOKEN.setString(token);

        String msg = context.getString(R.string.msg_token_fmt);
        String log = msg + " " + token;
        Intrinsics.checkNotNullParameter(context.adsLogTag, "tag");
        Intrinsics.checkNotNullParameter(log, "log");

        // The job is tied to the activity's lifecycleScope, so it is cancelled when the activity
        // is destroyed. It receives the activity, the task and the token.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(context), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FcmTokenJob(context, task, token, null));
    }

    @Override
    public void onActivityResult(ActivityResult o) {
        MainActivity context = activity;
        ActivityResult result = o;
        Intrinsics.checkNotNullParameter(context, "this$0");
        // -1 is Activity.RESULT_OK. RESULT_CANCELED (0) and any custom code take the disconnected
        // branch.
        if (result.getResultCode() == -1) {
            context.startV2Ray();
        }
        else {
            context.changeUiStateToDisconnected();
        }
    }
    public ActivityResultHandler(MainActivity activity) {
        this.activity = activity;
    }
}
