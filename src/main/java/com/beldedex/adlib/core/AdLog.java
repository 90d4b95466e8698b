/*
 * Writes debug-level messages to the Android log under one fixed tag.
 */
package com.beldedex.adlib.core;

import android.util.Log;

public class AdLog {
    public static void log(String msg) {
        Log.d("HTXD", msg);
    }
}
