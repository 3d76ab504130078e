/*
 * Reports each ad lifecycle callback of the native banner to Firebase Analytics as its own named
 * event. Every event carries the label "NativeBanner" and a detail string. Only onAdFailedToLoad
 * fills the detail, with the error's domain, code and message; the other callbacks send it empty.
 * Every callback looks up FirebaseAnalytics through App.appContext, so that context must be set
 * before any ad callback fires.
 */
package com.selrabex.jimbo2023.app.ui.home

import androidx.core.os.bundleOf
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.firebase.analytics.FirebaseAnalytics
import com.selrabex.jimbo2023.app.App

class NativeBannerAdListener: AdListener(){

    override fun onAdClicked() {
        val bundle = bundleOf(
            "label" to "NativeBanner",
            "detail" to "",
        )
        // Event names differ only in the callback part, which is how the events are told apart in
        // analytics.
        FirebaseAnalytics.getInstance(App.appContext).logEvent("NatDisDialogAdClicked1.1", bundle)        //Firebase track
    }

    override fun onAdClosed() {
        val bundle = bundleOf(
            "label" to "NativeBanner",
            "detail" to ""
        )
        FirebaseAnalytics.getInstance(App.appContext).logEvent("NatDisDialogAdClosed1.1", bundle)        //Firebase track
    }

    override fun onAdFailedToLoad(loadAdError : LoadAdError) {
        // For example, a failure with code 3 gives detail "domain: <domain>, code: 3, message:
        // <message>", built from the error as received.
        val extraInfo = "domain: ${loadAdError.domain}, code: ${loadAdError.code}, message: ${loadAdError.message}"
        val bundle = bundleOf(
            "label" to "NativeBanner",
            "detail" to extraInfo
        )
        FirebaseAnalytics.getInstance(App.appContext).logEvent("NatDisDialogAdFailedToLoad1.1", bundle)        //Firebase track
    }

    override fun onAdImpression() {
        val bundle = bundleOf(
            "label" to "NativeBanner",
            "detail" to ""
        )
        FirebaseAnalytics.getInstance(App.appContext).logEvent("NatDisDialogAdImpression1.1", bundle)        //Firebase track
    }

    override fun onAdLoaded() {
        val bundle = bundleOf(
            "label" to "NativeBanner",
            "detail" to ""
        )
        FirebaseAnalytics.getInstance(App.appContext).logEvent("NatDisDialogAdLoaded1.1", bundle)        //Firebase track
    }

    override fun onAdOpened() {
        val bundle = bundleOf(
            "label" to "NativeBanner",
            "detail" to ""
        )
        FirebaseAnalytics.getInstance(App.appContext).logEvent("NatDisDialogAdOpened1.1", bundle)        //Firebase track
    }

    override fun onAdSwipeGestureClicked() {
        val bundle = bundleOf(
            "label" to "NativeBanner",
            "detail" to ""
        )
        FirebaseAnalytics.getInstance(App.appContext).logEvent("NatDisDialogAdSwipeGestureClicked1.1", bundle)        //Firebase track
    }
}
