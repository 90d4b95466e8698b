/*
 * Reads this app's package name and the display label shown by the launcher.
 */
package com.gallerel.ttgz.project.download.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * 应用的包名和名称(下载的安装包以应用名命名)
 */
public class AppConfig {

    public static String getAppPackage(Context context) {
        return context.getPackageName();
    }

    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // Gets the label through PackageManager, so a label given as a string resource comes back
        // resolved rather than as a resource id.
        return context.getPackageManager().getApplicationLabel(applicationInfo).toString();
    }
}
