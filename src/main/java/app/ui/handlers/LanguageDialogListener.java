/*
 * Applies the choice made in a language dialog. It stores that a language was selected, saves the
 * locale, updates App.appLanguage and recreates MainActivity so the activity is rebuilt with the
 * new setting.
 */
package app.ui.handlers;

import android.content.DialogInterface;

import com.selrabex.jimbo2023.app.App;
import com.selrabex.jimbo2023.app.ui.home.MainActivity;

import config.AppConfig;
import kotlin.jvm.internal.Intrinsics;

public final class LanguageDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Index 0 maps to en and every other value maps to fa, including negative button codes
        // such as -1.
        String lang = (which == 0) ? "en" : "fa";

        AppConfig.ConfigKey.LANGUAGE_SELECTED.setBoolean(true);
        AppConfig.ConfigKey.LANGUAGE_LOCALE.setString(lang);

        App.appLanguage = lang;
        activity.recreate();
    }
    public LanguageDialogListener(MainActivity activity) {
        this.activity = activity;
    }
}
