package com.ralnebex.redpacketsdk.utils;

/**
 * Short name of DebugLog: a(tag, msg) logs, the flag a is the debug switch.
 */
public class b {
    public static boolean a = false;

    public static void a(String tag, String msg) {
        DebugLog.log(tag, msg);
    }
}
