package com.lorsario.creativephotoart.Fragment.InstallAppToUnlock;

import android.content.Context;

import com.lorsario.creativephotoart.R;

/**
 * Asks the user to install the promoted app to unlock a tile: the rating dialog's layout and
 * calls with install wording (Submit then opens the store page).
 */
public class RatingDialog extends com.lorsario.creativephotoart.DownloadRatting.RatingDialog {

    public RatingDialog(Context context) {
        super(context, R.string.install_unlock_title, R.string.install_unlock_message, R.string.install_unlock_submit);
    }
}
