package binding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.selrabex.jimbo2023.app.ui.cv.TextViewMedium;

/**
 * Binding of row_nav_drawer; NavDrawerAdapter looks the views up. The row itself is both
 * root and rootAgain.
 */
public final class NavDrawerBinding implements ViewBinding {
    public final LinearLayout root;
    public final LinearLayout rootAgain;
    public final ImageView icon;
    public final TextViewMedium title;

    public NavDrawerBinding(LinearLayout root, LinearLayout rootAgain, ImageView icon,
            TextViewMedium title) {
        this.root = root;
        this.rootAgain = rootAgain;
        this.icon = icon;
        this.title = title;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
