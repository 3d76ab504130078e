/*
 * RecyclerView adapter for the navigation drawer, where each row shows one NavDrawerItem's text
 * and icon. onCreateViewHolder inflates the row layout and checks that both child views exist. It
 * wraps them in a NavDrawerBinding and sets the row's layout direction from the default locale.
 * onBindViewHolder then fills the cached views for a position. items is read on every count and
 * bind, so replacing or changing it needs a notify call before the list shows the change.
 */
package app.ui.handlers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bitbox.v2ray.vpn.R;
import com.selrabex.jimbo2023.app.ui.cv.TextViewMedium;

import java.util.ArrayList;
import java.util.Locale;

import binding.NavDrawerBinding;
import model.NavDrawerItem;

public final class NavDrawerAdapter extends RecyclerView.Adapter {
    public ArrayList<NavDrawerItem> items;

    public static final class NavDrawerViewHolder extends RecyclerView.ViewHolder {
        public final NavDrawerBinding binding;

        public NavDrawerViewHolder(NavDrawerBinding navDrawerBinding) {
            super((LinearLayout) navDrawerBinding.root);
            this.binding = navDrawerBinding;
        }
    }

    public NavDrawerAdapter(ArrayList<NavDrawerItem> items) {
        this.items = items;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns NavDrawerViewHolder.
        NavDrawerViewHolder navDrawerViewHolder = (NavDrawerViewHolder) holder;
        NavDrawerItem navDrawerItem = this.items.get(position);
        ((TextViewMedium) navDrawerViewHolder.binding.title).setText(navDrawerItem.text);
        ((ImageView) navDrawerViewHolder.binding.icon).setImageResource(navDrawerItem.icon);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.row_nav_drawer, parent, false);
        LinearLayout linearLayout = (LinearLayout) view;
        // missingId tracks the lookup under way, so the exception names whichever view is absent:
        // a missing icon reports navigation_icon, while a found icon with a missing title reports
        // navigation_title.
        int missingId = R.id.navigation_icon;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.navigation_icon);
        if (imageView != null) {
            missingId = R.id.navigation_title;
            TextViewMedium textViewMedium = (TextViewMedium) ViewBindings.findChildViewById(view, R.id.navigation_title);
            if (textViewMedium != null) {
                NavDrawerBinding navDrawerBinding = new NavDrawerBinding(linearLayout, linearLayout, imageView, textViewMedium);
                // Direction follows the default locale at creation time; rows are not checked
                // again on bind.
                Locale locale = Locale.getDefault();
                // 1 is a right-to-left locale
                if (TextUtilsCompat.getLayoutDirectionFromLocale(locale) == 1) {
                    linearLayout.setLayoutDirection(1);
                } else {
                    // Rows that are not right-to-left also get their title gravity set explicitly.
                    linearLayout.setLayoutDirection(0);
                    ((TextViewMedium) navDrawerBinding.title).setGravity(8388611);
                }
                return new NavDrawerViewHolder(navDrawerBinding);
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        // A layout that lacks either view fails at row creation instead of on bind.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
