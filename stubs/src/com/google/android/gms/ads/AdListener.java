// Stand-in for Google Mobile Ads (com.google.android.gms.ads, an ad service, not served).
// The callbacks of an ad, each doing nothing until overridden. The stand-in only ever calls
// onAdFailedToLoad.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
