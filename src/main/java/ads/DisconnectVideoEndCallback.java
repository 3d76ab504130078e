/*
 * Video lifecycle listener whose only override, onVideoEnd, calls the library's default and adds
 * no behaviour of its own.
 */
package ads;

import com.google.android.gms.ads.VideoController;

public final class DisconnectVideoEndCallback extends VideoController.VideoLifecycleCallbacks {
    public DisconnectVideoEndCallback() {
    }

    @Override // com.google.android.gms.ads.VideoController.VideoLifecycleCallbacks
    public final void onVideoEnd() {
        super.onVideoEnd();
    }
}
