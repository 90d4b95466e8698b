/*
 * Holds one process-wide copy of the manifest meta-data key string. The getters load it lazily
 * while it is still empty, then split it at the first "#".
 */
package com.ralnebex.redpacketsdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Reads the EASEMOB app key ("orgName#appName") from the manifest's meta-data: loadAppKey(context)
 * loads it, getOrgName(context) gives the org name and getAppName(context) the app name ("" when
 * there is none).
 */
public class AppKeyUtil {
    private static final String EASEMOB_APPKEY = "EASEMOB_APPKEY";
    private static AppKeyUtil instance = new AppKeyUtil();
    /**
     * This stays "" until a load finds the key, so each getter call retries loadAppKey until then.
     */
    private String appKey = "";

    public static AppKeyUtil getInstance() {
        return instance;
    }

    public void loadAppKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // An absent key, or a package lookup failure, leaves appKey unchanged.
            if (metaData != null && metaData.getString(EASEMOB_APPKEY) != null) {
                appKey = metaData.getString(EASEMOB_APPKEY);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String getOrgName(Context context) {
        if (TextUtils.isEmpty(appKey)) {
            loadAppKey(context);
        }
        // Takes the text before the first "#": "acme#chat" gives "acme", and a key without "#"
        // gives "".
        return appKey.contains("#") ? appKey.substring(0, appKey.indexOf("#")) : "";
    }

    public String getAppName(Context context) {
        if (TextUtils.isEmpty(appKey)) {
            loadAppKey(context);
        }
        // Takes the text after the first "#": "acme#chat" gives "chat", and "a#b#c" gives "b#c".
        return appKey.contains("#") ? appKey.substring(appKey.indexOf("#") + 1) : "";
    }
}
