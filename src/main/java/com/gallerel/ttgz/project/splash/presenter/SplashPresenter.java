/*
 * Delegates navigation after the splash screen to its ISplashView. It also starts a location
 * request through a new AmapLocUtils, using the context it was given.
 */
package com.gallerel.ttgz.project.splash.presenter;

import android.content.Context;

import com.gallerel.ttgz.mapgaode.AmapLocUtils;
import com.gallerel.ttgz.project.splash.SplashActivity;
import com.gallerel.ttgz.project.splash.view.ISplashView;

public class SplashPresenter {
    private ISplashView iSplashView;
    private Context context;
    /**
     * Set only when the context passed in is a SplashActivity, and null otherwise.
     */
    private SplashActivity activity;

    public SplashPresenter(Context context, ISplashView iSplashView) {
        this.context = context;
        this.iSplashView = iSplashView;
        if(context instanceof SplashActivity){
            activity = (SplashActivity) context;
        }
    }

    /**
     * 设置闪屏结束后开启页面
     */
    public void setStartActivity(){
        iSplashView.startActivity();
    }

    /**
     * 设置高德定位
     */
    public void setInfo(){
        AmapLocUtils amapLocUtils = new AmapLocUtils();
        amapLocUtils.getLoncation(context);
    }
}
