// Stand-in for Facebook Audience Network (com.facebook.ads, an ad service, not served).
// The error the stand-in ads report: they never fill.
package com.facebook.ads;

public class AdError {

    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
