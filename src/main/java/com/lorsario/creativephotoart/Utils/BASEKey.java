package com.lorsario.creativephotoart.Utils;

import android.content.Context;

/**
 * Run first by SplashActivity. The two names passed in are not used.
 */
public class BASEKey {

    public static void CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR(String name, String mode, Context context) {
        // Nothing to store: every value read back later is left by the Encription generators.
    }
}
