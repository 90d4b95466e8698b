package com.ralnebex.redpacketsdk.utils;

import android.util.Log;

/**
 * The SDK's logger; it writes only while the switch b.a is on (RedPacket.setDebugMode).
 */
public class DebugLog {

    public static void log(String tag, String msg) {
        if (b.a) {
            Log.d(tag, msg);
        }
    }
}
