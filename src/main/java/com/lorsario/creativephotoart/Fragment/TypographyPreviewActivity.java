package com.lorsario.creativephotoart.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lorsario.creativephotoart.Activity.MainActivity;
import com.lorsario.creativephotoart.Typography.activities.TypoPhotoFrameActivity;
import com.lorsario.creativephotoart.Utils.CommonUtilities;

/**
 * Picks the photo for the category FirstPageFragment saved in AppPrefs and hands it to
 * TypoPhotoFrameActivity, which reads that category. A cancelled pick just closes this screen.
 */
public class TypographyPreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: a recreated screen is already waiting for the picker's result.
        if (savedInstanceState == null) {
            MainActivity.pickFromGallery(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MainActivity.PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            MainActivity.setPickedPhoto(this, data.getData());
            if (CommonUtilities.bitmap != null) {
                TypoPhotoFrameActivity.startWithUri(this, data.getData());
            }
        }
        finish();
    }
}
