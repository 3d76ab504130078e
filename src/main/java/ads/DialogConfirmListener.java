/*
 * Handles the confirm button of a dialog; code picks the action and the activity type the listener
 * casts to. Code 0 treats the activity as a ConnectingActivity: it dismisses the dialog, sends the
 * stop-and-disconnect broadcast and finishes the activity. Any other code treats it as a
 * MainActivity: it dismisses the dialog, calls onServerChangeConfirmed and then opens
 * ServerActivity.
 */
package ads;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.selrabex.jimbo2023.app.ui.ConnectingActivity;
import com.selrabex.jimbo2023.app.ui.home.MainActivity;
import com.selrabex.jimbo2023.app.ui.servers.ServerActivity;

import runtime.Checks;

public final class DialogConfirmListener implements View.OnClickListener {

    public DialogConfirmListener(Dialog dialog, AppCompatActivity activity, int code) {
        this.code = code;
        this.dialog = dialog;
        this.activity = activity;
    }

    /**
     * Chooses the branch in onClick. If the code does not match the activity's real class, the
     * cast in that branch throws ClassCastException.
     */
    public final int code;

    public final Dialog dialog;

    public final AppCompatActivity activity;

    @Override
    public final void onClick(View view) {
        switch (this.code) {
            case 0: {
                Dialog dialog = this.dialog;
                ConnectingActivity connectingActivity = (ConnectingActivity) this.activity;

                final int defaultCode = ConnectingActivity.DEFAULT_CODE;

                Checks.checkNotNullParameter(dialog, "$dialog");
                Checks.checkNotNullParameter(connectingActivity, "this$0");

                dialog.dismiss();
                connectingActivity.sendBroadcast(new Intent("bitboxvpnStopV2rayServiceAndDisconnectIntentFilter"));
                connectingActivity.finish();
                break;
            }
            default: {
                Dialog dialog = this.dialog;
                MainActivity mainActivity = (MainActivity) this.activity;


                Checks.checkNotNullParameter(dialog, "$dialog");
                Checks.checkNotNullParameter(mainActivity, "this$0");

                dialog.dismiss();
                // Runs before ServerActivity is started, so MainActivity handles the confirmation
                // before the new screen opens.
                mainActivity.onServerChangeConfirmed();
                mainActivity.startActivity(new Intent(mainActivity, ServerActivity.class));
                break;
            }
        }
    }
}
