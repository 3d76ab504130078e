/*
 * Wraps the speed row's two text views; ActivityMainBinding.bind builds it from the included
 * speed_layout view. bind casts that view to LinearLayout and finds the upload and download texts
 * by id.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.bitbox.v2ray.vpn.R;

/**
 * Binding of layout_speed, the upload and download speeds on the home screen.
 */
public final class LayoutSpeedBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView tvUploadSpeed;
    public final TextView tvDownloadSpeed;

    /**
     * Upload comes before download here and in bind; both are TextViews, so passing them swapped
     * would compile.
     */
    private LayoutSpeedBinding(LinearLayout root, TextView tvUploadSpeed,
            TextView tvDownloadSpeed) {
        this.root = root;
        this.tvUploadSpeed = tvUploadSpeed;
        this.tvDownloadSpeed = tvDownloadSpeed;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static LayoutSpeedBinding bind(View view) {
        return new LayoutSpeedBinding((LinearLayout) view,
                RequiredViews.find(view, R.id.tv_upload_speed),
                RequiredViews.find(view, R.id.tv_download_speed));
    }
}
