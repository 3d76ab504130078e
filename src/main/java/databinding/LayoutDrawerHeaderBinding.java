/*
 * Wraps the drawer header's close and back icons; ActivityMainBinding.bind builds it from the
 * included header view. It offers bind only, which casts that view to LinearLayout and finds both
 * icons by id.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.bitbox.v2ray.vpn.R;

/**
 * Binding of layout_drawer_header, the top of the drawer menu.
 */
public final class LayoutDrawerHeaderBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView ivClose;
    public final ImageView ivBack;

    private LayoutDrawerHeaderBinding(LinearLayout root, ImageView ivClose, ImageView ivBack) {
        this.root = root;
        this.ivClose = ivClose;
        this.ivBack = ivBack;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static LayoutDrawerHeaderBinding bind(View view) {
        return new LayoutDrawerHeaderBinding((LinearLayout) view,
                RequiredViews.find(view, R.id.iv_close),
                RequiredViews.find(view, R.id.iv_back));
    }
}
