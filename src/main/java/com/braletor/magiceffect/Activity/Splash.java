/*
 * Shows the splash screen and fills the local SQLite catalogue on the first online start, then
 * opens DefaultActivity. onCreate prepares preferences, a connectivity check, a Volley queue and
 * the database, and starts a background key task. Online, syncData either fetches a JSON catalogue
 * or, on later starts, starts DownloadService and goes home; offline it goes home at once. The
 * response listener stores nine JSON arrays in fields, and a chain of DecodeLatestData tasks
 * writes them into tables one type at a time. Each task starts the next from onPostExecute, and
 * the last calls callHome. Two helpers load a Facebook interstitial with an AdMob fallback, and
 * each opens DefaultActivity when its ad closes or fails.
 */
package com.braletor.magiceffect.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;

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
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.braletor.magiceffect.Adapter.DatabaseAdapter;
import com.braletor.magiceffect.CommonUtil.AppPrefs;
import com.braletor.magiceffect.CommonUtil.BASEKey;
import com.braletor.magiceffect.CommonUtil.CommonUtilities;
import com.braletor.magiceffect.CommonUtil.ConnectionDetector;
import com.braletor.magiceffect.R;
import com.braletor.magiceffect.services.DownloadService;

import org.json.JSONArray;
import org.json.JSONObject;

public class Splash extends Activity {
    AppPrefs objPref;
    public static String name = "";
    ConnectionDetector cd;
    Activity mActivity;
    Context mContext;
    DatabaseAdapter objDb;
    private RequestQueue mVolleyQueue;
    private static final String TAG_REQUEST = "MY_TAG";
    JsonObjectRequest jsonObjRequest;
    /**
     * Filled together by the response listener before the first DecodeLatestData starts; each
     * later task reads the next array from here, so all nine must be set before the chain begins.
     */
    JSONArray jsonPhotoFrame, jsonBokehFrames, jsoncategory, jsonBackgrounds, jsonTextures, jsonPatterns, jsonGradiants, jsonstickerdata, jsonABCdata;
    /**
     * Shared by the DecodeLatestData tasks. Each task opens it and closes it in its finally block,
     * and because each task starts the next from onPostExecute, only one task uses it at a time.
     */
    SQLiteDatabase myDatabase;
    Display display;
    int height, width;
    int w;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        objPref = new AppPrefs(Splash.this);
        cd = new ConnectionDetector(Splash.this);
        mVolleyQueue = Volley.newRequestQueue(Splash.this);
        objDb = new DatabaseAdapter(Splash.this);
        objDb.createDatabase();

        mContext = Splash.this;
        mActivity = Splash.this;

        display = getWindowManager()
                .getDefaultDisplay();
        height = display.getHeight();
        width = display.getWidth();
        // Integer percentage of the screen height, for example 1920 * 70 / 100 = 1344; multiplying
        // before dividing keeps the precision that integer division would lose.
        w = ((height * 70) / 100);

        // Runs off the main thread; nothing below waits for it, so the sync starts at the same
        // time.
        new BASE_AGREEMENT_CIPHER().execute();

