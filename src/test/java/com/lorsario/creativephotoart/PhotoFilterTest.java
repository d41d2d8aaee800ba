/*
 * Robolectric tests that drive the photo-filter flow from the home screen, either through the
 * brush screen or straight to the filter screen. Helpers tap a home tile, answer the image picker
 * with a photo made by AppHost, and follow the activity that starts next. Tests act through clicks
 * and synthetic touch strokes. They then check the static bitmaps in CommonUtilities, the drawn
 * brush layer, open dialogs, started intents and saved files. After each action the helpers idle
 * the main looper so that posted work has run before any assertion. Static state carries from test
 * to test, so the setup resets XProFinalImageFragment.Counter before each test.
 */
package com.lorsario.creativephotoart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorsario.creativephotoart.Activity.FinalImageActivity;
import com.lorsario.creativephotoart.Activity.MainActivity;
import com.lorsario.creativephotoart.PhotoFilter.Brush.BrushActivity;
import com.lorsario.creativephotoart.PhotoFilter.Brush.DrawingView;
import com.lorsario.creativephotoart.PhotoFilter.XProFinalImageFragment;
import com.lorsario.creativephotoart.PhotoFilter.activities.PhotoFilterActivity1;
import com.lorsario.creativephotoart.Utils.CommonUtilities;
import com.lorsario.creativephotoart.pager.FirstPageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.concurrent.Callable;

import host.AppHost;
import host.LegacyMediaStore;
import host.ShadowScriptIntrinsicBlur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The photo filter: brush a focus area (BrushActivity), filter it (PhotoFilterActivity1
 * with XProFinalImageFragment), save. The blur of the brush mask is RenderScript's, which the
 * host's device (ShadowScriptIntrinsicBlur) plays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi", shadows = ShadowScriptIntrinsicBlur.class)
public class PhotoFilterTest {

    /**
     * Runs before every test so that a curve list left open by an earlier test does not carry into
     * the next one.
     */
    @Before
    public void mainMenuShows() {
        // a static the filter screen keeps between screens (and tests): 1 while a curve list is open
        XProFinalImageFragment.Counter = 0;
    }

    /**
     * The 800x600 photo is brushed on a 540x405 display, so view coordinates scale by 0.675
     * against photo coordinates.
     */
    @Test
    public void brushedAreaStaysSharpOverTheBlurredPhotoOnTheFilterScreen() throws Exception {
        MainActivity main = AppHost.home();
        // brushScreen first unlocks the tile through the rating dialog, then picks the photo.
        BrushActivity brush = brushScreen(main, AppHost.photo("focus.jpg", 800, 600));
        ImageView shown = (ImageView) brush.findViewById(R.id.imgCropedImage);
        Bitmap photo = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        // The brush screen keeps the full-resolution bitmap in its ImageView even though it is
        // drawn smaller.
        assertEquals(800, photo.getWidth());
        assertEquals(600, photo.getHeight());
        shot(brush, "1_brush_tutorial");
        closeTutorial();

        // a wide brush along the edge between the blue sky and the green ground (y 450 of 600,
        // 304 of 405 shown)
        brush.findViewById(R.id.ic_brush).performClick();
        ((SeekBar) brush.findViewById(R.id.seek_Bsize)).setProgress(60);
        // View row 304 maps to photo row 304 / 0.675 ≈ 450, the sky/ground edge. Columns 40 to 240
        // cover the checked column 140 but not column 440.
        stroke(drawing(brush), 40, 304, 240, 304);
        shot(brush, "1_brush_stroke");
        brush.findViewById(R.id.ic_ok).performClick();
        // After OK, CommonUtilities holds both the hard mask and its blurred copy; the blur is run
        // by the shadow registered in @Config.
        Bitmap mask = CommonUtilities.BitmapMask;
        Bitmap blurred = CommonUtilities.mBitmapBrush;
        // At (140,340) the mask has no stroke, but the blurred copy must have some alpha there,
        // which shows that the blur spread the stroke's edge.
        assertEquals(0, Color.alpha(mask.getPixel(140, 340)));
        assertTrue("the mask's edge is soft", Color.alpha(blurred.getPixel(140, 340)) > 0);

        // Pressing OK starts the filter screen; follow waits for it with a limit of 20.
        PhotoFilterActivity1 filter = AppHost.follow(PhotoFilterActivity1.class, 20);
        filterReady(filter);
        shot(filter, "1_filter_composite");
        Bitmap composite = CommonUtilities.FinalBitmap;
        // The composite is built at the 540x405 display size, not at the photo's 800x600.
        assertEquals(540, composite.getWidth());
        assertEquals(405, composite.getHeight());
        // Both columns are measured around row 304. The brushed column must step more than twice
        // as steeply; for example, 120 against 50 passes and 90 against 50 fails.
        int sharp = edge(composite, 140);
        int blurredEdge = edge(composite, 440);
        assertTrue("brushed edge " + sharp + " vs elsewhere " + blurredEdge, sharp > blurredEdge * 2);
    }

