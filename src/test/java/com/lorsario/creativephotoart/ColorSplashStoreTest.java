/*
 * Drives the ColorSplash store end to end under Robolectric. Each test starts from the home
 * screen, taps the colour tile and follows it into the store, then works on category pages through
 * small helpers that find a page's fragment, a grid row, the row's marker and the overlay text. A
 * download counts as done when the pack's def.json appears under the host storage, and the order
 * of downloads is checked against the request paths the test server records. Waits go through
 * AppHost.waitFor with a condition, and screenshots are written under screens/.
 */
package com.lorsario.creativephotoart;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorsario.creativephotoart.Activity.MainActivity;
import com.lorsario.creativephotoart.Fragment.DPSTAtusPreviewFragment;
import com.lorsario.creativephotoart.Fragment.GlobalFragment;
import com.lorsario.creativephotoart.ModuleFilter.activities.PhotoFilterActivity;
import com.lorsario.creativephotoart.Typography.activities.TypoPhotoFrameActivity;
import com.lorsario.creativephotoart.Typography.fragments.MagicEffectMainFragment1;
import com.lorsario.creativephotoart.Typography.fragments.PhotoFrame.PhotoFrameMainFragment;
import com.lorsario.creativephotoart.Utils.AppPrefs;
import com.lorsario.creativephotoart.Utils.CommonUtilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;
import java.io.File;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;

