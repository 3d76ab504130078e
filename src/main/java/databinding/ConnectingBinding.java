/*
 * Keeps the views of the screen that tests a new connection in final fields, found once. inflate
 * builds activity_connecting with no parent and passes it to bind, which casts the root to
 * LinearLayout and fetches each child by id through RequiredViews.find. The private constructor
 * leaves these two methods as the only ways to create one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.bitbox.v2ray.vpn.R;
import com.selrabex.jimbo2023.app.ui.cv.ButtonRegular;

/**
 * Binding of activity_connecting, the screen that tests a new connection.
 */
public final class ConnectingBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView exitButton;
    public final LottieAnimationView loadingAnimation;
    public final ImageView statusImage;
    public final TextView loadingText;
    public final TextView statusText;
    public final TextView retryText;
    public final TextView extraText;
    public final TextView connectionTextView;
    public final ButtonRegular selectServerButton;
    public final FrameLayout adContainer;

    /**
     * Parameter order matches the finds in bind; four of them are TextViews, so a swap among those
     * would compile and put text in the wrong view.
     */
    private ConnectingBinding(LinearLayout root, ImageView exitButton,
            LottieAnimationView loadingAnimation, ImageView statusImage, TextView loadingText,
            TextView statusText, TextView retryText, TextView extraText,
            TextView connectionTextView, ButtonRegular selectServerButton,
            FrameLayout adContainer) {
        this.root = root;
        this.exitButton = exitButton;
        this.loadingAnimation = loadingAnimation;
        this.statusImage = statusImage;
        this.loadingText = loadingText;
        this.statusText = statusText;
        this.retryText = retryText;
        this.extraText = extraText;
        this.connectionTextView = connectionTextView;
        this.selectServerButton = selectServerButton;
        this.adContainer = adContainer;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Same null-parent inflation as the other bindings, so the caller attaches the root.
     */
    public static ConnectingBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_connecting, null, false));
    }

    public static ConnectingBinding bind(View view) {
        // Throws ClassCastException if activity_connecting's root is not a LinearLayout.
        return new ConnectingBinding((LinearLayout) view,
                RequiredViews.find(view, R.id.exit_button),
                RequiredViews.find(view, R.id.loading_animation),
                RequiredViews.find(view, R.id.status_image),
                RequiredViews.find(view, R.id.loading_text),
                RequiredViews.find(view, R.id.status_text),
                RequiredViews.find(view, R.id.retry_text),
                RequiredViews.find(view, R.id.extra_text),
                RequiredViews.find(view, R.id.connection_text_view),
                RequiredViews.find(view, R.id.select_server_button),
                RequiredViews.find(view, R.id.ad_container));
    }
}
