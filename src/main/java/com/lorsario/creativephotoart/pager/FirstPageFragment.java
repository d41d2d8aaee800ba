/*
 * Builds the first pager page, a grid of six image tiles, and sends each tap to a photo picker, a
 * category preview screen, or a dialog that unlocks a tile. Two tiles depend on string flags in
 * AppPrefs. DownloadCNT is set when the rating dialog is submitted. HotFrames is set when
 * PackageName is found in CommonUtilities.ArrayListPackageName or reported by a package broadcast.
 * onCreateView reads both flags to choose tile images, and each click reads them again inside a
 * runnable posted 500 ms after the tap animation starts. The install receiver is registered on
 * MainActivity.activity when the install dialog is submitted, and unregistered on a match or in
 * onDestroy.
 */
package com.lorsario.creativephotoart.pager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lorsario.creativephotoart.Activity.MainActivity;
import com.lorsario.creativephotoart.CommonPlace.AllInterstitialAdPriority;
import com.lorsario.creativephotoart.DownloadRatting.RatingDialog;
import com.lorsario.creativephotoart.Fragment.DPSTAtusPreviewFragment;
import com.lorsario.creativephotoart.Fragment.TypographyPreviewActivity;
import com.lorsario.creativephotoart.R;
import com.lorsario.creativephotoart.Utils.AppPrefs;
import com.lorsario.creativephotoart.Utils.CommonUtilities;

public class FirstPageFragment extends Fragment implements View.OnClickListener {
	ImageView menu_Ad1, menu_Ad2,menu_Ad3,menu_creative,menu_Bokeh,menu_color;
	
	AppPrefs appPrefs;
	
