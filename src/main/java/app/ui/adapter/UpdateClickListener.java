/*
 * Handles the update button of a dialog shown by ServerActivity. It dismisses the dialog, opens a
 * store link through an ACTION_VIEW intent and finishes the activity. The link comes from the
 * GOOGLE_PLAY_LINK config key, with a built-in default used instead. Any exception raised in these
 * steps goes to CrashReporter along with the activity's tag rather than propagating.
 */
package app.ui.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.selrabex.jimbo2023.app.ui.servers.ServerActivity;

import config.AppConfig.ConfigKey;

import reporting.CrashReporter;

public final class UpdateClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final ServerActivity activity;

    public UpdateClickListener(Dialog dialog, ServerActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        ServerActivity activity = this.activity;

        try {
            dialog.dismiss();
            Intent intent = new Intent("android.intent.action.VIEW");
            String configuredLink = ConfigKey.GOOGLE_PLAY_LINK.getString();
            boolean linkMissing;
            // Null and zero-length values both count as missing, and either one selects the
            // built-in link below.
            if (configuredLink != null && configuredLink.length() != 0) {
                linkMissing = false;
            } else {
                linkMissing = true;
            }

            String link;
            if (!linkMissing) {
                link = ConfigKey.GOOGLE_PLAY_LINK.getString();
            } else {
                link = "https://play.google.com/store/apps/details?id=com.example.app";
            }

            intent.setData(Uri.parse(link));
            activity.startActivity(intent);
            // finish is called only after startActivity returns, so the store link is launched
            // before this screen closes. If the launch throws, the activity stays open.
            activity.finish();
        } catch (Exception e) {
            CrashReporter.report(activity.tag, "showInvalidUpdateDialog", e, "btnUpdate.setOnClickListener");
        }
    }
}
