// Stand-in for Facebook Audience Network (com.facebook.ads, an ad service, not served).
// Makes the view of a loaded native ad. The stand-in's native ads never load, so it is never
// given one; it would give an empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {

    public static View render(Context context, NativeAd nativeAd) {
        return new View(context);
    }
}
