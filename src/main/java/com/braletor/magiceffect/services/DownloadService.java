/*
 * Downloads the app's content lists and mirrors them into local SQLite tables. onCreate builds a
 * Volley queue and sends one GET request. The JSON response carries five arrays, which are kept in
 * fields. DecodeLatestData stores them one per background run, and each run's onPostExecute starts
 * the next in a fixed order: PhotoFrames, BokehFrames, Categories, StickerCategories,
 * ABCCategories. A table or category is rewritten only when its stored row count differs from the
 * downloaded count. A request error, a missing key in the response, or the end of the chain stops
 * the service.
 */
package com.braletor.magiceffect.services;

import android.app.Service;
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
import com.braletor.magiceffect.Adapter.DatabaseAdapter;
import com.braletor.magiceffect.CommonUtil.AppPrefs;
import com.braletor.magiceffect.CommonUtil.ConnectionDetector;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadService extends Service {
    public String CurveMastersuccess = "1";
    ConnectionDetector cd;
    public static String email = "";
    String AppDataSuccess;
    SQLiteDatabase myDatabase;
    DatabaseAdapter objDb;
    JsonObjectRequest jsonObjRequest;
    /**
     * Hold the five lists from the response until their turn in the chain, since onPostExecute
     * reads the next list from here rather than from the response.
     */
    JSONArray jsonPhotoFrame,jsonBokehFrames,jsoncategory,jsonstickerdata,jsonABCdata;
    public static String name = "";
    private RequestQueue mVolleyQueue;
    AsyncTask<Void, Void, Void> mRegisterTask;
    AppPrefs appPrefs;
    String requestBody;
    JSONObject responseAppData;
    String TodayTrandingSuccess;
    private static final String TAG_REQUEST = "MY_TAG";

    class ResponseListener implements Response.Listener<JSONObject> {
        public void onResponse(JSONObject response) {
            try {
                // All five arrays are read into fields before any run starts, because each later
                // run is started from onPostExecute and takes its array from these fields. If any
                // of the five keys is missing, getJSONArray throws here, nothing is stored and the
                // service stops.
                jsonPhotoFrame = response.getJSONArray("PhotoFrames");
                jsonBokehFrames= response.getJSONArray("BokehFrames");
                jsoncategory= response.getJSONArray("Categories");
                jsonstickerdata= response.getJSONArray("StickerCategories");
                jsonABCdata= response.getJSONArray("ABCCategories");
                new DecodeLatestData(jsonPhotoFrame,"PhotoFrames").execute();
            } catch (Exception e) {
                e.printStackTrace();
                stopSelf();
            }
        }
    }

    class ErrorResponseListener implements Response.ErrorListener {
        public void onErrorResponse(VolleyError error) {
            // Every listed error kind is ignored, so a failed request stores nothing, and the
            // service stops.
            if ((error instanceof NetworkError) || (error instanceof ServerError) || (error instanceof AuthFailureError) || (error instanceof ParseError) || (error instanceof NoConnectionError) || (error instanceof TimeoutError)) {
            }
            stopSelf();
        }
    }

    // Stores one downloaded list per run, then starts the run for the next list.
    public class DecodeLatestData extends AsyncTask<Object, Integer, String> {
        /**
         * The list this run stores; for the three category types each entry also holds an inner
         * list.
         */
        JSONArray jsonArr;
        /**
         * Inner Theme list of the current category entry, reused for each entry in the Categories
         * run.
         */
        JSONArray jsonArrTheme;
        JSONArray jsonArrayabc;
        String type;

        /**
         * Type selects the target table and the JSON keys to read; an unmatched type writes
         * nothing and stops the service in onPostExecute.
         */
        public DecodeLatestData(JSONArray data, String Type) {
            this.jsonArr = data;
            type=Type;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(Object... arg0) {
            try {
                // Each run opens the database itself and closes it in the finally block below, so
                // runs share the field but never hold it open at the same time.
                myDatabase = DownloadService.this.openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, MODE_PRIVATE, null);
                JSONObject jObject;
                SQLiteStatement myStatement;
                int i;
                // Every branch compiles its own insert and begins a transaction that is committed
                // only after the branch ends, at the shared setTransactionSuccessful below.
                if (type.equalsIgnoreCase("PhotoFrames")) {
                    myStatement = myDatabase.compileStatement("INSERT INTO PhotoFramehMaster(Name,ZIPName) VALUES (?,?);");
                    myDatabase.beginTransaction();
                    try {
                        // The whole table is replaced only when the counts differ; with 12 stored
                        // rows and 12 downloaded entries nothing is written, even if the names
                        // changed.
                        if (objDb.getRecordSize("PhotoFramehMaster",myDatabase) != jsonArr.length()) {
                            objDb.DeteteAllData("PhotoFramehMaster",myDatabase);
                            for (i = 0; i < jsonArr.length(); i++) {
                                jObject = jsonArr.getJSONObject(i);
                                myStatement.clearBindings();
                                // Name always receives the list name itself, while ZIPName takes
                                // each entry's value under the same key.
                                myStatement.bindString(1,"PhotoFrames");
                                myStatement.bindString(2,jObject.getString("PhotoFrames"));
                                myStatement.execute();
                            }
                            // Logs only the last entry's name, as a sign that the list was
                            // written.
                            Log.e("PhotoFrame", " :: " + jsonArr.getJSONObject(jsonArr.length() - 1).getString("PhotoFrames"));
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }else if (type.equalsIgnoreCase("BokehFrames")) {
                    myStatement = myDatabase.compileStatement("INSERT INTO BokehFrameMaster(Name,ZIPName) VALUES (?,?);");
                    myDatabase.beginTransaction();
                    try {
                        // Same count rule as PhotoFrames, applied to BokehFrameMaster.
                        if (objDb.getRecordSize("BokehFrameMaster",myDatabase) != jsonArr.length()) {
                            objDb.DeteteAllData("BokehFrameMaster",myDatabase);
                            for (i = 0; i < jsonArr.length(); i++) {
                                jObject = jsonArr.getJSONObject(i);
                                myStatement.clearBindings();
                                myStatement.bindString(1,"BokehFrames");
                                myStatement.bindString(2,jObject.getString("BokehFrames"));
                                myStatement.execute();
                            }
                            Log.e("BokehFrames", " :: " + jsonArr.getJSONObject(jsonArr.length() - 1).getString("BokehFrames"));
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }else if (type.equalsIgnoreCase("Categories")) {
                    // Each Categories entry has a name under "Categories" and a "Theme" array of
                    // objects with DirName; one row is written per theme.
                    myStatement = myDatabase.compileStatement("INSERT INTO MagicEffectMaster(Category,DirName) VALUES (?,?);");
                    myDatabase.beginTransaction();
                    try {
                        for (i = 0; i < jsonArr.length(); i++) {
                            jObject = jsonArr.getJSONObject(i);
                            myStatement.clearBindings();
                            jsonArrTheme = jObject.getJSONArray("Theme");
                            // Compared per category: a category with 5 stored rows and 6 themes
                            // loses its 5 rows and gets 6 new ones, while categories absent from
                            // the response keep their rows.
                            if (objDb.getRecordSize("MagicEffectMaster",myDatabase,jObject.getString("Categories")) != jsonArrTheme.length()) {
                                objDb.DeteteAllData("MagicEffectMaster",myDatabase,jObject.getString("Categories"));
                                for (int j = 0; j < jsonArrTheme.length(); j++) {
                                    JSONObject jObject1 = jsonArrTheme.getJSONObject(j);
                                    // Bindings are overwritten on every inner pass, so clearing
                                    // them once per category is enough.
                                    myStatement.bindString(1,jObject.getString("Categories"));
                                    myStatement.bindString(2,jObject1.getString("DirName"));
                                    myStatement.execute();
                                }
                                Log.e("MagicEffect", " :: " + jsonArr.getJSONObject(jsonArr.length() - 1).getString("Categories"));
                            }
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }else if (type.equalsIgnoreCase("StickerCategories")) {
                    // Same per-category scheme as Categories, reading the inner list from
                    // "Sticker".
                    myStatement = myDatabase.compileStatement("INSERT INTO StickerCategories(Category, DirName) VALUES (?,?);");
                    myDatabase.beginTransaction();
                    try {
                        for (i = 0; i < jsonArr.length(); i++) {
                            jObject = jsonArr.getJSONObject(i);
                            myStatement.clearBindings();
                            jsonArrayabc = jObject.getJSONArray("Sticker");
                            if (objDb.getRecordSize("StickerCategories",myDatabase,jObject.getString("StickerCategories")) != jsonArrayabc.length()) {
                                objDb.DeteteAllData("StickerCategories",myDatabase,jObject.getString("StickerCategories"));
                                for (int j = 0; j < jsonArrayabc.length(); j++) {
                                    JSONObject jObject1 = jsonArrayabc.getJSONObject(j);
                                    myStatement.bindString(1,jObject.getString("StickerCategories"));
                                    myStatement.bindString(2,jObject1.getString("DirName"));
                                    myStatement.execute();
                                }
                                Log.e("StickerCategories ", " :: " + jsonArr.getJSONObject(jsonArr.length() - 1).getString("StickerCategories"));
                            }
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }else if (type.equalsIgnoreCase("ABCCategories")) {
                    // Same per-category scheme again, reading the inner list from "ABC".
                    myStatement = myDatabase.compileStatement("INSERT INTO ABCCategories(Category, DirName) VALUES (?,?);");
                    myDatabase.beginTransaction();
                    try {
                        for (i = 0; i < jsonArr.length(); i++) {
                            jObject = jsonArr.getJSONObject(i);
                            myStatement.clearBindings();
                            jsonArrayabc = jObject.getJSONArray("ABC");
                            if (objDb.getRecordSize("ABCCategories",myDatabase,jObject.getString("ABCCategories")) != jsonArrayabc.length()) {
                                objDb.DeteteAllData("ABCCategories",myDatabase,jObject.getString("ABCCategories"));
                                for (int j = 0; j < jsonArrayabc.length(); j++) {
                                    JSONObject jObject1 = jsonArrayabc.getJSONObject(j);
                                    myStatement.bindString(1,jObject.getString("ABCCategories"));
                                    myStatement.bindString(2,jObject1.getString("DirName"));
                                    myStatement.execute();
                                }
                                Log.e("ABCCategories ", " :: " + jsonArr.getJSONObject(jsonArr.length() - 1).getString("ABCCategories"));
                            }
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
                // The branches catch their own exceptions, so a failure part-way through a list
                // still reaches this commit, and rows written before it are kept.
                myDatabase.setTransactionSuccessful();
                myDatabase.endTransaction();
            } catch (Exception je) {
                je.printStackTrace();
                System.gc();
            } finally {
                // Runs on every path, failed ones included, so this log line does not prove that
                // anything was inserted.
                Log.e("Insert ", "Data Success");
                myDatabase.close();
            }
            return null;
        }

        /**
         * Runs on the main thread after doInBackground returns, and starts the next list whatever
         * this run's outcome was, which keeps the runs strictly one after another.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (type.equalsIgnoreCase("PhotoFrames")) {
                new DecodeLatestData(jsonBokehFrames,"BokehFrames").execute();
            }else if (type.equalsIgnoreCase("BokehFrames")) {
                new DecodeLatestData(jsoncategory,"Categories").execute();
            }else if (type.equalsIgnoreCase("Categories")) {
                new DecodeLatestData(jsonstickerdata,"StickerCategories").execute();
            }else if (type.equalsIgnoreCase("StickerCategories")) {
                new DecodeLatestData(jsonABCdata,"ABCCategories").execute();
            }else if (type.equalsIgnoreCase("ABCCategories")) {
                // ABCCategories is the last list, so the chain ends by stopping the service.
                stopSelf();
            }else {
                stopSelf();
            }

        }
    }

    /**
     * The adapter and queue must exist before getData, because the request is queued at once and
     * the runs use objDb.
     */
    public void onCreate() {
        super.onCreate();
        Log.e("Service", "Created");
        this.appPrefs = new AppPrefs(this);
        objDb = new DatabaseAdapter(this);
        mVolleyQueue = Volley.newRequestQueue(this);
        getData();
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
        // Stopping the queue halts its dispatch threads, so a response that has not arrived yet is
        // not delivered after the service is destroyed.
        mVolleyQueue.stop();
        super.onDestroy();
        stopSelf();
    }
    /**
     * Stores the text of an empty JSON object in requestBody.
     */
    private void sendDataToServer() {
        try {
            JSONObject jsonBody = new JSONObject();
            requestBody = jsonBody.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends the single GET request whose listeners start the storing chain or stop the service.
     */
    private void getData() {
        String url="http://files.example/apps/magiceffect/getdir.php?oauth_tocken=YOUR_TOKEN";
        Log.e("DL Service URL :","http://files.example/apps/magiceffect/getdir.php?oauth_tocken=YOUR_TOKEN");
        sendDataToServer();
        Uri.Builder builder = Uri.parse(url).buildUpon();
        this.jsonObjRequest = new JsonObjectRequest(Request.Method.GET, builder.toString(), null, new ResponseListener(), new ErrorResponseListener());
        // 30000 ms timeout, one retry and multiplier 1.0: Volley adds timeout × multiplier after a
        // failed attempt, so the retry waits up to 60000 ms, about 90 s over both attempts.
        this.jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        // The tag lets requests in this queue be cancelled as a group through cancelAll.
        this.jsonObjRequest.setTag(TAG_REQUEST);
        mVolleyQueue.add(this.jsonObjRequest);
    }
    public void getsize(){

    }
}
