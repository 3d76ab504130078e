/*
 * Holds the privacy screen's root, accept control, logo and the privacy and terms texts; with no
 * bind or inflate, the caller supplies each view through the public constructor, and getRoot
 * returns the ConstraintLayout.
 */
package com.bitbox.v2ray.vpn.databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of activity_privacy; PrivacyActivity looks the views up.
 */
public final class ActivityPrivacyBinding implements ViewBinding {
    public final ConstraintLayout root;
    /**
     * Typed as TextView, so the accept control can be any TextView subclass, such as a Button.
     */
    public final TextView btnAccept;
    public final ImageView logoBird;
    public final TextView txtPrivacy;
    public final TextView txtTermOfService;

    public ActivityPrivacyBinding(ConstraintLayout root, TextView btnAccept, ImageView logoBird,
            TextView txtPrivacy, TextView txtTermOfService) {
        this.root = root;
        this.btnAccept = btnAccept;
        this.logoBird = logoBird;
        this.txtPrivacy = txtPrivacy;
        this.txtTermOfService = txtTermOfService;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
