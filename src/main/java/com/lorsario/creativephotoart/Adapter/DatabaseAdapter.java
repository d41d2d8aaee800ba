/*
 * Wraps one app-private SQLite file holding four category tables: sticker, alphabet, light-leak
 * frame and colour-splash. createDatabase creates the tables; every other method except the two
 * that take a caller's database opens the same file and runs one statement. It then closes the
 * file in finally, so no connection stays open between calls. Queries turn rows into beans from
 * the first four columns, and the update methods unlock rows by setting LockFlag to '0'. The
 * Context and the connection are static, so all instances share them, and the last constructed
 * adapter's context is the one used. createDatabase must run before the other calls, or their
 * queries fail and they return empty or zero.
 */
package com.lorsario.creativephotoart.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lorsario.creativephotoart.Bean.ShimmerBean;
import com.lorsario.creativephotoart.Bean.StickerCategoryBean;

import java.util.ArrayList;
import java.util.Collection;

@SuppressWarnings("WeakerAccess")
public class DatabaseAdapter {
    /**
     * Column order matters: readers build beans from indexes 0 to 3 (Id, CategoryName, DirName,
     * LockFlag) and never read DownloadFlag.
     */
    private static final String CREATE_StickerCategories = "CREATE TABLE IF NOT EXISTS StickerCategories(Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, CategoryName Text, DirName Text, LockFlag Text, DownloadFlag Text);";
    private static final String CREATE_ABCCategories = "CREATE TABLE IF NOT EXISTS ABCCategories(Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, CategoryName Text, DirName Text, LockFlag Text, DownloadFlag Text);";
    /**
     * The frame and colour-splash tables have only four columns, which is exactly what the bean
     * mapping reads.
     */
    private static final String CREATE_LightLeaksPhotoFrames = "CREATE TABLE IF NOT EXISTS LightLeaksPhotoFrames(ID INTEGER PRIMARY KEY AUTOINCREMENT,CategoryName TEXT,DirName TEXT,LockFlag TEXT);";
    private static final String CREATE_ColorSplash = "CREATE TABLE IF NOT EXISTS ColorSplash(ID INTEGER PRIMARY KEY AUTOINCREMENT,CategoryName TEXT,DirName TEXT,LockFlag TEXT);";
    /**
     * Static and not final, so reassigning it redirects every method of every instance to another
     * file.
     */
    public static String DATABASE_NAME = "Shayari.db";
    /**
     * Shared handle reopened at the start of each method and closed in its finally block; it is
     * not kept open between calls.
     */
    static SQLiteDatabase myDatabase;
    /**
     * Static, so constructing a new adapter replaces the context used by all existing ones.
     */
    private static Context context;
    public String TAG = DatabaseAdapter.class.getSimpleName();

    public DatabaseAdapter(Context context) {
        DatabaseAdapter.context = context;
    }

