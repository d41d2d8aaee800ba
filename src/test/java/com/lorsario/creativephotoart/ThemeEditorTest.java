/*
 * Drives the app's theme editors end to end under Robolectric. Each test goes from the home screen
 * through a tile, the image picker and the editor via openEditor. It then taps previews in the
 * theme strip, lets their downloads finish, and checks the masked layers, the composed drawing,
 * the files on external storage and the screens that follow. AppHost provides the content server
 * whose request log is read, looper idling, polling in waitFor, completeDownloads and dialog
 * lookup. A downloaded theme is applied by a second tap, after the download overlay is closed with
 * imgClose. Results are read from static CommonUtilities bitmaps that the app sets.
 */
package com.lorsario.creativephotoart;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsario.creativephotoart.Activity.FinalImageActivity;
import com.lorsario.creativephotoart.Activity.MainActivity;
import com.lorsario.creativephotoart.Dialog.ExitAppDialog;
import com.lorsario.creativephotoart.Fragment.TypographyPreviewActivity;
import com.lorsario.creativephotoart.ModuleFilter.activities.PhotoFilterActivity;
import com.lorsario.creativephotoart.Typography.activities.TypoPhotoFrameActivity;
import com.lorsario.creativephotoart.Typography.fragments.FrameMainFragment;
import com.lorsario.creativephotoart.Typography.fragments.MagicEffectMainFragment;
import com.lorsario.creativephotoart.Typography.fragments.PhotoFrame.PhotoFrameMainFragment;
import com.lorsario.creativephotoart.Utils.CommonUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.concurrent.Callable;

import host.AppHost;
import host.LegacyStorageRequest;
import host.LegacyMediaStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The theme editors: the creative, bokeh and photo-frames tiles, from the home screen
 * with a photo of the user's own and the stand-in server's packs (Creative: Heart full, Star
 * without f1.txt, Bloom 404; Bokeh: Amber full, Dusk without f1.txt, Ember 404; Photo Frames:
 * Classic full, Polaroid without bg.txt).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyStorageRequest.class)
public class ThemeEditorTest {

    /**
     * AppHost.photo paints the circle in the middle of the user's photo in this colour, so a pixel
     * close to it at a composition's centre shows the photo there.
     */
    private static final int YELLOW = Color.rgb(250, 200, 40);

