/*
 * Holds the views of one location row: the card root, the country's flag and name, a collapse
 * button and an expandable part with a nested server list. It has no bind or inflate, so the
 * caller passes views it has already found.
 */
package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.selrabex.jimbo2023.app.ui.cv.TextViewMedium;

/**
 * Binding of row_location_item; LocationAdapter looks the views up.
 */
public final class LocationViewBinding implements ViewBinding {
    public final MaterialCardView rootView;
    public final ImageView btnCollapse;
    public final RelativeLayout expandableLayout;
    public final ImageView ivCountryFlag;
    public final LinearLayout llLocation;
    public final RecyclerView rvServers;
    public final TextViewMedium tvCountryName;

    /**
     * Stored as given, in parameter order; ivCountryFlag and btnCollapse are both ImageViews, so
     * passing them swapped would compile.
     */
    public LocationViewBinding(MaterialCardView rootView, ImageView btnCollapse,
            RelativeLayout expandableLayout, ImageView ivCountryFlag, LinearLayout llLocation,
            RecyclerView rvServers, TextViewMedium tvCountryName) {
        this.rootView = rootView;
        this.btnCollapse = btnCollapse;
        this.expandableLayout = expandableLayout;
        this.ivCountryFlag = ivCountryFlag;
        this.llLocation = llLocation;
        this.rvServers = rvServers;
        this.tvCountryName = tvCountryName;
    }

    @Override
    public MaterialCardView getRoot() {
        return rootView;
    }
}
