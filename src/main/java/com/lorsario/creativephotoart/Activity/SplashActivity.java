/*
 * Runs the launch screen: it sizes a progress spinner, prepares the local database and the network
 * queue, records the installed non-system packages in a shared static list, and then decides how
 * to leave. With a connection and an empty master table, it posts this app's package id to the
 * server, runs five key generators in the background, fetches a JSON settings file and copies six
 * of its arrays into SQLite tables, one array per background task, with each task starting the
 * next when it finishes. When data is already present it starts the download service instead, and
 * without a connection it moves on at once. The normal paths end in callHome, which opens the next
 * screen after half a second.
 */
package com.lorsario.creativephotoart.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lorsario.creativephotoart.Adapter.DatabaseAdapter;
import com.lorsario.creativephotoart.Encription.CaptionDHKeyAgreement;
import com.lorsario.creativephotoart.Encription.CreativeDHKeyAgreement;
import com.lorsario.creativephotoart.Encription.LightDHKeyAgreement;
import com.lorsario.creativephotoart.Encription.MainDHKeyAgreement;
import com.lorsario.creativephotoart.Encription.PhotoFilterDHKeyAgreement;
import com.lorsario.creativephotoart.R;
import com.lorsario.creativephotoart.Utils.AppPrefs;
import com.lorsario.creativephotoart.Utils.BASEKey;
import com.lorsario.creativephotoart.Utils.CommonUtilities;
import com.lorsario.creativephotoart.Utils.ConnectionDetector;
import com.lorsario.creativephotoart.services.DownloadService;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {

    /**
     * Tag attached to both Volley requests this screen sends, so they can be identified in the
     * shared queue.
     */
    private static final String TAG_REQUEST = "MY_TAG";
    public static String name = "";
    DatabaseAdapter objDb;
    SQLiteDatabase myDatabase;
    AppPrefs objPref;
    /**
     * Arrays kept from the settings response so each decode task can pass the next array to its
     * successor; they stay null until a response arrives.
     */
    JSONArray jsonABCdata, jsonstickerdata, jsonColorSplash, jsonCreative, jsonBokeh, jsonPhotoFrames;
    /**
     * One queue, created in onCreate, carries both the registration POST and the settings GET.
     */
    private RequestQueue mVolleyQueue;
    JsonObjectRequest jsonObjRequest;
    ConnectionDetector cd;
    /**
     * Full settings response; only the six arrays read from it are used afterwards.
     */
    JSONObject responseAppData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        int deviceWidth = getWindowManager().getDefaultDisplay().getWidth();

        ProgressBar mProgress = (ProgressBar) findViewById(R.id.Progress_status_text);
        mProgress.setVisibility(View.VISIBLE);
        // The spinner is a square 8% of the screen width, placed above a bottom margin of 10%; on
        // a 1080-pixel-wide display, integer math gives 86 by 86 pixels and a 108-pixel margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(deviceWidth * 8 / 100, deviceWidth * 8 / 100);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = deviceWidth * 10 / 100;
        mProgress.setLayoutParams(params);
        objPref = new AppPrefs(this);
        cd = new ConnectionDetector(this);
        mVolleyQueue = Volley.newRequestQueue(this);
        objDb = new DatabaseAdapter(this);
        // The database must exist before getData reads its master table count a few lines below.
        objDb.createDatabase();
        // AsyncTask.execute queues work on one serial background executor, so this key step runs
        // before the background work of the tasks started later on this screen.
        new SplashActivity.BASE_AGREEMENT_CIPHER().execute();
        // A failure while listing packages is only printed, so the splash still goes on to the
        // network step.
        try {
            getInstalledApps();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("Service", objPref.getDownloadURL() + objPref.getFileName());
        try {
            // Offline starts skip both the server registration and the settings download and go
            // straight to the next screen.
            if (cd.isConnectingToInternet()) {
                getData();
            } else {
                callHome();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Collects every installed package that lacks the system flag into
     * CommonUtilities.ArrayListPackageName and returns that same list.
     */
    private List<String> getInstalledApps() {

        // A new list replaces the shared static one on each call, so a repeated launch does not
        // append to old entries.
        CommonUtilities.ArrayListPackageName = new ArrayList<String>();
        List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            if (!isSystemPackage(p)) {

                // Each entry is the PackageInfo.toString() text, not the bare package name; flags
                // 0 asks the package manager for basic info only.
                String pName = p.toString();
                CommonUtilities.ArrayListPackageName.add(pName);
            }
        }
        return CommonUtilities.ArrayListPackageName;
    }

    /**
     * Bit test on the application flags: if FLAG_SYSTEM is set the AND is nonzero and the package
     * counts as a system one, otherwise it is kept.
     */
    private boolean isSystemPackage(PackageInfo pkgInfo) {
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Chooses between the first-run setup and a direct exit, based on whether the master table has
     * any rows.
     */
    private void getData() {
        // Empty database: register the download and load the settings before moving on
        if (objDb.getPIPMasterSize() == 0) {
            getDataSetDown();
            // The first-time flag is set before any settings arrive; the key task's onPostExecute
            // then starts getAppSettingData, so the settings fetch waits for all key generation
            // but not for the registration POST.
            objPref.setIsFirstTimeLoading("false");
            new DHKEY_AGREEMENT_CIPHER().execute();
        } else {
            Log.e("Service", "Started from splashbg");
            // With data already stored, the download service takes over and the splash does not
            // wait for it.
            startService(new Intent(this, DownloadService.class));
            callHome();
        }
    }

    private void getAppSettingData() {
        // The settings address is the stored download URL with the stored file name appended, the
        // same text logged in onCreate.
        Uri.Builder builder = Uri.parse(objPref.getDownloadURL() + objPref.getFileName()).buildUpon();
        jsonObjRequest = new JsonObjectRequest(Request.Method.GET,
                builder.toString(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // If any of the six arrays is missing, getJSONArray throws, the catch prints
                    // it and no decode task starts.
                    responseAppData = response;
                    jsonstickerdata = responseAppData.getJSONArray("StickerCategories");
                    jsonABCdata = responseAppData.getJSONArray("ABCCategories");
                    jsonColorSplash = responseAppData.getJSONArray("ColorSplash");
                    jsonCreative = responseAppData.getJSONArray("Creative");
                    jsonBokeh = responseAppData.getJSONArray("Bokeh");
                    jsonPhotoFrames = responseAppData.getJSONArray("PhotoFrames");

                    // Starts the insert chain with the sticker array; onPostExecute of each task
                    // starts the next type.
                    new DecodeAppSettingData(jsonstickerdata, "StickerCategories").execute();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NetworkError) {

                } else if (error instanceof ServerError) {

                } else if (error instanceof AuthFailureError) {

                } else if (error instanceof ParseError) {

                } else if (error instanceof NoConnectionError) {

                } else if (error instanceof TimeoutError) {

                }
                // Without settings the splash still moves on; the next start asks again, as the
                // tables are still empty.
                callHome();
            }
        });
        // 30-second timeout with one retry; Volley raises the timeout by 30000 times 1.0 before
        // retrying, so the second attempt allows 60 seconds.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                1,
                1.0f));
        jsonObjRequest.setTag(TAG_REQUEST);
        mVolleyQueue.add(jsonObjRequest);

    }

    /**
     * Writes one settings array into its SQLite table in the background; the type string picks
     * both the table and the JSON layout, and the result is always null.
     */
    public class DecodeAppSettingData extends AsyncTask<Object, Integer, String> {

        JSONArray jsonArr, jsonArrayabc;
        String type;

        public DecodeAppSettingData(JSONArray JAry, String type) {
            jsonArr = JAry;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... params) {
            try {
                // Each task opens its own handle by database name and closes it in the finally
                // block, so no handle is shared between chained tasks.
                myDatabase = openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, MODE_PRIVATE, null);
                if (type.equalsIgnoreCase("ColorSplash")) {
                    // Colour-splash rows come from a nested layout: each outer entry gives the
                    // category name under its ColorSplash key, and each item in its Themes array
                    // gives a DirName. The lock index k restarts at 0 for every category, so a
                    // category with 8 themes stores six unlocked and two locked rows.
                    SQLiteStatement insertStmt = myDatabase.compileStatement("INSERT INTO ColorSplash(CategoryName, DirName, LockFlag) VALUES (?,?,?);");
                    myDatabase.beginTransaction();
                    try {
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject temp1 = jsonArr.getJSONObject(i);
                            // Every execute below rebinds all three parameters, so this
                            // per-category clear has no effect on the values written.
                            insertStmt.clearBindings();
                            jsonArrayabc = temp1.getJSONArray("Themes");
                            for (int k = 0; k < jsonArrayabc.length(); k++) {
                                JSONObject objjson2 = jsonArrayabc.getJSONObject(k);
                                // The first six entries are unlocked, the rest are locked
                                if (k > 5) {
                                    insertStmt.bindString(1, temp1.getString("ColorSplash").toString());
                                    insertStmt.bindString(2, objjson2.getString("DirName").toString());
                                    insertStmt.bindString(3, "1");
                                    insertStmt.execute();
                                } else {
                                    insertStmt.bindString(1, temp1.getString("ColorSplash").toString());
                                    insertStmt.bindString(2, objjson2.getString("DirName").toString());
                                    insertStmt.bindString(3, "0");
                                    insertStmt.execute();
                                }
                            }
                        }
                        // Logs the last category name. With an empty array the loop inserts
                        // nothing and the lookup at index -1 throws, which the catch below prints.
                        String abc = jsonArr.getJSONObject(jsonArr.length() - 1).getString("ColorSplash").toString();
                        Log.e("ColorSplash ", " :: " + abc);
                    } catch (Exception exD) {
                        exD.printStackTrace();
                    }
                    insertStmt.close();
                } else if (type.equalsIgnoreCase("Creative")) {
                    // Creative entries are a flat array: each entry's Theme becomes the DirName
                    // under the fixed category CreativeBokeh, and the lock test uses the outer
                    // index i, so entries 0 to 5 are unlocked.
                    SQLiteStatement insertStmt = myDatabase.compileStatement("INSERT INTO LightLeaksPhotoFrames(CategoryName, DirName, LockFlag) VALUES (?,?,?);");
                    myDatabase.beginTransaction();
                    try {
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject temp1 = jsonArr.getJSONObject(i);
                            insertStmt.clearBindings();
                            if (i > 5) {
                                insertStmt.bindString(1, "CreativeBokeh");
                                insertStmt.bindString(2, temp1.getString("Theme").toString());
                                insertStmt.bindString(3, "1");
                                insertStmt.execute();
                            } else {
                                insertStmt.bindString(1, "CreativeBokeh");
                                insertStmt.bindString(2, temp1.getString("Theme").toString());
                                insertStmt.bindString(3, "0");
                                insertStmt.execute();
                            }
                        }
                        String abc = jsonArr.getJSONObject(jsonArr.length() - 1).getString("Theme").toString();
                        Log.e("Creative ", " :: " + abc);
                    } catch (Exception exD) {
                        exD.printStackTrace();
                    }
                    insertStmt.close();
                } else if (type.equalsIgnoreCase("PhotoFrames")) {
                    // Photo frames share the LightLeaksPhotoFrames table with the Creative and
                    // Bokeh rows and are told apart only by the fixed category name PhotoFrames.
                    SQLiteStatement insertStmt = myDatabase.compileStatement("INSERT INTO LightLeaksPhotoFrames(CategoryName, DirName, LockFlag) VALUES (?,?,?);");
                    myDatabase.beginTransaction();
                    try {
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject temp1 = jsonArr.getJSONObject(i);
                            insertStmt.clearBindings();
                            if (i > 5) {
                                insertStmt.bindString(1, "PhotoFrames");
                                insertStmt.bindString(2, temp1.getString("Theme").toString());
                                insertStmt.bindString(3, "1");
                                insertStmt.execute();
                            } else {
                                insertStmt.bindString(1, "PhotoFrames");
                                insertStmt.bindString(2, temp1.getString("Theme").toString());
                                insertStmt.bindString(3, "0");
                                insertStmt.execute();
                            }
                        }
                        String abc = jsonArr.getJSONObject(jsonArr.length() - 1).getString("Theme").toString();
                        Log.e("PhotoFrames ", " :: " + abc);
                    } catch (Exception exD) {
                        exD.printStackTrace();
                    }
                    insertStmt.close();
                } else if (type.equalsIgnoreCase("Bokeh")) {
                    // Bokeh rows go into the same shared table under the category VintageBokeh,
                    // with the same six-unlocked rule.
                    SQLiteStatement insertStmt = myDatabase.compileStatement("INSERT INTO LightLeaksPhotoFrames(CategoryName, DirName, LockFlag) VALUES (?,?,?);");
                    myDatabase.beginTransaction();
                    try {
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject temp1 = jsonArr.getJSONObject(i);
                            insertStmt.clearBindings();
                            if (i > 5) {
                                insertStmt.bindString(1, "VintageBokeh");
                                insertStmt.bindString(2, temp1.getString("Theme").toString());
                                insertStmt.bindString(3, "1");
                                insertStmt.execute();
                            } else {
                                insertStmt.bindString(1, "VintageBokeh");
                                insertStmt.bindString(2, temp1.getString("Theme").toString());
                                insertStmt.bindString(3, "0");
                                insertStmt.execute();
                            }
                        }
                        String abc = jsonArr.getJSONObject(jsonArr.length() - 1).getString("Theme").toString();
                        Log.e("Bokeh ", " :: " + abc);
                    } catch (Exception exD) {
                        exD.printStackTrace();
                    }
                    insertStmt.close();
                } else if (type.equalsIgnoreCase("StickerCategories")) {
                    // Sticker rows read a nested Sticker array per category; every row is stored
                    // locked with DownloadFlag false, with no index-based unlocking.
                    SQLiteStatement insertStmt = myDatabase.compileStatement("INSERT INTO StickerCategories(CategoryName, DirName, LockFlag, DownloadFlag) VALUES (?,?,?,?);");
                    myDatabase.beginTransaction();
                    try {
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject temp1 = jsonArr.getJSONObject(i);
                            insertStmt.clearBindings();
                            jsonArrayabc = temp1.getJSONArray("Sticker");
                            for (int k = 0; k < jsonArrayabc.length(); k++) {
                                JSONObject objjson2 = jsonArrayabc.getJSONObject(k);
                                insertStmt.bindString(1, temp1.getString("StickerCategories").toString());
                                insertStmt.bindString(2, objjson2.getString("DirName").toString());
                                insertStmt.bindString(3, "1");
                                insertStmt.bindString(4, "false");
                                insertStmt.execute();
                            }
                        }
                        String abc = jsonArr.getJSONObject(jsonArr.length() - 1).getString("StickerCategories").toString();
                        Log.e("StickerCategories ", " :: " + abc);
                    } catch (Exception exD) {
                        exD.printStackTrace();
                    }
                    insertStmt.close();
                } else if (type.equalsIgnoreCase("ABCCategories")) {
                    // Alphabet rows follow the sticker layout, reading each category's ABC array,
                    // and every row is also locked with DownloadFlag false.
                    SQLiteStatement insertStmt = myDatabase.compileStatement("INSERT INTO ABCCategories(CategoryName, DirName, LockFlag, DownloadFlag) VALUES (?,?,?,?);");
                    myDatabase.beginTransaction();
                    try {
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject temp1 = jsonArr.getJSONObject(i);
                            insertStmt.clearBindings();
                            jsonArrayabc = temp1.getJSONArray("ABC");
                            for (int k = 0; k < jsonArrayabc.length(); k++) {
                                JSONObject objjson2 = jsonArrayabc.getJSONObject(k);
                                insertStmt.bindString(1, temp1.getString("ABCCategories").toString());
                                insertStmt.bindString(2, objjson2.getString("DirName").toString());
                                insertStmt.bindString(3, "1");
                                insertStmt.bindString(4, "false");
                                insertStmt.execute();
                            }
                        }
                        String abc = jsonArr.getJSONObject(jsonArr.length() - 1).getString("ABCCategories").toString();
                        Log.e("ABCCategories ", " :: " + abc);
                    } catch (Exception exD) {
                        exD.printStackTrace();
                    }
                    insertStmt.close();
                }
                // Commit point shared by all six branches; each branch began the transaction
                // above, and this marks it successful even when its inner catch fired.
                myDatabase.setTransactionSuccessful();
                myDatabase.endTransaction();
            } catch (Exception exD) {
                exD.printStackTrace();
                // A failure in opening, compiling or committing is printed and the task still
                // returns, so the chain in onPostExecute continues.
                System.gc();
            } finally {
                Log.e("Insert ", "Success");
                // Runs after every attempt, so the handle is closed before onPostExecute starts
                // the next task.
                myDatabase.close();
            }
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
                callHome();
            }
        }
    }

    /**
     * Leaves the splash after a short delay; every caller shown runs on the main thread, so the
     * Handler posts to the main looper.
     */
    public void callHome() {
        Handler handler = new Handler();
        Runnable r = new Runnable() {

            @Override
            public void run() {
                Intent i = new Intent(SplashActivity.this, SplashActivity1.class);
                startActivity(i);
                finish();
                // Called after startActivity and finish so the slide-in and slide-out animations
                // replace the default transition.
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        };
        // The 500 ms delay keeps the splash visible briefly even when no network work is done.
        handler.postDelayed(r, 500);
    }

    /**
     * Runs the BASEKey generator once in the background with fixed arguments and the application
     * context; a failure is only printed and onPostExecute adds nothing.
     */
    public class BASE_AGREEMENT_CIPHER extends AsyncTask<Void, Integer, String> {

        @Override
        protected String doInBackground(Void... arg0) {
            try {
                BASEKey.CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR("oauthentication_base64_hash64", "MODE_BASE_24_PRIVATE", getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

        }
    }

    String requestBody;

    /**
     * Posts this app's package name to the setdownload endpoint; the reply is not waited for, and
     * neither success nor failure changes the screen flow.
     */
    private void getDataSetDown() {
        try {
            // The request body is the JSON object with aId set to the package name, kept in the
            // requestBody field for getBody to read.
            JSONObject myObj1 = new JSONObject();
            myObj1.put("aId", getApplicationContext().getPackageName());
            requestBody = myObj1.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Uri.Builder builder = Uri.parse(getString(R.string.server_url) + "appAdmin/index.php/api/setdownload").buildUpon();
        // A null JSON argument is passed, so the body comes only from the getBody override below.
        jsonObjRequest = new JsonObjectRequest(Request.Method.POST,
                builder.toString(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse networkResponse = error.networkResponse;
                if (error instanceof ServerError && networkResponse != null) {
                    try {
                        // A server error with a response body is decoded using the charset from
                        // its headers and parsed as JSON; encoding or parse failures are printed.
                        String res = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
                        JSONObject obj = new JSONObject(res);
                        Log.e("", "");
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
                if (error instanceof NetworkError) {

                } else if (error instanceof ServerError) {

                } else if (error instanceof AuthFailureError) {

                } else if (error instanceof ParseError) {

                } else if (error instanceof NoConnectionError) {

                } else if (error instanceof TimeoutError) {

                }
            }
        }) {
            @Override
            public byte[] getBody() {
                try {
                    // A null requestBody, left when building the JSON failed, sends the POST with
                    // no body.
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (Exception uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
                            requestBody, "utf-8");
                    return null;
                }
            }

            @Override
            public String getBodyContentType() {
                // Declares the body as UTF-8 JSON to match the bytes produced by getBody.
                return "application/json; charset=utf-8";
            }
        };
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                1,
                1.0f));
        jsonObjRequest.setTag(TAG_REQUEST);
        mVolleyQueue.add(jsonObjRequest);

    }

    /**
     * Runs the five key generators one after another on one background thread, then starts the
     * settings download from the main thread.
     */
    public class DHKEY_AGREEMENT_CIPHER extends AsyncTask<Void, Integer, String> {

        @Override
        protected String doInBackground(Void... arg0) {
            // Each generator has its own try block, so a failure in one is printed and the
            // remaining ones still run.
            try {
                MainDHKeyAgreement.CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR("oauthentication_base64_hash128", "MODE_BASE_64_PRIVATE", getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                LightDHKeyAgreement.CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR("oauthentication_base64_hash128", "MODE_BASE_64_PRIVATE", getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                CreativeDHKeyAgreement.CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR("oauthentication_base64_hash128", "MODE_BASE_64_PRIVATE", getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                PhotoFilterDHKeyAgreement.CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR("oauthentication_base64_hash128", "MODE_BASE_64_PRIVATE", getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                CaptionDHKeyAgreement.CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR("oauthentication_base64_hash128", "MODE_BASE_64_PRIVATE", getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs only after all five generators have returned or failed, so the settings request
            // always follows key generation.
            getAppSettingData();
        }
    }
}
