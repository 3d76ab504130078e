/*
 * Video lifecycle callback whose end handler only calls the base class.
 */
package com.selrabex.jimbo2023.app.ui.home

import com.google.android.gms.ads.VideoController

class VideoEndCallback(): VideoController.VideoLifecycleCallbacks() {
    override fun onVideoEnd() {
        super.onVideoEnd()
    }
}
