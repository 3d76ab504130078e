/*
 * Click handler selected by kind. Kind 0, for MainActivity, opens a YouTube channel in the YouTube
 * app if that app is installed, using YOUTUBE_ADDRESS or a built-in handle when that key is empty.
 * If the app is not installed it shows a not-installed toast, and other exceptions are reported to
 * CrashReporter. Any other kind simply finishes a PerAppProxyActivity.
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
import com.selrabex.jimbo2023.app.ui.perapp.PerAppProxyActivity;

import config.AppConfig;
import kotlin.jvm.internal.Intrinsics;
import reporting.CrashReporter;

public final class ExternalLinkClickListener implements View.OnClickListener {
    /**
     * 0 requires owner to be a MainActivity and any other value requires a PerAppProxyActivity;
     * the cast fails otherwise.
     */
    public final int kind;
    public final AppCompatActivity owner;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                MainActivity context = (MainActivity) owner;
                Intrinsics.checkNotNullParameter(context, "this$0");
                try {
                    PackageManager pm = context.getPackageManager();
                    Intrinsics.checkNotNullExpressionValue(pm, "context.packageManager");
                    boolean isAppInstalled = true;
                    try {
                        // Used only as an installed check. The result is ignored, and
                        // NameNotFoundException means the app is missing.
                        pm.getPackageInfo("com.google.android.youtube", PackageManager.GET_ACTIVITIES);
                    } catch (PackageManager.NameNotFoundException e) {
                        isAppInstalled = false;
                    }
                    if (isAppInstalled) {
                        boolean hasAddress = true;
                        String address = "examplevpn";
                        AppConfig.ConfigKey youtubeAddress = AppConfig.ConfigKey.YOUTUBE_ADDRESS;
                        String storedAddress = youtubeAddress.getString();
                        if (storedAddress == null || storedAddress.length() == 0) {
                            hasAddress = false;
                        }
                        if (hasAddress) {
                            address = youtubeAddress.getString();
                            Intrinsics.checkNotNull(address);
                        }
                        // The vnd.youtube scheme is handled by the YouTube app, so this URI is
                        // built only once that app is known to be installed.
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("vnd.youtube://channel/" + address));
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(
                                context,
                                context.getString(R.string.toast_application_not_installed),
                                Toast.LENGTH_LONG).show();
                    }
                } catch (Exception exception) {
                    // Reports under the activity's tag. No toast or retry follows, so the click
                    // does nothing visible to the user.
                    CrashReporter.report(context.tag, "initViews", exception, "btnYoutube.setOnClickListener");
                }
                break;
            default:
                PerAppProxyActivity perAppProxyActivity = (PerAppProxyActivity) owner;
                Intrinsics.checkNotNullParameter(perAppProxyActivity, "this$0");
                // Kind 1 or any other non-zero value ends the per-app proxy screen, returning to
                // whatever lies below it in the back stack.
                perAppProxyActivity.finish();
        }
    }

    public ExternalLinkClickListener(AppCompatActivity context, int kind) {
        this.kind = kind;
        this.owner = context;
    }
}
