// Stand-in for Google Mobile Ads (com.google.android.gms.ads, an ad service, not served).
// Only a field type in the app; nothing makes or calls one.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAd {
}
