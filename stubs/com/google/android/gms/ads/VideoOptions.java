// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.VideoOptions (the
// stand-in plays no video, so the options are taken and not used).
package com.google.android.gms.ads;

public final class VideoOptions {
    private VideoOptions() {
    }

    public static final class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
