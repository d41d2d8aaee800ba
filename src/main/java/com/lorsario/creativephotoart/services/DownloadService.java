/*
 * Downloads a JSON settings document with Volley when the service is created, copies the six
 * category lists it contains into a local SQLite database, and then stops the service. The
 * response handler keeps the six arrays in fields and starts a DecodeAppSettingData task for the
 * sticker list. Each task's onPostExecute starts the next one, so the imports run one at a time in
 * the fixed order StickerCategories, ABCCategories, ColorSplash, Creative, Bokeh, PhotoFrames.
 * Each task opens the database into the shared myDatabase field, writes its rows in one
 * transaction and closes it. Sharing that field works only because the chain never runs two tasks
 * at once. A failed request, or the end of the chain, calls stopSelf.
 */
package com.lorsario.creativephotoart.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lorsario.creativephotoart.Adapter.DatabaseAdapter;
import com.lorsario.creativephotoart.Utils.AppPrefs;
import com.lorsario.creativephotoart.Utils.ConnectionDetector;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadService extends Service {

    public static String email = "";
    public static String name = "";
    public String CurveMastersuccess = "1";
    String AppDataSuccess, TodayTrandingSuccess;
    /**
     * The six arrays from the settings response stay here until the task chain reaches each one,
     * so all six must be set before the first task finishes.
     */
    JSONArray jsonstickerdata, jsonABCdata, jsonColorSplash, jsonCreative, jsonBokeh, jsonPhotoFrames;
    ConnectionDetector cd;
    AsyncTask<Void, Void, Void> mRegisterTask;
    /**
     * Tag attached to the settings request in the Volley queue.
     */
    private static final String TAG_REQUEST = "MY_TAG";
    DatabaseAdapter objDb;
    /**
     * Shared handle, reopened by every DecodeAppSettingData task and closed in that task's finally
     * block, so only one task may use it at a time.
     */
    SQLiteDatabase myDatabase;
    AppPrefs objPref;
    JsonObjectRequest jsonObjRequest;
    /**
     * Created in onCreate and stopped in onDestroy; it carries the single settings request.
     */
    private RequestQueue mVolleyQueue;
    /**
     * Holds the latest settings response; it is only read inside onResponse.
     */
    JSONObject responseAppData;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("Service", "Created");
        objPref = new AppPrefs(this);
        objDb = new DatabaseAdapter(this);
        mVolleyQueue = Volley.newRequestQueue(this);
        getAppSettingData();

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.e("Service", "Bind");
        return null;
    }

    @Override
    public void onDestroy() {
        Log.e("Service", "Destroyed");
        super.onDestroy();
        // Stopping the queue halts its dispatch threads, so no further queued request is sent
        // after the service is destroyed.
        mVolleyQueue.stop();
        DownloadService.this.stopSelf();
    }

    private void getAppSettingData() {

        // The download base and the file name are joined directly, so the base must already end
        // with any separator it needs. For example, a base ending in a slash plus a file name
        // gives one path.
        String URL = objPref.getDownloadURL() + objPref.getFileName();
        // The builder adds no parameters, so the request goes to the parsed form of the same
        // string.
        Uri.Builder builder = Uri.parse(URL).buildUpon();

        Log.e("URl ", URL);

        jsonObjRequest = new JsonObjectRequest
                (Request.Method.GET, builder.toString(), null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // All six arrays are read before any task starts. If any key is missing,
                        // getJSONArray throws, the catch only prints the trace, and no import task
                        // starts.
                        try {
                            responseAppData = response;

                            jsonstickerdata = responseAppData.getJSONArray("StickerCategories");

                            jsonABCdata = responseAppData.getJSONArray("ABCCategories");

                            jsonColorSplash = responseAppData.getJSONArray("ColorSplash");

                            jsonCreative = responseAppData.getJSONArray("Creative");

                            jsonBokeh = responseAppData.getJSONArray("Bokeh");

                            jsonPhotoFrames = responseAppData.getJSONArray("PhotoFrames");

                            // Only the first step is started here; every later step is started
                            // from onPostExecute.
                            new DecodeAppSettingData(jsonstickerdata, "StickerCategories").execute();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                },

                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                // Both branches are empty, so every kind of VolleyError, timeouts
                                // included, reaches the same stopSelf call below.
                                if ((error instanceof NetworkError) || (error instanceof ServerError)
                                        || (error instanceof AuthFailureError) || (error instanceof ParseError)
                                        || (error instanceof NoConnectionError)) {
                                } else if (error instanceof TimeoutError) {
                                }
                                // Nothing is imported without the settings, so the service ends.
                                DownloadService.this.stopSelf();
                            }
                        }

                );
        // Each attempt has a 30000 ms initial timeout, with Volley's default retry count and
        // backoff multiplier.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonObjRequest.setTag(TAG_REQUEST);
        mVolleyQueue.add(jsonObjRequest);

    }

    /**
     * One import step. The type string, matched case-insensitively, picks the target table and the
     * JSON layout in doInBackground, and onPostExecute uses the same string to pick the next step.
     * Arguments passed to execute are ignored; the data comes from the constructor.
     */
    public class DecodeAppSettingData extends AsyncTask<Object, Integer, String> {

        JSONArray jsonArr, jsonArrayabc;
        String type;

        JSONArray jsontypo, jsonlight;


        public DecodeAppSettingData(JSONArray jsonArr, String type) {
            this.jsonArr = jsonArr;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(Object... params) {
            try {
                // The database is reopened on every task because the previous task's finally block
                // closed it. Its name comes from DatabaseAdapter.
                myDatabase = openOrCreateDatabase(objDb.DATABASE_NAME, Context.MODE_PRIVATE, null);

                // In the ColorSplash layout, each element is one category. Its name sits under the
                // key "ColorSplash" and its entries are in a "Themes" array, each with a
                // "DirName".
                if (type.equalsIgnoreCase("ColorSplash")) {
                    final SQLiteStatement insert = myDatabase.
                                    compileStatement("INSERT INTO ColorSplash(CategoryName, DirName, LockFlag) VALUES (?,?,?);");
                    // The transaction started in a branch is committed after the if-chain. The
                    // inner catch swallows errors, so rows written before a failure are still
                    // committed.
                    myDatabase.beginTransaction();

                    try {

                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject obj = jsonArr.getJSONObject(i);
                            insert.clearBindings();

                            jsonArrayabc = obj.getJSONArray("Themes");

                            // A category is rewritten only when its stored row count differs from
                            // its number of themes. An equal count is taken to mean nothing
                            // changed, and the category is skipped.
                            if (objDb.getNoOfRecordByCategory("ColorSplash", obj.getString("ColorSplash").toString(), myDatabase) != jsonArrayabc.length()) {

                                objDb.DeleteAllRecordByCategory("ColorSplash", obj.getString("ColorSplash").toString(), myDatabase);

                                for (int j = 0; j < jsonArrayabc.length(); j++) {
                                    JSONObject obj_abc = jsonArrayabc.getJSONObject(j);
                                    // The first six themes (j from 0 to 5) get LockFlag "0" and
                                    // later ones get "1". With 8 themes, indices 0 to 5 are stored
                                    // as "0" and indices 6 and 7 as "1".
                                    if (j > 5) {
                                        insert.bindString(1, obj.getString("ColorSplash").toString());
                                        insert.bindString(2, obj_abc.getString("DirName").toString());
                                        insert.bindString(3, "1");
                                        insert.execute();
                                    } else {
                                        insert.bindString(1, obj.getString("ColorSplash").toString());
                                        insert.bindString(2, obj_abc.getString("DirName").toString());
                                        insert.bindString(3, "0");
                                        insert.execute();
                                    }
                                }
                            }
                        }

                        // Logs the last category name. On an empty array this lookup throws, and
                        // the inner catch only prints the trace; the loop has already done
                        // nothing.
                        Log.e("ColorSplash ", " :: " + jsonArr.getJSONObject(jsonArr.length() - 1).getString("ColorSplash").toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    insert.close();
                } else if (type.equalsIgnoreCase("Creative")) {
                    // Creative, Bokeh and PhotoFrames share the LightLeaksPhotoFrames table, each
                    // under one fixed category name. Each array element becomes one row, with the
                    // directory taken from its "Theme" key.
                    final SQLiteStatement insert = myDatabase.
                                    compileStatement("INSERT INTO LightLeaksPhotoFrames(CategoryName, DirName, LockFlag) VALUES (?,?,?);");
                    myDatabase.beginTransaction();

                    try {

                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject obj = jsonArr.getJSONObject(i);
                            insert.clearBindings();

                            // The count is checked on every pass, but the delete runs only when i
                            // is 0, so later passes add to the rows already written in this run.
                            // If the stored count equals the array length on the first pass,
                            // nothing is written on any pass.
                            if (objDb.getNoOfRecordByCategory("LightLeaksPhotoFrames", "CreativeBokeh", myDatabase) != jsonArr.length()) {
                                if (i == 0) objDb.DeleteAllRecordByCategory("LightLeaksPhotoFrames", "CreativeBokeh", myDatabase);

                                // The lock rule goes by position in the whole array. Elements 0 to
                                // 5 are stored unlocked ("0") and elements from index 6 on are
                                // stored locked ("1"), so 10 themes give six "0" rows and four "1"
                                // rows.
                                if (i > 5) {
                                    insert.bindString(1, "CreativeBokeh");
                                    insert.bindString(2, obj.getString("Theme").toString());
                                    insert.bindString(3, "1");
                                    insert.execute();
                                } else {
                                    insert.bindString(1, "CreativeBokeh");
                                    insert.bindString(2, obj.getString("Theme").toString());
                                    insert.bindString(3, "0");
                                    insert.execute();
                                }
                            }
                        }

                        Log.e("Creative ", " :: " + jsonArr.getJSONObject(jsonArr.length() - 1).getString("Theme").toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    insert.close();
                } else if (type.equalsIgnoreCase("PhotoFrames")) {
                    final SQLiteStatement insert = myDatabase.
                                    compileStatement("INSERT INTO LightLeaksPhotoFrames(CategoryName, DirName, LockFlag) VALUES (?,?,?);");
                    myDatabase.beginTransaction();

                    try {

                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject obj = jsonArr.getJSONObject(i);
                            insert.clearBindings();

                            // Uses the same count check, first-pass delete and six-unlocked rule
                            // as the Creative branch, applied to the PhotoFrames category name.
                            if (objDb.getNoOfRecordByCategory("LightLeaksPhotoFrames", "PhotoFrames", myDatabase) != jsonArr.length()) {
                                if (i == 0) objDb.DeleteAllRecordByCategory("LightLeaksPhotoFrames", "PhotoFrames", myDatabase);

                                if (i > 5) {
                                    insert.bindString(1, "PhotoFrames");
                                    insert.bindString(2, obj.getString("Theme").toString());
                                    insert.bindString(3, "1");
                                    insert.execute();
                                } else {
                                    insert.bindString(1, "PhotoFrames");
                                    insert.bindString(2, obj.getString("Theme").toString());
                                    insert.bindString(3, "0");
                                    insert.execute();
                                }
                            }
                        }

                        Log.e("PhotoFrames ", " :: " + jsonArr.getJSONObject(jsonArr.length() - 1).getString("Theme").toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    insert.close();
                } else if (type.equalsIgnoreCase("Bokeh")) {
                    final SQLiteStatement insert = myDatabase.
                                    compileStatement("INSERT INTO LightLeaksPhotoFrames(CategoryName, DirName, LockFlag) VALUES (?,?,?);");
                    myDatabase.beginTransaction();
                    try {

                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject obj = jsonArr.getJSONObject(i);
                            insert.clearBindings();

                            // Follows the same rule, but stored under VintageBokeh: the JSON array
                            // comes from the "Bokeh" key, while the rows carry the name
                            // VintageBokeh.
                            if (objDb.getNoOfRecordByCategory("LightLeaksPhotoFrames", "VintageBokeh", myDatabase) != jsonArr.length()) {
                                if (i == 0) objDb.DeleteAllRecordByCategory("LightLeaksPhotoFrames", "VintageBokeh", myDatabase);

                                if (i > 5) {
                                    insert.bindString(1, "VintageBokeh");
                                    insert.bindString(2, obj.getString("Theme").toString());
                                    insert.bindString(3, "1");
                                    insert.execute();
                                } else {
                                    insert.bindString(1, "VintageBokeh");
                                    insert.bindString(2, obj.getString("Theme").toString());
                                    insert.bindString(3, "0");
                                    insert.execute();
                                }
                            }

                        }

                        Log.e("Bokeh ", " :: " + jsonArr.getJSONObject(jsonArr.length() - 1).getString("Theme").toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    insert.close();

                } else if (type.equalsIgnoreCase("StickerCategories")) {
                    // In the sticker layout, each element names its category under
                    // "StickerCategories" and lists its entries in a "Sticker" array. This table
                    // has an extra DownloadFlag column.
                    final SQLiteStatement insert = myDatabase.
                                    compileStatement("INSERT INTO StickerCategories(CategoryName, DirName,LockFlag,DownloadFlag) VALUES (?,?,?,?);");
                    myDatabase.beginTransaction();

                    try {

                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject obj = jsonArr.getJSONObject(i);

                            jsonArrayabc = obj.getJSONArray("Sticker");

                            if (objDb.getNoOfRecordByCategory("StickerCategories", obj.getString("StickerCategories").toString(), myDatabase) != jsonArrayabc.length()) {
                                objDb.DeleteAllRecordByCategory("StickerCategories", obj.getString("StickerCategories").toString(), myDatabase);

                                // Bindings are cleared once per category; every row rebinds all
                                // four parameters anyway, so no value carries over.
                                insert.clearBindings();

                                for (int j = 0; j < jsonArrayabc.length(); j++) {
                                    JSONObject obj_abc = jsonArrayabc.getJSONObject(j);
                                    insert.bindString(1, obj.getString("StickerCategories").toString());
                                    insert.bindString(2, obj_abc.getString("DirName").toString());
                                    // Every sticker row is stored with LockFlag "1" and
                                    // DownloadFlag "false" whatever its position, unlike the
                                    // first-six-unlocked rule of the previous branches.
                                    insert.bindString(3, "1");
                                    insert.bindString(4, "false");
                                    insert.execute();
                                }
                            }
                        }
                        Log.e("StickerCategories ", " :: " + jsonArr.getJSONObject(jsonArr.length() - 1).getString("StickerCategories").toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    insert.close();
                } else if (type.equalsIgnoreCase("ABCCategories")) {
                    // Mirrors the sticker branch. The category name comes from "ABCCategories",
                    // the entries come from an "ABC" array, and the flags are fixed the same way.
                    final SQLiteStatement insert = myDatabase.
                                    compileStatement("INSERT INTO ABCCategories(CategoryName, DirName,LockFlag,DownloadFlag) VALUES (?,?,?,?);");
                    myDatabase.beginTransaction();

                    try {

                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject obj = jsonArr.getJSONObject(i);

                            jsonArrayabc = obj.getJSONArray("ABC");

                            // As with stickers, a category is deleted and reinserted only when its
                            // stored count differs from the size of its "ABC" array.
                            if (objDb.getNoOfRecordByCategory("ABCCategories", obj.getString("ABCCategories").toString(), myDatabase) != jsonArrayabc.length()) {
                                objDb.DeleteAllRecordByCategory("ABCCategories", obj.getString("ABCCategories").toString(), myDatabase);

                                insert.clearBindings();

                                for (int j = 0; j < jsonArrayabc.length(); j++) {
                                    JSONObject obj_abc = jsonArrayabc.getJSONObject(j);
                                    insert.bindString(1, obj.getString("ABCCategories").toString());
                                    insert.bindString(2, obj_abc.getString("DirName").toString());
                                    insert.bindString(3, "1");
                                    insert.bindString(4, "false");
                                    insert.execute();
                                }
                            }
                        }
                        Log.e("ABCCategories ", " :: " + jsonArr.getJSONObject(jsonArr.length() - 1).getString("ABCCategories").toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    insert.close();
                }

                // Runs only when nothing escaped the branch, and commits the transaction that the
                // branch began.
                myDatabase.setTransactionSuccessful();
                myDatabase.endTransaction();

            } catch (Exception e) {
                // Catches errors outside the inner try blocks, such as a failure to open the
                // database, prints them and requests garbage collection.
                e.printStackTrace();
                System.gc();
            } finally {
                // The finally block runs on every path, so "Success" is logged even when the step
                // failed.
                Log.e("Insert ", "Success");
                myDatabase.close();
            }

            // The result is unused; onPostExecute branches only on type.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (type.equalsIgnoreCase("StickerCategories")) {
                new DecodeAppSettingData(jsonABCdata, "ABCCategories").execute();
            } else if (type.equalsIgnoreCase("ABCCategories")) {
                new DecodeAppSettingData(jsonColorSplash, "ColorSplash").execute();
            } else if (type.equalsIgnoreCase("ColorSplash")) {
                new DecodeAppSettingData(jsonCreative, "Creative").execute();
            } else if (type.equalsIgnoreCase("Creative")) {
                new DecodeAppSettingData(jsonBokeh, "Bokeh").execute();
            } else if (type.equalsIgnoreCase("Bokeh")) {
                new DecodeAppSettingData(jsonPhotoFrames, "PhotoFrames").execute();
            } else if (type.equalsIgnoreCase("PhotoFrames")) {
                // PhotoFrames is the last step, so the service stops itself here; an unrecognised
                // type also ends the service below.
                DownloadService.this.stopSelf();
            } else {
                DownloadService.this.stopSelf();
            }


        }
    }
}