    /**
     * Covers OK and Help without strokes, brush size, the move offset, the eraser, undo/redo, and
     * the shared path list.
     */
    @Test
    public void brushToolsChangeTheStrokesAndOkWithoutStrokesShowsTheTutorial() throws Exception {
        BrushActivity brush = brushScreen(AppHost.home(), AppHost.photo("tools.jpg", 800, 600));
        // The tutorial opens by itself on arrival. OK with no strokes and Help each reopen it
        // instead of moving on, which the nextStarted check confirms.
        closeTutorial();
        brush.findViewById(R.id.ic_ok).performClick();
        closeTutorial();
        brush.findViewById(R.id.ic_Help).performClick();
        closeTutorial();
        assertNull(AppHost.nextStarted());

        DrawingView drawing = drawing(brush);
        brush.findViewById(R.id.ic_brush).performClick();
        ((SeekBar) brush.findViewById(R.id.seek_Bsize)).setProgress(40);
        // The stroke runs along y 100 with size 40.
        stroke(drawing, 50, 100, 250, 100);
        // A hit 17 px below the stroke's centre line shows the stroke has real width.
        assertTrue("a wide brush", drawn(drawing, 150, 117));

        // Move offset 5 shifts drawing 50 px above the finger, so a stroke at finger y 250 paints
        // at y 200 and leaves y 250 empty.
        brush.findViewById(R.id.ic_brush_move).performClick();
        ((SeekBar) brush.findViewById(R.id.seek_Bmove)).setProgress(5);
        brush.findViewById(R.id.ic_brush).performClick();
        stroke(drawing, 50, 250, 250, 250);
        assertTrue("drawn 50 px above the finger", drawn(drawing, 150, 200));
        assertFalse(drawn(drawing, 150, 250));

        // The eraser runs at finger y 150 with the offset still set, so it clears the first stroke
        // at y 100.
        brush.findViewById(R.id.ic_eraser).performClick();
        stroke(drawing, 50, 150, 250, 150);
        assertFalse("erased", drawn(drawing, 150, 100));
        shot(brush, "2_brush_erased");
        // Undo brings the erased pixels back and redo removes them again, so the eraser counts as
        // its own step.
        brush.findViewById(R.id.ic_undo).performClick();
        assertTrue(drawn(drawing, 150, 100));
        brush.findViewById(R.id.ic_redo).performClick();
        assertFalse(drawn(drawing, 150, 100));
        // DrawingView.paths is static: it holds two brush strokes plus one eraser stroke after the
        // redo.
        assertEquals(3, DrawingView.paths.size());
    }

