/*
 * Gives the server screen typed handles on its action bar, tab strip, progress bar and ViewPager2;
 * inflate builds the layout without a parent and bind resolves each view, nesting an
 * ActionBarBinding for the included bar.
 */
package com.bitbox.v2ray.vpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import bindings.ActionBarBinding;
import com.bitbox.v2ray.vpn.R;
import com.google.android.material.tabs.TabLayout;
import databinding.RequiredViews;

/**
 * Binding of activity_server: one tab and page per operator.
 */
public final class ActivityServerBinding implements ViewBinding {
    public final LinearLayout root;
    public final ActionBarBinding actionBar;
    public final TabLayout tabLayout;
    public final ProgressBar progressBar;
    public final ViewPager2 pager;

    private ActivityServerBinding(LinearLayout root, ActionBarBinding actionBar,
            TabLayout tabLayout, ProgressBar progressBar, ViewPager2 pager) {
        this.root = root;
        this.actionBar = actionBar;
        this.tabLayout = tabLayout;
        this.progressBar = progressBar;
        this.pager = pager;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Root layout attributes are not applied here, since no parent is passed; they take effect
     * once the caller attaches the root.
     */
    public static ActivityServerBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_server, null, false));
    }

    public static ActivityServerBinding bind(View view) {
        // The included bar is found by its action_bar id and handed to ActionBarBinding.bind,
        // which casts it to LinearLayout, so the include must keep that root type.
        return new ActivityServerBinding((LinearLayout) view,
                ActionBarBinding.bind(RequiredViews.find(view, R.id.action_bar)),
                RequiredViews.find(view, R.id.tab_layout),
                RequiredViews.find(view, R.id.progress_bar),
                RequiredViews.find(view, R.id.pager));
    }
}
