/*
 * Runnable that applies one of two UI changes to MainActivity, chosen by mode. Mode 0 logs the
 * configured disconnect delay, makes the disconnect dialog's button active and hides its progress
 * bar. Any other mode switches the activity to its connecting state.
 */
package app.ui.handlers;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.bitbox.v2ray.vpn.R;
import com.selrabex.jimbo2023.app.ui.cv.ButtonRegular;
import com.selrabex.jimbo2023.app.ui.home.MainActivity;

import config.AppConfig;
import kotlin.jvm.internal.Intrinsics;

public final class DelayedUiTask implements Runnable {
    /**
     * 0 selects the disconnect-button update; every other value, such as 1 or -1, calls
     * changeUiStateToConnecting.
     */
    public final int mode;
    public final MainActivity activity;

    @Override
    public final void run() {
        switch (mode){
            case 0:
                MainActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Logs DIS_CONNECT_DELAY as text. The view updates that follow must run on the
                // main thread, as all Android view changes do.
                Log.e("DisconnectDelay", AppConfig.ConfigKey.DIS_CONNECT_DELAY.getInt() + "");
                ((ButtonRegular) activity.getDisconnectDialogBinding().btnDisconnect).setTextColor(Color.WHITE);
                ((ButtonRegular) activity.getDisconnectDialogBinding().btnDisconnect).setBackgroundResource(R.drawable.btn_dis_connect_background);
                ((ButtonRegular) activity.getDisconnectDialogBinding().btnDisconnect).setEnabled(true);
                ((ButtonRegular) activity.getDisconnectDialogBinding().btnDisconnect).setClickable(true);
                ((ProgressBar) activity.getDisconnectDialogBinding().progressBar).setVisibility(View.GONE);
                // Text color, background, enabled and clickable are all reset together, so the
                // button both looks and behaves active again.
                break;
            default:
                MainActivity context = this.activity;
                Intrinsics.checkNotNullParameter(context, "this$0");
                context.changeUiStateToConnecting();
        }
    }
    public DelayedUiTask(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
