/*
 * Collects device and app-version facts through setters, and toString turns them into JSON with
 * Gson for the page. There are no getters; the bean exists only to be serialised.
 */
package com.gallerel.ttgz.bean;

import com.google.gson.Gson;

/**
 * 设备信息，toString 为交给页面的 JSON
 */
public class InfoBean {
    private String brand;//手机品牌
    private String model;//手机型号
    private String systemVersion;//系统版本
    private int sdkVersion;//系统API级别
    private int screenWidth;//屏幕宽度(像素)
    private int screenHeight;//屏幕高度(像素)
    private String versionName;//应用版本名
    private int versionCode;//应用版本号

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public String toString() {
        // Serialises every field under its own name, for example
        // {"brand":"x","sdkVersion":28,...}. The int fields appear as 0 when unset, while null
        // strings are left out by Gson's default settings.
        return new Gson().toJson(this);
    }
}
