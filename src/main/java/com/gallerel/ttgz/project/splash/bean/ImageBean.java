/*
 * Plain holder of a splash ad's image address and the page opened on tap, with getters and setters
 * and no checks.
 */
package com.gallerel.ttgz.project.splash.bean;

/**
 * 闪屏广告: 图片地址和点击后打开的页面
 */
public class ImageBean {
    private String imageUrl;
    private String pageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }
}
