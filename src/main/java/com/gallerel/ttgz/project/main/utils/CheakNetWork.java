/*
 * Reports whether the device has a usable connection, choosing the check by the network type that
 * NetWorkUtils reports.
 */
package com.gallerel.ttgz.project.main.utils;

import android.content.Context;
import android.net.ConnectivityManager;

import com.gallerel.ttgz.utils.NetWorkUtils;

public class CheakNetWork {
    public static boolean checkNetWork(Context context){
        boolean isOK = false;
        switch (NetWorkUtils.GetNetype(context)){
            // A type of -1 yields false without any further check.
            case -1:
                isOK = false;
                break;
            case ConnectivityManager.TYPE_WIFI:
                isOK = NetWorkUtils.isWifiConnected(context);
                break;
            // Every type other than Wi-Fi is checked as a mobile connection.
            default:
                isOK = NetWorkUtils.isMobileConnected(context);
                break;
        }
        return isOK;
    }
}
