package com.lorsario.creativephotoart.Encription;

import android.content.Context;

import com.lorsario.creativephotoart.R;
import com.lorsario.creativephotoart.Utils.AppPrefs;

/**
 * Stores where the app settings file is fetched from: the server setting's settings/ folder and
 * the file name. The two names passed in are not used.
 */
public class MainDHKeyAgreement {

    public static void CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR(String name, String mode, Context context) {
        AppPrefs appPrefs = new AppPrefs(context);
        appPrefs.setDownloadURL(context.getString(R.string.server_url) + "settings/");
        appPrefs.setFileName("appsettings.json");
    }
}
