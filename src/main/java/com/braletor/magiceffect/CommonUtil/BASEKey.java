package com.braletor.magiceffect.CommonUtil;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;

/**
 * The app's own 256-bit key, made once and then kept.
 */
public class BASEKey {

    /**
     * Returns the key stored under name in the private preferences file prefsName, Base64-encoded.
     * The first call generates a random AES key and stores it; later calls return the stored one.
     */
    public static String CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR(String name, String prefsName, Context context) throws NoSuchAlgorithmException {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String key = preferences.getString(name, null);
        if (key == null) {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            key = Base64.encodeToString(generator.generateKey().getEncoded(), Base64.NO_WRAP);
            preferences.edit().putString(name, key).commit();
        }
        return key;
    }
}
