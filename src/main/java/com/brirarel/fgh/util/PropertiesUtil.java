/*
 * Reads and writes the app's private preferences file through F.APPLICATION, which must be set
 * first; int keys come from SpKey names, while string keys are free text.
 */
package com.brirarel.fgh.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brirarel.fgh.F;

/**
 * SharedPreferences of the running app
 */
public class PropertiesUtil {

    public enum SpKey {
        ROOM_ID
    }

    private static final PropertiesUtil instance = new PropertiesUtil();

    public static PropertiesUtil getInstance() {
        return instance;
    }

    private SharedPreferences sp() {
        return F.APPLICATION.getSharedPreferences("aiai", Context.MODE_PRIVATE);
    }

    public void setInt(SpKey key, int value) {
        // apply writes to disk later but getInt sees the new value at once, so tests can read
        // ROOM_ID right after setting it.
        sp().edit().putInt(key.name(), value).apply();
    }

    public int getInt(SpKey key, int defValue) {
        return sp().getInt(key.name(), defValue);
    }

    public void setString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
