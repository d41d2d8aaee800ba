/*
 * Wraps one private SharedPreferences file, ICPhotoArtPrefs, behind a getter and a setter for each
 * key, so every AppPrefs made from any Context reads and writes the same values. The private get
 * and set helpers do the work, and each public pair only names its key. A getter and its setter
 * must use the identical key string, or the getter reads the default.
 */
package com.lorsario.creativephotoart.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings, all kept as text in one preferences file. A value never set reads as
 * "", so callers can compare it with equals.
 */
public class AppPrefs {

    private static final String PREFS_NAME = "ICPhotoArtPrefs";
    private SharedPreferences appSharedPrefs;

    public AppPrefs(Context context) {
        // MODE_PRIVATE keeps the file to this app.
        appSharedPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private String get(String key) {
        return appSharedPrefs.getString(key, "");
    }

    private void set(String key, String value) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // following get, even through another AppPrefs, already sees the new value.
        appSharedPrefs.edit().putString(key, value).apply();
    }

    public String getCategoryName() {
        return get("CategoryName");
    }

    public void setCategoryName(String value) {
        set("CategoryName", value);
    }

    public String getPipName() {
        return get("PipName");
    }

    public void setPipName(String value) {
        set("PipName", value);
    }

    public String getPipId() {
        return get("PipId");
    }

    public void setPipId(String value) {
        set("PipId", value);
    }

    public String getHotFrames() {
        return get("HotFrames");
    }

    public void setHotFrames(String value) {
        set("HotFrames", value);
    }

    /**
     * Like every value here this is stored as text, so a number kept under this key must be parsed
     * by the caller, and an unset one reads as "" rather than 0.
     */
    public String getDownloadCNT() {
        return get("DownloadCNT");
    }

    public void setDownloadCNT(String value) {
        set("DownloadCNT", value);
    }

    public String getisTutorialDialog() {
        return get("isTutorialDialog");
    }

    public void setisTutorialDialog(String value) {
        set("isTutorialDialog", value);
    }

    public void setIsFirstTimeLoading(String value) {
        set("IsFirstTimeLoading", value);
    }

    public String getDownloadURL() {
        return get("DownloadURL");
    }

    public void setDownloadURL(String value) {
        set("DownloadURL", value);
    }

    public String getFileName() {
        return get("FileName");
    }

    public void setFileName(String value) {
        set("FileName", value);
    }

    public String getLightLikesURL() {
        return get("LightLikesURL");
    }

    public void setLightLikesURL(String value) {
        set("LightLikesURL", value);
    }

    public String getCreativeURL() {
        return get("CreativeURL");
    }

    public void setCreativeURL(String value) {
        set("CreativeURL", value);
    }

    public String getPhotoFrame() {
        return get("PhotoFrame");
    }

    public void setPhotoFrame(String value) {
        set("PhotoFrame", value);
    }

    public String getBIT128() {
        return get("BIT128");
    }

    public void setBIT128(String value) {
        set("BIT128", value);
    }
}
