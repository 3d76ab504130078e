/*
 * Completion callback that onMoveToForeground passes to the app-open ad manager; its only effect
 * is logging an analytics event labelled AppOpen.
 */
package com.selrabex.jimbo2023.app;

import android.os.Bundle;
import androidx.core.os.BundleKt;
import com.google.firebase.analytics.FirebaseAnalytics;
import kotlin.Pair;
import runtime.Checks;

public final class ShowAdCompleteCallback implements App.AdCallback {
    public ShowAdCompleteCallback(){

    }

    @Override
    public final void onComplete() {
        Bundle bundle = BundleKt.bundleOf(new Pair<>("label", "AppOpen"), new Pair<>("detail", ""));
        // Requires App.onCreate to have set App.instance; otherwise this throws instead of
        // logging.
        App appContext = App.instance;
        if (appContext == null) {
            Checks.throwUninitializedPropertyAccessException("appContext");
            throw null;
        }
        FirebaseAnalytics.getInstance(appContext).logEvent("AppOpenShowAdComplete1.1", bundle);
    }
}
