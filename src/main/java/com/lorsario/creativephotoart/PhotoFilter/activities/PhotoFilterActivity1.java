/*
 * The photo filter editing screen: onCreate sets the layout, starts interstitial ad loading,
 * requests the shared native ad if it isn't loaded, and on a first start puts an
 * XProFinalImageFragment in R.id.Container. The back button depends on the fragment's static
 * Counter: 1 slides the filter submenu out back to the main menu, and 0 opens an exit dialog whose
 * Yes clears the shared drawing state before going to MainActivity. startWithUri starts this
 * activity with an image Uri as the intent data.
 */
package com.lorsario.creativephotoart.PhotoFilter.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.lorsario.creativephotoart.Activity.MainActivity;
import com.lorsario.creativephotoart.Bean.ShimmerBean;
import com.lorsario.creativephotoart.CommonPlace.AllInterstitialAdPriority;
import com.lorsario.creativephotoart.CommonPlace.CommonAdsWithMediumRectangle;
import com.lorsario.creativephotoart.Dialog.ExitAppDialog;
import com.lorsario.creativephotoart.PhotoFilter.Brush.DrawingView;
import com.lorsario.creativephotoart.PhotoFilter.XProFinalImageFragment;
import com.lorsario.creativephotoart.R;
import com.lorsario.creativephotoart.Utils.AppPrefs;
import com.lorsario.creativephotoart.Utils.CommonUtilities;

import java.util.ArrayList;

public class PhotoFilterActivity1 extends AppCompatActivity {

    /**
     * Static reference to the latest instance, set in onCreate so other classes can reach it.
     */
    public static AppCompatActivity activity;
    AppPrefs appPrefs;
    public static int Counter = 0;
    ArrayList<ShimmerBean> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.typo_activity_main2);
        activity = this;
        arrayList = new ArrayList<>();
        appPrefs = new AppPrefs(this);
        AllInterstitialAdPriority.loadInterstitialAdLoaded(this, "Fail");

        // The dialog native ad is only requested when the shared one hasn't loaded yet.
        if (!(CommonAdsWithMediumRectangle.nativeAd.isAdLoaded())) {
            CommonAdsWithMediumRectangle.NativeAddForDialog(this);
        }

        XProFinalImageFragment xProFinalImageFragment = new XProFinalImageFragment();
        // On recreation the fragment manager restores the editing fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.Container,
                    xProFinalImageFragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.Container);
        // Back is only handled here while the filter fragment fills the container.
        if (currentFragment instanceof XProFinalImageFragment) {
            // Counter values other than 0 and 1 make back do nothing.
            if (XProFinalImageFragment.Counter != 0) {
                if (XProFinalImageFragment.Counter == 1) {
                    XProFinalImageFragment.flyOut(XProFinalImageFragment.LL_FilterSubMenu, XProFinalImageFragment.LL_FilterMenu);
                    XProFinalImageFragment.Counter = 0;
                    XProFinalImageFragment.imgButtonImage.setImageResource(R.drawable.ic_true);
                    XProFinalImageFragment.imgButtonImage.setImageResource(R.drawable.ic_next);
                    XProFinalImageFragment.imgReset.setVisibility(View.VISIBLE);
                }
            } else {
                final ExitAppDialog exitAppDialog = new ExitAppDialog(this);
                exitAppDialog.setCanceledOnTouchOutside(false);
                exitAppDialog.setDialogType(4);
                exitAppDialog.setAnimationEnable(true);
                exitAppDialog.setTitleText("Start Service");
                exitAppDialog.setContentText("Application require permission to get news updates about this application");
                exitAppDialog.setPositiveListener("Yes", new ExitAppDialog.OnPositiveListener() {
                    @Override
                    public void onClick(ExitAppDialog dialog) {
                        dialog.dismiss();
                        try {
                            // The stroke lists are static and outlive the view, so they are
                            // cleared here to keep old strokes out of the next edit.
                            DrawingView.paths.clear();
                            DrawingView.undonePaths.clear();
                            CommonUtilities.BitmapMask = null;
                        } catch (Exception e) {
                        }
                        AllInterstitialAdPriority.ChangeActivity(PhotoFilterActivity1.this, MainActivity.class, "true");
                    }
                });
                exitAppDialog.setNegativeListener("No", new ExitAppDialog.OnNegativeListener() {
                    @Override
                    public void onClick(ExitAppDialog dialog) {
                        dialog.dismiss();
                    }
                });
                exitAppDialog.show();
            }
        } else {
            // Other fragments get the default back behavior.
            super.onBackPressed();
        }
    }

    public static void startWithUri(Context context, Uri uri) {
        Intent intent = new Intent(context, PhotoFilterActivity1.class);
        // The image Uri travels as the intent's data.
        intent.setData(uri);
        context.startActivity(intent);
    }


}
