package com.lorsario.creativephotoart.Utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Values shared between screens (the photo being edited and its masks, the installed packages,
 * ad ids, storage path parts) and small helpers.
 */
public class CommonUtilities {

    public static Bitmap bitmap, FinalBitmap, BitmapMask, mBitmapBrush, BlurBitmap, Orizanal;
    public static ArrayList<String> ArrayListPackageName = new ArrayList<String>();
    public static int canvasWidth, canvasHeight;

    // Ad ids: placeholders, the ad stand-ins never fill.
    public static final String BG_Intertitial_KEY = "placeholder_fb_interstitial";
    public static final String AM_INTERTITIAL = "placeholder_admob_interstitial";
    public static final String TestDeviceFB = "placeholder_fb_test_device";
    public static final String TestDeviceID = "placeholder_admob_test_device";

    // Storage path parts, below Environment.getExternalStorageDirectory() and the server bases.
    public static final String SDCardPath = "/ICPhotoArt/";
    public static final String frames = "frames/";
    public static final String Preview = "Preview/";
    public static final String PhotoFrame = "PhotoFrame/";

    /**
     * True when the file name exists in dir, a folder given below the external storage root.
     */
    public static boolean isFileFound(String dir, String name) {
        return new File(Environment.getExternalStorageDirectory() + dir, name).exists();
    }

    /**
     * Returns a new bitmap: the given one scaled by scale, then box-blurred with the given radius
     * (one horizontal and one vertical pass).
     */
    public static Bitmap fastblur(Bitmap sentBitmap, float scale, int radius) {
        int width = Math.max(1, Math.round(sentBitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(sentBitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(sentBitmap, width, height, true);
        int[] pix = new int[width * height];
        scaled.getPixels(pix, 0, width, 0, 0, width, height);
        if (radius > 0) {
            int[] temp = new int[pix.length];
            boxBlur(pix, temp, width, height, radius, 1, width);
            boxBlur(temp, pix, height, width, radius, width, 1);
        }
        return Bitmap.createBitmap(pix, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Averages every pixel of each line with radius neighbours on both sides, repeating the edge
     * pixels past the ends. A line has count pixels step apart; lines start lineStep apart.
     */
    private static void boxBlur(int[] src, int[] dst, int count, int lines, int radius, int step, int lineStep) {
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = src[start + Math.min(Math.max(i, 0), count - 1) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < count; i++) {
                dst[start + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int out = src[start + Math.max(i - radius, 0) * step];
                int in = src[start + Math.min(i + radius + 1, count - 1) * step];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    /**
     * Extracts every entry of zipFile below targetDir, creating the folders it needs.
     */
    public static void unzip(File zipFile, String targetDir) throws IOException {
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
        try {
            int size;
            byte[] buffer = new byte[8192];
            // The separator is appended so that a sibling folder sharing the prefix is not
            // accepted: with target "frames/Love", an entry resolving to "frames/Lovely/x.webp"
            // fails the check below.
            String canonicalTarget = new File(targetDir).getCanonicalPath() + File.separator;
            for (ZipEntry ze; (ze = zis.getNextEntry()) != null; ) {
                File file = new File(targetDir, ze.getName());
                // reject entries that would be written outside the target directory
                if (!file.getCanonicalPath().startsWith(canonicalTarget))
                    throw new IOException("Entry outside target directory: " + ze.getName());
                File dir = ze.isDirectory() ? file : file.getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
                if (ze.isDirectory())
                    continue;
                FileOutputStream fout = new FileOutputStream(file);
                try {
                    while ((size = zis.read(buffer)) != -1)
                        fout.write(buffer, 0, size);
                } finally {
                    fout.close();
                }
            }
        } finally {
            zis.close();
        }
    }

    /**
     * Opens this app's page in the store so the user can leave the rating there.
     */
    public static void ratingDialog(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
