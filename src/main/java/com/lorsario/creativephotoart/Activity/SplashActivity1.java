/*
 * Runs the launch screen: it shows the splash layout, initialises the Facebook SDK, and sizes and
 * places a progress spinner from the screen width. With a connection it tries a Facebook
 * interstitial first and falls back to a Google Mobile Ads interstitial if that one reports an
 * error. Without a connection it goes straight to callHome. Every path that leaves the screen ends
 * in callHome: the ad is dismissed or closed, the fallback ad fails to load, or the device is
 * offline. callHome starts MainActivity and finishes this activity.
 */
package com.lorsario.creativephotoart.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lorsario.creativephotoart.R;
import com.lorsario.creativephotoart.Utils.CommonUtilities;
import com.lorsario.creativephotoart.Utils.ConnectionDetector;

public class SplashActivity1 extends AppCompatActivity {

    /**
     * Static, so one Google interstitial reference is shared by every instance of this activity;
     * each fallback attempt replaces it.
     */
    private static InterstitialAd AMInterstitial;
    AppCompatActivity appCompatActivity;
    ConnectionDetector cd;
    /**
     * Facebook interstitial created in loadInterstitialAd; its listener shows it and routes to the
     * fallback or to callHome.
     */
    com.facebook.ads.InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The application id is set before sdkInitialize so initialisation uses it, and app events
        // are activated only after the SDK is initialised.
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        appCompatActivity = this;
        // Screen width in pixels drives both the spinner size and its vertical offset, so the
        // layout scales with the display.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        ProgressBar progressBar_statuscount = findViewById(R.id.Progress_status_text);
        progressBar_statuscount.setVisibility(View.VISIBLE);

        // Integer math multiplies before dividing to keep precision, e.g. width 1080 gives a 86x86
        // spinner (86.4 truncated) and a top margin of 1242 px, below the screen width itself.
        RelativeLayout.LayoutParams params_Progress = new RelativeLayout.LayoutParams(width * 8 / 100, width * 8 / 100);
        params_Progress.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params_Progress.topMargin = width * 115 / 100;
        progressBar_statuscount.setLayoutParams(params_Progress);
        try {
            cd = new ConnectionDetector(SplashActivity1.this);

            if (cd.isConnectingToInternet()) {
                loadInterstitialAd();
            } else {
                callHome();
            }
        } catch (Exception w) {
            w.printStackTrace();
        }
    }

    /**
     * Posts the move to MainActivity on a Handler bound to the main thread, so it also works when
     * called from ad SDK callbacks.
     */
    public void callHome() {

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent main = new Intent(SplashActivity1.this, MainActivity.class);
                startActivity(main);
                // Finishing removes the splash from the back stack so Back in MainActivity does
                // not return here.
                finish();
                // Called after startActivity and finish so the custom slide animation replaces the
                // default transition.
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        }, 100);
    }


    /**
     * Starts an asynchronous Facebook interstitial load; nothing is shown or navigated here, and
     * the listener below decides what happens next.
     */
    public void loadInterstitialAd() {
        interstitialAd = new com.facebook.ads.InterstitialAd(this, CommonUtilities.BG_Intertitial_KEY);
// Set listeners for the Interstitial Ad

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Closing the ad is what moves the user on; showing it alone does not.
                callHome();
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Any Facebook load or display error hands over to the Google interstitial instead
                // of going home directly.
                displayAdMobInAd();
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is shown as soon as it loads, so the splash waits only as long as the ad
                // network takes.
                interstitialAd.show();
                Log.e("FB", "Add Loaded");
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        interstitialAd.loadAd();


    }

    /**
     * Builds and loads a Google Mobile Ads interstitial as the second attempt; its listener shows
     * it on load and goes home when it closes or fails.
     */
    private void displayAdMobInAd() {
        try {
            AMInterstitial = new InterstitialAd(SplashActivity1.this);
            AMInterstitial.setAdUnitId(CommonUtilities.AM_INTERTITIAL);
        } catch (NullPointerException w) {
            w.printStackTrace();
        } catch (Exception z) {
            z.printStackTrace();
        }
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(CommonUtilities.TestDeviceID).build();
        try {
            AMInterstitial.loadAd(adRequest);
            AMInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Home is reached only after the user closes the ad.
                    callHome();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    Log.e("AM", "Add Error");
                    // A failed load goes home straight away, so the user is not stuck on the
                    // splash when neither network fills.
                    callHome();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.e("AM", "Add Loaded");
                    // Shown immediately on load, mirroring the Facebook path.
                    AMInterstitial.show();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });
        } catch (Exception exception) {
        }
    }
}
