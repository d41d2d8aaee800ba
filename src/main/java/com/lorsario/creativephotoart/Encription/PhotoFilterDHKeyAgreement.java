package com.lorsario.creativephotoart.Encription;

import android.content.Context;

import com.lorsario.creativephotoart.Utils.AppPrefs;

/**
 * Stores the marker that is stripped from pack .txt files before they are Base64-decoded.
 * The two names passed in are not used.
 */
public class PhotoFilterDHKeyAgreement {

    public static void CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR(String name, String mode, Context context) {
        new AppPrefs(context).setBIT128("ICPAMARK");
    }
}
