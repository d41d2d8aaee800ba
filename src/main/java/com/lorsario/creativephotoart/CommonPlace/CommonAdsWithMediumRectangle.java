package com.lorsario.creativephotoart.CommonPlace;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lorsario.creativephotoart.Utils.CommonUtilities;

/**
 * The native ad shown in the download dialogs and the banner under the editors.
 */
public class CommonAdsWithMediumRectangle {

    private static final String FB_NATIVE = "placeholder_fb_native";
    private static final String AM_BANNER = "placeholder_admob_banner";

    /**
     * Made with the class, so every screen can ask isAdLoaded() before any ad was requested.
     * NativeAddForDialog replaces it with a requested one.
     */
    public static NativeAd nativeAd = new NativeAd(null, FB_NATIVE);

    /**
     * Requests the native ad that NativeAdd later shows in a dialog.
     */
    public static void NativeAddForDialog(Activity activity) {
        nativeAd = new NativeAd(activity, FB_NATIVE);
        nativeAd.loadAd();
    }

    /**
     * Shows the requested native ad in the dialog's ad area, if it has loaded; otherwise the area
     * keeps what it holds.
     */
    public static void NativeAdd(Activity activity, LinearLayout adArea) {
        if (nativeAd.isAdLoaded()) {
            adArea.removeAllViews();
            adArea.addView(NativeAdView.render(activity, nativeAd));
        }
    }

    /**
     * Puts a banner into the container and requests its ad.
     */
    public static void BannerAds(Activity activity, RelativeLayout adViewContainer) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AM_BANNER);
        adViewContainer.addView(adView);
        adView.loadAd(new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build());
    }
}
