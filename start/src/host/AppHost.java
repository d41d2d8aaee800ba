package host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import com.lorsario.creativephotoart.Activity.MainActivity;
import com.lorsario.creativephotoart.Activity.SplashActivity;
import com.lorsario.creativephotoart.Activity.SplashActivity1;
import com.lorsario.creativephotoart.Fragment.GlobalFragment;
import com.lorsario.creativephotoart.Typography.fragments.FrameMainFragment;
import com.lorsario.creativephotoart.Typography.fragments.PhotoFrame.PhotoFrameMainFragment;

import contentserver.ContentServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part for the app under Robolectric: the content server on this machine,
 * the screens the app opens, the system image picker, and screenshots. Used by the start
 * command (StartApp) and by the tests.
 */
public class AppHost {

    public static final int PORT = 8089;
    private static ContentServer server;

    /** Starts the stand-in content server once for this JVM. */
    public static synchronized ContentServer server() throws IOException {
        if (server == null) {
            server = ContentServer.start(PORT, new File("stubs/server/content"));
        }
        return server;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * External storage as the app sees it, mounted. The editors and the store keep the storage
     * root they saw when their class loaded (on a device it never moves); under Robolectric each
     * test has its own, so it is set again here.
     */
    public static File storage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        for (Class<?> cls : new Class<?>[]{GlobalFragment.class, FrameMainFragment.class, PhotoFrameMainFragment.class}) {
            try {
                Field path = cls.getDeclaredField("path");
                path.setAccessible(true);
                path.set(null, dir.toString());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        return dir;
    }

    /** Runs the main looper (and its clock) a little, letting background threads work too. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Idles until the condition holds; fails after the given seconds. */
    public static void waitFor(String what, int seconds, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
            } catch (Exception e) {
                // not there yet
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idle();
        }
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity and returns its intent. */
    public static Intent awaitStarted(String what, int seconds) {
        final Intent[] found = new Intent[1];
        waitFor(what, seconds, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                found[0] = nextStarted();
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** Opens the screen an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return controller.get();
    }

    /** Waits for the next screen the app starts, checks its class and opens it. */
    public static <T extends Activity> T follow(Class<T> expected, int seconds) throws ClassNotFoundException {
        Intent intent = awaitStarted(expected.getSimpleName(), seconds);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + " but the app opened " + intent.getComponent());
        }
        return open(intent);
    }

    /** From the launcher through the splashes to the home screen, with the server up. */
    public static MainActivity home() throws Exception {
        server();
        storage();
        Robolectric.buildActivity(SplashActivity.class).setup();
        follow(SplashActivity1.class, 120);
        return follow(MainActivity.class, 30);
    }

    /**
     * Plays DownloadManager's part for every unfinished request, those queued meanwhile included
     * (Robolectric numbers them from 0 and leaves a new one at status 0): fetches its URI into its
     * destination (a 404 fails it), sets its status and broadcasts ACTION_DOWNLOAD_COMPLETE.
     * Returns how many it handled. Tests that use it run with the LegacyStorageRequest shadow.
     */
    public static int completeDownloads() throws IOException {
        DownloadManager manager = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        int handled = 0;
        for (long id = 0; id < shadowOf(manager).getRequestCount(); id++) {
            ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(id));
            if (request.getStatus() == DownloadManager.STATUS_SUCCESSFUL || request.getStatus() == DownloadManager.STATUS_FAILED) {
                continue;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
            if (connection.getResponseCode() == 200) {
                InputStream in = connection.getInputStream();
                FileOutputStream out = new FileOutputStream(request.getDestination().getPath());
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                out.close();
                in.close();
                request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            } else {
                request.setStatus(DownloadManager.STATUS_FAILED);
            }
            connection.disconnect();
            app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            idle();
            handled++;
        }
        return handled;
    }

    /** Installs a package on the device and broadcasts PACKAGE_ADDED, as the system does. */
    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app().getPackageManager()).installPackage(info);
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        idle();
    }

    /** A photo of the user's own: a JPEG on external storage with a few coloured areas. */
    public static Uri photo(String name, int width, int height) throws Exception {
        File dir = new File(storage(), "DCIM");
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(40, 120, 200));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(250, 200, 40));
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 3f, paint);
        paint.setColor(Color.rgb(30, 160, 60));
        canvas.drawRect(0, height * 3 / 4f, width, height, paint);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return Uri.fromFile(file);
    }

    /** Answers the system image picker that the activity opened with the given photo. */
    public static void pick(Activity requester, Intent pickerRequest, Uri photo) {
        shadowOf(requester).receiveResult(pickerRequest, Activity.RESULT_OK, new Intent().setData(photo));
        idle();
    }

    /** The dialog on top, if one shows. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Draws the activity (and a dialog above it) into a PNG file. */
    public static File screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null && dialog.getWindow() != null) {
            View top = dialog.getWindow().getDecorView();
            canvas.drawColor(0x80000000);
            canvas.save();
            canvas.translate((bitmap.getWidth() - top.getWidth()) / 2f, (bitmap.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
