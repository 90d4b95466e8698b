/*
 * Reads this app's own version code and version name from its PackageManager entry.
 */
package com.gallerel.ttgz.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 获取当前应用的版本信息
 */
public class Update {

    /**
     * 当前版本号(versionCode)
     */
    public static int getAppVersonCode(Context context) {
        try {
            // Looks up the running package with no flags; when the lookup fails, the error is
            // logged and 0 is returned.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 当前版本名(versionName)
     */
    public static String getVersonName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns "" when the package lookup fails; on success the value comes straight from the
        // package info.
        return "";
    }
}
