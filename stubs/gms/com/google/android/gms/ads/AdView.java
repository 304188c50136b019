// Stand-in for Google Mobile Ads' banner view: the ad service isn't served here. No ad ever
// loads, so the listener is never called and the banner stays as the app leaves it (hidden).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }
}
