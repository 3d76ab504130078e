/*
 * Click handler whose kind picks both the owning activity type and the action. Kind 0 belongs to
 * MainActivity's cancel-connection dialog: it dismisses the dialog, resets the connecting
 * animation if it has started, and returns the UI to disconnected. Any other kind belongs to
 * SplashActivity's update dialog: it opens the store page from GOOGLE_PLAY_LINK, or the built-in
 * Play Store URL when that key is empty, then finishes the splash screen. Any exception in that
 * path is reported to CrashReporter.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;

import androidx.appcompat.app.AppCompatActivity;
import com.selrabex.jimbo2023.app.ui.home.MainActivity;
import com.selrabex.jimbo2023.app.ui.splash.SplashActivity;

import config.AppConfig;
import kotlin.jvm.internal.Intrinsics;
import reporting.CrashReporter;

public final class DialogActionClickListener implements View.OnClickListener {
    /**
     * 0 requires owner to be a MainActivity and any other value requires a SplashActivity; a
     * mismatch fails the cast with ClassCastException.
     */
    public final int kind;
    public final Dialog dialog;
    public final AppCompatActivity owner;
    @Override
    public final void onClick(View view) {
        switch (kind){
            case 0:
                Dialog dialog = this.dialog;
                MainActivity activity = (MainActivity)owner;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                dialog.dismiss();
                Animation connectingAnimation = activity.connectingAnimation;
                // connectingAnimation must be assigned before this button is clicked. When it is
                // null this throws, after the dialog has already been dismissed.
                if (connectingAnimation == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("connectingAnimation");
                    throw null;
                }
                if (connectingAnimation.hasStarted()) activity.resetConnectingAnimation();
                activity.changeUiStateToDisconnected();
                break;
            default:
                Dialog dialog2 = this.dialog;
                SplashActivity splashActivity = (SplashActivity)owner;
                Intrinsics.checkNotNullParameter(dialog2, "$dialog");
                Intrinsics.checkNotNullParameter(splashActivity, "this$0");
                try {
                    dialog2.dismiss();

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Kept when GOOGLE_PLAY_LINK is null or empty. For example, an empty stored
                    // string keeps this URL, while any non-empty value replaces it.
                    String url = "https://play.google.com/store/apps/details?id=com.bitbox.v2ray.vpn";

                    AppConfig.ConfigKey googlePlayLink = AppConfig.ConfigKey.GOOGLE_PLAY_LINK;
                    String configuredLink = googlePlayLink.getString();
                    boolean hasLink = true;
                    if (configuredLink == null || configuredLink.length() == 0) {
                        hasLink = false;
                    }
                    if (hasLink) {
                        url = googlePlayLink.getString();
                        Intrinsics.checkNotNull(url);
                    }

                    intent.setData(Uri.parse(url));

                    // If no app can handle the intent, startActivity throws. The catch reports it
                    // and finish is skipped, so the splash screen stays open.
                    splashActivity.startActivity(intent);

                    splashActivity.finish();
                } catch (Exception e) {
                    CrashReporter.report(splashActivity.TAG, "showInvalidUpdateDialog", e, "btnUpdate.setOnClickListener");
                }
        }
    }
    public DialogActionClickListener(Dialog dialog, AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.owner = activity;
    }
}
