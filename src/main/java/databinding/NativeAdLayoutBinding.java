/*
 * Finds the views of the layout a native ad is shown in and keeps them in final fields. inflate
 * builds native_ad_layout with no parent and passes it to bind, which casts the root to
 * NativeAdView and fetches each ad asset view by id through RequiredViews.find. The private
 * constructor leaves inflate and bind as the only ways to create one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.bitbox.v2ray.vpn.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Binding of native_ad_layout, the view a native ad is shown in.
 */
public final class NativeAdLayoutBinding implements ViewBinding {
    public final NativeAdView root;
    public final MediaView adMedia;
    public final TextView adHeadline;
    public final TextView adBody;
    public final Button adCallToAction;
    public final ImageView adAppIcon;
    public final TextView adPrice;
    public final RatingBar adStars;
    public final TextView adStore;
    public final TextView adAdvertiser;

    /**
     * Parameters follow bind's order; the headline, body, price, store and advertiser are all
     * TextViews, so a swap among them would compile and show the wrong text.
     */
    private NativeAdLayoutBinding(NativeAdView root, MediaView adMedia, TextView adHeadline,
            TextView adBody, Button adCallToAction, ImageView adAppIcon, TextView adPrice,
            RatingBar adStars, TextView adStore, TextView adAdvertiser) {
        this.root = root;
        this.adMedia = adMedia;
        this.adHeadline = adHeadline;
        this.adBody = adBody;
        this.adCallToAction = adCallToAction;
        this.adAppIcon = adAppIcon;
        this.adPrice = adPrice;
        this.adStars = adStars;
        this.adStore = adStore;
        this.adAdvertiser = adAdvertiser;
    }

    @Override
    public NativeAdView getRoot() {
        return root;
    }

    /**
     * Inflated with a null parent and attachToRoot false, so the caller must attach the root
     * itself.
     */
    public static NativeAdLayoutBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.native_ad_layout, null, false));
    }

    public static NativeAdLayoutBinding bind(View view) {
        // Throws ClassCastException if native_ad_layout's root is not a NativeAdView.
        return new NativeAdLayoutBinding((NativeAdView) view,
                RequiredViews.find(view, R.id.ad_media),
                RequiredViews.find(view, R.id.ad_headline),
                RequiredViews.find(view, R.id.ad_body),
                RequiredViews.find(view, R.id.ad_call_to_action),
                RequiredViews.find(view, R.id.ad_app_icon),
                RequiredViews.find(view, R.id.ad_price),
                RequiredViews.find(view, R.id.ad_stars),
                RequiredViews.find(view, R.id.ad_store),
                RequiredViews.find(view, R.id.ad_advertiser));
    }
}
