/*
 * Forwards each setup call for the main screen to the matching method of one IMainView, adding no
 * logic or state of its own. The caller decides the order of the setup steps, and the presenter
 * imposes none.
 */
package com.gallerel.ttgz.project.main.presenter;

import com.gallerel.ttgz.project.main.view.IMainView;

public class MainPresenter {
    /**
     * Set once by the constructor. Every method dereferences it, so a null view makes any call
     * throw NullPointerException.
     */
    private IMainView iMainView;

    public MainPresenter(IMainView iMainView) {
        this.iMainView = iMainView;
    }

    /**
     * 初始化View
     */
    public void initPView(){
        iMainView.initIView();
    }

    /**
     * 设置WebView加载动画
     */
    public void setPLoadingAnimation(){
        iMainView.setILoadingAnimation();
    }

    /**
     * 设置高德定位
     */
    public void setPLocation(){
        iMainView.setILocation();
    }

    /**
     * 设置顶部标题头
     */
    public void setPHeaderInfo(){
        iMainView.setIHeaderInfo();
    }

    /**
     * 设置WebView
     */
    public void setPWebView(){
        iMainView.setIWebView();
    }

    /**
     * 加载WebViewListener
     */
    public void webPViewListener(){
        iMainView.webIViewListener();
    }

    /**
     * 设置WebViewSetting
     */
    public void setPWebSetting(){
        iMainView.setIWebSetting();
    }

    /**
     * 获取wxToken
     */
    public void initPToken(){
        iMainView.initIToken();
    }

    /**
     * 更新软件版本(或者获取待更新公告)
     */
    public void versionPUpgrade(){
        iMainView.versionIUpgrade();
    }
}
