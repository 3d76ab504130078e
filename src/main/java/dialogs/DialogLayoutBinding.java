/*
 * Holds the views of dialog_layout_update: the frame, a bold title, a regular-weight message and
 * one OK button, typed as the app's own text and button widgets. inflate creates the layout with
 * no parent and delegates to bind. bind looks every child up once, so later code reads fields
 * instead of searching the tree.
 */
package dialogs;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.bitbox.v2ray.vpn.R;
import com.selrabex.jimbo2023.app.ui.cv.ButtonRegular;
import com.selrabex.jimbo2023.app.ui.cv.TextViewBold;
import com.selrabex.jimbo2023.app.ui.cv.TextViewRegular;
import databinding.RequiredViews;

/**
 * Binding of dialog_layout_update, the splash screen's update-required dialog.
 */
public final class DialogLayoutBinding implements ViewBinding {
    public final LinearLayoutCompat root;
    public final LinearLayoutCompat llDialogFrame;
    public final TextViewBold titleText;
    public final TextViewRegular messageText;
    public final ButtonRegular okButton;

    private DialogLayoutBinding(LinearLayoutCompat root, LinearLayoutCompat llDialogFrame,
            TextViewBold titleText, TextViewRegular messageText, ButtonRegular okButton) {
        this.root = root;
        this.llDialogFrame = llDialogFrame;
        this.titleText = titleText;
        this.messageText = messageText;
        this.okButton = okButton;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return root;
    }

    public static DialogLayoutBinding inflate(LayoutInflater inflater) {
        // Without a parent, the inflater drops the root's layout_ attributes, and the caller
        // attaches getRoot().
        return bind(inflater.inflate(R.layout.dialog_layout_update, null, false));
    }

    public static DialogLayoutBinding bind(View view) {
        // A missing id stops construction with an exception carrying its resource name, and a root
        // of another type fails the cast.
        return new DialogLayoutBinding((LinearLayoutCompat) view,
                RequiredViews.find(view, R.id.ll_dialog_frame),
                RequiredViews.find(view, R.id.title_text),
                RequiredViews.find(view, R.id.message_text),
                RequiredViews.find(view, R.id.ok_button));
    }
}
