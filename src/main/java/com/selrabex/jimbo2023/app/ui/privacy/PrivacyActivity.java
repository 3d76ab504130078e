/*
 * Shows the privacy screen in the language held in App.appLanguage. attachBaseContext sets that
 * locale as the process default and swaps in a base context configured for it before the activity
 * is attached. onCreate then inflates the layout, checks the required child views in a fixed
 * order, builds the binding and wires the accept button to a SocialLinkClickListener. onDestroy
 * drops the binding.
 */
package com.selrabex.jimbo2023.app.ui.privacy;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bitbox.v2ray.vpn.R;
import com.selrabex.jimbo2023.app.App;

import com.bitbox.v2ray.vpn.databinding.ActivityPrivacyBinding;

import androidx.viewbinding.ViewBindings;

import java.util.Locale;

import app.ui.handlers.SocialLinkClickListener;

import ads.BaseActivity;

public final class PrivacyActivity extends BaseActivity {
    public ActivityPrivacyBinding binding;

    @Override
    public final void attachBaseContext(Context newBase) {

        // The locale also becomes the JVM default, so later Locale.getDefault() calls anywhere in
        // the process return it, not just lookups in this activity.
        String languageToLoad = App.appLanguage; // your language
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        // With no base context or no resources there is nothing to reconfigure, and the base
        // context is passed up unchanged.
        Configuration config = (newBase != null && newBase.getResources() != null) ? newBase.getResources().getConfiguration() : null;
        Context context = newBase;
        if (config != null) {
            config.setLocale(locale);
            // The new context's resources use the updated configuration; if none is returned, the
            // original base context is kept.
            Context localizedContext = newBase.createConfigurationContext(config);
            if (localizedContext != null) context = localizedContext;
        }

        super.attachBaseContext(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_privacy, null, false);
        // Tracks the view being looked up so a missing one can be reported by name.
        int missingId = R.id.btnAccept;
        TextView btnAccept = (TextView) ViewBindings.findChildViewById(view, R.id.btnAccept);
        if (btnAccept != null) {
            // missingId moves forward just before each lookup, so the throw below names the first
            // view not found; if logo_bird is absent, missingId is still R.id.logo_bird when the
            // nesting falls through.
            missingId = R.id.logo_bird;
            ImageView logoBird = (ImageView) ViewBindings.findChildViewById(view, R.id.logo_bird);
            if (logoBird != null) {
                missingId = R.id.txt_privacy;
                TextView txtPrivacy = (TextView) ViewBindings.findChildViewById(view, R.id.txt_privacy);
                if (txtPrivacy != null) {
                    missingId = R.id.txt_term_of_service;
                    TextView txtTermOfService = (TextView) ViewBindings.findChildViewById(view, R.id.txt_term_of_service);
                    if (txtTermOfService != null) {
                        // The binding is created only when all four views were found.
                        binding = new ActivityPrivacyBinding((ConstraintLayout) view, btnAccept, logoBird, txtPrivacy, txtTermOfService);
                        setContentView((ConstraintLayout) binding.root);

                        ((TextView) binding.btnAccept).setOnClickListener(new SocialLinkClickListener(this, 1));
                        // Returning here skips the throw, so reaching the lines below means one
                        // lookup returned null.
                        return;
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Releases the views held by the binding once the activity is destroyed.
        this.binding = null;
    }

    public static final int DEFAULT_VALUE = 0b00000000;
}
