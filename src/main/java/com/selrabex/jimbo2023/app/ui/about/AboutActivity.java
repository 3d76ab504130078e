/*
 * Shows the about screen in the app's chosen language. attachBaseContext rebuilds the base context
 * with a locale made from App.appLanguage and also makes that locale the process default. onCreate
 * then inflates the layout and binds its action bar. It hides the menu button and shows a back
 * button whose clicks go to an ExitDialogListener built with this activity and 2. The binding
 * lives from onCreate until onDestroy clears it.
 */
package com.selrabex.jimbo2023.app.ui.about;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.bitbox.v2ray.vpn.R;
import com.selrabex.jimbo2023.app.App;

import ads.BaseActivity;

import bindings.ActionBarBinding;

import com.bitbox.v2ray.vpn.databinding.ActivityAboutBinding;

import java.util.Locale;

import ads.ExitDialogListener;

import runtime.Checks;

import androidx.viewbinding.ViewBindings;

public final class AboutActivity extends BaseActivity {

    /**
     * Null before onCreate sets it and after onDestroy clears it.
     */
    public ActivityAboutBinding binding;

    @Override
    public final void attachBaseContext(Context context) {
        Locale locale = new Locale(App.appLanguage);
        // The default is process-wide, and the custom text views read Locale.getDefault() to
        // choose between their RTL and regular typefaces.
        Locale.setDefault(locale);
        Configuration configuration = null;
        // With a null context no configuration is found, and the null context is passed on
        // unchanged.
        Resources resources = context != null ? context.getResources() : null;
        if (resources != null) {
            configuration = resources.getConfiguration();
        }
        if (configuration != null) {
            configuration.setLocale(locale);
            // Falls back to the original context when no configured one comes back.
            Context configuredContext = context.createConfigurationContext(configuration);
            if (configuredContext != null) {
                context = configuredContext;
            }
        }
        super.attachBaseContext(context);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Inflated with no parent, then set as the whole content view.
        View inflate = getLayoutInflater().inflate(R.layout.activity_about, (ViewGroup) null, false);
        // Kept so that the exception below can name the missing view.
        int actionBar = R.id.action_bar;
        View actionBarView = ViewBindings.findChildViewById(inflate, R.id.action_bar);
        if (actionBarView != null) {
            ActionBarBinding actionBarBinding = ActionBarBinding.bind(actionBarView);
            this.binding = new ActivityAboutBinding((LinearLayoutCompat) inflate, actionBarBinding);
            setContentView(inflate);

            ActivityAboutBinding holder = this.binding;
            Checks.checkNotNull(holder);
            holder.actionBar.menuButton.setVisibility(View.GONE);

            holder = this.binding;
            Checks.checkNotNull(holder);
            holder.actionBar.backButton.setVisibility(View.VISIBLE);
            holder = this.binding;
            Checks.checkNotNull(holder);
            holder.actionBar.backButton.setOnClickListener(new ExitDialogListener(this,2));

            return;
        }
        // Reached only when the inflated layout has no action_bar child.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(actionBar)));


    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops the view references once the activity is gone.
        this.binding = null;
    }

    public static final int DEFAULT_VALUE = 0b00000000;
}
