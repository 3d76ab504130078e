/*
 * Wraps an already inflated action bar view: bind receives the included bar's root and fills
 * fields for its menu button, logo, back button, title and separator, with no inflate of its own.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.bitbox.v2ray.vpn.R;
import databinding.RequiredViews;

/**
 * Binding of layout_action_bar, the bar included as action_bar. backButton and btBack are the
 * same view.
 */
public final class ActionBarBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView menuButton;
    public final ImageView logoView;
    public final ImageView backButton;
    public final ImageView btBack;
    public final TextView txtActionBarTitle;
    public final View viewSeprator;

    /**
     * Six views come in but seven fields are set, because the back button is stored twice.
     */
    private ActionBarBinding(LinearLayout root, ImageView menuButton, ImageView logoView,
            ImageView backButton, TextView txtActionBarTitle, View viewSeprator) {
        this.root = root;
        this.menuButton = menuButton;
        this.logoView = logoView;
        this.backButton = backButton;
        // Same object as backButton, so a click listener set through either name replaces the one
        // set through the other.
        this.btBack = backButton;
        this.txtActionBarTitle = txtActionBarTitle;
        this.viewSeprator = viewSeprator;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Expects the bar's LinearLayout root, for example the view found as action_bar inside another
     * layout.
     */
    public static ActionBarBinding bind(View view) {
        return new ActionBarBinding((LinearLayout) view,
                RequiredViews.find(view, R.id.menu_button),
                RequiredViews.find(view, R.id.logo_view),
                RequiredViews.find(view, R.id.back_button),
                RequiredViews.find(view, R.id.txt_action_bar_title),
                RequiredViews.find(view, R.id.view_seprator));
    }
}
