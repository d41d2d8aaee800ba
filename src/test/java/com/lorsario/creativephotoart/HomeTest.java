/*
 * Checks the home screen under Robolectric: its two pager pages of tiles, the splash path when
 * offline, the tiles that unlock after a rating or after a promoted app is installed, and where
 * each open tile leads. Started activities are read through AppHost. Helpers find a page's root
 * view by fragment class, tap tiles, wait for dialogs and compare tile images pixel by pixel.
 */
package com.lorsario.creativephotoart;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.lorsario.creativephotoart.Activity.MainActivity;
import com.lorsario.creativephotoart.Activity.SplashActivity;
import com.lorsario.creativephotoart.Activity.SplashActivity1;
import com.lorsario.creativephotoart.Fragment.DPSTAtusPreviewFragment;
import com.lorsario.creativephotoart.Fragment.TypographyPreviewActivity;
import com.lorsario.creativephotoart.Utils.AppPrefs;
import com.lorsario.creativephotoart.pager.FirstPageFragment;
import com.lorsario.creativephotoart.pager.SecondPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The package whose install unlocks the Frames tile (menu_Ad3).
     */
    private static final String FRAMES_APP = "com.colorsplash.photoeditoreffects";

    @Test
    public void onlineTheFailedAdsLeadHomeToBothPagesOfTiles() throws Exception {
        MainActivity main = AppHost.home();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        View first = page(main, FirstPageFragment.class);
        View second = page(main, SecondPageFragment.class);
        // Both pages reuse ids such as menu_Ad1, so each lookup goes through that page's own view.
        for (int id : new int[]{R.id.menu_Ad1, R.id.menu_Ad2, R.id.menu_Ad3, R.id.menu_creative, R.id.menu_Bokeh, R.id.menu_color}) {
            assertTrue(first.findViewById(id).isShown());
        }
        for (int id : new int[]{R.id.menu_Ad1, R.id.menu_Ad2, R.id.menu_Ad3, R.id.menu_Ad4, R.id.menu_Ad5, R.id.menu_Ad6}) {
            assertTrue(second.findViewById(id) instanceof ImageView);
        }
        // Ad1 and Ad3 start with their locked images.
        assertTrue(shows(first, R.id.menu_Ad1, R.drawable.menu_photofilter1));
        assertTrue(shows(first, R.id.menu_Ad3, R.drawable.tile_frames_locked));
    }

    @Test
    public void offlineTheSplashesGoHomeAtOnce() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the splash screens must still reach the home screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppHost.storage();
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppHost.follow(SplashActivity1.class, 10);
        AppHost.idle();
        AppHost.idle();
        // The next activity started after the second splash must be MainActivity.
        Intent next = AppHost.nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void ratingUnlocksThePhotoFilterTileWhichThenOpensThePicker() throws Exception {
        MainActivity main = AppHost.home();
        View first = page(main, FirstPageFragment.class);
        // "Later" leaves it locked: the next tap asks again.
        tap(first, R.id.menu_Ad1);
        awaitDialog().findViewById(R.id.btnRatingLater).performClick();
        AppHost.idle();
        // Nothing was started, so the tile stays locked.
        assertNull(AppHost.nextStarted());
        tap(first, R.id.menu_Ad1);
        awaitDialog().findViewById(R.id.btnRatingSubmit).performClick();
        Intent store = AppHost.awaitStarted("rating page", 5);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Submit opens this app's own store page, after which the tile shows its unlocked image.
        assertEquals(Uri.parse("market://details?id=" + main.getPackageName()), store.getData());
        assertImage(first, R.id.menu_Ad1, R.drawable.menu_photofilter);

        tap(first, R.id.menu_Ad1);
        // The unlocked tile opens the picker with Cat set to 2.
        assertPicker(2);
        // The unlock is kept: the home screen opened again shows the tile unlocked.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle();
        assertTrue(shows(page(again, FirstPageFragment.class), R.id.menu_Ad1, R.drawable.menu_photofilter));
    }

    @Test
    public void installingThePromotedAppUnlocksTheFramesTile() throws Exception {
        MainActivity main = AppHost.home();
        View first = page(main, FirstPageFragment.class);
        tap(first, R.id.menu_Ad3);
        awaitDialog().findViewById(R.id.btnRatingSubmit).performClick();
        Intent store = AppHost.awaitStarted("store page", 5);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // This tile's dialog leads to the promoted app's page rather than this app's.
        assertEquals(Uri.parse("market://details?id=" + FRAMES_APP), store.getData());
        // Another package's install changes nothing; the receiver keeps listening.
        AppHost.install("com.example.other");
        assertTrue(shows(first, R.id.menu_Ad3, R.drawable.tile_frames_locked));
        tap(first, R.id.menu_Ad3);
        awaitDialog().findViewById(R.id.btnRatingLater).performClick();
        AppHost.idle();
        // While still locked, the tile asks again, and Later starts nothing.
        assertNull(AppHost.nextStarted());

        AppHost.install(FRAMES_APP);
        // Installing the promoted app swaps in the unlocked image, and the tile then opens the
        // frames screen.
        assertImage(first, R.id.menu_Ad3, R.drawable.ad3);
        assertFramesOpen(first);
    }

    @Test
    public void anAppInstalledBeforeTheSplashScanUnlocksTheFramesTile() throws Exception {
        // The install happens before the home screen starts, so the tile is unlocked from its
        // first draw.
        AppHost.install(FRAMES_APP);
        MainActivity main = AppHost.home();
        View first = page(main, FirstPageFragment.class);
        assertTrue(shows(first, R.id.menu_Ad3, R.drawable.ad3));
        assertFramesOpen(first);
    }

    @Test
    public void theOpenTilesOpenThePickerOrTheirCategoryScreens() throws Exception {
        MainActivity main = AppHost.home();
        View first = page(main, FirstPageFragment.class);
        tap(first, R.id.menu_Ad2);
        // Ad2 needs no unlock and opens the picker with Cat set to 1.
        assertPicker(1);
        // Each row holds a tile id, the category name it must store in AppPrefs, and the screen it
        // must start. Two of the tiles share one screen and differ only by category.
        Object[][] tiles = {
                {R.id.menu_creative, "CreativeBokeh", TypographyPreviewActivity.class},
                {R.id.menu_Bokeh, "VintageBokeh", TypographyPreviewActivity.class},
                {R.id.menu_color, "ColorSplash", DPSTAtusPreviewFragment.class}};
        for (Object[] tile : tiles) {
            tap(first, (Integer) tile[0]);
            Intent next = AppHost.awaitStarted(tile[1] + " screen", 5);
            assertEquals(((Class<?>) tile[2]).getName(), next.getComponent().getClassName());
            assertEquals(tile[1], new AppPrefs(main).getCategoryName());
        }
    }

    @Test
    public void eachSecondPageTileOpensItsStorePage() throws Exception {
        MainActivity main = AppHost.home();
        View second = page(main, SecondPageFragment.class);
        int[] ids = {R.id.menu_Ad1, R.id.menu_Ad2, R.id.menu_Ad3, R.id.menu_Ad4, R.id.menu_Ad5, R.id.menu_Ad6};
        String[] apps = {"com.informativeapps.photoeffectsphotoeditor", "com.photolab.photoeffects", "com.thpography.photoart",
                "com.photoframes.photocollections", "com.informativeapps.creativebokeheffects", "com.magiceffects.photeditorpro"};
        for (int i = 0; i < ids.length; i++) {
            second.findViewById(ids[i]).performClick();
            Intent store = AppHost.awaitStarted(apps[i], 5);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // Each second-page tile opens the store page of its own app, in the order of the ids.
            assertEquals(Uri.parse("market://details?id=" + apps[i]), store.getData());
        }
        // With no store app on the device a tap opens nothing, and the home screen stays.
        shadowOf(AppHost.app()).checkActivities(true);
        second.findViewById(R.id.menu_Ad1).performClick();
        assertNull(AppHost.nextStarted());
        // The click must not take the home screen down.
        assertTrue(second.isShown());
    }

    /**
     * Tapping the unlocked Frames tile opens the preview screen with the category PhotoFrames.
     */
    private void assertFramesOpen(View first) {
        tap(first, R.id.menu_Ad3);
        Intent next = AppHost.awaitStarted("TypographyPreviewActivity", 5);
        assertEquals(TypographyPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("PhotoFrames", new AppPrefs(AppHost.app()).getCategoryName());
    }

    /**
     * Waits for an ACTION_PICK intent and checks the static MainActivity.Cat value that the tile
     * set.
     */
    private void assertPicker(int cat) {
        Intent picker = AppHost.awaitStarted("the picker", 5);
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals(cat, MainActivity.Cat);
    }

    /**
     * Returns the root view of the first fragment of the given class, and fails if none is
     * attached.
     */
    private static View page(MainActivity main, Class<? extends Fragment> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static void tap(View page, int id) {
        page.findViewById(id).performClick();
    }

    /**
     * Waits until AppHost reports a dialog, then returns it.
     */
    private static Dialog awaitDialog() {
        AppHost.waitFor("a dialog", 5, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppHost.dialog() != null;
            }
        });
        return AppHost.dialog();
    }

    /**
     * Compares pixels with sameAs, so the tile matches even though the drawable was loaded
     * separately. Both drawables must be BitmapDrawables, or the cast fails.
     */
    private static boolean shows(View page, int id, int drawable) {
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) page.findViewById(id)).getDrawable();
        BitmapDrawable wanted = (BitmapDrawable) AppHost.app().getDrawable(drawable);
        return shown.getBitmap().sameAs(wanted.getBitmap());
    }

    /**
     * Waits for the image, because the tile changes only after the click has been handled.
     */
    private static void assertImage(final View page, final int id, final int drawable) {
        AppHost.waitFor("the unlocked tile image", 5, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(page, id, drawable);
            }
        });
    }
}
