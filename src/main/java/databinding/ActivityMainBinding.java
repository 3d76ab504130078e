/*
 * Finds the home screen's views once and keeps them in final fields. inflate builds activity_main
 * with no parent and hands it to bind; bind casts the root to DrawerLayout and fetches each child
 * by id through RequiredViews.find, building LayoutSpeedBinding and LayoutDrawerHeaderBinding for
 * the two included layouts. The constructor is private, so inflate and bind are the only ways to
 * create one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bitbox.v2ray.vpn.R;

/**
 * Binding of activity_main: the home screen inside its drawer.
 */
public final class ActivityMainBinding implements ViewBinding {
    public final DrawerLayout root;
    /**
     * The same object as root, assigned from it in the constructor, so the drawer can be reached
     * under either name.
     */
    public final DrawerLayout drawerLayout;
    public final ImageView ivMenu;
    public final LinearLayout menuLayout;
    public final ImageView ivHomeBanner;
    public final FrameLayout connectionLayout;
    public final ImageView ivConnectionStatus;
    public final ImageView ivConnecting;
    public final TextView tvConnectionStatus;
    public final TextView tvTimer;
    /**
     * Nested binding of the included speed row, built by LayoutSpeedBinding.bind from the
     * speed_layout view.
     */
    public final LayoutSpeedBinding speedLayout;
    public final LinearLayout locationLayout;
    public final ImageView ivCountryFlag;
    public final TextView tvCountryName;
    public final TextView tvServerName;
    public final ImageView ivBannerPersonalAd;
    public final FrameLayout nativeAdContainer;
    public final LinearLayout drawerMenu;
    public final ImageView ivMenuBackground;
    /**
     * Nested binding of the included header, built by LayoutDrawerHeaderBinding.bind from the
     * drawer_header view.
     */
    public final LayoutDrawerHeaderBinding drawerHeader;
    public final RecyclerView rvMenu;
    public final TextView tvVersion;

    /**
     * One parameter per field except drawerLayout, which is derived from root.
     */
    private ActivityMainBinding(DrawerLayout root, ImageView ivMenu, LinearLayout menuLayout,
            ImageView ivHomeBanner, FrameLayout connectionLayout, ImageView ivConnectionStatus,
            ImageView ivConnecting, TextView tvConnectionStatus, TextView tvTimer,
            LayoutSpeedBinding speedLayout, LinearLayout locationLayout, ImageView ivCountryFlag,
            TextView tvCountryName, TextView tvServerName, ImageView ivBannerPersonalAd,
            FrameLayout nativeAdContainer, LinearLayout drawerMenu, ImageView ivMenuBackground,
            LayoutDrawerHeaderBinding drawerHeader, RecyclerView rvMenu, TextView tvVersion) {
        this.root = root;
        this.drawerLayout = root;
        this.ivMenu = ivMenu;
        this.menuLayout = menuLayout;
        this.ivHomeBanner = ivHomeBanner;
        this.connectionLayout = connectionLayout;
        this.ivConnectionStatus = ivConnectionStatus;
        this.ivConnecting = ivConnecting;
        this.tvConnectionStatus = tvConnectionStatus;
        this.tvTimer = tvTimer;
        this.speedLayout = speedLayout;
        this.locationLayout = locationLayout;
        this.ivCountryFlag = ivCountryFlag;
        this.tvCountryName = tvCountryName;
        this.tvServerName = tvServerName;
        this.ivBannerPersonalAd = ivBannerPersonalAd;
        this.nativeAdContainer = nativeAdContainer;
        this.drawerMenu = drawerMenu;
        this.ivMenuBackground = ivMenuBackground;
        this.drawerHeader = drawerHeader;
        this.rvMenu = rvMenu;
        this.tvVersion = tvVersion;
    }

    @Override
    public DrawerLayout getRoot() {
        return root;
    }

    /**
     * Inflated with a null parent and attachToRoot false, so the root's layout attributes have no
     * parent to apply to until the caller attaches the view.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_main, null, false));
    }

    /**
     * The finds must follow the private constructor's parameter order; several neighbours share a
     * type, such as the TextViews or ImageViews, so swapping two of them would still compile and
     * bind the wrong views.
     */
    public static ActivityMainBinding bind(View view) {
        // The cast throws ClassCastException if the layout's root is any other view type.
        return new ActivityMainBinding((DrawerLayout) view,
                RequiredViews.find(view, R.id.iv_menu),
                RequiredViews.find(view, R.id.menu_layout),
                RequiredViews.find(view, R.id.iv_home_banner),
                RequiredViews.find(view, R.id.connection_layout),
                RequiredViews.find(view, R.id.iv_connection_status),
                RequiredViews.find(view, R.id.iv_connecting),
                RequiredViews.find(view, R.id.tv_connection_status),
                RequiredViews.find(view, R.id.tv_timer),
                LayoutSpeedBinding.bind(RequiredViews.find(view, R.id.speed_layout)),
                RequiredViews.find(view, R.id.location_layout),
                RequiredViews.find(view, R.id.iv_country_flag),
                RequiredViews.find(view, R.id.tv_country_name),
                RequiredViews.find(view, R.id.tv_server_name),
                RequiredViews.find(view, R.id.iv_banner_personal_ad),
                RequiredViews.find(view, R.id.native_ad_container),
                RequiredViews.find(view, R.id.drawer_menu),
                RequiredViews.find(view, R.id.iv_menu_background),
                LayoutDrawerHeaderBinding.bind(RequiredViews.find(view, R.id.drawer_header)),
                RequiredViews.find(view, R.id.rv_menu),
                RequiredViews.find(view, R.id.tv_version));
    }
}
