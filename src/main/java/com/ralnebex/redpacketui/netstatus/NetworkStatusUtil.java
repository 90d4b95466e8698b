/*
 * Static checks of the active network through ConnectivityManager. A missing service or no active
 * network counts as not connected.
 */
package com.ralnebex.redpacketui.netstatus;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * desc : 网络状态工具类
 */
public class NetworkStatusUtil {

    /**
     * 当前连接的网络类型，RPBaseActivity.onNetworkConnected 的参数
     */
    public enum NetworkType {
        /**
         * No value is chosen anywhere in this file; callers decide which one to pass.
         */
        WIFI, MOBILE, OTHER
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * 网络是否已连接
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Stricter than isNetworkConnected: the active network must also report that it is
        // available.
        return info != null && info.isAvailable() && info.isConnected();
    }
}
