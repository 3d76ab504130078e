/*
 * Click listener whose code picks an action on arg, which must be of the type that branch casts
 * to. Codes 0 and 1 build and show a confirmation dialog for ConnectingActivity or
 * DisConnectingActivity. The dialog has a 40 percent dim, a transparent window background, a
 * message string, dismiss and confirm listeners, and a frame 90 percent of the screen width. Code
 * 2 finishes an AboutActivity, and any other code dismisses a Dialog. Exceptions raised while a
 * dialog is built or shown are caught and passed to CrashReporter, so the click then leaves no
 * dialog instead of propagating the error.
 */
package ads;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.bitbox.v2ray.vpn.R;
import com.selrabex.jimbo2023.app.ui.ConnectingActivity;
import com.selrabex.jimbo2023.app.ui.DisConnectingActivity;
import com.selrabex.jimbo2023.app.ui.about.AboutActivity;
import com.selrabex.jimbo2023.app.ui.cv.ButtonRegular;
import com.selrabex.jimbo2023.app.ui.cv.TextViewRegular;

import reporting.CrashReporter;
import binding.DialogLayoutBinding;
import runtime.Checks;

public final class ExitDialogListener implements View.OnClickListener {

    public final int code;

    /**
     * Held as Object, and each branch casts it. The cast comes before the try blocks, so a type
     * mismatch throws ClassCastException that is not caught here.
     */
    public final Object arg;

    @Override
    public final void onClick(View view) {

        switch (this.code) {
            case 0: {
                ConnectingActivity activity = (ConnectingActivity) this.arg;
                final int defaultCode = ConnectingActivity.DEFAULT_CODE;
                Checks.checkNotNullParameter(activity, "this$0");

                try {
                    // Creating a new dialog
                    Dialog dialog = new Dialog(activity);

                    // Setting the dimAmount to control how much the dialog dims the background
                    Window window = dialog.getWindow();
                    if (window != null) {
                        // A dim amount of 0.40 darkens the content behind the dialog by 40
                        // percent; getWindow can return null, hence the check.
                        window.setDimAmount(0.40F);
                    }

                    // Setting the window background drawable to transparent
                    Window bgWindow = dialog.getWindow();
                    if (bgWindow != null) {
                        // Color 0 is fully transparent, so only the inflated layout draws a
                        // visible background.
                        bgWindow.setBackgroundDrawable(new ColorDrawable(0));
                    }

                    // Inflating the DialogLayoutBinding
                    DialogLayoutBinding binding = DialogLayoutBinding.inflate(dialog.getLayoutInflater());
                    ((TextViewRegular) binding.textMessage).setText(activity.getString(R.string.txt_exit_dialog_connecting));

                    // Dismiss button listener
                    ((ButtonRegular) binding.btnDismiss).setOnClickListener(new DismissDialogListener(dialog, 0));

                    // Confirm button listener
                    ((ButtonRegular) binding.btnConfirm).setOnClickListener(new DialogConfirmListener(dialog, activity, 0));

                    // Calculating 90% of the screen width
                    int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9);

                    // Setting the dialog's content view
                    dialog.setContentView((LinearLayoutCompat) binding.root);

                    // Adjusting dialog frame layout params
                    ViewGroup.LayoutParams layoutParams = ((LinearLayoutCompat) binding.llDialogFrame).getLayoutParams();
                    Checks.checkNotNullExpressionValue(layoutParams, "rBinding.llDialogFrame.layoutParams");
                    // Only the frame's layout width is set; the dialog window keeps its default
                    // size.
                    layoutParams.width = width;
                    ((LinearLayoutCompat) binding.llDialogFrame).setLayoutParams(layoutParams);

                    // Setting dialog properties
                    dialog.setCancelable(true);

                    // Showing the dialog
                    dialog.show();
                } catch (
                        Exception e) {
                    // The exception is logged under the activity's logTag with the label
                    // showExitDialog and is not rethrown.
                    CrashReporter.logError(activity.logTag, "showExitDialog", e, "");
                }
                break;
            }
            case 1: {
                DisConnectingActivity activity = (DisConnectingActivity) this.arg;
                final int defaultCode = DisConnectingActivity.ZERO;
                Checks.checkNotNullParameter(activity, "this$0");

                // Builds the same dialog as branch 0, but with the page-exit message and with
                // DismissDialogClickListener and DisconnectDialogClickListener on the two buttons.
                try {
                    // Creating a new dialog
                    Dialog dialog = new Dialog(activity);

                    // Setting the dimAmount to control how much the dialog dims the background
                    Window window = dialog.getWindow();
                    if (window != null) {
                        window.setDimAmount(0.40F);
                    }

                    // Setting the window background drawable to transparent
                    Window bgWindow = dialog.getWindow();
                    if (bgWindow != null) {
                        bgWindow.setBackgroundDrawable(new ColorDrawable(0));
                    }

                    // Inflating the DialogLayoutBinding
                    DialogLayoutBinding binding = DialogLayoutBinding.inflate(dialog.getLayoutInflater());
                    ((TextViewRegular) binding.textMessage).setText(activity.getString(R.string.do_you_want_to_exit_from_page));

                    // Dismiss button listener
                    ((ButtonRegular) binding.btnDismiss).setOnClickListener(new DismissDialogClickListener(dialog, 0));

                    // Confirm button listener
                    ((ButtonRegular) binding.btnConfirm).setOnClickListener(new DisconnectDialogClickListener(dialog,activity));

                    // Calculating 90% of the screen width
                    int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9);

                    // Setting the dialog's content view
                    dialog.setContentView((LinearLayoutCompat) binding.root);

                    // Adjusting dialog frame layout params
                    ViewGroup.LayoutParams layoutParams = ((LinearLayoutCompat) binding.llDialogFrame).getLayoutParams();
                    Checks.checkNotNullExpressionValue(layoutParams, "rBinding.llDialogFrame.layoutParams");
                    layoutParams.width = width;
                    ((LinearLayoutCompat) binding.llDialogFrame).setLayoutParams(layoutParams);

                    // Setting dialog properties
                    dialog.setCancelable(true);

                    // Showing the dialog
                    dialog.show();
                    
                } catch (Exception e) {
                    // Logged the same way as in branch 0, but under this activity's logTag.
                    CrashReporter.logError(activity.logTag, "showExitDialog", e, "");
                }
                break;
            }
            case 2: {
                AboutActivity activity = (AboutActivity) this.arg;
                final int defaultValue = AboutActivity.DEFAULT_VALUE;
                Checks.checkNotNullParameter(activity, "this$0");
                // Code 2 shows no dialog; it only finishes the AboutActivity.
                activity.finish();
                break;
            }
            default: {
                // Every code other than 0, 1 and 2, negative ones included, reaches this branch
                // and needs arg to be a Dialog.
                Dialog dialog = (Dialog) this.arg;
                Checks.checkNotNullParameter(dialog, "$dialog");
                dialog.dismiss();
                break;
            }
        }
    }

    public ExitDialogListener(Object arg, int code) {
        this.code = code;
        this.arg = arg;
    }

}