    /**
     * No keeps the stroke; Yes clears the static paths and returns home. Returning to the same
     * tile then skips both the rating dialog and the tutorial.
     */
    @Test
    public void brushBackAsksYesClearsTheStrokesAndGoesHomeThenNoTutorial() throws Exception {
        MainActivity main = AppHost.home();
        BrushActivity brush = brushScreen(main, AppHost.photo("back.jpg", 800, 600));
        closeTutorial();
        stroke(drawing(brush), 50, 100, 250, 100);
        brush.onBackPressed();
        AppHost.idle();
        shot(brush, "3_brush_back");
        // The negative answer leaves the single stroke drawn above in place.
        answer(R.id.btnExitNegative);
        assertEquals(1, DrawingView.paths.size());
        brush.onBackPressed();
        answer(R.id.btnExitPositive);
        assertTrue(DrawingView.paths.isEmpty());
        // awaitStarted waits for the next started intent and returns it; here it must target
        // MainActivity.
        assertEquals(MainActivity.class.getName(), AppHost.awaitStarted("home", 10).getComponent().getClassName());

        // the tile stays unlocked and the tutorial opened once only
        tap(homeTile(main, R.id.menu_Ad1));
        // The picker follows the tile tap directly, with no rating answer as in brushScreen, which
        // shows the tile stayed unlocked.
        AppHost.pick(main, awaitPicker(), AppHost.photo("again.jpg", 400, 300));
        brush = AppHost.follow(BrushActivity.class, 20);
        drawing(brush);
        // No dialog on the second brush screen means the tutorial shows only on the first visit.
        assertNull(AppHost.dialog());
    }

    /**
     * Taken from the second tile with no brushing, FinalBitmap keeps the photo's full 800x600
     * size.
     */
    @Test
    public void secondPhotoTileOpensTheFilterScreenOnThePhoto() throws Exception {
        PhotoFilterActivity1 filter = filterScreen(AppHost.photo("direct.jpg", 800, 600));
        shot(filter, "4_filter_direct");
        assertEquals(800, CommonUtilities.FinalBitmap.getWidth());
        assertEquals(600, CommonUtilities.FinalBitmap.getHeight());
        Bitmap shown = rendered(filter);
        // The centre pixel is compared per channel with a tolerance of 12, so small rounding from
        // decoding or scaling does not fail the test.
        int yellow = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        assertEquals(250, Color.red(yellow), 12);
        assertEquals(200, Color.green(yellow), 12);
        assertEquals(40, Color.blue(yellow), 12);
    }

    /**
     * For each of the 12 tiles, the test opens the tile's list and taps its second entry, which
     * must change the render. It then closes the list: even indexes use the header image, odd
     * indexes use back.
     */
    @Test
    public void eachFilterTileOpensItsCurveListATapAppliesOneAndHeaderOrBackClosesIt() throws Exception {
        PhotoFilterActivity1 filter = filterScreen(AppHost.photo("curves.jpg", 800, 600));
        int[] tiles = {R.id.img_acv1, R.id.img_acv2, R.id.img_acv3, R.id.img_acv4, R.id.img_acv5, R.id.img_acv6,
                R.id.img_acv7, R.id.img_acv8, R.id.img_acv9, R.id.img_acv10, R.id.img_acv11, R.id.img_acv12};
        for (int i = 0; i < tiles.length; i++) {
            tap(filter.findViewById(tiles[i]));
            waitShown(filter, R.id.LL_FilterSubMenu);
            // The thumbnail row sits two levels down: curve_List, then its first child, then that
            // child's first child.
            ViewGroup row = (ViewGroup) ((ViewGroup) ((ViewGroup) filter.findViewById(R.id.curve_List)).getChildAt(0)).getChildAt(0);
            // At least two entries are needed, because index 1 is tapped next.
            assertTrue("filters of tile " + (i + 1), row.getChildCount() > 1);
            Bitmap before = rendered(filter);
            tap(row.getChildAt(1));
            assertFalse("tile " + (i + 1) + " filter applied", before.sameAs(rendered(filter)));
            if (i == 0) {
                shot(filter, "5_filter_list");
            }
            // Closing the list alternates between the two routes, so each route is checked on six
            // tiles.
            if (i % 2 == 0) {
                tap(filter.findViewById(R.id.imgButtonImage));
            } else {
                filter.onBackPressed();
            }
            // Either route must return to the main filter menu with Reset visible and no
            // confirmation dialog.
            waitShown(filter, R.id.LL_FilterMenu);
            assertEquals(View.GONE, filter.findViewById(R.id.LL_FilterSubMenu).getVisibility());
            assertEquals("Reset is back", View.VISIBLE, filter.findViewById(R.id.imgReset).getVisibility());
            assertNull("back closed the list without asking", AppHost.dialog());
        }
        // None of the 24 list opens and closes may start an activity.
        assertNull(AppHost.nextStarted());
    }

