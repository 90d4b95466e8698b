/*
 * Reads and writes strings in the private "config" preferences file, reached through the
 * application context that DemoApplication returns.
 */
package com.gallerel.ttgz.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallerel.ttgz.DemoApplication;

/**
 * 本地保存的字符串(城市、地址、经纬度、cookie等)
 */
public class SharedPrefUtils {
    private static final String FILE_NAME = "config";

    private static SharedPreferences getPreferences() {
        return DemoApplication.getInstanceContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // Returns null when the key was never stored.
        return getString(key, null);
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, but a getString made right afterwards already
        // sees the new value in memory.
        getPreferences().edit().putString(key, value).apply();
    }
}
