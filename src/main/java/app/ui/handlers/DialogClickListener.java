/*
 * Click handler for MainActivity, selected by kind. Kind 0 builds and shows the cancel-connection
 * dialog: a dimmed Dialog with a transparent background, sized to 90% of the screen width. Its
 * cancel button gets a DisconnectClickListener and its confirm button gets a
 * DialogActionClickListener of kind 0. Any other kind dismisses the activity's disconnect dialog.
 * Failures while building the dialog are reported to CrashReporter rather than thrown.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.selrabex.jimbo2023.app.ui.cv.ButtonRegular;
import com.selrabex.jimbo2023.app.ui.home.MainActivity;

import binding.CancelConnectionDialogBinding;
import kotlin.jvm.internal.Intrinsics;
import listeners.DisconnectClickListener;
import reporting.CrashReporter;

public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        switch (kind){
            case 0:
                MainActivity context = this.activity;
                Intrinsics.checkNotNullParameter(context, "this$0");
                try {
                    Dialog dialog = new Dialog(context);

                    Window window = dialog.getWindow();
                    if (window != null) {
                        // Dims what lies behind the dialog to 40%. getWindow can return null,
                        // hence the checks.
                        window.setDimAmount(0.4F);
                    }

                    Window backgroundWindow = dialog.getWindow();
                    if (backgroundWindow != null) {
                        // Color 0 is fully transparent, so only the inflated layout's own
                        // background shows.
                        backgroundWindow.setBackgroundDrawable(new ColorDrawable(0));
                    }

                    // A new dialog and binding are built on every click, so each tap shows a fresh
                    // dialog.
                    CancelConnectionDialogBinding rBinding = CancelConnectionDialogBinding.inflate(dialog.getLayoutInflater());

                    ((ButtonRegular) rBinding.btnCancel).setOnClickListener(new DisconnectClickListener(dialog, 3));
                    ((ButtonRegular) rBinding.btnConfirm).setOnClickListener(new DialogActionClickListener(dialog, context,0));

                    // Example: a screen 1080 pixels wide gives (int)(1080 * 0.9) = 972 pixels; the
                    // cast drops any fraction.
                    final int dialogWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);

                    // Content is set before the frame's layout params are read. If those params
                    // are null, the not-null check throws and the catch reports it.
                    dialog.setContentView(rBinding.getRoot());
                    ViewGroup.LayoutParams layoutParams = ((LinearLayoutCompat) rBinding.llDialogFrame).getLayoutParams();
                    Intrinsics.checkNotNullExpressionValue(layoutParams, "rBinding.llDialogFrame.layoutParams");
                    layoutParams.width = dialogWidth;
                    ((LinearLayoutCompat) rBinding.llDialogFrame).setLayoutParams(layoutParams);

                    // Cancelable, so the back key closes the dialog without running either
                    // button's listener.
                    dialog.setCancelable(true);

                    dialog.show();
                } catch (Exception e) {
                    CrashReporter.report(context.tag, "showCancelConnectionDialog", e, "");
                }
                break;
            default:
                context = this.activity;
                Intrinsics.checkNotNullParameter(context, "this$0");
                // Any non-zero kind takes this branch; it only dismisses the dialog and changes no
                // connection state.
                context.getDisconnectDialog().dismiss();
        }
    }
    public DialogClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

}