    @Test
    public void adjustmentsTakeTheSeekBarShowItsValueAndResetRestoresTheDefaults() throws Exception {
        PhotoFilterActivity1 filter = filterScreen(AppHost.photo("adjust.jpg", 800, 600));
        // The render is taken before any adjustment, so that Reset can later be compared against
        // it.
        Bitmap neutral = rendered(filter);
        SeekBar seekbar = (SeekBar) filter.findViewById(R.id.seekbar);
        TextView value = (TextView) filter.findViewById(R.id.txtProgressValue);
        int[] tools = {R.id.LL_Brightness, R.id.LL_Contrast, R.id.LL_Saturation, R.id.LL_Vignette};
        // Each value differs enough from its tool's starting value that the render must change.
        int[] progress = {80, 20, 0, 10};
        // The X hides the bar before any tool is chosen; the loop then checks that each tool shows
        // the bar again.
        tap(filter.findViewById(R.id.ic_clear));
        assertFalse("X hides the bar", seekbar.isShown());
        for (int i = 0; i < tools.length; i++) {
            Bitmap before = rendered(filter);
            tap(filter.findViewById(tools[i]));
            assertTrue(seekbar.isShown());
            seekbar.setProgress(progress[i]);
            // The label shows the raw progress as text, for example "80" for progress 80.
            assertEquals("" + progress[i], value.getText().toString());
            assertFalse("tool " + i + " changed the photo", before.sameAs(rendered(filter)));
        }
        shot(filter, "6_filter_adjusted");
        // a tapped tool puts its own value on the bar, and after Reset its default
        tap(filter.findViewById(R.id.LL_Brightness));
        assertEquals(80, seekbar.getProgress());
        assertEquals("80", value.getText().toString());
        // Reset asks first; the positive answer restores the neutral render.
        tap(filter.findViewById(R.id.imgReset));
        shot(filter, "6_filter_reset_asks");
        answer(R.id.btnExitPositive);
        assertTrue(neutral.sameAs(rendered(filter)));
        // After Reset, Vignette starts at 75. Selecting a tool at its default leaves the render
        // neutral.
        tap(filter.findViewById(R.id.LL_Vignette));
        assertEquals(75, seekbar.getProgress());
        assertEquals("75", value.getText().toString());
        assertTrue(neutral.sameAs(rendered(filter)));
    }

