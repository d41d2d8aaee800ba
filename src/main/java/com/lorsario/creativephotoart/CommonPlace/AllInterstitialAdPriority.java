package com.lorsario.creativephotoart.CommonPlace;

import android.app.Activity;
import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lorsario.creativephotoart.Utils.CommonUtilities;

/**
 * The interstitial shown when the user leaves a screen. Facebook comes first; when its ad fails,
 * AdMob is asked. ChangeActivity shows whichever one is loaded and changes screen when it closes.
 */
public class AllInterstitialAdPriority {

    private static com.facebook.ads.InterstitialAd fbInterstitial;
    private static InterstitialAd amInterstitial;
    // The screen to open once the shown Facebook interstitial is dismissed.
    private static Activity pendingActivity;
    private static Class<?> pendingClass;

    /**
     * Starts loading the interstitial for the next ChangeActivity. The second argument is not
     * read (callers pass "Fail").
     */
    public static void loadInterstitialAdLoaded(final Activity activity, String status) {
        fbInterstitial = new com.facebook.ads.InterstitialAd(activity, CommonUtilities.BG_Intertitial_KEY);
        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                openScreen(pendingActivity, pendingClass);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Facebook failed: AdMob is next.
                amInterstitial = new InterstitialAd(activity);
                amInterstitial.setAdUnitId(CommonUtilities.AM_INTERTITIAL);
                amInterstitial.loadAd(new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build());
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        fbInterstitial.loadAd();
    }

    /**
     * Shows a loaded interstitial and opens cls when it is closed; with none loaded, opens cls at
     * once. The third argument is not read (callers pass "true").
     */
    public static void ChangeActivity(final Activity activity, final Class<?> cls, String status) {
        if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
            pendingActivity = activity;
            pendingClass = cls;
            fbInterstitial.show();
        } else if (amInterstitial != null && amInterstitial.isLoaded()) {
            amInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    openScreen(activity, cls);
                }
            });
            amInterstitial.show();
        } else {
            openScreen(activity, cls);
        }
    }

    /**
     * A screen that is already open underneath (the editors' exits go back to MainActivity) is
     * returned to, closing the screens above it; any other screen opens on top.
     */
    private static void openScreen(Activity activity, Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
