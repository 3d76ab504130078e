/*
 * Holds one server row's card, container, selection radio button, ping text and name text; it has
 * no bind or inflate, so the caller finds the views and passes them to the public constructor.
 */
package bindings;

import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.selrabex.jimbo2023.app.ui.cv.TextViewRegular;

/**
 * Binding of row_server_item; ServerAdapter looks the views up.
 */
public final class ServerViewBinding implements ViewBinding {
    public final MaterialCardView rootView;
    public final LinearLayout llServer;
    public final RadioButton rbSelected;
    public final TextViewRegular tvPing;
    public final TextViewRegular tvServerName;

    public ServerViewBinding(MaterialCardView rootView, LinearLayout llServer,
            RadioButton rbSelected, TextViewRegular tvPing, TextViewRegular tvServerName) {
        this.rootView = rootView;
        this.llServer = llServer;
        this.rbSelected = rbSelected;
        this.tvPing = tvPing;
        this.tvServerName = tvServerName;
    }

    /**
     * Returns the card from the rootView field, the top of the row.
     */
    @Override
    public MaterialCardView getRoot() {
        return rootView;
    }
}
