// Stand-in for Google Mobile Ads' listener: the ad service isn't served here, so it is never
// called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
