/*
 * Pairs the about screen's root with the bound action bar; the caller builds both and passes them
 * in, since there is no inflate or bind here.
 */
package com.bitbox.v2ray.vpn.databinding;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import bindings.ActionBarBinding;

/**
 * Binding of activity_about: the root and the included action bar.
 */
public final class ActivityAboutBinding implements ViewBinding {
    public final LinearLayoutCompat root;
    public final ActionBarBinding actionBar;

    public ActivityAboutBinding(LinearLayoutCompat root, ActionBarBinding actionBar) {
        this.root = root;
        this.actionBar = actionBar;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return root;
    }
}
