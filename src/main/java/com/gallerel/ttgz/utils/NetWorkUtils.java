/*
 * Reads connection state through ConnectivityManager: the active network's type, or whether Wi-Fi
 * or mobile data is connected.
 */
package com.gallerel.ttgz.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetWorkUtils {

    /**
     * 当前网络类型: -1 无网络, 否则为 ConnectivityManager 的类型(1 为WIFI)
     */
    public static int GetNetype(Context context) {
        NetworkInfo networkInfo = getManager(context).getActiveNetworkInfo();
        if (networkInfo == null) {
            // With no active network, for example in airplane mode, the method returns -1, which
            // is not one of the manager's network types.
            return -1;
        }
        return networkInfo.getType();
    }

    public static boolean isWifiConnected(Context context) {
        // Asks about Wi-Fi itself rather than the active network, so the two answers can differ.
        NetworkInfo networkInfo = getManager(context).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Missing network info, for example when the device lacks that radio, counts as not
        // connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo networkInfo = getManager(context).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return networkInfo != null && networkInfo.isConnected();
    }

    private static ConnectivityManager getManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
