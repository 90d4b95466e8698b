/*
 * Holds the common request parameters. HeaderInfo fills the app and device fields, and the caller
 * sets the location fields. toString turns all of them into JSON with Gson.
 */
package com.gallerel.ttgz.project.splash.bean;

import com.google.gson.Gson;

/**
 * 公共参数(头信息)，toString 为编码前的 JSON
 */
public class HeaderInfoBean {
    private String platform;//平台
    private String appVersion;//应用版本名
    /**
     * Stays 0 when it is never set, so the JSON always carries versionCode. Unset String fields
     * are left out, because Gson skips nulls by default.
     */
    private int versionCode;//应用版本号
    private String osVersion;//系统版本
    private String model;//手机型号
    private String latitude;//纬度
    private String longitude;//经度
    private String address;//定位地址

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String toString() {
        // Gson reads the private fields by reflection, so the field names above are the JSON keys,
        // and renaming a field changes the output.
        return new Gson().toJson(this);
    }
}
