/*
 * Click handler whose kind selects both the owner and the action. Kind 0, for MainActivity, opens
 * a Telegram link if the Telegram app is installed, using TELEGRAM_ADDRESS or a built-in handle
 * when that key is empty; otherwise it shows a not-installed toast and reports other exceptions to
 * CrashReporter. Kind 1, for PrivacyActivity, records that the first launch is over and moves on
 * to MainActivity. Any other kind finishes a ServerActivity.
 */
package app.ui.handlers;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.bitbox.v2ray.vpn.R;
import com.selrabex.jimbo2023.app.ui.home.MainActivity;
import com.selrabex.jimbo2023.app.ui.privacy.PrivacyActivity;
import com.selrabex.jimbo2023.app.ui.servers.ServerActivity;

import config.AppConfig;
import kotlin.jvm.internal.Intrinsics;
import reporting.CrashReporter;

public final class SocialLinkClickListener implements View.OnClickListener{
    /**
     * 0 needs a MainActivity owner, 1 a PrivacyActivity and any other value a ServerActivity; a
     * mismatch fails the cast.
     */
    public final int kind;
    public final AppCompatActivity owner;
    @Override
    public final void onClick(View view) {
        switch (kind){
            case 0:
                MainActivity context = (MainActivity) owner;
                Intrinsics.checkNotNullParameter(context, "this$0");
                try {
                    PackageManager pm = context.getPackageManager();
                    Intrinsics.checkNotNullExpressionValue(pm, "context.packageManager");
                    boolean isAppInstalled = true;
                    try {
                        // Installed check only. The package info is ignored, and
                        // NameNotFoundException marks the app as absent.
                        pm.getPackageInfo("org.telegram.messenger", PackageManager.GET_ACTIVITIES);
                    } catch (PackageManager.NameNotFoundException e) {
                        isAppInstalled = false;
                    }
                    if (isAppInstalled) {
                        boolean hasAddress = true;
                        String address = "examplevpn";
                        AppConfig.ConfigKey telegramAddress = AppConfig.ConfigKey.TELEGRAM_ADDRESS;
                        String storedAddress = telegramAddress.getString();
                        if (storedAddress == null || storedAddress.length() == 0) {
                            hasAddress = false;
                        }
                        if (hasAddress) {
                            address = telegramAddress.getString();
                            Intrinsics.checkNotNull(address);
                        }
                        // An https link rather than an app-specific scheme, yet it is still opened
                        // only when the Telegram package is installed.
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://t.me/" + address));
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(
                                context,
                                context.getString(R.string.toast_application_not_installed),
                                Toast.LENGTH_LONG).show();
                    }
                } catch (Exception exception) {
                    // Covers failures such as no activity being able to handle the link; the user
                    // sees nothing.
                    CrashReporter.report(context.tag, "initViews", exception, "btnTelegram.setOnClickListener");
                }
                break;
            case 1:
                PrivacyActivity privacyActivity = (PrivacyActivity) owner;
                Intrinsics.checkNotNullParameter(privacyActivity, "this$0");
                // Stored before leaving, so the flag is already false when MainActivity starts.
                AppConfig.ConfigKey.IS_FIRST_TIME_LAUNCH.setBoolean(false);
                // finish only schedules this activity's removal, so the startActivity call below
                // still runs with it as context, and the privacy screen is not left on the back
                // stack.
                privacyActivity.finish();
                Intent intent = new Intent(privacyActivity, MainActivity.class);
                privacyActivity.startActivity(intent);
                break;
            default:
                ServerActivity serverActivity = (ServerActivity) owner;
                Intrinsics.checkNotNullParameter(serverActivity, "this$0");
                // Kind 2, or any value other than 0 and 1, closes the server screen.
                serverActivity.finish();
        }
    }
    public SocialLinkClickListener(AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.owner = activity;
    }

}
