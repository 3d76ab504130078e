/*
 * Gives the splash screen typed access to its image, Lottie animation, progress bar, retry text
 * and version text; inflate creates the layout with no parent, bind fills the fields from that
 * tree, and getRoot returns the top ConstraintLayout that the caller attaches.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.bitbox.v2ray.vpn.R;
import databinding.RequiredViews;

/**
 * Binding of activity_splash.
 */
public final class ActivitySplashBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ImageView splashImage;
    public final LottieAnimationView lottieAnimation;
    public final ProgressBar progressBar;
    public final TextView tryAgainText;
    public final TextView versionText;

    private ActivitySplashBinding(ConstraintLayout root, ImageView splashImage,
            LottieAnimationView lottieAnimation, ProgressBar progressBar, TextView tryAgainText,
            TextView versionText) {
        this.root = root;
        this.splashImage = splashImage;
        this.lottieAnimation = lottieAnimation;
        this.progressBar = progressBar;
        this.tryAgainText = tryAgainText;
        this.versionText = versionText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Passing null as parent means the root's layout attributes are ignored until the tree is
     * attached.
     */
    public static ActivitySplashBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_splash, null, false));
    }

    /**
     * The cast requires the view to be the ConstraintLayout root; every other field is resolved by
     * id beneath it, in constructor order.
     */
    public static ActivitySplashBinding bind(View view) {
        return new ActivitySplashBinding((ConstraintLayout) view,
                RequiredViews.find(view, R.id.splash_image),
                RequiredViews.find(view, R.id.lottie_animation),
                RequiredViews.find(view, R.id.progress_bar),
                RequiredViews.find(view, R.id.try_again_text),
                RequiredViews.find(view, R.id.version_text));
    }
}
