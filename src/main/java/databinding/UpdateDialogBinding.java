/*
 * Gives typed handles on the update_dialog views. inflate builds the layout without a parent and
 * hands it to bind. bind also accepts a root inflated elsewhere, and it resolves every child once,
 * up front, through RequiredViews.find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.bitbox.v2ray.vpn.R;
import com.selrabex.jimbo2023.app.ui.cv.ButtonRegular;

/**
 * Binding of update_dialog, the app update offer.
 */
public final class UpdateDialogBinding implements ViewBinding {
    public final LinearLayoutCompat root;
    public final LinearLayoutCompat llDialogFrame;
    public final ImageView btnClose;
    public final TextView tvUpdateText;
    public final ButtonRegular btnLater;
    public final ButtonRegular btnUpdate;

    private UpdateDialogBinding(LinearLayoutCompat root, LinearLayoutCompat llDialogFrame,
            ImageView btnClose, TextView tvUpdateText, ButtonRegular btnLater,
            ButtonRegular btnUpdate) {
        this.root = root;
        this.llDialogFrame = llDialogFrame;
        this.btnClose = btnClose;
        this.tvUpdateText = tvUpdateText;
        this.btnLater = btnLater;
        this.btnUpdate = btnUpdate;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return root;
    }

    public static UpdateDialogBinding inflate(LayoutInflater inflater) {
        // Passing no parent means the root's own layout_ attributes are not applied, and the
        // caller must attach getRoot() itself.
        return bind(inflater.inflate(R.layout.update_dialog, null, false));
    }

    public static UpdateDialogBinding bind(View view) {
        // The root cast throws ClassCastException for any other root type. The finds run in
        // argument order, and the first absent id throws with its resource name, so no half-filled
        // binding is returned.
        return new UpdateDialogBinding((LinearLayoutCompat) view,
                RequiredViews.find(view, R.id.ll_dialog_frame),
                RequiredViews.find(view, R.id.btn_close),
                RequiredViews.find(view, R.id.tv_update_text),
                RequiredViews.find(view, R.id.btn_later),
                RequiredViews.find(view, R.id.btn_update));
    }
}
