/*
 * Click listener that dismisses the dialog it was given. The code selects one of three branches,
 * and each branch does the same thing: a null check on the dialog followed by dismiss.
 */
package ads;

import android.app.Dialog;
import android.view.View;

import com.selrabex.jimbo2023.app.ui.ConnectingActivity;

import runtime.Checks;

public final class DismissDialogListener implements View.OnClickListener {

    /**
     * Any int is accepted: 0 and 1 have their own branches, and every other value falls to
     * default.
     */
    public final int code;

    public final Dialog dialog;

    public DismissDialogListener(Dialog dialog, int code) {
        this.code = code;
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View view) {
        switch (this.code) {
            case 0: {
                Dialog dialog = this.dialog;

                int defaultCode = ConnectingActivity.DEFAULT_CODE;

                Checks.checkNotNullParameter(dialog, "$dialog");

                dialog.dismiss();
                break;
            }
            case 1: {
                Dialog dialog = this.dialog;


                Checks.checkNotNullParameter(dialog, "$dialog");

                dialog.dismiss();
                break;
            }
            default: {
                Dialog dialog = this.dialog;


                Checks.checkNotNullParameter(dialog, "$dialog");

                dialog.dismiss();
                break;
            }
        }
    }
}
