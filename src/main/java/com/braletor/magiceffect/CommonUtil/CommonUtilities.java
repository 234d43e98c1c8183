/*
 * Holds static state shared between screens, plus server and external-storage path pieces and a
 * streaming download helper. One screen sets fields such as CropUri, ImageUrl, FileName,
 * Maincategory and Subcategory, and the next screen reads them, so they must be set before that
 * screen opens. isFileFound and isStickersFound resolve paths under the external storage root.
 * downloadFile copies an HTTP body to disk and throws on anything but 200.
 */
package com.braletor.magiceffect.CommonUtil;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Values shared between screens: the selection passed to the next screen, the content URLs and the
 * folders under external storage.
 */
public class CommonUtilities {
    /**
     * Global selection state: for example MagicDownloadActivity stores the picked image in
     * CropUri, and SquareMainFragment reads it when it builds its view.
     */
    public static Uri CropUri;
    public static Bitmap BlurBitmap;
    public static int ADFlag, passingFlag;
    public static String FileName, ImageUrl, Maincategory, Subcategory;

    // Ad placement ids, to be filled in for a release build.
    public static String BG_Intertitial_KEY = "YOUR_FB_INTERSTITIAL_KEY";
    public static String BG_BANNER_ON_HOME = "YOUR_FB_BANNER_KEY";
    public static String BG_Native_Banner = "YOUR_FB_NATIVE_BANNER_KEY";
    public static String BG_Native_KEY = "YOUR_FB_NATIVE_KEY";
    public static String AM_INTERTITIAL = "YOUR_ADMOB_INTERSTITIAL_KEY";
    public static String AM_BANNER_ON_HOME = "YOUR_ADMOB_BANNER_KEY";
    public static String TestDeviceID = "YOUR_ADMOB_TEST_DEVICE";
    public static String TestDeviceFB = "YOUR_FB_TEST_DEVICE";

    // Server side.
    public static String Url = "http://files.example/apps/magiceffect/";
    public static String MagicEffect = "MagicEffect/";
    public static String Previews = "Previews/";
    /**
     * Joined once when the class loads, so a later change to Url does not reach PIPBack;
     * StickerUrl likewise keeps the value Url had at that moment.
     */
    public static String PIPBack = Url + "Backgrounds/";
    public static String StickerUrl = Url;

    // Under external storage.
    public static String SDCardPath = "/MagicEffect/";
    public static String Background = "Backgrounds/";
    public static String StickerSDCardPath = "/MagicEffect/Stickers/";

    /**
     * path is appended to the storage root and name follows a slash, e.g. ("/MagicEffect/Light",
     * "x.zip") checks <root>/MagicEffect/Light/x.zip.
     */
    public static boolean isFileFound(String path, String name) {
        return new File(Environment.getExternalStorageDirectory() + path + "/" + name).exists();
    }

    public static boolean isStickersFound(String dir, String name) {
        // e.g. ("Animals", "banner.jpg") checks <root>/MagicEffect/Stickers/Animals/banner.jpg.
        return isFileFound(StickerSDCardPath + dir, name);
    }

    /**
     * Fetches url into file. Any answer but 200 throws, so the caller keeps no partial result.
     */
    public static void downloadFile(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // getResponseCode sends the request, so the status is known before any file is
            // created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(url + " answered " + connection.getResponseCode());
            }
            // Creates any missing folders so the FileOutputStream below can open the file.
            file.getParentFile().mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at the end of the body.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            // Runs even when the status check throws, so the connection is released on every path.
            connection.disconnect();
        }
    }
}