    @Test
    public void nextSavesTheJpegWithAMediaStoreRowAndShowsItWithTheText() throws Exception {
        // Registers a MediaStore provider with Robolectric's content resolver so that the save can
        // insert its row and the test can query it.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new LegacyMediaStore());
        final PhotoFilterActivity1 filter = filterScreen(AppHost.photo("save.jpg", 480, 360));
        tap(filter.findViewById(R.id.LL_Text));
        waitShown(filter, R.id.LL_TextMainLayout);
        // The bubble dialog's Done copies its input text into the textbubble view on the photo.
        tap(filter.findViewById(R.id.LL_AddText));
        Dialog bubble = AppHost.dialog();
        ((TextView) bubble.findViewById(R.id.etBubbleInput)).setText("HELLO");
        tap(bubble.findViewById(R.id.txtBubbleDone));
        assertEquals("HELLO", ((TextView) filter.findViewById(R.id.textbubble)).getText().toString());
        assertTrue(filter.findViewById(R.id.FrameLayoutText).isShown());
        // The close icon hides the text frame; the text is then added again with Done and no new
        // input.
        tap(filter.findViewById(R.id.imgTextClose));
        assertFalse("the close icon removes the text", filter.findViewById(R.id.FrameLayoutText).isShown());
        tap(filter.findViewById(R.id.LL_AddText));
        tap(AppHost.dialog().findViewById(R.id.txtBubbleDone));
        tap(filter.findViewById(R.id.LL_TextColor));
        // The third swatch in the colour list is chosen; the comment further down calls this
        // colour red.
        tap(((ViewGroup) filter.findViewById(R.id.top_recycler_view)).getChildAt(2));
        tap(filter.findViewById(R.id.LL_TextOpacity));
        SeekBar seekbar = (SeekBar) filter.findViewById(R.id.seekbar);
        // Opacity starts at 255, fully opaque. Progress 128 shows as "50%", since 128 / 255 ≈
        // 50.2% rounds down to 50.
        assertEquals(255, seekbar.getProgress());
        seekbar.setProgress(128);
        assertEquals("50%", ((TextView) filter.findViewById(R.id.txtProgressValue)).getText().toString());
        shot(filter, "7_filter_text");
        // With the Curve tab open, imgButtonImage acts as Next and saves the picture.
        tap(filter.findViewById(R.id.LL_Curve));
        waitShown(filter, R.id.img_acv1);
        tap(filter.findViewById(R.id.imgButtonImage));
        // The saved file's path arrives in the FinalURI extra of the FinalImageActivity intent.
        Intent shown = AppHost.awaitStarted("FinalImageActivity", 30);
        assertEquals(FinalImageActivity.class.getName(), shown.getComponent().getClassName());
        String path = shown.getStringExtra("FinalURI");
        File saved = new File(path);
        // The file goes into ICPhotoArt/Gallery under the app's storage and is named photox_
        // followed by digits, then .jpg.
        assertEquals(new File(AppHost.storage(), "ICPhotoArt/Gallery"), saved.getParentFile());
        assertTrue(saved.getName(), saved.getName().matches("photox_\\d+\\.jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(path);
        // The JPEG keeps the picked photo's own 480x360, not the display size.
        assertEquals(480, jpeg.getWidth());
        assertEquals(360, jpeg.getHeight());
        // the red text at half opacity over the yellow sun: no pixel as dark as opaque red
        boolean halfRed = false;
        // The 160x60 box must hold at least one pixel whose mix of red and yellow fits
        // half-opacity red. Every pixel must keep green above 85, so no pixel is as dark in green
        // as opaque red.
        for (int x = 160; x < 320; x++) {
            for (int y = 150; y < 210; y++) {
                int pixel = jpeg.getPixel(x, y);
                halfRed |= Color.red(pixel) > 200 && Color.green(pixel) > 110 && Color.green(pixel) < 160 && Color.blue(pixel) < 90;
                assertTrue(Integer.toHexString(pixel), Color.green(pixel) > 85);
            }
        }
        assertTrue("the text is saved", halfRed);

        // The filter screen finishes itself only after starting FinalImageActivity, so the wait
        // comes after the intent check.
        AppHost.waitFor("the filter screen closes", 10, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return filter.isFinishing();
            }
        });
        // The last MediaStore row must hold the saved path in _data and the file name as its
        // display name.
        Cursor rows = filter.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data", MediaStore.Images.Media.DISPLAY_NAME}, null, null, null);
        assertTrue(rows.moveToLast());
        assertEquals(path, rows.getString(0));
        assertEquals(saved.getName(), rows.getString(1));

        // The final screen shows a bitmap pixel-identical to the decoded JPEG.
        FinalImageActivity finalImage = AppHost.open(shown);
        shot(finalImage, "7_final_image");
        Bitmap onScreen = ((BitmapDrawable) ((ImageView) finalImage.findViewById(R.id.imgFinal)).getDrawable()).getBitmap();
        assertTrue(jpeg.sameAs(onScreen));
    }

