// Stand-in for Facebook Audience Network (com.facebook.ads, an ad service, not served).
// The callbacks of an interstitial ad. The stand-in only ever calls onError.
package com.facebook.ads;

public interface InterstitialAdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
