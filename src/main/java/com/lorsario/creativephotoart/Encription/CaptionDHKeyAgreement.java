package com.lorsario.creativephotoart.Encription;

import android.content.Context;

import com.lorsario.creativephotoart.R;
import com.lorsario.creativephotoart.Utils.AppPrefs;

/**
 * Stores the caption frames content base, below the server setting.
 * The two names passed in are not used.
 */
public class CaptionDHKeyAgreement {

    public static void CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR(String name, String mode, Context context) {
        new AppPrefs(context).setPhotoFrame(context.getString(R.string.server_url) + "frames/");
    }
}
