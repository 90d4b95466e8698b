package com.ralnebex.redpacketsdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Reads the EASEMOB app key ("orgName#appName") from the manifest's meta-data: c(context) loads
 * it, a(context) gives the org name and b(context) the app name ("" when there is none).
 */
public class a {
    private static final String EASEMOB_APPKEY = "EASEMOB_APPKEY";
    private static a instance = new a();
    private String appKey = "";

    public static a a() {
        return instance;
    }

    public void c(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.getString(EASEMOB_APPKEY) != null) {
                appKey = metaData.getString(EASEMOB_APPKEY);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String a(Context context) {
        if (TextUtils.isEmpty(appKey)) {
            c(context);
        }
        return appKey.contains("#") ? appKey.substring(0, appKey.indexOf("#")) : "";
    }

    public String b(Context context) {
        if (TextUtils.isEmpty(appKey)) {
            c(context);
        }
        return appKey.contains("#") ? appKey.substring(appKey.indexOf("#") + 1) : "";
    }
}
