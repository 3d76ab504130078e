/*
 * Video lifecycle listener whose only override, onVideoEnd, calls the library's default and adds
 * no behaviour of its own.
 */
package ads;

import com.google.android.gms.ads.VideoController;

public final class ConnectingVideoEndCallback extends VideoController.VideoLifecycleCallbacks {
    public ConnectingVideoEndCallback() {
    }

    @Override // com.google.android.gms.ads.VideoController.VideoLifecycleCallbacks
    public final void onVideoEnd() {
        super.onVideoEnd();
    }
}
