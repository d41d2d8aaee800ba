/*
 * Builds the second pager page of six image tiles, each using this fragment as its click listener.
 * onClick maps the tapped view's id to a hard-coded package name, and getApp opens that package's
 * store listing. No flags are read, so every tile acts the same on every tap.
 */
package com.lorsario.creativephotoart.pager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorsario.creativephotoart.R;
import com.lorsario.creativephotoart.Utils.AppPrefs;

public class SecondPageFragment extends Fragment implements View.OnClickListener {
	ImageView menu_Ad1, menu_Ad2,menu_Ad3,menu_Ad4,menu_Ad5,menu_Ad6;
	
	AppPrefs appPrefs;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.view_blue2, container, false);
		menu_Ad1 = (ImageView) view.findViewById(R.id.menu_Ad1);
		menu_Ad2 = (ImageView) view.findViewById(R.id.menu_Ad2);
		menu_Ad3 = (ImageView) view.findViewById(R.id.menu_Ad3);
		
		menu_Ad4 = (ImageView) view.findViewById(R.id.menu_Ad4);
		menu_Ad5 = (ImageView) view.findViewById(R.id.menu_Ad5);
		menu_Ad6 = (ImageView) view.findViewById(R.id.menu_Ad6);
		
		menu_Ad1.setOnClickListener(this);
		menu_Ad2.setOnClickListener(this);
		menu_Ad3.setOnClickListener(this);
		
		menu_Ad4.setOnClickListener(this);
		menu_Ad5.setOnClickListener(this);
		menu_Ad6.setOnClickListener(this);
		
		appPrefs=new AppPrefs(getActivity());

		
		
		return view;
	}
	


	@Override
	public void onClick(View v) {
		// Each tile only opens the store page of one fixed package.
		switch (v.getId()) {
		
		
		
		case R.id.menu_Ad1:
			getApp("com.informativeapps.photoeffectsphotoeditor");
			break;
		case R.id.menu_Ad2:
			getApp("com.photolab.photoeffects");
			break;
		case R.id.menu_Ad3:
			getApp("com.thpography.photoart");
			break;
		case R.id.menu_Ad4:
			getApp("com.photoframes.photocollections");
			break;
		case R.id.menu_Ad5:
			getApp("com.informativeapps.creativebokeheffects");
			break;
		case R.id.menu_Ad6:
			getApp("com.magiceffects.photeditorpro");
			break;
			

		// Ids not listed fall through here and the tap does nothing.
		default:
			break;
		}

	}

	/**
	 * The package name is appended to the URI as given. The catch keeps a failed startActivity,
	 * such as an ActivityNotFoundException, from crashing the page and only prints the stack
	 * trace.
	 */
	public void getApp(String app) {
		// Uses the market: scheme. Without an app that handles it nothing opens.
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + app));
		try {
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	
	
	
}