        try {
            // Without a connection the catalogue can't be fetched, so the app goes straight to the
            // home screen.
            if (cd.isConnectingToInternet()) {
                syncData();
                Log.e("Service", "Started from splash");
            } else {
                callHome();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the BASEKey call on a background thread. Any exception is printed, and the result is
     * always null.
     */
    public class BASE_AGREEMENT_CIPHER extends AsyncTask<Void, Integer, String> {

        @Override
        protected String doInBackground(Void... v) {
            try {
                BASEKey.CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR("oauthentication_base64_hash64", "MODE_BASE_24_PRIVATE", getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }

    }

    private void syncData() {
        // The flag is stored as a string. Empty, a single space, "isFirstTimeLoading" or "true"
        // all count as a first load.
        if (objPref.getIsFirstTimeLoading().equals("") || objPref.getIsFirstTimeLoading().equals(" ") || objPref.getIsFirstTimeLoading().equals("isFirstTimeLoading") || objPref.getIsFirstTimeLoading().equals("true")) {
            // Set to "false" before the fetch so that the next start does not fetch again. The
            // failure paths in getData set it back to "true".
            objPref.setIsFirstTimeLoading("false");
            getData();
        } else {
            Log.e("Service", "Started from splash");
            // After the first load, the download service is started, and the splash still leaves
            // after callHome's delay.
            startService(new Intent(this, DownloadService.class));
            callHome();
        }
    }

    /**
     * Sends a GET for the whole catalogue. On success it stores the arrays and starts the insert
     * chain. On any failure it marks the next start as a first load and goes home.
     */
    private void getData() {

        String URL = "http://content.example/admin/apps/magiceffect/getdir.php?oauth_tocken=123456";

        Log.e("Splash URL : ", URL);
        Uri.Builder builtUri = Uri.parse(URL).buildUpon();

        jsonObjRequest = new JsonObjectRequest(Request.Method.GET,
                builtUri.toString(), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // getJSONArray throws if a key is missing or is not an array. The
                            // catch below then runs before any task starts, so no rows are
                            // written.
                            jsonPhotoFrame = response.getJSONArray("PhotoFrames");
                            jsonBokehFrames = response.getJSONArray("BokehFrames");

                            jsoncategory = response.getJSONArray("Categories");

                            jsonBackgrounds = response.getJSONArray("Backgrounds");
                            jsonGradiants = response.getJSONArray("Gradiants");
                            jsonPatterns = response.getJSONArray("Patterns");
                            jsonTextures = response.getJSONArray("Textures");

                            jsonstickerdata = response.getJSONArray("StickerCategories");
                            jsonABCdata = response.getJSONArray("ABCCategories");

                            // Only the first type is started here; DecodeLatestData.onPostExecute
                            // starts the other eight in a fixed order.
                            new DecodeLatestData(jsonPhotoFrame, "PhotoFrames").execute();

                        } catch (Exception e) {
                            e.printStackTrace();
                            objPref.setIsFirstTimeLoading("true");
                            callHome();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Whatever the error class, the code after this block resets the flag and goes
                // home.
                if (!(error instanceof NetworkError) && !(error instanceof ServerError)
                        && !(error instanceof AuthFailureError) && !(error instanceof ParseError)
                        && !(error instanceof NoConnectionError)) {
                    boolean timedOut = error instanceof TimeoutError;
                }
                // Nothing was stored, so the next start fetches everything again.
                objPref.setIsFirstTimeLoading("true");
                callHome();
            }

        });

        // Adding request to request queue
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        jsonObjRequest.setTag(TAG_REQUEST);
        // The retry policy set above gives a 30 s timeout, one retry and a backoff multiplier of
        // 1, so the retry also waits 30 s. In the worst case about 60 s pass before
        // onErrorResponse runs.
        mVolleyQueue.add(jsonObjRequest);
    }

    /**
     * One instance handles one catalogue type. type selects the target table and the JSON keys to
     * read, and onPostExecute uses it to choose the next type.
     */
    public class DecodeLatestData extends AsyncTask<Object, Integer, String> {
        JSONArray jsonArr, jsonArrTheme, jsonArrayabc;
        String type = "";

        public DecodeLatestData(JSONArray jsonArr, String type) {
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
                // The name comes from DatabaseAdapter, so rows go into the database that onCreate
                // prepared with createDatabase.
                myDatabase = openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME,
                        MODE_PRIVATE, null);

                // Flat types insert one row per array element: a fixed label in the first column
                // and the element's string in the second.
                if (type.equalsIgnoreCase("PhotoFrames")) {
                    SQLiteStatement statement = myDatabase.compileStatement(
                            "INSERT INTO PhotoFramehMaster(Name,ZIPName) VALUES (?,?);");
                    // All inserts for this type share one transaction. setTransactionSuccessful
                    // and endTransaction after the if chain commit them together.
                    myDatabase.beginTransaction();
                    try {
                        for (int j = 0; j < jsonArr.length(); j++) {
                            JSONObject jsonobject = jsonArr.getJSONObject(j);
                            statement.clearBindings();

                            statement.bindString(1, "PhotoFrames");
                            statement.bindString(2, jsonobject.getString("PhotoFrames"));
                            statement.execute();
                        }
                        // Logs the last element. On an empty array getJSONObject(-1) throws, and
                        // the inner catch only prints it.
                        Log.e("PhotoFrame", " :: " + jsonArr.getJSONObject(jsonArr.length() - 1).getString("PhotoFrames"));
                    } catch (Exception e) {
                        // The exception is printed and execution goes on to the commit below, so
                        // rows executed before a failing element are kept.
                        e.printStackTrace();
                    }
                } else if (type.equalsIgnoreCase("BokehFrames")) {
                    SQLiteStatement statement = myDatabase.compileStatement("INSERT INTO BokehFrameMaster(Name,ZIPName) VALUES (?,?);");
                    myDatabase.beginTransaction();
                    try {
                        for (int j = 0; j < jsonArr.length(); j++) {
                            JSONObject jsonobject = jsonArr.getJSONObject(j);
                            statement.clearBindings();

                            statement.bindString(1, "BokehFrames");
                            statement.bindString(2, jsonobject.getString("BokehFrames"));
                            statement.execute();
                        }
                        Log.e("BokehFrames", " :: " + jsonArr.getJSONObject(jsonArr.length() - 1).getString("BokehFrames"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (type.equalsIgnoreCase("Categories")) {

                    // Nested type: each category holds a Theme array, and one row is written per
                    // theme. For example, a category with 3 themes gives 3 rows that repeat the
                    // category name.
                    SQLiteStatement statement = myDatabase
                            .compileStatement("INSERT INTO MagicEffectMaster(Category,DirName) VALUES (?,?);");
                    myDatabase.beginTransaction();
                    try {

                        for (int j = 0; j < jsonArr.length(); j++) {
                            JSONObject jsonobject = jsonArr.getJSONObject(j);
                            statement.clearBindings();
                            jsonArrTheme = jsonobject.getJSONArray("Theme");


                            for (int i = 0; i < jsonArrTheme.length(); i++) {
                                JSONObject jsonobjectc = jsonArrTheme.getJSONObject(i);


                                // Both parameters are rebound for every theme, so values from the
                                // previous row are overwritten even though clearBindings runs only
                                // once per category.
                                statement.bindString(1, jsonobject.getString("Categories"));
                                statement.bindString(2, jsonobjectc.getString("DirName"));


                                statement.execute();

                            }
                        }

                        Log.e("MagicEffect", " :: " + jsonArr.getJSONObject(jsonArr.length() - 1).getString("Categories"));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (type.equalsIgnoreCase("Backgrounds")) {
                    // Backgrounds, Textures, Patterns and Gradiants all write into the Backgrounds
                    // table, told apart by the CategoryName label. Each element key is singular,
                    // such as "Background", while the label is plural.
                    SQLiteStatement statement = myDatabase.compileStatement("INSERT INTO Backgrounds(CategoryName,ImageName) VALUES (?,?);");
                    myDatabase.beginTransaction();
                    try {
                        for (int j = 0; j < jsonArr.length(); j++) {
                            JSONObject jsonobject = jsonArr.getJSONObject(j);
                            statement.clearBindings();

                            statement.bindString(1, "Backgrounds");
                            statement.bindString(2, jsonobject.getString("Background"));
                            statement.execute();
                        }
                        Log.e("Background ", " :: " + jsonArr.getJSONObject(jsonArr.length() - 1).getString("Background"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (type.equalsIgnoreCase("Textures")) {
                    SQLiteStatement statement = myDatabase.compileStatement("INSERT INTO Backgrounds(CategoryName,ImageName) VALUES (?,?);");
                    myDatabase.beginTransaction();
                    try {
                        for (int j = 0; j < jsonArr.length(); j++) {
                            JSONObject jsonobject = jsonArr.getJSONObject(j);
                            statement.clearBindings();

                            statement.bindString(1, "Textures");
                            statement.bindString(2, jsonobject.getString("Texture"));
                            statement.execute();
                        }
                        Log.e("Textures ", " :: " + jsonArr.getJSONObject(jsonArr.length() - 1).getString("Texture"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (type.equalsIgnoreCase("Patterns")) {
                    SQLiteStatement statement = myDatabase.compileStatement("INSERT INTO Backgrounds(CategoryName,ImageName) VALUES (?,?);");
                    myDatabase.beginTransaction();
                    try {
                        for (int j = 0; j < jsonArr.length(); j++) {
                            JSONObject jsonobject = jsonArr.getJSONObject(j);
                            statement.clearBindings();

                            statement.bindString(1, "Patterns");
                            statement.bindString(2, jsonobject.getString("Pattern"));
                            statement.execute();
                        }
                        Log.e("Pattern ", " :: " + jsonArr.getJSONObject(jsonArr.length() - 1).getString("Pattern"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (type.equalsIgnoreCase("Gradiants")) {
                    SQLiteStatement statement = myDatabase.compileStatement("INSERT INTO Backgrounds(CategoryName,ImageName) VALUES (?,?);");
                    myDatabase.beginTransaction();
                    try {
                        for (int j = 0; j < jsonArr.length(); j++) {
                            JSONObject jsonobject = jsonArr.getJSONObject(j);
                            statement.clearBindings();

                            statement.bindString(1, "Gradiants");
                            statement.bindString(2, jsonobject.getString("Gradiant"));
                            statement.execute();
                        }
                        Log.e("Gradiant ", " :: " + jsonArr.getJSONObject(jsonArr.length() - 1).getString("Gradiant"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (type.equalsIgnoreCase("StickerCategories")) {
                    // Same nested shape as Categories: one row per entry of each category's
                    // Sticker array, with the category name repeated.
                    SQLiteStatement statement = myDatabase.compileStatement("INSERT INTO StickerCategories(Category, DirName) VALUES (?,?);");
                    myDatabase.beginTransaction();
                    try {
                        for (int j = 0; j < jsonArr.length(); j++) {
                            JSONObject jsonobject = jsonArr.getJSONObject(j);
                            statement.clearBindings();
                            jsonArrayabc = jsonobject.getJSONArray("Sticker");
                            for (int n = 0; n < jsonArrayabc.length(); n++) {
                                JSONObject jsonobjectabc = jsonArrayabc.getJSONObject(n);
                                statement.bindString(1, jsonobject.getString("StickerCategories"));
                                statement.bindString(2, jsonobjectabc.getString("DirName"));
                                statement.execute();
                            }
                        }
                        Log.e("StickerCategories ", " :: " + jsonArr.getJSONObject(jsonArr.length() - 1).getString("StickerCategories"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (type.equalsIgnoreCase("ABCCategories")) {
                    // Same nested shape, reading each category's ABC array.
                    SQLiteStatement statement = myDatabase.compileStatement("INSERT INTO ABCCategories(Category, DirName) VALUES (?,?);");
                    myDatabase.beginTransaction();
                    try {
                        for (int j = 0; j < jsonArr.length(); j++) {
                            JSONObject jsonobject = jsonArr.getJSONObject(j);
                            statement.clearBindings();
                            jsonArrayabc = jsonobject.getJSONArray("ABC");
                            for (int n = 0; n < jsonArrayabc.length(); n++) {
                                JSONObject jsonobjectabc = jsonArrayabc.getJSONObject(n);

                                statement.bindString(1, jsonobject.getString("ABCCategories"));
                                statement.bindString(2, jsonobjectabc.getString("DirName"));
                                statement.execute();
                            }
                        }
                        Log.e("ABCCategories ", " :: " + jsonArr.getJSONObject(jsonArr.length() - 1).getString("ABCCategories"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Commits the transaction begun by whichever branch matched type.
                myDatabase.setTransactionSuccessful();
                myDatabase.endTransaction();

            } catch (Exception e) {

                e.printStackTrace();
                // Reached only when opening the database or committing fails; the exception is
                // printed and a collection is requested.
                System.gc();
            } finally {
                // Runs whether or not the inserts succeeded, so this log line appears even after a
                // failure.
                Log.e("Insert ", "Data Success");

                // Closing here lets the next task in the chain reopen the database from scratch.
                myDatabase.close();

            }
            return null;
        }

        // Each data type is stored in turn; after the last one the home screen is opened.
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (type.equalsIgnoreCase("PhotoFrames")) {
                new DecodeLatestData(jsonBokehFrames, "BokehFrames").execute();
            } else if (type.equalsIgnoreCase("BokehFrames")) {
                new DecodeLatestData(jsoncategory, "Categories").execute();
            } else if (type.equalsIgnoreCase("Categories")) {
                new DecodeLatestData(jsonBackgrounds, "Backgrounds").execute();
            } else if (type.equalsIgnoreCase("Backgrounds")) {
                new DecodeLatestData(jsonTextures, "Textures").execute();
            } else if (type.equalsIgnoreCase("Textures")) {
                new DecodeLatestData(jsonPatterns, "Patterns").execute();
            } else if (type.equalsIgnoreCase("Patterns")) {
                new DecodeLatestData(jsonGradiants, "Gradiants").execute();
            } else if (type.equalsIgnoreCase("Gradiants")) {
                new DecodeLatestData(jsonstickerdata, "StickerCategories").execute();
            } else if (type.equalsIgnoreCase("StickerCategories")) {
                new DecodeLatestData(jsonABCdata, "ABCCategories").execute();
            } else if (type.equalsIgnoreCase("ABCCategories")) {
                callHome();
            } else {
                // A type outside the list also goes home, so the splash still leaves if the chain
                // meets an unknown type.
                callHome();
            }
        }

    }

    /**
     * Posts to a Handler bound to the calling thread's Looper. Its callers onCreate, the Volley
     * listeners and onPostExecute all run on the main thread. After 500 ms it opens
     * DefaultActivity and finishes the splash.
     */
    public void callHome() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Log.e("CallHome", "Started from splash");
                Intent i = new Intent(Splash.this, DefaultActivity.class);
                startActivity(i);
                finish();
                // Called after startActivity and finish to replace the default transition with the
                // slide animations.
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        }, 500);
    }

    /**
     * Static, so these ad objects are shared by every Splash instance and outlive the activity
     * that created them.
     */
    private static InterstitialAd interstitial;
    private static com.facebook.ads.InterstitialAd interstitialAd;

    /**
     * Shows the Facebook interstitial as soon as it loads. Dismissing it opens DefaultActivity,
     * and a load error hands over to displayAdMobInAd.
     */
    public void loadFBInterstitialAd() {

        interstitialAd = new com.facebook.ads.InterstitialAd(mContext, CommonUtilities.BG_Intertitial_KEY);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Goes through mContext and mActivity, which onCreate sets, so this relies on
                // onCreate having run.
                Intent intent = new Intent(mContext, DefaultActivity.class);
                mContext.startActivity(intent);
                mActivity.finish();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("FB", "Add Error");
                displayAdMobInAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is shown from the load callback, so it appears without any further call.
                interstitialAd.show();
                Log.e("FB", "Add Loaded");
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        interstitialAd.loadAd();
    }

    /**
     * Requests an AdMob interstitial. Closing it or a failed load both open DefaultActivity and
     * finish the splash, so the user always reaches the home screen.
     */
    public void displayAdMobInAd() {
        try {
            interstitial = new InterstitialAd(mContext);
            // A failure here is only printed. interstitial may then be unusable, and the call to
            // loadAd below is wrapped in its own try.
            interstitial.setAdUnitId(CommonUtilities.AM_INTERTITIAL);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(CommonUtilities.TestDeviceID).build();

        try {
            interstitial.loadAd(adRequest);
            // The listener is set after loadAd. Its callbacks are delivered asynchronously, so it
            // is in place before the load finishes.
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Intent intent = new Intent(mContext, DefaultActivity.class);
                    mContext.startActivity(intent);
                    mActivity.finish();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // Treats a failed load like a closed ad, so the splash does not stay on
                    // screen.
                    Intent intent = new Intent(mContext, DefaultActivity.class);
                    mContext.startActivity(intent);
                    mActivity.finish();
                    Log.e("AM", "Add Error");
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();

                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.e("AM", "Add Loaded");
                    // Shown straight from the load callback, like the Facebook ad.
                    interstitial.show();

                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();

                }
            });
        } catch (Exception e) {

        }
    }
}
