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
import databinding.NativeAdBinding;
import app.callbacks.g;
import app.callbacks.m0_2;
import app.callbacks.p0_2;
import app.callbacks.r0_2;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.internal._UtilJvmKt;

/**
 * One object stands in for many callback interfaces. Each method casts target to the class its
 * branch needs, so a type that does not fit its target fails with ClassCastException when the
 * callback runs.
 */
public final class MultiCallback implements hd.b_2, t0.d_2, l5.v_2.c_2, l5.v_2.a_2, b9.a_2, hd.d_2, hd.c_2, ja.a_2.a_3, b5.e_2, NativeAd.OnNativeAdLoadedListener, EventListener.Factory {

    // Selects which of the callback bodies below runs.
    public final int type;
    /**
     * Its runtime class must match the branch that type selects.
     */
    public final Object target;

    // Hands content committed by an input method to the view.
    public boolean a(t0.e_2 contentInfo, int flags, Bundle opts) {
        View target = (View) this.target;
        // With flag bit 1 set on API 25 and later, permission is requested before the content is
        // passed on. If that request throws, false is returned and nothing is inserted.
        if (Build.VERSION.SDK_INT >= 25 && (flags & 1) != 0) {
            try {
                contentInfo.a.c();
            } catch (Exception e2) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e2);
                return false;
            }

            InputContentInfo obj = (InputContentInfo) contentInfo.a.a();
            if (opts == null) {
                opts = new Bundle();
            } else {
                // The caller's bundle is copied, not changed, when the content info is added. A
                // null bundle gets a fresh one.
                opts = new Bundle(opts);
            }

            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", obj);
        }

        ClipData clip = new ClipData(contentInfo.a.getDescription(), new ClipData.Item(contentInfo.a.b()));

        q0.c_2.b_2 dragBuilder;
        // Both builders get the same clip and the same source value 2. Only the class differs by
        // API level.
        if (Build.VERSION.SDK_INT >= 31) {
            dragBuilder = new q0.c_2.a_2(clip, 2);
        } else {
            dragBuilder = new q0.c_2.c_3(clip, 2);
        }

        dragBuilder.c(contentInfo.a.d());
        dragBuilder.b(opts);
        // Reports true only when l returns null.
        return q0.a0_2.l(target, dragBuilder.a()) == null;
    }

    @Override
    public void accept(Object param) {
        switch (type) {
            case 0:
                cb.c_2 _this0 = (cb.c_2) this.target;
                final Boolean _param0 = (Boolean) param;
                // Payload kinds other than these two log nothing.
                if (_this0.I().equals(cb.c_2.c_3.VANILLA_PAYLOAD)) {
                    jf.c0_2.H(
                        String.format("Already impressed campaign %s ? : %s", _this0.L().G(), _param0));
                } else if (_this0.I().equals(cb.c_2.c_3.EXPERIMENTAL_PAYLOAD)) {
                    jf.c0_2.H(String.format("Already impressed experiment %s ? : %s", _this0.G().G(), _param0));
                }
            break;
            default:
                r0_2 _this1 = (r0_2) this.target;
                final Throwable _param1 = (Throwable) param;
                // Any error resets c to od.d_2.d. The throwable itself is dropped.
                _this1.c = (dd.i_2<p0_2>) (dd.i_2) od.d_2.d;
            break;
        }
    }

    @Override
    public Object apply(Object param) {
        switch (type) {
            case 2:
                l5.v_2 _this2 = (l5.v_2) this.target;
                Cursor _param2 = (Cursor) param;
                // Reads from the cursor's current position. Each row passes its int column 0 and
                // string column 1 to j as having reached max retries. An empty cursor does
                // nothing.
                while (_param2.moveToNext()) {
                    int i = _param2.getInt(0);
                    String str = _param2.getString(1);
                    _this2.j(i, h5.c_2.a_2.MAX_RETRIES_REACHED, str);
                }
                return null;
            default:
                // Every type other than 2 and 5 lands here. The event is logged as JSON and
                // returned as bytes in the charset hf.a_2.b.
                ta.j_2 _this3 = (ta.j_2) this.target;
                final ta.r _param3 = (ta.r) param;
                String json = ta.s_2.b.a(_param3);
                Log.d("EventGDTLogger", "Session Event: " + json);
                byte[] bytes = json.getBytes(hf.a_2.b);
                return bytes;
            // The Boolean is ignored and the target itself is returned.
            case 5:
                cb.c_2 _this5 = (cb.c_2) this.target;
                final Boolean _param5 = (Boolean) param;
                return _this5;
        }
    }

    // Valid before the expiry time, or with no expiry while the cache file is missing or under a day old.
    @Override
    public boolean b(Object param) {
        g _this4 = (g) this.target;
        final db.e_2 _param4 = (db.e_2) param;
        long nextMaxAgeSecs = _param4.G();
        long now = _this4.c.a();
        File f = new File(_this4.b.getApplicationContext().getFilesDir(), "fiam_eligible_campaigns_cache_file");
        // Zero means no expiry is set. Example: a cache file last modified at 1,000 ms stays valid
        // while now is below 86,401,000.
        return nextMaxAgeSecs != 0 ? now < nextMaxAgeSecs
                : (!f.exists() || now < f.lastModified() + TimeUnit.DAYS.toMillis(1));
    }

    @Override
    public void d(ja.b_2 task) {
        // The task's result replaces whatever a held before.
        m0_2 _this6 = (m0_2) this.target;
        _this6.a = task.get();
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // An activity that is destroyed, finishing or being recreated cannot show the ad, so the
        // new ad is destroyed at once.
        ConnectingActivity _this7 = (ConnectingActivity) this.target;
        // Show the ad.
        if (_this7.isDestroyed() || _this7.isFinishing() || _this7.isChangingConfigurations()) {
            nativeAd.destroy();
        } else {
            // Only one ad is held, so the previous one is destroyed before it is replaced.
            if (_this7.nativeAd != null) _this7.nativeAd.destroy();
            _this7.nativeAd = nativeAd;
            final NativeAdBinding nativeAdBinding = NativeAdBinding.inflate(_this7.getLayoutInflater());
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

            // Missing text assets become INVISIBLE and keep their layout space.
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
            // The icon uses GONE instead, so a missing icon takes no space.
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

            // The lifecycle listener is attached only when the media has video.
            if (vc != null && mediaContent.hasVideoContent()) {
                // Be notified of the video's lifecycle events.
                vc.setVideoLifecycleCallbacks(new ConnectingVideoEndCallback());
            }

            // Clearing first leaves exactly one ad view in the container.
            _this7.binding.adContainer.removeAllViews();
            _this7.binding.adContainer.addView(nativeAdBinding.root);
        }
    }

    @Override
    public EventListener create(final Call call) {
        // target must be an EventListener. The call is passed along with it.
        return _UtilJvmKt.a((EventListener) this.target, call);
    }

    /**
     * type and target must be paired as the branches expect.
     */
    public MultiCallback(Object _this, int _type) {
        this.type = _type;
        this.target = _this;
    }

    /**
     * Forwards the bundle unchanged to b of the u8.a_2 target.
     */
    @Override
    public void g(Bundle bundle) {
        ((u8.a_2) this.target).b.g(bundle);
    }
}