    /**
     * A plain file sits where the Gallery folder should be, so the folder cannot be created and
     * the save fails.
     */
    @Test
    public void aGalleryThatCannotBeWrittenClosesTheWaitDialogAndTheScreenStays() throws Exception {
        File gallery = new File(AppHost.storage(), "ICPhotoArt/Gallery");
        gallery.getParentFile().mkdirs();
        // createNewFile returns true only if nothing existed at that path, so this also checks
        // that storage starts empty.
        assertTrue("a file where the folder goes", gallery.createNewFile());
        final PhotoFilterActivity1 filter = filterScreen(AppHost.photo("blocked.jpg", 480, 360));
        tap(filter.findViewById(R.id.imgButtonImage));
        // The failed save must still close its wait dialog.
        AppHost.waitFor("the wait dialog closes", 20, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppHost.dialog() == null;
            }
        });
        // On failure no activity is started, and the filter screen neither finishes nor loses its
        // state.
        assertNull(AppHost.nextStarted());
        assertFalse(filter.isFinishing());
    }

    /**
     * The brush path leaves a 540x405 composite in CommonUtilities. After backing out, a 600x600
     * photo from the second tile must get a composite of its own size.
     */
    @Test
    public void filterBackAsksYesGoesHomeAndTheNextPhotoStartsClean() throws Exception {
        MainActivity main = AppHost.home();
        BrushActivity brush = brushScreen(main, AppHost.photo("first.jpg", 800, 600));
        closeTutorial();
        stroke(drawing(brush), 50, 100, 250, 100);
        brush.findViewById(R.id.ic_ok).performClick();
        PhotoFilterActivity1 filter = AppHost.follow(PhotoFilterActivity1.class, 20);
        filterReady(filter);
        // Back on the filter screen asks first; AppHost.idle lets the dialog appear before the
        // screenshot.
        filter.onBackPressed();
        AppHost.idle();
        shot(filter, "8_filter_back");
        answer(R.id.btnExitPositive);
        assertEquals(MainActivity.class.getName(), AppHost.awaitStarted("home", 10).getComponent().getClassName());

        // neither the brush mask nor the composite of the first photo reaches the next one
        tap(homeTile(main, R.id.menu_Ad2));
        // The second photo is square, so a composite left over from the first photo would show up
        // as a size mismatch.
        AppHost.pick(main, awaitPicker(), AppHost.photo("next.jpg", 600, 600));
        filter = AppHost.follow(PhotoFilterActivity1.class, 20);
        filterReady(filter);
        // 600x600 rather than 540x405 shows that FinalBitmap was rebuilt from the new photo.
        assertEquals(600, CommonUtilities.FinalBitmap.getWidth());
        assertEquals(600, CommonUtilities.FinalBitmap.getHeight());
    }

    // ---- helpers ----

    /** Home's photo-filter tile: locked, so the rating dialog comes first; submitting it unlocks. */
    private static BrushActivity brushScreen(MainActivity main, Uri photo) throws Exception {
        // The first tap shows the rating dialog instead of the picker; its submit opens a market:
        // URI.
        View tile = homeTile(main, R.id.menu_Ad1);
        tap(tile);
        answer(R.id.btnRatingSubmit);
        assertEquals("market", AppHost.nextStarted().getData().getScheme());
        // The same tile view now opens the picker, since submitting the rating unlocked it.
        tap(tile);
        AppHost.pick(main, awaitPicker(), photo);
        BrushActivity brush = AppHost.follow(BrushActivity.class, 20);
        // Waits for the drawing layer so that callers can stroke at once.
        drawing(brush);
        return brush;
    }

    /** Home's second photo tile: the picker, then the filter screen directly. */
    private static PhotoFilterActivity1 filterScreen(Uri photo) throws Exception {
        // Each call opens a fresh home screen, so the tile state comes from that new activity.
        MainActivity main = AppHost.home();
        tap(homeTile(main, R.id.menu_Ad2));
        AppHost.pick(main, awaitPicker(), photo);
        PhotoFilterActivity1 filter = AppHost.follow(PhotoFilterActivity1.class, 20);
        filterReady(filter);
        return filter;
    }

    /**
     * The first curve tile becoming visible is used as the sign that the filter screen has
     * finished loading.
     */
    private static void filterReady(PhotoFilterActivity1 filter) {
        waitShown(filter, R.id.img_acv1);
    }

    /**
     * The home tiles live inside FirstPageFragment's view, so the search runs through the support
     * fragment manager. It fails the test if that fragment is missing.
     */
    private static View homeTile(MainActivity main, int id) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FirstPageFragment) {
                return fragment.getView().findViewById(id);
            }
        }
        throw new AssertionError("no first page");
    }

    /** Taps a view, then lets its delayed work (tiles act after 500 ms) run. */
    private static void tap(View view) {
        // The loop idles several times so that work posted while earlier work runs, such as the
        // tiles' delayed action, also finishes before the caller asserts.
        view.performClick();
        for (int i = 0; i < 7; i++) {
            AppHost.idle();
        }
    }

    /** Presses a button of the dialog on top. */
    private static void answer(int button) {
        // Fails with "a dialog asks" if no dialog is on top; otherwise it clicks the button and
        // idles once.
        Dialog dialog = AppHost.dialog();
        assertNotNull("a dialog asks", dialog);
        dialog.findViewById(button).performClick();
        AppHost.idle();
    }

    /**
     * Presses GetStarted three times to step through the tutorial; the dialog must then be closed.
     */
    private static void closeTutorial() {
        Dialog tutorial = AppHost.dialog();
        assertNotNull("the tutorial shows", tutorial);
        for (int step = 0; step < 3; step++) {
            tutorial.findViewById(R.id.GetStarted).performClick();
            AppHost.idle();
        }
        assertFalse(tutorial.isShowing());
    }

    private static Intent awaitPicker() {
        // A one-element array carries the result out of the anonymous Callable, which can only
        // read final locals.
        final Intent[] picker = new Intent[1];
        AppHost.waitFor("the image picker", 10, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll takes the next started intent. Intents that are not ACTION_PICK are
                // consumed and dropped, so the picker is found even if other starts come first.
                Intent next = AppHost.nextStarted();
                if (next != null && Intent.ACTION_PICK.equals(next.getAction())) {
                    picker[0] = next;
                }
                return picker[0] != null;
            }
        });
        return picker[0];
    }

    private static void waitShown(final Activity activity, final int id) {
        // The resource entry name, not the numeric id, goes into the wait message, so a timeout
        // names the view.
        AppHost.waitFor("view " + activity.getResources().getResourceEntryName(id), 20, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(id).isShown();
            }
        });
    }

    /**
     * The DrawingView is added to fl_Editor as its first child after the screen sets up; the wait
     * covers that delay.
     */
    private static DrawingView drawing(final BrushActivity brush) {
        AppHost.waitFor("the brush layer", 10, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ViewGroup) brush.findViewById(R.id.fl_Editor)).getChildAt(0) instanceof DrawingView;
            }
        });
        return (DrawingView) ((ViewGroup) brush.findViewById(R.id.fl_Editor)).getChildAt(0);
    }

    /** A finger drawn across the view. */
    private static void stroke(View view, float x0, float y0, float x1, float y1) {
        // Sends DOWN at the start, then ten MOVE events spaced 10 ms apart, then UP at 120 ms. For
        // x from 40 to 240, each MOVE advances 20 px.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
        AppHost.idle();
    }

    /** Whether the brush layer shows a stroke at the point. */
    private static boolean drawn(View view, int x, int y) {
        // Draws the view into a fresh ARGB_8888 bitmap that starts transparent, so any alpha above
        // 0 comes from the view's own drawing.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return Color.alpha(bitmap.getPixel(x, y)) > 0;
    }

    /** The steepest blue-to-green step across the ground's edge at column x: large where sharp. */
    private static int edge(Bitmap bitmap, int x) {
        int steepest = 0;
        // Rows 294 through 313 span y 304 ± 10. Each step compares blue at y with blue at y + 1
        // and keeps the largest drop.
        for (int y = 294; y < 314; y++) {
            steepest = Math.max(steepest, Color.blue(bitmap.getPixel(x, y)) - Color.blue(bitmap.getPixel(x, y + 1)));
        }
        return steepest;
    }

    /** What the renderer stand-in shows. */
    private static Bitmap rendered(Activity filter) {
        // The rendered result is read as the bitmap drawable of MainGPUImageView.
        ImageView gpu = (ImageView) filter.findViewById(R.id.MainGPUImageView);
        return ((BitmapDrawable) gpu.getDrawable()).getBitmap();
    }

    private static void shot(Activity activity, String name) throws Exception {
        // Screenshots land in screens/ as filter_<name>.png, relative to the working directory.
        AppHost.screenshot(activity, new File("screens/filter_" + name + ".png"));
    }
}
