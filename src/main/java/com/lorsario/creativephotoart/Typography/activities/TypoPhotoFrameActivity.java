/*
 * Hosts one of four fragments in R.id.Container, chosen at creation from the category name saved
 * in AppPrefs, and starts ad loading. A back press uses the default handling unless one of those
 * four fragments is shown. In that case an exit dialog appears only when all four DialogCounter
 * values are zero. Confirming it clears DrawingView's shared stroke lists and
 * CommonUtilities.BitmapMask before switching to MainActivity.
 */
package com.lorsario.creativephotoart.Typography.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.lorsario.creativephotoart.Activity.MainActivity;
import com.lorsario.creativephotoart.Bean.ShimmerBean;
import com.lorsario.creativephotoart.CommonPlace.AllInterstitialAdPriority;
import com.lorsario.creativephotoart.CommonPlace.CommonAdsWithMediumRectangle;
import com.lorsario.creativephotoart.Dialog.ExitAppDialog;
import com.lorsario.creativephotoart.R;
import com.lorsario.creativephotoart.Typography.Brush.DrawingView;
import com.lorsario.creativephotoart.Typography.fragments.FrameMainFragment;
import com.lorsario.creativephotoart.Typography.fragments.MagicEffectMainFragment;
import com.lorsario.creativephotoart.Typography.fragments.MagicEffectMainFragment1;
import com.lorsario.creativephotoart.Typography.fragments.PhotoFrame.PhotoFrameMainFragment;
import com.lorsario.creativephotoart.Utils.AppPrefs;
import com.lorsario.creativephotoart.Utils.CommonUtilities;

import java.util.ArrayList;

public class TypoPhotoFrameActivity extends AppCompatActivity {

  /**
   * Static handle to the most recently created instance, set in onCreate.
   */
  public  static AppCompatActivity activity;
  public  static  int Counter;
    ArrayList<ShimmerBean>arrayList;
    AppPrefs appPrefs;

    /**
     * Passes the uri as the intent data of the started activity.
     */
    public static void startWithUri(Context context, Uri uri){
        Intent intent = new Intent(context, TypoPhotoFrameActivity.class);
        intent.setData(uri);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.typo_activity_main2);
        activity=this;
        arrayList = new ArrayList<>();
        appPrefs=new AppPrefs(TypoPhotoFrameActivity.this);
        // Starts loading an interstitial ad, and requests the shared native ad only when it has
        // not loaded yet, so it is not requested twice.
        AllInterstitialAdPriority.loadInterstitialAdLoaded(TypoPhotoFrameActivity.this, "Fail");
        if (!CommonAdsWithMediumRectangle.nativeAd.isAdLoaded()) {
            CommonAdsWithMediumRectangle.NativeAddForDialog(TypoPhotoFrameActivity.this);
        }

        // Exact, case-sensitive match: "VintageBokeh", "CreativeBokeh" and "PhotoFrames" each pick
        // their own fragment, and any other name falls through to MagicEffectMainFragment1.
        if (appPrefs.getCategoryName().equals("VintageBokeh")) {
            Fragment fragment=new MagicEffectMainFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.Container, fragment).commit();


        } else if (appPrefs.getCategoryName().equals("CreativeBokeh")) {
            Fragment fragment=new FrameMainFragment();

            getSupportFragmentManager().beginTransaction().replace(R.id.Container, fragment).commit();

        } else if (appPrefs.getCategoryName().equals("PhotoFrames")) {
            Fragment fragment=new PhotoFrameMainFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.Container, fragment).commit();

        } else {
            Fragment fragment=new MagicEffectMainFragment1();
            getSupportFragmentManager().beginTransaction().replace(R.id.Container, fragment).commit();
        }




    }


    @Override
    public void onBackPressed()
    {
        // The fragment now in the container decides how back behaves.
        Fragment fragment=getSupportFragmentManager().findFragmentById(R.id.Container);
        if(!(fragment instanceof MagicEffectMainFragment) && !(fragment instanceof FrameMainFragment) && !(fragment instanceof MagicEffectMainFragment1) && !(fragment instanceof PhotoFrameMainFragment)){
            super.onBackPressed();

        }else if(FrameMainFragment.DialogCounter==0 &&MagicEffectMainFragment.DialogCounter==0
                && MagicEffectMainFragment1.DialogCounter==0 && PhotoFrameMainFragment.DialogCounter==0) {
            // Reached only when one of the four main fragments is shown and none of them counts an
            // open dialog; if any counter is nonzero, the press does nothing at all.
            ExitAppDialog exitAppDialog = new ExitAppDialog(this);
            exitAppDialog.setCanceledOnTouchOutside(false);
            exitAppDialog.setDialogType(4);
            exitAppDialog.setAnimationEnable(true);
            exitAppDialog.setTitleText("Start Service");
            exitAppDialog.setContentText("Application require permission to get news updates about this application");
            exitAppDialog.setPositiveListener("Yes", new ExitAppDialog.OnPositiveListener() {
                @Override
                public void onClick(final ExitAppDialog exitAppDialog) {
                    exitAppDialog.dismiss();
                    System.gc();
                    // Empties the static stroke history and the shared mask bitmap so the next
                    // editing session starts blank; any exception here is ignored so the switch to
                    // MainActivity still happens.
                    try {
                        DrawingView.paths.clear();
                        DrawingView.undonePaths.clear();
                        CommonUtilities.BitmapMask = null;
                    } catch (Exception e) {
                    }
                    AllInterstitialAdPriority.ChangeActivity(TypoPhotoFrameActivity.this,MainActivity.class,"true");
                }
            });
            exitAppDialog.setNegativeListener("No", new ExitAppDialog.OnNegativeListener() {
                @Override
                public void onClick(ExitAppDialog exitAppDialog) {
                    // Declining only closes the dialog and leaves the current fragment in place.
                    exitAppDialog.dismiss();
                }
            });
            exitAppDialog.show();
        }
   }
}
