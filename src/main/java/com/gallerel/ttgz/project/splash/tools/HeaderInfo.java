/*
 * Builds a HeaderInfoBean with the platform, the app version name and code, the OS release and the
 * model. Latitude, longitude and address stay null until the caller sets them.
 */
package com.gallerel.ttgz.project.splash.tools;

import android.content.Context;
import android.os.Build;

import com.gallerel.ttgz.project.splash.bean.HeaderInfoBean;
import com.gallerel.ttgz.utils.Update;

/**
 * 组装公共参数(应用与设备部分)，定位部分由调用者补上
 */
public class HeaderInfo {

    public static HeaderInfoBean setHeaderInfo(Context context) {
        HeaderInfoBean headerInfoBean = new HeaderInfoBean();
        headerInfoBean.setPlatform("android");
        // The version lookups fall back to "" and 0 when the package is not found, so a bean is
        // still returned.
        headerInfoBean.setAppVersion(Update.getVersonName(context));
        headerInfoBean.setVersionCode(Update.getAppVersonCode(context));
        headerInfoBean.setOsVersion(Build.VERSION.RELEASE);
        headerInfoBean.setModel(Build.MODEL);
        return headerInfoBean;
    }
}
