/*
 * Plain holder for one native ad's fields: its size, title, images, click and download links, type
 * strings, and lists of follow-up URLs grouped by event (show, click, download start and finish,
 * install start and finish, app activation). All fields start as null or 0 until a setter runs.
 * The list getters hand back the stored list object itself, so a change made by a caller also
 * changes this bean. No field is checked or parsed here, and the class only copies references in
 * and out.
 */
package com.beldedex.adlib.bean;

import java.util.List;

/**
 * 原生广告数据
 */
public class NativeAdData {
    /**
     * Height and width as plain ints; they stay 0 when the source gives no size.
     */
    private int h;
    private int w;
    private String title;
    private String clickURL;
    private String mainImg;
    private String downloadURL;
    /**
     * The name is used as given; it holds an image URL string just like mainImg.
     */
    private String iocImg;
    private String adType;
    private String showType;
    private String adInfo;
    /**
     * Each follow-up list can be null when it was never set, so callers must check for null before
     * iterating.
     */
    private List<String> appActiveFinishFollowUrl;
    private List<String> downloadStartFollowURL;
    private List<String> downloadFinishFollowURL;
    private List<String> installStartFollowURL;
    private List<String> installFinishFollowURL;
    private List<String> clickFollowURL;
    private List<String> showFollowURL;

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClickURL() {
        return clickURL;
    }

    public void setClickURL(String clickURL) {
        this.clickURL = clickURL;
    }

    public String getMainImg() {
        return mainImg;
    }

    public void setMainImg(String mainImg) {
        this.mainImg = mainImg;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public String getIocImg() {
        return iocImg;
    }

    public void setIocImg(String iocImg) {
        this.iocImg = iocImg;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(String adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * Returns the field directly, not a copy.
     */
    public List<String> getAppActiveFinishFollowUrl() {
        return appActiveFinishFollowUrl;
    }

    public void setAppActiveFinishFollowUrl(List<String> appActiveFinishFollowUrl) {
        this.appActiveFinishFollowUrl = appActiveFinishFollowUrl;
    }

    public List<String> getDownloadStartFollowURL() {
        return downloadStartFollowURL;
    }

    public void setDownloadStartFollowURL(List<String> downloadStartFollowURL) {
        this.downloadStartFollowURL = downloadStartFollowURL;
    }

    public List<String> getDownloadFinishFollowURL() {
        return downloadFinishFollowURL;
    }

    public void setDownloadFinishFollowURL(List<String> downloadFinishFollowURL) {
        this.downloadFinishFollowURL = downloadFinishFollowURL;
    }

    public List<String> getInstallStartFollowURL() {
        return installStartFollowURL;
    }

    public void setInstallStartFollowURL(List<String> installStartFollowURL) {
        this.installStartFollowURL = installStartFollowURL;
    }

    public List<String> getInstallFinishFollowURL() {
        return installFinishFollowURL;
    }

    public void setInstallFinishFollowURL(List<String> installFinishFollowURL) {
        this.installFinishFollowURL = installFinishFollowURL;
    }

    public List<String> getClickFollowURL() {
        return clickFollowURL;
    }

    public void setClickFollowURL(List<String> clickFollowURL) {
        this.clickFollowURL = clickFollowURL;
    }

    public List<String> getShowFollowURL() {
        return showFollowURL;
    }

    public void setShowFollowURL(List<String> showFollowURL) {
        this.showFollowURL = showFollowURL;
    }
}