	/**
	 * The package whose install unlocks the frames tile; it is matched by substring against the
	 * package list at creation and by exact equality in the receiver.
	 */
	String PackageName = "com.colorsplash.photoeditoreffects";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.view_blue1, container, false);
		menu_Ad1 = (ImageView) view.findViewById(R.id.menu_Ad1);
		menu_Ad2 = (ImageView) view.findViewById(R.id.menu_Ad2);
		menu_Ad3 = (ImageView) view.findViewById(R.id.menu_Ad3);
		menu_creative = (ImageView) view.findViewById(R.id.menu_creative);
		menu_Bokeh = (ImageView) view.findViewById(R.id.menu_Bokeh);
		menu_color = (ImageView) view.findViewById(R.id.menu_color);
		
		menu_Ad1.setOnClickListener(this);
		menu_Ad2.setOnClickListener(this);
		menu_Ad3.setOnClickListener(this);
		menu_creative.setOnClickListener(this);
		menu_Bokeh.setOnClickListener(this);
		menu_color.setOnClickListener(this);
		
		
		
		appPrefs=new AppPrefs(getActivity());
		// A flag counts as unset when it is "", a single space or "false"; any other value, such
		// as the "True" written here, counts as set. While unset, the first list entry containing
		// PackageName sets the flag and swaps the image, and break stops the scan; with no match
		// the tile keeps its layout image.
		if (appPrefs.getHotFrames().equals("") || appPrefs.getHotFrames().equals(" ") || appPrefs.getHotFrames().equals("false")) {

			for(int i = 0; i< CommonUtilities.ArrayListPackageName.size();i++){
				if(CommonUtilities.ArrayListPackageName.get(i).contains(PackageName)){
					appPrefs.setHotFrames("True");
					menu_Ad3.setImageResource(R.drawable.ad3);
					break;
				}
			}
			
			

		}else{
			menu_Ad3.setImageResource(R.drawable.ad3);
		}

		
		
		// The same unset test picks menu_photofilter1 until the rating dialog stores "true", then
		// menu_photofilter.
		if(appPrefs.getDownloadCNT().equals("") || appPrefs.getDownloadCNT().equals(" ") || appPrefs.getDownloadCNT().equals("false")){
			menu_Ad1.setImageResource(R.drawable.menu_photofilter1);
		}else{
			menu_Ad1.setImageResource(R.drawable.menu_photofilter);
		}
		
		return view;
	}
	


	@Override
	public void onClick(View v) {
		// One Handler per click, created on the thread running onClick, delays every action by 500
		// ms so the alpha animation starts before anything opens.
		final Handler handler = new Handler();			
		switch (v.getId()) {
		
		
		
		case R.id.menu_Ad1:
			v.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.anim_alpha));
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The flag is read when the runnable runs, not when the tap happened. When it
					// is set, the gallery picker opens and MainActivity's Pickcounter and Cat are
					// then set (Cat 2 here, 1 for menu_Ad2); when it is unset, the rating dialog
					// is shown instead.
					if (!appPrefs.getDownloadCNT().equals("") && !appPrefs.getDownloadCNT().equals(" ") && !appPrefs.getDownloadCNT().equals("false")) {

						MainActivity.pickFromGallery();
						MainActivity.Pickcounter = 4;
						MainActivity.Cat = 2;

					} else {

						showRatingDialog();
					}
			
				}
			}, 500);
			
			break;
		case R.id.menu_Ad2:
			v.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.anim_alpha));
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					
					MainActivity.pickFromGallery();
					MainActivity.Pickcounter = 4;
					MainActivity.Cat = 1;
				}
			}, 500);
			break;
		case R.id.menu_Ad3:
			v.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.anim_alpha));
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					
					// The category name is written to prefs before ChangeActivity, so it is stored
					// before the preview screen is opened; an unset flag shows the install dialog
					// instead.
					if (!appPrefs.getHotFrames().equals("") && !appPrefs.getHotFrames().equals(" ") && !appPrefs.getHotFrames().equals("false")) {
						appPrefs.setCategoryName("PhotoFrames");
						AllInterstitialAdPriority.ChangeActivity(getActivity(), TypographyPreviewActivity.class, "true");
					} else {

						InstallAppDialog();
					}
				}
			}, 500);
			break;
			
		// This tile, menu_Bokeh and menu_color check no flag; they differ only in the category
		// written and, for menu_color, the target screen class.
		case R.id.menu_creative:
			v.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.anim_alpha));
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					

						appPrefs.setCategoryName("CreativeBokeh");
						AllInterstitialAdPriority.ChangeActivity(getActivity(), TypographyPreviewActivity.class, "true");
					
				}
			}, 500);
			break;
			
		case R.id.menu_Bokeh:
			v.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.anim_alpha));
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					

						appPrefs.setCategoryName("VintageBokeh");
						AllInterstitialAdPriority.ChangeActivity(getActivity(), TypographyPreviewActivity.class, "true");
					
				}
			}, 500);
			
		
			break;
		case R.id.menu_color:	v.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.anim_alpha));
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				

					appPrefs.setCategoryName("ColorSplash");
					AllInterstitialAdPriority.ChangeActivity(getActivity(), DPSTAtusPreviewFragment.class, "true");
				
			}
		}, 500);
		
		
			break;

		default:
			break;
		}

	}

	public void getApp(String app) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + app));
		try {
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void showRatingDialog() {
		// Submitting with any rating (the default is 5) stores "true" in DownloadCNT, which both
		// onClick and onCreateView treat as set; the tile image changes 1.5 s later on a fresh
		// Handler.
		final RatingDialog ratingDialog = new RatingDialog(getActivity());
		ratingDialog
				.setRatingDialogListener(new RatingDialog.RatingDialogInterFace() {

					@Override
					public void onDismiss() {
						Log.v("RATELISTERNER", "onDismiss ");

					}

					@Override
					public void onSubmit(float defaultRating) {
						Log.v("RATELISTERNER", "onSubmit " + defaultRating);
						
						appPrefs.setDownloadCNT("true");
						CommonUtilities.ratingDialog(getActivity());
						
						Handler mHandler = new Handler();
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								

								menu_Ad1.setImageResource(R.drawable.menu_photofilter);
								
							}
						}, 1500);
						
						
						
						
						
					}

					@Override
					public void onRatingChanged(float value) {
						Log.v("RATELISTERNER", "onRatingChanged " + value);

					}
				});

		ratingDialog.setDefaultRating(5);
		ratingDialog.showDialog();

	}

	public void InstallAppDialog() {
		// Fully qualified because its simple name RatingDialog clashes with the imported
		// DownloadRatting class.
		final com.lorsario.creativephotoart.Fragment.InstallAppToUnlock.RatingDialog ratingDialog = new com.lorsario.creativephotoart.Fragment.InstallAppToUnlock.RatingDialog(
				getActivity());
		ratingDialog
				.setRatingDialogListener(new com.lorsario.creativephotoart.Fragment.InstallAppToUnlock.RatingDialog.RatingDialogInterFace() {

					@Override
					public void onDismiss() {
						Log.v("RATELISTERNER", "onDismiss ");

					}

					@Override
					public void onSubmit(float defaultRating) {
						Log.v("RATELISTERNER", "onSubmit " + defaultRating);

						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PackageName));
						try {
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Registered only after the store page is requested. The "package" data
						// scheme is needed for these actions to match, because their data is a
						// package: URI; each submit registers the same receiver again.
						IntentFilter filter = new IntentFilter();
						filter.addAction("android.intent.action.PACKAGE_ADDED");
						filter.addAction("android.intent.action.PACKAGE_INSTALL");

						filter.addDataScheme("package");
						MainActivity.activity.registerReceiver(downloadReceiver, filter);

					}

					@Override
					public void onRatingChanged(float value) {
						Log.v("RATELISTERNER", "onRatingChanged " + value);

					}
				});

		ratingDialog.setDefaultRating(5);
		ratingDialog.showDialog();
	}

	public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Unlock the frames once the promoted package has been installed
			String packageName = intent.getData().getSchemeSpecificPart();

			// The scheme-specific part of the package: URI is the bare package name, so exact
			// comparison works; installs of other packages leave the receiver registered.
			if (PackageName.equals(packageName)) {

				appPrefs.setHotFrames("True");
				menu_Ad3.setImageResource(R.drawable.ad3);
				MainActivity.activity.unregisterReceiver(downloadReceiver);
				
				
		
			}
			
			
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A receiver still waiting for the install goes with the screen.
		try {
			// unregisterReceiver throws IllegalArgumentException when the receiver is not
			// registered, for example when the dialog was never submitted or a match already
			// unregistered it; the empty catch absorbs that.
			MainActivity.activity.unregisterReceiver(downloadReceiver);
		} catch (Exception e) {
		}
	}
	
	
}
