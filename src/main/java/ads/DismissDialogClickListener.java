package ads;

import android.app.Dialog;
import android.view.View;

import com.selrabex.jimbo2023.app.ui.DisConnectingActivity;
import com.selrabex.jimbo2023.app.ui.home.MainActivity;

/**
 * Click listener whose only effect is to dismiss the dialog. The variant picks which activity
 * class is read first, not what the click does.
 */
public final class DismissDialogClickListener implements View.OnClickListener {
    // 0: dialog of DisConnectingActivity, otherwise dialog of MainActivity.
    public final int variant;
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        // Any variant other than 0, including negative values, takes the MainActivity branch. Both
        // branches end in dismiss().
        switch (this.variant) {
            case 0:
                Dialog dialog = this.dialog;
                // Static read of the owning activity class; the value is not used.
                int zero = DisConnectingActivity.ZERO;
                dialog.dismiss();
                return;
            default:
                Dialog dialog2 = this.dialog;
                // Static read of the owning activity class; the value is not used.
                dialog2.dismiss();
                return;
        }
    }

    public DismissDialogClickListener(Dialog dialog, int variant) {
        this.variant = variant;
        this.dialog = dialog;
    }
}
