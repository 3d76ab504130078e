/*
 * Caches the exit dialog's frame, message text and two buttons so callers can set the message and
 * click handlers without id lookups; inflate builds the tree and bind wires the fields from it.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.bitbox.v2ray.vpn.R;
import com.selrabex.jimbo2023.app.ui.cv.ButtonRegular;
import com.selrabex.jimbo2023.app.ui.cv.TextViewRegular;
import databinding.RequiredViews;

/**
 * Binding of dialog_layout_exit, the exit question of the connecting and disconnecting screens.
 */
public final class DialogLayoutBinding implements ViewBinding {
    public final LinearLayoutCompat root;
    public final LinearLayoutCompat llDialogFrame;
    public final TextViewRegular textMessage;
    public final ButtonRegular btnDismiss;
    public final ButtonRegular btnConfirm;

    private DialogLayoutBinding(LinearLayoutCompat root, LinearLayoutCompat llDialogFrame,
            TextViewRegular textMessage, ButtonRegular btnDismiss, ButtonRegular btnConfirm) {
        this.root = root;
        this.llDialogFrame = llDialogFrame;
        this.textMessage = textMessage;
        this.btnDismiss = btnDismiss;
        this.btnConfirm = btnConfirm;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return root;
    }

    /**
     * No parent is given, so root layout attributes stay unapplied until the caller attaches the
     * returned root, such as through a dialog's setContentView.
     */
    public static DialogLayoutBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.dialog_layout_exit, null, false));
    }

    /**
     * Casts the passed view to LinearLayoutCompat, so it must be this layout's root; each child is
     * looked up by its id under it.
     */
    public static DialogLayoutBinding bind(View view) {
        return new DialogLayoutBinding((LinearLayoutCompat) view,
                RequiredViews.find(view, R.id.ll_dialog_frame),
                RequiredViews.find(view, R.id.text_message),
                RequiredViews.find(view, R.id.btn_dismiss),
                RequiredViews.find(view, R.id.btn_confirm));
    }
}
