// Stand-in for Google Mobile Ads (com.google.android.gms.ads, an ad service, not served).
// The size of a banner.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
