/*
 * Keeps the disconnecting screen's views in final fields so each is looked up once. It has no bind
 * or inflate method: the caller finds each view and passes it to the public constructor.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.selrabex.jimbo2023.app.ui.cv.ButtonRegular;
import com.selrabex.jimbo2023.app.ui.cv.TextViewBold;
import com.selrabex.jimbo2023.app.ui.cv.TextViewMedium;

/**
 * Binding of activity_dis_connecting; DisConnectingActivity looks the views up.
 */
public final class ActivityDisConnectingBinding implements ViewBinding {
    public final LinearLayoutCompat root;
    public final FrameLayout adFrame;
    public final ImageButton btnClose;
    public final ButtonRegular btnDisConnect;
    public final LottieAnimationView lottieMain;
    public final ProgressBar progressBar;
    public final TextView tvConnectionPing;
    public final TextViewBold tvConnectionResult;
    public final TextViewBold tvConnectionStatus;
    public final TextViewMedium txtDescription;

    /**
     * Each view is stored as given, with no null check, so a missing view shows up only when its
     * field is used.
     */
    public ActivityDisConnectingBinding(LinearLayoutCompat root, FrameLayout adFrame,
            ImageButton btnClose, ButtonRegular btnDisConnect, LottieAnimationView lottieMain,
            ProgressBar progressBar, TextView tvConnectionPing, TextViewBold tvConnectionResult,
            TextViewBold tvConnectionStatus, TextViewMedium txtDescription) {
        this.root = root;
        this.adFrame = adFrame;
        this.btnClose = btnClose;
        this.btnDisConnect = btnDisConnect;
        this.lottieMain = lottieMain;
        this.progressBar = progressBar;
        this.tvConnectionPing = tvConnectionPing;
        this.tvConnectionResult = tvConnectionResult;
        this.tvConnectionStatus = tvConnectionStatus;
        this.txtDescription = txtDescription;
    }

    /**
     * Required by ViewBinding; the return type is narrowed to the layout's outer
     * LinearLayoutCompat.
     */
    @Override
    public LinearLayoutCompat getRoot() {
        return root;
    }
}
