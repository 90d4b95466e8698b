/*
 * Callback contract that MainPresenter drives. Each presenter method calls exactly one of these,
 * so the implementing screen holds all the actual setup work and its state.
 */
package com.gallerel.ttgz.project.main.view;

public interface IMainView {
    /**
     * 初始化View
     */
    void initIView();

    /**
     * 设置WebView的加载动画
     */
    void setILoadingAnimation();

    /**
     * 高德获取定位
     */
    void setILocation();

    /**
     * 设置顶部标题
     */
    void setIHeaderInfo();

    /**
     * 加载WebView
     */
    void setIWebView();

    /**
     * 加载WebView对象
     */
    void webIViewListener();

    /**
     * 设置WebViewSetting
     */
    void setIWebSetting();

    /**
     * 设置Token
     */
    void initIToken();

    /**
     * 需要升级或者公告时候在这里及进行
     */
    void versionIUpgrade();
}
