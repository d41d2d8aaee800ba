package com.lorsario.creativephotoart.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.lorsario.creativephotoart.Activity.MainActivity;
import com.lorsario.creativephotoart.Adapter.DatabaseAdapter;
import com.lorsario.creativephotoart.R;
import com.lorsario.creativephotoart.Typography.activities.TypoPhotoFrameActivity;
import com.lorsario.creativephotoart.Utils.AppPrefs;
import com.lorsario.creativephotoart.Utils.CommonUtilities;

import java.util.ArrayList;

/**
 * An activity despite its name: the ColorSplash packs, one GlobalFragment page per category of
 * the ColorSplash table. A downloaded pack tapped in a page saves PipName/PipId and calls
 * pickFromGallery; the picked photo then goes to TypoPhotoFrameActivity.
 */
public class DPSTAtusPreviewFragment extends AppCompatActivity {

    /**
     * Set in onCreate to the latest instance; pickFromGallery starts the picker on it.
     */
    private static AppCompatActivity activity;
    public static int counter;
    public static int Cat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dpstatus_preview);
        activity = this;
        final ArrayList<String> names = new ArrayList<>();
        names.addAll(new DatabaseAdapter(this).getAllMagicCategory());
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // GlobalFragment reads its category from the "Title" argument.
                Bundle bundle = new Bundle();
                bundle.putString("Title", names.get(position));
                GlobalFragment fragment = new GlobalFragment();
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return names.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return names.get(position);
            }
        });
    }

    public static void pickFromGallery() {
        MainActivity.pickFromGallery(activity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MainActivity.PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            MainActivity.setPickedPhoto(this, data.getData());
            if (CommonUtilities.bitmap != null) {
                // The editor reads the pack from frames/<saved category>/<PipName>, and PipId is
                // the folder GlobalFragment unzipped the pack into.
                AppPrefs appPrefs = new AppPrefs(this);
                appPrefs.setCategoryName(appPrefs.getPipId());
                TypoPhotoFrameActivity.startWithUri(this, data.getData());
                finish();
            }
        }
    }
}
