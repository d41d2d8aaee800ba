package com.lorsario.creativephotoart.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;

import com.lorsario.creativephotoart.PhotoFilter.Brush.BrushActivity;
import com.lorsario.creativephotoart.PhotoFilter.activities.PhotoFilterActivity1;
import com.lorsario.creativephotoart.R;
import com.lorsario.creativephotoart.Utils.CommonUtilities;
import com.lorsario.creativephotoart.pager.FirstPageFragment;
import com.lorsario.creativephotoart.pager.SecondPageFragment;

import java.io.InputStream;

/**
 * Home screen: two pages of tiles. The photo-filter tiles pick a photo here; Cat tells which
 * screen gets it (2: brush screen, 1: filter screen).
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Set in onCreate to the latest instance. pickFromGallery starts the picker on it and
     * FirstPageFragment registers its install receiver on it.
     */
    public static AppCompatActivity activity;
    public static int Pickcounter;
    public static int Cat;
    public static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = this;
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return new FirstPageFragment();
                }
                return new SecondPageFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }

    public static void pickFromGallery() {
        pickFromGallery(activity);
    }

    /**
     * Opens the system image picker; the result comes back to from's onActivityResult with
     * PICK_IMAGE.
     */
    public static void pickFromGallery(Activity from) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        from.startActivityForResult(intent, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            setPickedPhoto(this, uri);
            if (CommonUtilities.bitmap == null) {
                return;
            }
            if (Cat == 2) {
                BrushActivity.startWithUri(this, uri);
            } else if (Cat == 1) {
                PhotoFilterActivity1.startWithUri(this, uri);
            }
        }
    }

    /**
     * Makes the picked photo the one the next screen edits: CommonUtilities.bitmap, with Orizanal
     * (the untouched photo the editors' edit mode shows) and BlurBitmap (the photo the filter
     * screen blurs behind the brushed area) pointing at it. The photo is decoded no larger than
     * the screen's longer side, in steps of two. Whatever an earlier photo left (the filter
     * screen's result, the brush mask and strokes) is dropped first. bitmap is null if the uri
     * cannot be decoded.
     */
    public static void setPickedPhoto(Context context, Uri uri) {
        CommonUtilities.bitmap = null;
        CommonUtilities.FinalBitmap = null;
        CommonUtilities.BitmapMask = null;
        CommonUtilities.mBitmapBrush = null;
        com.lorsario.creativephotoart.PhotoFilter.Brush.DrawingView.paths.clear();
        com.lorsario.creativephotoart.PhotoFilter.Brush.DrawingView.undonePaths.clear();
        com.lorsario.creativephotoart.Typography.Brush.DrawingView.paths.clear();
        com.lorsario.creativephotoart.Typography.Brush.DrawingView.undonePaths.clear();
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int max = Math.max(metrics.widthPixels, metrics.heightPixels);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            while (options.outWidth / options.inSampleSize > max || options.outHeight / options.inSampleSize > max) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = context.getContentResolver().openInputStream(uri);
            CommonUtilities.bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        CommonUtilities.Orizanal = CommonUtilities.bitmap;
        CommonUtilities.BlurBitmap = CommonUtilities.bitmap;
    }
}
