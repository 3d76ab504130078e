/*
 * Click handler that dismisses a dialog, opens the link held in the settings config with a view
 * intent, then finishes the activity. The link is read from settingsConfig.info at click time. The
 * activity is finished only after the intent is started, so the target app opens while this screen
 * closes.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.selrabex.jimbo2023.app.ui.home.MainActivity;

import model.SettingsConfig;

public final class SettingsClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final SettingsConfig settingsConfig;
    public final MainActivity activity;

    public SettingsClickListener(Dialog dialog, SettingsConfig settingsConfig, MainActivity mainActivity) {
        this.dialog = dialog;
        this.settingsConfig = settingsConfig;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        SettingsConfig settingsConfig = this.settingsConfig;
        MainActivity mainActivity = this.activity;
        dialog.dismiss();
        Intent intent = new Intent("android.intent.action.VIEW");
        // A null link fails in parse, so the intent is not started and the activity is not
        // finished.
        intent.setData(Uri.parse(settingsConfig.info.link));
        mainActivity.startActivity(intent);
        mainActivity.finish();
    }
}
