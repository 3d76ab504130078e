/*
 * Binds the frame, progress bar, and cancel and disconnect buttons of disconnect_dialog. inflate
 * builds the layout detached and forwards it to bind. bind resolves each child through
 * RequiredViews.find before the constructor runs, so a binding only exists when the layout has all
 * four ids.
 */
package popup;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.bitbox.v2ray.vpn.R;
import com.selrabex.jimbo2023.app.ui.cv.ButtonRegular;
import databinding.RequiredViews;

/**
 * Binding of disconnect_dialog; a native ad may be added to its frame.
 */
public final class DisconnectDialogBinding implements ViewBinding {
    public final LinearLayoutCompat root;
    public final LinearLayoutCompat llDialogFrame;
    public final ProgressBar progressBar;
    public final ButtonRegular btnCancel;
    public final ButtonRegular btnDisconnect;

    private DisconnectDialogBinding(LinearLayoutCompat root, LinearLayoutCompat llDialogFrame,
            ProgressBar progressBar, ButtonRegular btnCancel, ButtonRegular btnDisconnect) {
        this.root = root;
        this.llDialogFrame = llDialogFrame;
        this.progressBar = progressBar;
        this.btnCancel = btnCancel;
        this.btnDisconnect = btnDisconnect;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return root;
    }

    public static DisconnectDialogBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the caller must attach getRoot(), and the root's layout_
        // attributes are not applied.
        return bind(inflater.inflate(R.layout.disconnect_dialog, null, false));
    }

    public static DisconnectDialogBinding bind(View view) {
        // Fails with ClassCastException on a root that is not a LinearLayoutCompat, or with
        // NullPointerException for the first missing id.
        return new DisconnectDialogBinding((LinearLayoutCompat) view,
                RequiredViews.find(view, R.id.ll_dialog_frame),
                RequiredViews.find(view, R.id.progress_bar),
                RequiredViews.find(view, R.id.btn_cancel),
                RequiredViews.find(view, R.id.btn_disconnect));
    }
}
