package com.ralnebex.redpacketsdk.utils;

import android.util.Log;

/**
 * The SDK's logger; it writes only while the switch debugMode is on (RedPacket.setDebugMode).
 */
public class DebugLog {
    /**
     * Off by default, so nothing is logged until it is switched on.
     */
    public static boolean debugMode = false;

    public static void log(String tag, String msg) {
        if (debugMode) {
            Log.d(tag, msg);
        }
    }
}
