/*
 * Pairs the settings root with a caller-built toolbar binding; there is no inflate or bind here.
 */
package com.bitbox.v2ray.vpn.databinding;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import bindings.ActionBarBinding;

/**
 * Binding of activity_setting; SettingActivity binds the included bar.
 */
public final class ActivitySettingBinding implements ViewBinding {
    public final LinearLayoutCompat root;
    /**
     * An ActionBarBinding, so the toolbar offers the same menu, back and title views.
     */
    public final ActionBarBinding toolbar;

    public ActivitySettingBinding(LinearLayoutCompat root, ActionBarBinding toolbar) {
        this.root = root;
        this.toolbar = toolbar;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return root;
    }
}