    @Test
    public void creativeThemesDownloadThroughDownloadManagerOneAtATimeAndApplyMaskByMask() throws Exception {
        TypoPhotoFrameActivity editor = openEditor(AppHost.home(), R.id.menu_creative, FrameMainFragment.class);
        assertEquals(8, strip(editor).getAdapter().getItemCount());
        assertTrue(AppHost.server().gets().contains("/creative/Preview/CreativePhotoFrames/Heart.jpg"));

        // Bloom is tapped first and Heart and Star while it is pending, so only Bloom's request
        // reaches DownloadManager; the other two wait in the app's own queue.
        tapTheme(editor, 2);
        tapTheme(editor, 0);
        tapTheme(editor, 1);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.progress_dialog).getVisibility());
        DownloadManager manager = (DownloadManager) AppHost.app().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("Heart and Star wait for Bloom", 1, shadowOf(manager).getRequestCount());
        // completeDownloads re-reads getRequestCount on each pass, so it also handles requests
        // queued while it runs: Bloom fails with its 404, then Heart and Star are queued and
        // fetched one by one, three in all.
        assertEquals("Bloom fails, and the queue moves on", 3, AppHost.completeDownloads());
        File folder = new File(AppHost.storage(), "ICPhotoArt/frames/CreativeBokeh");
        assertTrue(new File(folder, "Heart/def.json").exists() && new File(folder, "Star/def.json").exists());
        // AppName shows the download status, here "Completed" once the last pack is in.
        assertEquals("Completed", text(editor, R.id.AppName));
        editor.findViewById(R.id.imgClose).performClick();

        // The theme is on disk now, so this tap applies it instead of downloading it.
        tapTheme(editor, 0);
        awaitLayers(editor, 2);
        AppHost.screenshot(editor, new File("screens/ThemeEditor_creative_heart.png"));
        Bitmap composed = composed(editor);
        // A tolerance of 12 per channel allows for JPEG and scaling drift in the sampled colours.
        assertColour("the photo inside", YELLOW, composed.getPixel(composed.getWidth() / 2, composed.getHeight() / 2), 12);
        // x = 4 samples the left edge, outside the photo, where the frame is drawn.
        assertColour("the frame around", Color.rgb(192, 57, 43), composed.getPixel(4, composed.getHeight() / 2), 12);

        tapTheme(editor, 1);
        awaitLayers(editor, 1);
        // Without f1.txt only one masked layer is built and the main frame view stays GONE.
        assertEquals("Star has no f1.txt", View.GONE, editor.findViewById(R.id.imgframeMain).getVisibility());
    }

    @Test
    public void bokehThemesDownloadInAppOneAtATimeThenApplyWithTheirEffectsAndBackLeaves() throws Exception {
        // Bokeh packs are fetched by the app itself, not through DownloadManager, so the test
        // polls for the files.
        TypoPhotoFrameActivity editor = openEditor(AppHost.home(), R.id.menu_Bokeh, MagicEffectMainFragment.class);
        assertTrue(AppHost.server().gets().contains("/frames/Preview/Caption/Amber.jpg"));
        tapTheme(editor, 0);
        tapTheme(editor, 2);
        final File folder = new File(AppHost.storage(), "ICPhotoArt/frames/VintageBokeh");
        final TextView status = (TextView) editor.findViewById(R.id.AppName);
        // Amber is fetched, then Ember's 404 sets the status to "Error" and leaves no Ember
        // folder.
        AppHost.waitFor("Amber, then Ember's 404", 60, new Callable<Boolean>() {
            public Boolean call() {
                return status.getText().toString().equals("Error");
            }
        });
        assertTrue(new File(folder, "Amber/def.json").exists());
        assertFalse(new File(folder, "Ember").exists());
        // A tap after an error still starts a new download.
        tapTheme(editor, 1);
        AppHost.waitFor("Dusk, tapped after the error", 60, new Callable<Boolean>() {
            public Boolean call() {
                return new File(folder, "Dusk/def.json").exists();
            }
        });
        NotificationManager notes = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notes).getAllNotifications().size());
        // Offline when a pack ends, the one queued behind it is dropped; back online a tap asks for it.
        ConnectivityManager cm = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored after the offline step.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Plain performClick without idling, so both taps land before Ember's download can end.
        strip(editor).getChildAt(2).findViewById(R.id.ThemePreviewImage).performClick();
        strip(editor).getChildAt(3).findViewById(R.id.ThemePreviewImage).performClick();
        // The network is dropped while Ember is in progress, so the pack queued behind it should
        // not be fetched.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppHost.waitFor("Ember's end", 60, new Callable<Boolean>() {
            public Boolean call() {
                return status.getText().toString().equals("Error");
            }
        });
        shadowOf(cm).setActiveNetworkInfo(online);
        tapTheme(editor, 3);
        AppHost.waitFor("Haze, tapped back online", 60, new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Succeeds only once Haze's zip has been requested from the server and the status
                // reads "Error" again.
                return AppHost.server().gets().contains("/frames/PhotoFrame/Caption/Haze.zip") && status.getText().toString().equals("Error");
            }
        });

        // While the download overlay is open, back must not show the exit dialog.
        editor.onBackPressed();
        AppHost.idle();
        assertNull("back waits while the download overlay is open", AppHost.dialog());
        editor.findViewById(R.id.imgClose).performClick();

        tapTheme(editor, 1);
        awaitLayers(editor, 1);
        Bitmap layer = layerImage(editor, 0);
        int centre = layer.getPixel(layer.getWidth() / 2, layer.getHeight() / 2);
        // YELLOW's blue is 40, so the centre's blue must be above 60, which the plain photo colour
        // cannot reach.
        assertTrue("the screen blend went through the renderer and lightened the photo", Color.blue(centre) > Color.blue(YELLOW) + 20);
        assertEquals("Dusk has no f1.txt", View.GONE, editor.findViewById(R.id.imgframeMain).getVisibility());

        // With the overlay closed, back shows the exit dialog, and its positive button returns to
        // MainActivity.
        editor.onBackPressed();
        AppHost.idle();
        AppHost.dialog().findViewById(R.id.btnExitPositive).performClick();
        assertNotNull(AppHost.follow(MainActivity.class, 10));
    }

    @Test
    public void photoFramesUnlockOnInstallAndDoneSavesTheComposedFrameFromTheFilterScreen() throws Exception {
        MainActivity main = AppHost.home();
        // Before install, this tile opens a rating dialog whose submit button starts a store page
        // for a package.
        main.findViewById(R.id.menu_Ad3).performClick();
        waitForDialog();
        AppHost.dialog().findViewById(R.id.btnRatingSubmit).performClick();
        Intent store = AppHost.awaitStarted("the store page", 5);
        assertEquals("market://details?id=com.colorsplash.photoeditoreffects", store.getDataString());
        // install broadcasts PACKAGE_ADDED, after which the same tile opens the photo-frame
        // editor.
        AppHost.install("com.colorsplash.photoeditoreffects");

        TypoPhotoFrameActivity editor = openEditor(main, R.id.menu_Ad3, PhotoFrameMainFragment.class);
        tapTheme(editor, 0);
        tapTheme(editor, 1);
        final File folder = new File(AppHost.storage(), "ICPhotoArt/frames/PhotoFrames");
        // Polaroid.webp is used as the sign that both packs have been written.
        AppHost.waitFor("Classic and Polaroid", 60, new Callable<Boolean>() {
            public Boolean call() {
                return new File(folder, "Polaroid/Polaroid.webp").exists();
            }
        });
        // Extra idling lets work still queued after the files land settle before the overlay is
        // closed.
        for (int i = 0; i < 10; i++) {
            AppHost.idle();
        }
        editor.findViewById(R.id.imgClose).performClick();
        tapTheme(editor, 1);
        awaitLayers(editor, 1);
        assertEquals("Polaroid has no bg.txt but its frame", View.VISIBLE, editor.findViewById(R.id.imgframeMain).getVisibility());

        // Done goes to PhotoFilterActivity with CommonUtilities.FinalBitmap, a square as wide as
        // the screen.
        editor.findViewById(R.id.imgButtonImage).performClick();
        final Activity filter = AppHost.follow(PhotoFilterActivity.class, 10);
        Bitmap square = CommonUtilities.FinalBitmap;
        assertEquals(square.getWidth(), square.getHeight());
        assertEquals(filter.getResources().getDisplayMetrics().widthPixels, square.getWidth());
        for (int i = 0; i < 20; i++) {
            AppHost.idle();
        }
        // Gives Robolectric's content resolver a MediaStore provider, so saving from the filter
        // screen can reach one.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new LegacyMediaStore());
        filter.findViewById(R.id.imgButtonImage).performClick();
        Activity done = AppHost.follow(FinalImageActivity.class, 30);
        AppHost.waitFor("the filter screen to close", 10, new Callable<Boolean>() {
            public Boolean call() {
                return filter.isFinishing();
            }
        });
        // FinalURI carries a plain file path, which must be a non-empty photox_<digits>.jpg in
        // ICPhotoArt/Gallery.
        File saved = new File(done.getIntent().getStringExtra("FinalURI"));
        assertTrue(saved.getName().matches("photox_\\d+\\.jpg") && saved.length() > 0);
        assertEquals(new File(AppHost.storage(), "ICPhotoArt/Gallery"), saved.getParentFile());
    }

    @Test
    public void editMovesAndScalesTheOriginalPhotoAndTheTickRebuildsTheThemeFromIt() throws Exception {
        final TypoPhotoFrameActivity editor = openEditor(AppHost.home(), R.id.menu_creative, FrameMainFragment.class);
        tapTheme(editor, 0);
        AppHost.completeDownloads();
        editor.findViewById(R.id.imgClose).performClick();
        tapTheme(editor, 0);
        awaitLayers(editor, 2);

        // The first imgReset tap opens the edit view on the untouched original,
        // CommonUtilities.Orizanal.
        editor.findViewById(R.id.imgReset).performClick();
        AppHost.idle();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.RL_EditView).getVisibility());
        ImageView original = (ImageView) editor.findViewById(R.id.imgMain);
        assertSame(CommonUtilities.Orizanal, ((BitmapDrawable) original.getDrawable()).getBitmap());
        // Drags from (100, 100) to (160, 140), so only X is checked exactly, at 60.
        drag(original, 60, 40);
        // The fingers move from 40 px apart to 60 px apart, a factor of 1.5.
        pinch(original, 1.5f);
        assertEquals(60f, original.getTranslationX(), 0.5f);
        assertEquals(1.5f, original.getScaleX(), 0.01f);

        final Fragment before = editor.getSupportFragmentManager().findFragmentById(R.id.Container);
        // The second imgReset tap (the tick) replaces the fragment in Container; the wait compares
        // fragment identity.
        editor.findViewById(R.id.imgReset).performClick();
        AppHost.waitFor("the rebuilt editor", 10, new Callable<Boolean>() {
            public Boolean call() {
                return editor.getSupportFragmentManager().findFragmentById(R.id.Container) != before;
            }
        });
        awaitLayers(editor, 2);
        assertEquals(CommonUtilities.bitmap.getWidth(), CommonUtilities.bitmap.getHeight());
        // The pixel at (250, 230) falls inside the moved and enlarged sun, so it must be YELLOW.
        assertColour("the grown sun moved over the grass", YELLOW, CommonUtilities.bitmap.getPixel(250, 230), 12);
        // Layer 1 holds the very bitmap the rebuild stored, with no filtered copy.
        assertSame("the unfiltered mask shows the new arrangement", CommonUtilities.bitmap, layerImage(editor, 1));
    }

    /**
     * Taps a tile, answers the picker with a photo and returns the editor once its theme strip
     * shows; back there, with no download open, offers the exit dialog (declined here).
     */
    private static TypoPhotoFrameActivity openEditor(MainActivity main, int tile, Class<?> fragment) throws Exception {
        main.findViewById(tile).performClick();
        TypographyPreviewActivity preview = AppHost.follow(TypographyPreviewActivity.class, 10);
        // The picker intent is taken from the started activities first, then answered with an
        // 800×600 photo.
        AppHost.pick(preview, AppHost.awaitStarted("the image picker", 10), AppHost.photo("me.jpg", 800, 600));
        final TypoPhotoFrameActivity editor = AppHost.follow(TypoPhotoFrameActivity.class, 10);
        assertSame(fragment, editor.getSupportFragmentManager().findFragmentById(R.id.Container).getClass());
        // The strip must have children and no dialog may still be showing before taps are sent.
        AppHost.waitFor("the theme strip and the empty first pass", 20, new Callable<Boolean>() {
            public Boolean call() {
                return strip(editor).getChildCount() > 0 && AppHost.dialog() == null;
            }
        });
        // Back offers ExitAppDialog; its negative button dismisses it and leaves the editor open.
        editor.onBackPressed();
        AppHost.idle();
        Dialog exit = AppHost.dialog();
        assertTrue("back asks", exit instanceof ExitAppDialog);
        exit.findViewById(R.id.btnExitNegative).performClick();
        AppHost.idle();
        return editor;
    }

    private static RecyclerView strip(Activity editor) {
        return (RecyclerView) editor.findViewById(R.id.Theme_recycler_view);
    }

    private static void tapTheme(Activity editor, int position) {
        // getChildAt sees only laid-out children, so the position must be on screen or this line
        // throws.
        strip(editor).getChildAt(position).findViewById(R.id.ThemePreviewImage).performClick();
        AppHost.idle();
    }

    private static void waitForDialog() {
        // Polls for up to five seconds until any dialog shows.
        AppHost.waitFor("a dialog", 5, new Callable<Boolean>() {
            public Boolean call() {
                return AppHost.dialog() != null;
            }
        });
    }

    /** Waits for the mask passes to end and checks they left exactly the given layers. */
    private static void awaitLayers(Activity editor, final int layers) {
        final ViewGroup effect = (ViewGroup) editor.findViewById(R.id.RL_MagicEffect);
        AppHost.waitFor(layers + " masked layers", 20, new Callable<Boolean>() {
            public Boolean call() {
                // At least `layers` children with no dialog showing ends the wait.
                return effect.getChildCount() >= layers && AppHost.dialog() == null;
            }
        });
        // Twenty more idles, each advancing the looper by 100 ms, let late layers arrive, so the
        // exact count below catches extras.
        for (int i = 0; i < 20; i++) {
            AppHost.idle();
        }
        assertEquals(layers, effect.getChildCount());
    }

    private static Bitmap layerImage(Activity editor, int layer) {
        ViewGroup effect = (ViewGroup) editor.findViewById(R.id.RL_MagicEffect);
        // Each layer child carries its masked picture in imgCroppdImage.
        ImageView image = (ImageView) effect.getChildAt(layer).findViewById(R.id.imgCroppdImage);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /** What Done takes: the drawing of the composed area. */
    private static Bitmap composed(Activity editor) {
        View area = editor.findViewById(R.id.FL_ImageFinal);
        // Builds the drawing cache, which Done also uses, so the copy shows what would be saved.
        area.buildDrawingCache();
        return Bitmap.createBitmap(area.getDrawingCache());
    }

    private static void assertColour(String what, int expected, int actual, int tolerance) {
        // Each channel must be within the tolerance; for example, YELLOW against 0xF5C830 differs
        // by 5, 0 and 8, which passes at 12.
        assertTrue(what + ": " + Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) <= tolerance
                && Math.abs(Color.green(expected) - Color.green(actual)) <= tolerance
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= tolerance);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void drag(View view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        // Three events 10 ms apart move one finger from (100, 100) to (100 + dx, 100 + dy).
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
    }

    /** Spreads two fingers, through the view's parent, then holds them still for a few moves. */
    private static void pinch(View view, float factor) {
        // The two-finger events go to the image's parent view, not to the image itself.
        view = (View) view.getParent();
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        // Moves pointer index 1 into the action's index bits, so POINTER_DOWN or POINTER_UP refers
        // to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(view, MotionEvent.ACTION_DOWN, 1, fingers, 40);
        touch(view, MotionEvent.ACTION_POINTER_DOWN | second, 2, fingers, 40);
        for (int i = 0; i < 4; i++) {
            // Four moves at the wider spacing; with factor 1.5 the fingers sit 60 px apart instead
            // of 40.
            touch(view, MotionEvent.ACTION_MOVE, 2, fingers, 40 * factor);
        }
        touch(view, MotionEvent.ACTION_POINTER_UP | second, 2, fingers, 40 * factor);
        touch(view, MotionEvent.ACTION_UP, 1, fingers, 40 * factor);
    }

    /** A touch with the first finger at (100, 100) and the second the given distance right of it. */
    private static void touch(View view, int action, int count, MotionEvent.PointerProperties[] fingers, float apart) {
        // Both coordinates are always built; count decides whether the event uses only the first
        // or both.
        MotionEvent.PointerCoords first = new MotionEvent.PointerCoords();
        first.x = 100;
        first.y = 100;
        MotionEvent.PointerCoords other = new MotionEvent.PointerCoords();
        other.x = 100 + apart;
        other.y = 100;
        long t = SystemClock.uptimeMillis();
        // The trailing arguments are meta state, button state, x and y precision of 1, device id,
        // edge flags, source and flags, with all others set to 0.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, count, fingers,
                new MotionEvent.PointerCoords[]{first, other}, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
