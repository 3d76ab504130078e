/*
 * Click handler for the exit dialog: closes the dialog, lets the activity run its exit hook, then
 * moves the whole task to the background instead of finishing the activity.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.view.View;

import com.selrabex.jimbo2023.app.ui.home.MainActivity;

public final class ExitDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final MainActivity activity;

    public ExitDialogClickListener(Dialog dialog, MainActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        MainActivity mainActivity = this.activity;
        dialog.dismiss();
        mainActivity.onExit();
        // Passing true moves the task back even when this activity is not the task's root.
        mainActivity.moveTaskToBack(true);
    }
}