import host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ColorSplash theme store, from the home screen's colour tile: the category pages,
 * the download overlay and queue, and a downloaded pack reaching the editor over a picked photo.
 * Server packs: Neon (Glow, Pulse; the rest 404), Summer (Sunny, Beach; the rest 404).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class ColorSplashStoreTest {

    /**
     * Used as the store activity: its pager, fragment manager, system services and started intents
     * are all read from it.
     */
    private DPSTAtusPreviewFragment store;

    @Before
    public void setUp() throws Exception {
        MainActivity main = AppHost.home();
        main.findViewById(R.id.menu_color).performClick();
        // Each test starts from a fresh home screen and the store screen that the colour tile
        // opened.
        store = AppHost.follow(DPSTAtusPreviewFragment.class, 10);
    }

    /**
     * Shows the page whose pager title matches, without smooth scrolling, and idles so its
     * fragment is attached. It then finds that fragment by its "Title" argument; if there is no
     * such fragment, the test fails with the page's name.
     */
    private GlobalFragment page(String title) {
        ViewPager pager = (ViewPager) store.findViewById(R.id.pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (title.equals(pager.getAdapter().getPageTitle(i))) {
                pager.setCurrentItem(i, false);
            }
        }
        AppHost.idle();
        for (Fragment f : store.getSupportFragmentManager().getFragments()) {
            if (title.equals(f.getArguments().getString("Title"))) {
                return (GlobalFragment) f;
            }
        }
        throw new AssertionError("no page " + title);
    }

    private static View row(GlobalFragment page, int position) {
        RecyclerView grid = (RecyclerView) page.getView().findViewById(R.id.AppAddRecyclerView);
        // Only rows the grid has laid out have a view holder, so a position off screen fails here.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(GlobalFragment page, int position) {
        row(page, position).findViewById(R.id.ThemePreviewImage).performClick();
    }

    /**
     * The tests treat a visible LL_Progress view as the row being queued or downloading.
     */
    private static boolean marked(GlobalFragment page, int position) {
        return row(page, position).findViewById(R.id.LL_Progress).getVisibility() == View.VISIBLE;
    }

    /**
     * The overlay's AppName text, such as "Downloading...", "Completed" or "Error".
     */
    private static String overlay(GlobalFragment page) {
        return ((TextView) page.getView().findViewById(R.id.AppName)).getText().toString();
    }

    private static File pack(String category, String name) {
        // A pack's def.json under the host storage is the sign that its zip was downloaded and
        // unpacked.
        return new File(AppHost.storage(), "ICPhotoArt/frames/" + category + "/" + name + "/def.json");
    }

    private static void waitForFile(final File file) {
        AppHost.waitFor(file.getPath(), 30, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return file.exists();
            }
        });
    }

    private static void waitForText(final GlobalFragment page, final String text) {
        AppHost.waitFor(text, 30, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return overlay(page).equals(text);
            }
        });
    }

    /**
     * True once none of the given positions is marked; with no positions it holds at once.
     */
    private static void waitUnmarked(final GlobalFragment page, final int... positions) {
        AppHost.waitFor("rows unmarked", 30, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int p : positions) {
                    if (marked(page, p)) return false;
                }
                return true;
            }
        });
    }

    /** The overlay's slide-in runs from the first draw, so the screen is drawn twice. */
    private void screenshot(String name) throws Exception {
        AppHost.screenshot(store, new File("screens/" + name + ".png"));
        for (int i = 0; i < 5; i++) {
            AppHost.idle();
        }
        // Writes to the same file again, so only the later, settled frame is kept.
        AppHost.screenshot(store, new File("screens/" + name + ".png"));
    }

    private static void assertClose(int rgb, int pixel) {
        // Each colour channel must lie within 15 of the expected one, and alpha is ignored. For
        // example, 0xFF00CC against 0xF205C0 differs by 13, 5 and 12 and passes. The failure
        // message is the pixel in hex.
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(rgb) - Color.red(pixel)) < 16
                && Math.abs(Color.green(rgb) - Color.green(pixel)) < 16 && Math.abs(Color.blue(rgb) - Color.blue(pixel)) < 16);
    }

    @Test
    public void theColourTileShowsAPagePerCategoryWithPreviewsFromTheServer() throws Exception {
        ViewPager pager = (ViewPager) store.findViewById(R.id.pager);
        // One page per category on the server: Neon and Summer.
        assertEquals(2, pager.getAdapter().getCount());
        final GlobalFragment neon = page("Neon");
        assertEquals("Glow", ((TextView) row(neon, 0).findViewById(R.id.txtTName)).getText().toString());
        RecyclerView grid = (RecyclerView) neon.getView().findViewById(R.id.AppAddRecyclerView);
        // Eight tiles, even though only the first two have packs on the server; the rest answer
        // 404.
        assertEquals("a tile per theme", 8, grid.getAdapter().getItemCount());
        // Picasso shows the preview it fetched from the server in place of the placeholder.
        AppHost.waitFor("previews shown", 30, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((android.widget.ImageView) row(neon, 0).findViewById(R.id.ThemePreviewImage)).getDrawable()
                        .getClass().getSimpleName().equals("PicassoDrawable");
            }
        });
        // Previews of both categories must have been requested, Summer's included, though only
        // Neon's page was asked for.
        List<String> gets = AppHost.server().gets();
        assertTrue(gets.toString(), gets.contains("/colorsplash/Preview/Neon/Glow.jpg"));
        assertTrue(gets.toString(), gets.contains("/colorsplash/Preview/Summer/Sunny.jpg"));
        AppHost.screenshot(store, new File("screens/store_grid.png"));
    }

    @Test
    public void aTapDownloadsThePackAndQueuesFurtherTaps() throws Exception {
        GlobalFragment summer = page("Summer");
        // Two taps in a row: the second must wait in the queue behind the first.
        tap(summer, 0);
        tap(summer, 1);
        // Before the first download ends, the overlay shows, both rows are marked and only the
        // first pack is being fetched.
        assertEquals("Downloading...", overlay(summer));
        assertEquals(View.VISIBLE, summer.getView().findViewById(R.id.progress_dialog).getVisibility());
        assertEquals(View.INVISIBLE, summer.getView().findViewById(R.id.imgClose).getVisibility());
        assertTrue(marked(summer, 0) && marked(summer, 1));
        // Beach's zip has not yet been requested, which shows the second tap is queued rather than
        // fetched at the same time.
        assertFalse(AppHost.server().gets().contains("/colorsplash/PhotoFrame/Summer/Beach.zip"));

        // Beach is queued second, so its def.json marks the end of both downloads.
        waitForFile(pack("Summer", "Beach"));
        waitUnmarked(summer, 0, 1);
        assertTrue(pack("Summer", "Sunny").exists());
        List<String> gets = AppHost.server().gets();
        // The request log shows Sunny's zip fetched before Beach's, in the order of the taps.
        assertTrue(gets.indexOf("/colorsplash/PhotoFrame/Summer/Sunny.zip") < gets.indexOf("/colorsplash/PhotoFrame/Summer/Beach.zip"));
        // A downloaded row hides its download icon.
        assertEquals(View.GONE, row(summer, 0).findViewById(R.id.download_icon).getVisibility());
        NotificationManager nm = (NotificationManager) store.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(android.R.attr.id));

        assertEquals("Completed", overlay(summer));
        screenshot("store_completed");
        final View close = summer.getView().findViewById(R.id.imgClose);
        // The close button is hidden while downloading and shown once the download is done;
        // tapping it must set the overlay to GONE.
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        final View dialog = summer.getView().findViewById(R.id.progress_dialog);
        AppHost.waitFor("overlay hidden", 10, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialog.getVisibility() == View.GONE;
            }
        });
    }

    @Test
    public void aPackTheServerLacksEndsInErrorAndLeavesTheQueue() throws Exception {
        GlobalFragment neon = page("Neon");
        // Row 2 is Laser, which the server answers with 404.
        tap(neon, 2);
        waitForText(neon, "Error");
        waitUnmarked(neon, 2);
        assertEquals(View.VISIBLE, neon.getView().findViewById(R.id.imgClose).getVisibility());
        // No pack folder is left behind by a failed download.
        assertFalse(pack("Neon", "Laser").exists());
        screenshot("store_error");
        // After an error a later tap downloads, and a pack queued behind a failed one follows.
        tap(neon, 3);
        tap(neon, 0);
        waitForFile(pack("Neon", "Glow"));
        waitUnmarked(neon, 0, 3);
        // Flash's zip was requested, so the failed pack was tried before the queue moved on.
        assertTrue(AppHost.server().gets().contains("/colorsplash/PhotoFrame/Neon/Flash.zip"));
    }

    @Test
    public void aBrokenPackOrALostConnectionLeavesNothingThatStopsALaterTap() throws Exception {
        // A pack cut off after 100 bytes fails to unzip; the next tap fetches it whole.
        String zip = "/colorsplash/PhotoFrame/Neon/Glow.zip";
        // Reads the first 100 bytes of the real Glow zip straight from the server URL, before
        // anything is overridden.
        DataInputStream in = new DataInputStream(new URL(store.getString(R.string.server_url) + zip.substring(1)).openStream());
        byte[] head = new byte[100];
        in.readFully(head);
        in.close();
        // From here on, the server answers Glow's zip with those 100 bytes.
        AppHost.server().serve(zip, head);
        GlobalFragment neon = page("Neon");
        try {
            tap(neon, 0);
            waitForText(neon, "Error");
            waitUnmarked(neon, 0);
        } finally {
            // Null restores the whole zip; this sits in finally so it happens even when a wait
            // fails.
            AppHost.server().serve(zip, null);
        }
        tap(neon, 0);
        waitForFile(pack("Neon", "Glow"));

        // Offline when a pack ends, the one queued behind it is dropped; back online a tap fetches it.
        ConnectivityManager cm = (ConnectivityManager) store.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the test can go back online later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        tap(neon, 2);
        // Pulse waits behind Laser; going offline before Laser ends must drop Pulse, so both rows
        // lose their marks.
        tap(neon, 1);
        shadowOf(cm).setActiveNetworkInfo(null);
        waitUnmarked(neon, 1, 2);
        shadowOf(cm).setActiveNetworkInfo(online);
        tap(neon, 1);
        waitForFile(pack("Neon", "Pulse"));
    }

    @Test
    public void aDownloadedThemeTakesThePickedPhotoToTheEditorWithThePackThenDoneToTheFilters() throws Exception {
        GlobalFragment neon = page("Neon");
        // The first tap downloads Glow; once the row is unmarked, a second tap on the same row
        // asks for a photo instead.
        tap(neon, 0);
        waitForFile(pack("Neon", "Glow"));
        waitUnmarked(neon, 0);
        tap(neon, 0);
        Intent picker = shadowOf(store).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // Answers the picker with an 800 x 600 photo.
        AppHost.pick(store, picker, AppHost.photo("store.jpg", 800, 600));

        TypoPhotoFrameActivity editor = AppHost.follow(TypoPhotoFrameActivity.class, 10);
        AppPrefs prefs = new AppPrefs(editor);
        // The chosen category and pack are stored in AppPrefs.
        assertEquals("Neon", prefs.getCategoryName());
        assertEquals("Glow", prefs.getPipName());
        assertTrue(editor.getSupportFragmentManager().findFragmentById(R.id.Container) instanceof MagicEffectMainFragment1);
        final View gpu = editor.findViewById(R.id.GPUImageViewCroppedImage);
        // The editor's GPU image view is hidden once the masks are applied; the test then also
        // waits for the wait dialog to close.
        AppHost.waitFor("mask passes", 30, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return gpu.getVisibility() == View.GONE;
            }
        });
        AppHost.waitFor("wait dialog closed", 10, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppHost.dialog() == null;
            }
        });
        // After the pack is applied, the static RL_MagicEffect layout holds two views.
        assertEquals(2, PhotoFrameMainFragment.RL_MagicEffect.getChildCount());
        AppHost.screenshot(editor, new File("screens/store_editor.png"));
        View result = editor.findViewById(R.id.FL_ImageFinal);
        Bitmap shot = Bitmap.createBitmap(result.getWidth(), result.getHeight(), Bitmap.Config.ARGB_8888);
        result.draw(new Canvas(shot));
        // Every sample point is a fraction of the width, for x and y alike: with w = 640 the frame
        // is sampled at (12, 320) and the background at (95, 95).
        int w = shot.getWidth();
        // The pack's frame (magenta) at the edge, its background (dark purple) in the corner the
        // masks leave, the photo in grey in the first mask and in colour (yellow) in the second.
        assertClose(0xFF00CC, shot.getPixel(w / 50, w / 2));
        assertClose(0x2E1A47, shot.getPixel(w * 19 / 128, w * 19 / 128));
        int grey = shot.getPixel(w * 15 / 100, w * 37 / 100);
        // A grey pixel has every channel near its green one, so each channel is compared with
        // green.
        assertClose(Color.rgb(Color.green(grey), Color.green(grey), Color.green(grey)), grey);
        // Yellow means strong red and little blue in the middle of the image.
        assertTrue(Integer.toHexString(shot.getPixel(w / 2, w / 2)), Color.red(shot.getPixel(w / 2, w / 2)) > 200
                && Color.blue(shot.getPixel(w / 2, w / 2)) < 120);

        editor.findViewById(R.id.imgButtonImage).performClick();
        // Done leaves the result in the static CommonUtilities.FinalBitmap before the filter
        // screen opens.
        assertNotNull(CommonUtilities.FinalBitmap);
        AppHost.follow(PhotoFilterActivity.class, 10);
    }
}
