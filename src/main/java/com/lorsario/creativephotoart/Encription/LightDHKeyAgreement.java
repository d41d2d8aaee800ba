package com.lorsario.creativephotoart.Encription;

import android.content.Context;

import com.lorsario.creativephotoart.R;
import com.lorsario.creativephotoart.Utils.AppPrefs;

/**
 * Stores the ColorSplash content base, below the server setting.
 * The two names passed in are not used.
 */
public class LightDHKeyAgreement {

    public static void CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR(String name, String mode, Context context) {
        new AppPrefs(context).setLightLikesURL(context.getString(R.string.server_url) + "colorsplash/");
    }
}
