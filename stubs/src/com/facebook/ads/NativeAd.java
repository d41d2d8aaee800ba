// Stand-in for Facebook Audience Network (com.facebook.ads, an ad service, not served).
// A native ad that never fills: loadAd() asks for nothing and isAdLoaded() stays false. It keeps
// no context, so it can be made before any screen exists.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {

    public NativeAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }
}
