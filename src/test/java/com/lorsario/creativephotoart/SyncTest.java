/*
 * Robolectric tests of the content sync. They launch SplashActivity, then check the server's
 * recorded POSTs and GETs from AppHost.server() and read the app's SQLite tables directly.
 * Expected rows are built from the same settings JSON file on disk. Helpers turn query rows and
 * bean fields into slash-joined strings, so whole tables compare as lists. The server is shared
 * across tests, so each test counts requests from the sizes it saw before acting.
 */
package com.lorsario.creativephotoart;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.lorsario.creativephotoart.Activity.SplashActivity;
import com.lorsario.creativephotoart.Activity.SplashActivity1;
import com.lorsario.creativephotoart.Adapter.DatabaseAdapter;
import com.lorsario.creativephotoart.Utils.AppPrefs;
import com.lorsario.creativephotoart.services.DownloadService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import contentserver.ContentServer;
import host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The content sync. A first start registers the install and fills the theme tables from
 * the stand-in server's settings file; later starts refresh them in DownloadService.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * Used both as the request path counted among the GETs and as the path of the settings file
     * under stubs/server/content.
     */
    private static final String SETTINGS = "/settings/appsettings.json";
    /**
     * Ordering by ID keeps rows in import order, so list indexes match positions in the settings
     * arrays.
     */
    private static final String ALL_FRAMES = "SELECT ID, CategoryName, DirName, LockFlag FROM LightLeaksPhotoFrames ORDER BY ID";
    private static final String ALL_COLOURS = "SELECT ID, CategoryName, DirName, LockFlag FROM ColorSplash ORDER BY ID";

    /** The settings file the stand-in serves. */
    private static JSONObject settings() throws Exception {
        // Reads the file relative to the working directory and decodes it as UTF-8.
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/content" + SETTINGS)), "UTF-8"));
    }

    /** Launches the app from its launcher and waits for the splash to open SplashActivity1. */
    private static void start() throws Exception {
        // Both are called for their effects before the launch; their results are not used.
        AppHost.server();
        AppHost.storage();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash path takes time, including the network request, so the wait limit is 120.
        Intent next = AppHost.awaitStarted("SplashActivity1", 120);
        assertEquals(SplashActivity1.class.getName(), next.getComponent().getClassName());
    }

    /** How many GETs of the settings file the server had after its first {@code from} GETs. */
    private static int settingsGets(int from) throws Exception {
        List<String> gets = AppHost.server().gets();
        // Only GETs after index from are counted. For example, with from 5 and seven GETs, two
        // later settings GETs give 2.
        return Collections.frequency(gets.subList(from, gets.size()), SETTINGS);
    }

    /** Each row of a query, its columns joined with "/". */
    private static List<String> rows(String sql) {
        // Each call opens the app database by DatabaseAdapter's name and closes it after reading,
        // so no handle is left open between steps.
        SQLiteDatabase db = AppHost.app().openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, Context.MODE_PRIVATE, null);
        List<String> out = new ArrayList<String>();
        Cursor c = db.rawQuery(sql, null);
        while (c.moveToNext()) {
            StringBuilder row = new StringBuilder(c.getString(0));
            for (int i = 1; i < c.getColumnCount(); i++) {
                row.append('/').append(c.getString(i));
            }
            out.add(row.toString());
        }
        c.close();
        db.close();
        return out;
    }

    /**
     * Runs one write statement on the same database and closes it.
     */
    private static void sql(String statement) {
        SQLiteDatabase db = AppHost.app().openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, Context.MODE_PRIVATE, null);
        db.execSQL(statement);
        db.close();
    }

    /** Every row of the four theme tables. */
    private static List<String> tables() {
        List<String> out = new ArrayList<String>();
        // The four tables are read in a fixed order, each sorted by its first column, so a list
        // comparison catches any change.
        for (String table : new String[]{"StickerCategories", "ABCCategories", "ColorSplash", "LightLeaksPhotoFrames"}) {
            out.addAll(rows("SELECT * FROM " + table + " ORDER BY 1"));
        }
        return out;
    }

    /** The rows a theme list should give, "Category/Name/LockFlag": the first six unlocked. */
    private static List<String> themes(String category, JSONArray items, String key) throws Exception {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < items.length(); i++) {
            // Index 6 and above is locked: a list of 8 themes gives six rows ending "/0" and two
            // ending "/1".
            out.add(category + "/" + items.getJSONObject(i).getString(key) + "/" + (i > 5 ? "1" : "0"));
        }
        return out;
    }

    /** The rows a sticker or ABC section should give: every item locked and not downloaded. */
    private static List<String> lockedItems(JSONArray section, String key, String listKey) throws Exception {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < section.length(); i++) {
            JSONArray items = section.getJSONObject(i).getJSONArray(listKey);
            for (int k = 0; k < items.length(); k++) {
                // key names the JSON field that holds the section's category name. Each item
                // expects lock "1" and download flag "false".
                out.add(section.getJSONObject(i).getString(key) + "/" + items.getJSONObject(k).getString("DirName") + "/1/false");
            }
        }
        return out;
    }

    /** A reader's beans as "id/category/name/lockFlag" (the beans keep them in private fields). */
    private static List<String> beans(Collection<?> beans) throws Exception {
        List<String> out = new ArrayList<String>();
        for (Object bean : beans) {
            StringBuilder row = new StringBuilder();
            for (String name : new String[]{"id", "categoryName", "dirName", "lockFlag"}) {
                // getDeclaredField looks only at the bean's own class, so these four fields must
                // be declared there.
                Field field = bean.getClass().getDeclaredField(name);
                field.setAccessible(true);
                // The separator is added only once the row already has text, so a row never starts
                // with "/".
                row.append(row.length() == 0 ? "" : "/").append(field.get(bean));
            }
            out.add(row.toString());
        }
        return out;
    }

    private static List<String> categories(Collection<?> beans) throws Exception {
        List<String> out = new ArrayList<String>();
        for (String row : beans(beans)) {
            // Index 1 is categoryName in the order that beans writes the fields.
            out.add(row.split("/")[1]);
        }
        return out;
    }

    private static String id(List<String> rows, int index) {
        return rows.get(index).split("/")[0];
    }

    /** Sets the lock flag (last column) of the given rows to "0". */
    private static void unlock(List<String> rows, int... indexes) {
        for (int i : indexes) {
            // Replaces everything after the last '/', for example "12/PhotoFrames/x/1" becomes
            // "12/PhotoFrames/x/0".
            rows.set(i, rows.get(i).substring(0, rows.get(i).lastIndexOf('/')) + "/0");
        }
    }

    @Test
    public void firstStartRegistersTheInstallAndImportsTheSixSectionsInOrder() throws Exception {
        // Counts are taken before start(), so requests from earlier tests on the shared server
        // don't count.
        ContentServer server = AppHost.server();
        int posts = server.posts().size();
        int gets = server.gets().size();
        start();

        // The install registration is a single POST whose JSON carries the package name as aId.
        assertEquals(posts + 1, server.posts().size());
        assertEquals(AppHost.app().getPackageName(), new JSONObject(server.posts().get(posts)).getString("aId"));
        AppPrefs prefs = new AppPrefs(AppHost.app());
        String base = AppHost.app().getString(R.string.server_url);
        // Every preference URL is built from the server_url string resource.
        assertEquals(base + "settings/appsettings.json", prefs.getDownloadURL() + prefs.getFileName());
        assertEquals(base + "colorsplash/", prefs.getLightLikesURL());
        assertEquals(base + "creative/", prefs.getCreativeURL());
        assertEquals(base + "frames/", prefs.getPhotoFrame());
        assertEquals("ICPAMARK", prefs.getBIT128());
        // The first start fetches the settings file exactly once.
        assertEquals(1, settingsGets(gets));

        JSONObject s = settings();
        // Stickers and ABC items are stored in JSON order, each locked and not downloaded.
        assertEquals(lockedItems(s.getJSONArray("StickerCategories"), "StickerCategories", "Sticker"),
                rows("SELECT CategoryName, DirName, LockFlag, DownloadFlag FROM StickerCategories ORDER BY Id"));
        assertEquals(lockedItems(s.getJSONArray("ABCCategories"), "ABCCategories", "ABC"),
                rows("SELECT CategoryName, DirName, LockFlag, DownloadFlag FROM ABCCategories ORDER BY Id"));
        List<String> colours = new ArrayList<String>();
        JSONArray splash = s.getJSONArray("ColorSplash");
        // Each ColorSplash entry names its category under "ColorSplash" and lists its themes by
        // DirName.
        for (int i = 0; i < splash.length(); i++) {
            colours.addAll(themes(splash.getJSONObject(i).getString("ColorSplash"), splash.getJSONObject(i).getJSONArray("Themes"), "DirName"));
        }
        assertEquals(colours, rows("SELECT CategoryName, DirName, LockFlag FROM ColorSplash ORDER BY ID"));
        // The three frame sections map to CreativeBokeh, VintageBokeh and PhotoFrames, in that
        // order and keyed by Theme.
        List<String> frames = themes("CreativeBokeh", s.getJSONArray("Creative"), "Theme");
        frames.addAll(themes("VintageBokeh", s.getJSONArray("Bokeh"), "Theme"));
        frames.addAll(themes("PhotoFrames", s.getJSONArray("PhotoFrames"), "Theme"));
        assertEquals(frames, rows("SELECT CategoryName, DirName, LockFlag FROM LightLeaksPhotoFrames ORDER BY ID"));
    }

    /**
     * Two categories are shortened and one same-count category is edited. The second start must
     * restore only the shortened two, and it does so through DownloadService rather than the
     * splash.
     */
    @Test
    public void laterStartRewritesInDownloadServiceOnlyTheCategoriesWhoseCountDiffers() throws Exception {
        start();
        String bokeh = "SELECT CategoryName, DirName, LockFlag FROM LightLeaksPhotoFrames WHERE CategoryName = 'VintageBokeh' ORDER BY ID";
        String neon = "SELECT CategoryName, DirName, LockFlag FROM ColorSplash WHERE CategoryName = 'Neon' ORDER BY ID";
        List<String> bokehRows = rows(bokeh);
        List<String> neonRows = rows(neon);
        // Two categories now hold fewer rows than the server lists; a same-count one has a change that must stay.
        sql("DELETE FROM LightLeaksPhotoFrames WHERE CategoryName = 'VintageBokeh' AND ID > (SELECT MIN(ID) FROM LightLeaksPhotoFrames WHERE CategoryName = 'VintageBokeh')");
        sql("DELETE FROM ColorSplash WHERE CategoryName = 'Neon' AND DirName = 'Glow.zip'");
        // Summer keeps its row count, so this unlock must survive the refresh.
        sql("UPDATE ColorSplash SET LockFlag = '0' WHERE CategoryName = 'Summer'");
        // Collects every frame and colour category other than the two shortened ones, so the test
        // can check they stay unchanged.
        String kept = "SELECT * FROM LightLeaksPhotoFrames WHERE CategoryName <> 'VintageBokeh' UNION ALL SELECT * FROM ColorSplash WHERE CategoryName <> 'Neon' ORDER BY 1, 2";
        List<String> keptRows = rows(kept);
        List<String> items = rows("SELECT * FROM StickerCategories UNION ALL SELECT * FROM ABCCategories ORDER BY 1, 2");
        ContentServer server = AppHost.server();
        int posts = server.posts().size();
        int gets = server.gets().size();

        start();
        // The later start sends no registration POST and no settings GET from the splash. Bokeh
        // still has its single row at that point.
        assertEquals(posts, server.posts().size());
        assertEquals(0, settingsGets(gets));
        assertEquals(1, rows(bokeh).size());
        // Robolectric only records startService, so the service is created here from the recorded
        // intent.
        Intent intent = shadowOf(AppHost.app()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
        final DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().get();
        // The service calls stopSelf when it finishes; the wait watches for that.
        AppHost.waitFor("DownloadService to stop itself", 120, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(service).isStoppedBySelf();
            }
        });

        // The single settings GET comes from the service.
        assertEquals(1, settingsGets(gets));
        // The queries leave out ID, so the rewritten rows match even though their IDs are new.
        assertEquals(bokehRows, rows(bokeh));
        assertEquals(neonRows, rows(neon));
        // The refresh skipped the same-count categories, so Summer's unlock is still there.
        assertEquals(keptRows, rows(kept));
        assertEquals(items, rows("SELECT * FROM StickerCategories UNION ALL SELECT * FROM ABCCategories ORDER BY 1, 2"));
    }

    @Test
    public void offlineTheSplashGoesStraightOnWithoutARequestAndTheTablesKeepWhatTheyHad() throws Exception {
        // The active network is removed for the offline starts and then restored for the online
        // one.
        ConnectivityManager cm = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // With nothing imported yet, an offline start must leave all four tables empty.
        startOffline(new ArrayList<String>());
        shadowOf(cm).setActiveNetworkInfo(online);
        start();
        List<String> filled = tables();
        shadowOf(cm).setActiveNetworkInfo(null);
        // After an online import fills the tables, a second offline start must leave them exactly
        // as they were.
        startOffline(filled);
    }

    /** Starts the splash offline: SplashActivity1 opens after the splash's 500 ms, nothing is requested or stored. */
    private static void startOffline(List<String> tables) throws Exception {
        ContentServer server = AppHost.server();
        int posts = server.posts().size();
        int gets = server.gets().size();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Advances the main looper by the splash's 500 ms delay so that its next screen starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = AppHost.nextStarted();
        assertNotNull("a screen opened at once", next);
        assertEquals(SplashActivity1.class.getName(), next.getComponent().getClassName());
        // Offline, no DownloadService is started either.
        assertNull(shadowOf(AppHost.app()).getNextStartedService());
        // Extra idling gives any late work a chance to send requests or write rows before the
        // checks.
        for (int i = 0; i < 20; i++) {
            AppHost.idle();
        }
        assertEquals(posts, server.posts().size());
        assertEquals(0, settingsGets(gets));
        assertEquals(tables, tables());
    }

    @Test
    public void aSettingsFileMissingASectionImportsNothingAndTheSplashStays() throws Exception {
        JSONObject s = settings();
        // Without the PhotoFrames section, the import writes nothing, not even the sections that
        // are present.
        s.remove("PhotoFrames");
        ContentServer server = AppHost.server();
        server.serve(SETTINGS, s.toString().getBytes("UTF-8"));
        try {
            final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The private responseAppData field being set shows that the response has arrived. The
            // idling after it lets any import work run.
            final Field response = SplashActivity.class.getDeclaredField("responseAppData");
            response.setAccessible(true);
            AppHost.waitFor("the settings response", 120, new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    return response.get(splash) != null;
                }
            });
            for (int i = 0; i < 30; i++) {
                AppHost.idle();
            }
            // The splash neither moves on nor finishes, and all four tables stay empty.
            assertNull(AppHost.nextStarted());
            assertFalse(splash.isFinishing());
            assertEquals(new ArrayList<String>(), tables());
        } finally {
            // The finally block hands null for the settings path so that this runs even when an
            // assertion above fails; later tests share this server.
            server.serve(SETTINGS, null);
        }
    }

    @Test
    public void anUnreadableSettingsAnswerStillLeavesTheSplash() throws Exception {
        ContentServer server = AppHost.server();
        // A body that is not JSON still lets start() see SplashActivity1 open, while nothing is
        // imported.
        server.serve(SETTINGS, "unavailable".getBytes("UTF-8"));
        try {
            start();
            assertEquals(new ArrayList<String>(), tables());
        } finally {
            server.serve(SETTINGS, null);
        }
    }

    @Test
    public void readersAndUnlockUpdatesGiveBackWhatTheImportStored() throws Exception {
        start();
        DatabaseAdapter db = new DatabaseAdapter(AppHost.app());
        List<String> frames = rows(ALL_FRAMES);
        List<String> colours = rows(ALL_COLOURS);
        // 24 frame rows are three categories of 8: CreativeBokeh at indexes 0–7, VintageBokeh at
        // 8–15, PhotoFrames at 16–23.
        assertEquals(24, frames.size());
        // VintageBokeh's locked 7th and 8th (one id given twice), PhotoFrames' 7th; Summer's 7th and 8th, Neon's 8th.
        db.updateToDatabase(id(frames, 14), id(frames, 15), id(frames, 15));
        db.updateToDatabase(id(frames, 22));
        db.updateToDatabaseColor(id(colours, 6), id(colours, 7), null);
        db.updateToDatabaseColor(id(colours, 15));
        // The expected lists are patched the same way, so each whole table must match after the
        // updates.
        unlock(frames, 14, 15, 22);
        unlock(colours, 6, 7, 15);
        assertEquals(frames, rows(ALL_FRAMES));
        assertEquals(colours, rows(ALL_COLOURS));

        String q = "SELECT ID, CategoryName, DirName, LockFlag FROM %s WHERE CategoryName = '%s' ORDER BY ID";
        // Each reader returns its category's rows in ID order, matching the slices of the full
        // lists.
        assertEquals(frames.subList(8, 16), beans(db.getAllTypographyData("VintageBokeh")));
        assertEquals(frames.subList(16, 24), beans(db.getAllTypographyData("PhotoFrames")));
        assertEquals(colours.subList(0, 8), beans(db.getAllOurStoreThemeData("Summer")));
        // Neon comes before Summer here even though Summer's rows come first by ID.
        assertEquals(Arrays.asList("Neon", "Summer"), new ArrayList<String>(db.getAllMagicCategory()));
        // The same WHERE query on the table gives the expected rows for the sticker and ABC
        // readers.
        assertEquals(rows(String.format(q, "StickerCategories", "Party")), beans(db.getStickersByCategory("Party")));
        assertEquals(rows(String.format(q, "ABCCategories", "Script")), beans(db.getABCByCategory("Script")));
        assertEquals(Arrays.asList("Love", "Party"), categories(db.getAllStickerCategory()));
        assertEquals(Arrays.asList("Bold", "Script"), categories(db.getAllABCCategory()));
    }
}
