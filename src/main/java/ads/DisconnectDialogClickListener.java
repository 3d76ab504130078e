/*
 * Click handler for a dialog on the disconnecting screen: it closes the dialog, sends the
 * stop-and-disconnect broadcast and finishes the activity.
 */
package ads;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.selrabex.jimbo2023.app.ui.DisConnectingActivity;

public final class DisconnectDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final DisConnectingActivity activity;

    public DisconnectDialogClickListener(Dialog dialog, DisConnectingActivity disConnectingActivity) {
        this.dialog = dialog;
        this.activity = disConnectingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        DisConnectingActivity disConnectingActivity = this.activity;
        // Static read of the activity class; the value is not used.
        int zero = DisConnectingActivity.ZERO;
        // The dialog is dismissed before finish() so it is no longer attached to a window when the
        // activity goes away.
        dialog.dismiss();
        // The stop is left to whatever receives this broadcast; this handler waits for no reply.
        disConnectingActivity.sendBroadcast(new Intent("bitboxvpnStopV2rayServiceAndDisconnectIntentFilter"));
        disConnectingActivity.finish();
    }
}
