// Stand-in for Facebook Audience Network (com.facebook.ads, an ad service, not served).
// Test devices matter only to the real service; the stand-in has nothing to mark.
package com.facebook.ads;

public class AdSettings {

    public static void addTestDevice(String deviceIdHash) {
    }
}
