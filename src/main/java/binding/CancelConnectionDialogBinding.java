/*
 * Holds direct references to the dialog's frame and its two buttons, built once by bind from an
 * inflated view so callers skip repeated id lookups; inflate creates the view tree and hands it to
 * bind.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.bitbox.v2ray.vpn.R;
import com.selrabex.jimbo2023.app.ui.cv.ButtonRegular;
import databinding.RequiredViews;

/**
 * Binding of cancel_connection_dialog, asked while a connection is being made.
 */
public final class CancelConnectionDialogBinding implements ViewBinding {
    public final LinearLayoutCompat root;
    public final LinearLayoutCompat llDialogFrame;
    public final ButtonRegular btnCancel;
    public final ButtonRegular btnConfirm;

    private CancelConnectionDialogBinding(LinearLayoutCompat root, LinearLayoutCompat llDialogFrame,
            ButtonRegular btnCancel, ButtonRegular btnConfirm) {
        this.root = root;
        this.llDialogFrame = llDialogFrame;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the root's layout attributes are not applied until the caller
     * attaches the returned root, for instance as a dialog's content.
     */
    public static CancelConnectionDialogBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.cancel_connection_dialog, null, false));
    }

    public static CancelConnectionDialogBinding bind(View view) {
        // The view must itself be the LinearLayoutCompat root; anything else throws
        // ClassCastException.
        return new CancelConnectionDialogBinding((LinearLayoutCompat) view,
                RequiredViews.find(view, R.id.ll_dialog_frame),
                RequiredViews.find(view, R.id.btn_cancel),
                RequiredViews.find(view, R.id.btn_confirm));
    }
}
