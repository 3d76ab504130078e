// Stand-in for the Google Mobile Ads SDK interface com.google.android.gms.ads.rewarded.RewardItem.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    /** The reward handed out when an ad carries none of its own. */
    RewardItem DEFAULT_REWARD = new RewardItem() {
    };
}