    /**
     * CREATE TABLE IF NOT EXISTS makes repeat calls harmless: existing tables and their rows are
     * kept.
     */
    public void createDatabase() {

        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Log.e(TAG, "Step 1");

            myDatabase.execSQL(CREATE_StickerCategories);
            myDatabase.execSQL(CREATE_ABCCategories);
            myDatabase.execSQL(CREATE_LightLeaksPhotoFrames);
            myDatabase.execSQL(CREATE_ColorSplash);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }

    }


    /**
     * Unlocks up to three frame rows in one statement; duplicate or unknown ids simply match fewer
     * rows and change nothing extra.
     */
    public void updateToDatabase(String ID, String ID2, String ID3) {
        try {
            String query = "UPDATE LightLeaksPhotoFrames SET LockFlag='0' WHERE ID=? OR ID=? OR ID=?";
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            // Ids are bound as text, and SQLite's integer affinity on the ID column converts "5"
            // to 5 before comparing, so numeric strings still match.
            myDatabase.execSQL(query, new Object[]{ID, ID2, ID3});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
    }

    /**
     * Same three-id unlock as the frame version, applied to the colour-splash table.
     */
    public void updateToDatabaseColor(String ID, String ID2, String ID3) {
        try {
            String query = "UPDATE ColorSplash SET LockFlag='0' WHERE ID=? OR ID=? OR ID=?";
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            myDatabase.execSQL(query, new Object[]{ID, ID2, ID3});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
    }

    /**
     * Single-id unlock for one frame row; an id with no row leaves the table unchanged.
     */
    public void updateToDatabase(String ID) {
        try {
            String query = "UPDATE LightLeaksPhotoFrames SET LockFlag='0' WHERE ID=?";
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            myDatabase.execSQL(query, new Object[]{ID});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
    }

    /**
     * Single-id unlock for one colour-splash row.
     */
    public void updateToDatabaseColor(String ID) {
        try {
            String query = "UPDATE ColorSplash SET LockFlag='0' WHERE ID=?";
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            myDatabase.execSQL(query, new Object[]{ID});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
    }

    /**
     * Returns the total number of frame rows across all categories, or 0 when the query fails.
     */
    public int getPIPMasterSize() {
        int i = 0;
        try {
            String select = "SELECT * FROM LightLeaksPhotoFrames";
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Cursor cursor = myDatabase.rawQuery(select, null);
            i = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
        return i;
    }

    /**
     * Works on a database supplied by the caller, which stays open here because the caller owns
     * it.
     */
    public void DeleteAllRecordByCategory(String TableName, String Category, SQLiteDatabase SdCardDB) {
        // The table name is spliced into the SQL text while the category is bound as a parameter,
        // so only the category gets parameter binding.
        String query = "DELETE FROM '" + TableName + "' WHERE CategoryName = ?";
        try {
            SdCardDB.execSQL(query, new Object[]{Category});
        } catch (Exception w) {
            w.printStackTrace();
        }
    }

    /**
     * Counts rows of the given table whose CategoryName matches, on the caller's open database,
     * returning 0 if the query throws.
     */
    public int getNoOfRecordByCategory(String TableName, String Category, SQLiteDatabase SdCardDB) {
        String select = "SELECT * FROM '" + TableName + "' WHERE CategoryName = ?";
        int value = 0;
        try {
            Cursor cursor = SdCardDB.rawQuery(select, new String[]{Category});
            value = cursor.getCount();
            cursor.close();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return value;
    }


    /**
     * Returns every frame row of one category in table order; an unknown category or a failure
     * yields an empty list.
     */
    public Collection<? extends ShimmerBean> getAllTypographyData(String CatName) {
        ArrayList<ShimmerBean> al = new ArrayList<>();
        String select = "SELECT * FROM LightLeaksPhotoFrames where CategoryName = ?";
        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Cursor cursor = myDatabase.rawQuery(select, new String[]{CatName});
            while (cursor.moveToNext()) {
                // Bean fields follow column indexes: 0 id, 1 category name, 2 directory name, 3
                // lock flag.
                ShimmerBean shimmerBean = new ShimmerBean(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
                al.add(shimmerBean);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
        return al;
    }
    /**
     * Like getAllTypographyData, but getCount is the size of the whole result, so the check
     * applies to all rows at once.
     */
    public Collection<? extends ShimmerBean> getAllTypographyData1(String CatName) {
        ArrayList<ShimmerBean> al = new ArrayList<>();
        String select = "SELECT * FROM LightLeaksPhotoFrames where CategoryName = ?";
        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Cursor cursor = myDatabase.rawQuery(select, new String[]{CatName});
            while (cursor.moveToNext()) {
                // With exactly two rows, both beans get "Add" for name and directory and keep
                // their id and lock flag, e.g. ids 4 and 5 become (4,Add,Add,flag) and
                // (5,Add,Add,flag); with one or three rows they are copied unchanged.
                if(cursor.getCount()==2){
                    ShimmerBean shimmerBean1 = new ShimmerBean(cursor.getString(0),"Add","Add",cursor.getString(3));
                    al.add(shimmerBean1);
                }else {
                    ShimmerBean shimmerBean1 = new ShimmerBean(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
                    al.add(shimmerBean1);
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
        return al;
    }


    /**
     * GROUP BY yields one bean per distinct category; its id, directory and lock flag come from
     * one row of that group, and SQLite does not say which row.
     */
    public Collection<? extends StickerCategoryBean> getAllStickerCategory() {

        ArrayList<StickerCategoryBean> arraylist = new ArrayList<>();
        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            String query = "SELECT * FROM StickerCategories group by CategoryName";
            Cursor resultSet = myDatabase.rawQuery(query, null);
            while (resultSet.moveToNext()) {
                StickerCategoryBean categoryBean = new StickerCategoryBean(resultSet.getString(0), resultSet.getString(1),
                        resultSet.getString(2), resultSet.getString(3));
                arraylist.add(categoryBean);
            }
            resultSet.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
        return arraylist;
    }

    /**
     * Returns all sticker rows of one category, not just one per category as getAllStickerCategory
     * does.
     */
    public Collection<? extends StickerCategoryBean> getStickersByCategory(String category) {

        ArrayList<StickerCategoryBean> arraylist = new ArrayList<>();
        String query = "SELECT * FROM StickerCategories where CategoryName = ?";
        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Cursor resultSet = myDatabase.rawQuery(query, new String[]{category});
            while (resultSet.moveToNext()) {
                StickerCategoryBean categoryBean = new StickerCategoryBean(resultSet.getString(0), resultSet.getString(1),
                        resultSet.getString(2), resultSet.getString(3));
                arraylist.add(categoryBean);
            }
            resultSet.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
        return arraylist;
    }

    /**
     * Alphabet-table counterpart of getStickersByCategory.
     */
    public Collection<? extends StickerCategoryBean> getABCByCategory(String category) {

        ArrayList<StickerCategoryBean> arraylist = new ArrayList<>();
        String query = "SELECT * FROM ABCCategories where CategoryName = ?";
        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Cursor resultSet = myDatabase.rawQuery(query, new String[]{category});
            while (resultSet.moveToNext()) {
                StickerCategoryBean categoryBean = new StickerCategoryBean(resultSet.getString(0), resultSet.getString(1),
                        resultSet.getString(2), resultSet.getString(3));
                arraylist.add(categoryBean);
            }
            resultSet.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
        return arraylist;
    }

    /**
     * One bean per distinct alphabet category, with the same unspecified-row rule for the
     * non-grouped columns as the sticker list.
     */
    public Collection<? extends StickerCategoryBean> getAllABCCategory() {

        ArrayList<StickerCategoryBean> arraylist = new ArrayList<>();
        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            String query = "SELECT * FROM ABCCategories group by CategoryName";
            Cursor resultSet = myDatabase.rawQuery(query, null);
            while (resultSet.moveToNext()) {
                StickerCategoryBean categoryBean = new StickerCategoryBean(resultSet.getString(0), resultSet.getString(1),
                        resultSet.getString(2), resultSet.getString(3));
                arraylist.add(categoryBean);
            }
            resultSet.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
        return arraylist;
    }

    /**
     * Returns only the distinct colour-splash category names, one string per group, with no ids or
     * flags.
     */
    public Collection<? extends String> getAllMagicCategory() {

        ArrayList<String> arraylist = new ArrayList<>();
        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            String query = "SELECT CategoryName FROM ColorSplash GROUP BY CategoryName";
            Cursor resultSet = myDatabase.rawQuery(query, null);
            while (resultSet.moveToNext()) {

                arraylist.add(resultSet.getString(0));
            }
            resultSet.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
        return arraylist;
    }

    /**
     * Returns every colour-splash row of one category as beans, mapped by the same column indexes
     * as the frame readers.
     */
    public Collection<? extends ShimmerBean> getAllOurStoreThemeData(String cateName) {

        ArrayList<ShimmerBean> al = new ArrayList<>();
        String select = "SELECT * FROM ColorSplash where CategoryName = ?";
        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Cursor cursor = myDatabase.rawQuery(select, new String[]{cateName});
            while (cursor.moveToNext()) {
                ShimmerBean frames = new ShimmerBean(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
                al.add(frames);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
        return al;
    }

}
