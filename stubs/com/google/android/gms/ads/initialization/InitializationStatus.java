// Stand-in for the Google Mobile Ads SDK interface
// com.google.android.gms.ads.initialization.InitializationStatus (no member is called).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
