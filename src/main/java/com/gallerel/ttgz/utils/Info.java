/*
 * Collects the brand, model, OS release, SDK level, screen size in pixels and app version into an
 * InfoBean.
 */
package com.gallerel.ttgz.utils;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;

import com.gallerel.ttgz.bean.InfoBean;

/**
 * 获取设备信息
 */
public class Info {

    public static InfoBean getInfo(Activity activity) {
        InfoBean info = new InfoBean();
        info.setBrand(Build.BRAND);
        info.setModel(Build.MODEL);
        info.setSystemVersion(Build.VERSION.RELEASE);
        info.setSdkVersion(Build.VERSION.SDK_INT);
        // Width and height come from the activity's current display metrics, so they follow the
        // present orientation, and rotating the screen swaps them.
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        info.setScreenWidth(dm.widthPixels);
        info.setScreenHeight(dm.heightPixels);
        info.setVersionName(Update.getVersonName(activity));
        info.setVersionCode(Update.getAppVersonCode(activity));
        return info;
    }
}
