package host;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;

import com.lorsario.creativephotoart.Activity.MainActivity;
import com.lorsario.creativephotoart.Activity.SplashActivity;
import com.lorsario.creativephotoart.Activity.SplashActivity1;
import com.lorsario.creativephotoart.Adapter.DatabaseAdapter;
import com.lorsario.creativephotoart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The start command, not a test: runs the stand-in content server and launches the app's
 * launcher activity under Robolectric, follows each screen the app opens, prints its name and
 * writes a screenshot of it to screens/. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartApp {

    private int shots;

    private void show(Activity activity, String name) throws Exception {
        File file = AppHost.screenshot(activity, new File("screens", String.format("%02d_%s.png", ++shots, name)));
        System.out.println("screen: " + name + "  ->  " + file.getPath());
    }

    @Test
    public void start() throws Exception {
        AppHost.server();
        AppHost.storage();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash, "SplashActivity");
        Activity splash1 = AppHost.follow(SplashActivity1.class, 180);
        show(splash1, "SplashActivity1");
        MainActivity main = AppHost.follow(MainActivity.class, 30);
        show(main, "MainActivity");
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        pager.setCurrentItem(1, false);
        AppHost.idle();
        show(main, "MainActivity_page2");

        SQLiteDatabase db = main.openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, 0, null);
        for (String table : new String[]{"StickerCategories", "ABCCategories", "ColorSplash", "LightLeaksPhotoFrames"}) {
            Cursor c = db.rawQuery("SELECT CategoryName, COUNT(*), SUM(LockFlag = '1') FROM " + table + " GROUP BY CategoryName", null);
            while (c.moveToNext()) {
                System.out.println("table " + table + ": " + c.getString(0) + " rows=" + c.getInt(1) + " locked=" + c.getInt(2));
            }
            c.close();
        }
        db.close();
    }
}
