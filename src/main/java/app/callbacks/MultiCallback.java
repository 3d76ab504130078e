/*
 * Receives a native ad from the Google Mobile Ads SDK and, unless the target activity is going
 * away, makes it that activity's current ad. The previous ad is destroyed, a fresh layout is
 * inflated and bound to the new ad's assets, and that layout replaces whatever the activity's ad
 * container held. The activity's nativeAd field is the shared state, and this callback destroys
 * both the ad it replaces and any ad it discards.
 */
package app.callbacks;

import android.content.ClipData;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.selrabex.jimbo2023.app.ui.ConnectingActivity;

import ads.ConnectingVideoEndCallback;
import databinding.NativeAdLayoutBinding;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Puts a loaded native ad into the ConnectingActivity that asked for it. A target of another type
 * fails with ClassCastException when the callback runs.
 */
public final class MultiCallback implements NativeAd.OnNativeAdLoadedListener {

    // Kept from the shared-callback form; the native ad passes 8.
    public final int type;
    /**
     * Cast to ConnectingActivity on each callback, not at construction, so a wrong type fails only
     * when an ad arrives.
     */
    public final Object target;

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        ConnectingActivity _this7 = (ConnectingActivity) this.target;
        // Show the ad.
        if (_this7.isDestroyed() || _this7.isFinishing() || _this7.isChangingConfigurations()) {
            // A destroyed, finishing or reconfiguring activity will not show the ad, so it is
            // released here rather than stored.
            nativeAd.destroy();
        } else {
            // Only one ad is held per activity; the old one is destroyed before the field is
            // overwritten, since afterwards nothing refers to it.
            if (_this7.nativeAd != null) _this7.nativeAd.destroy();
            _this7.nativeAd = nativeAd;
            // A new layout is inflated for every ad, so no views from an earlier ad are reused.
            final NativeAdLayoutBinding nativeAdBinding = NativeAdLayoutBinding.inflate(_this7.getLayoutInflater());
            final NativeAdView adView = nativeAdBinding.root;
            // Set the media view.
            adView.setMediaView(nativeAdBinding.adMedia);
            // Set other ad assets.
            adView.setHeadlineView(nativeAdBinding.adHeadline);
            adView.setBodyView(nativeAdBinding.adBody);
            adView.setCallToActionView(nativeAdBinding.adCallToAction);
            adView.setIconView(nativeAdBinding.adAppIcon);
            adView.setPriceView(nativeAdBinding.adPrice);
            adView.setStarRatingView(nativeAdBinding.adStars);
            adView.setStoreView(nativeAdBinding.adStore);
            adView.setAdvertiserView(nativeAdBinding.adAdvertiser);

            nativeAdBinding.adHeadline.setText(nativeAd.getHeadline());

            final MediaContent mediaContent = nativeAd.getMediaContent();
            if (mediaContent != null) nativeAdBinding.adMedia.setMediaContent(mediaContent);

            // Each optional asset follows one rule: null hides the view, a value fills and shows
            // it; INVISIBLE keeps the view's space, while the icon alone uses GONE to collapse it.
            if (nativeAd.getBody() == null) {
                nativeAdBinding.adBody.setVisibility(View.INVISIBLE);
            } else {
                nativeAdBinding.adBody.setVisibility(View.VISIBLE);
                nativeAdBinding.adBody.setText(nativeAd.getBody());
            }
            if (nativeAd.getCallToAction() == null) {
                nativeAdBinding.adCallToAction.setVisibility(View.INVISIBLE);
            } else {
                nativeAdBinding.adCallToAction.setVisibility(View.VISIBLE);
                nativeAdBinding.adCallToAction.setText(nativeAd.getCallToAction());
            }
            if (nativeAd.getIcon() == null) {
                nativeAdBinding.adAppIcon.setVisibility(View.GONE);
            } else {
                nativeAdBinding.adAppIcon.setImageDrawable(
                        nativeAd.getIcon() != null ? nativeAd.getIcon().getDrawable() : null);
                nativeAdBinding.adAppIcon.setVisibility(View.VISIBLE);
            }
            if (nativeAd.getPrice() == null) {
                nativeAdBinding.adPrice.setVisibility(View.INVISIBLE);
            } else {
                nativeAdBinding.adPrice.setVisibility(View.VISIBLE);
                nativeAdBinding.adPrice.setText(nativeAd.getPrice());
            }
            if (nativeAd.getStore() == null) {
                nativeAdBinding.adStore.setVisibility(View.INVISIBLE);
            } else {
                nativeAdBinding.adStore.setVisibility(View.VISIBLE);
                nativeAdBinding.adStore.setText(nativeAd.getStore());
            }
            if (nativeAd.getStarRating() == null) {
                nativeAdBinding.adStars.setVisibility(View.INVISIBLE);
            } else {
                // The rating arrives as a Double and is narrowed to float for the rating view, for
                // example 4.5 becomes 4.5f.
                nativeAdBinding.adStars.setRating((float) nativeAd.getStarRating().doubleValue());
                nativeAdBinding.adStars.setVisibility(View.VISIBLE);
            }
            if (nativeAd.getAdvertiser() == null) {
                nativeAdBinding.adAdvertiser.setVisibility(View.INVISIBLE);
            } else {
                nativeAdBinding.adAdvertiser.setText(nativeAd.getAdvertiser());
                nativeAdBinding.adAdvertiser.setVisibility(View.VISIBLE);
            }

            // This method tells the Google Mobile Ads SDK that you have finished populating
            // your native ad view with this native ad.
            adView.setNativeAd(nativeAd);

            // Get the video controller for the ad, if there is media content.
            final VideoController vc = mediaContent != null ? mediaContent.getVideoController() : null;

            // A non-null controller implies mediaContent was non-null, so hasVideoContent cannot
            // hit null; the lifecycle callback is attached only to ads that carry video.
            if (vc != null && mediaContent.hasVideoContent()) {
                // Be notified of the video's lifecycle events.
                vc.setVideoLifecycleCallbacks(new ConnectingVideoEndCallback());
            }

            // Clearing first makes the new ad view replace any earlier one instead of sitting
            // beside it.
            _this7.binding.adContainer.removeAllViews();
            _this7.binding.adContainer.addView(nativeAdBinding.root);
        }
    }

    /**
     * The target is taken as a plain Object; its type is checked only by the cast in the callback.
     */
    public MultiCallback(Object _this, int _type) {
        this.type = _type;
        this.target = _this;
    }
}
