/*
 * Resolves the exit_dialog views into final fields: the warning icon, the message, and the no and
 * yes buttons. Callers either call inflate, which builds the layout detached, or pass an existing
 * root to bind. All lookups happen in bind, so once a binding exists each child field is non-null.
 */
package dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.bitbox.v2ray.vpn.R;
import com.selrabex.jimbo2023.app.ui.cv.ButtonRegular;
import databinding.RequiredViews;

/**
 * Binding of exit_dialog, a question with no and yes buttons.
 */
public final class ExitDialogBinding implements ViewBinding {
    public final LinearLayoutCompat root;
    public final LinearLayoutCompat llDialogFrame;
    public final ImageView ivWarning;
    public final TextView tvMessage;
    public final ButtonRegular btnNo;
    public final ButtonRegular btnYes;

    private ExitDialogBinding(LinearLayoutCompat root, LinearLayoutCompat llDialogFrame,
            ImageView ivWarning, TextView tvMessage, ButtonRegular btnNo, ButtonRegular btnYes) {
        this.root = root;
        this.llDialogFrame = llDialogFrame;
        this.ivWarning = ivWarning;
        this.tvMessage = tvMessage;
        this.btnNo = btnNo;
        this.btnYes = btnYes;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return root;
    }

    public static ExitDialogBinding inflate(LayoutInflater inflater) {
        // This is detached inflation: nothing is added to a parent, so whoever shows the dialog
        // must attach the root.
        return bind(inflater.inflate(R.layout.exit_dialog, null, false));
    }

    public static ExitDialogBinding bind(View view) {
        // Throws ClassCastException unless the root is a LinearLayoutCompat, and
        // NullPointerException naming the first missing id.
        return new ExitDialogBinding((LinearLayoutCompat) view,
                RequiredViews.find(view, R.id.ll_dialog_frame),
                RequiredViews.find(view, R.id.iv_warning),
                RequiredViews.find(view, R.id.tv_message),
                RequiredViews.find(view, R.id.btn_no),
                RequiredViews.find(view, R.id.btn_yes));
    }
}
