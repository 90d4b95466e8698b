/*
 * FrameLayout that holds a splash ad's settings and then acts as its own container when showSplash
 * is called. Each setter returns this, so the settings can be chained. Any value that is not set
 * goes to the core as 0 or null. showSplash asks AdDyncManager for the core and either forwards
 * everything to it or fails at once when the core is missing.
 */
package com.beldedex.adlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.beldedex.adlib.adline.interfaces.IAdDync;
import com.beldedex.adlib.core.AdDyncManager;

/**
 * 开屏广告视图
 */
public class HTAdView extends FrameLayout {
    private String adId;
    private int showTime;
    private int adWidth;
    private int adHeight;
    private IAdDync.HTSplashAdListener splashAdListener;

    public HTAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HTAdView setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    /**
     * @param showTime 展示秒数
     */
    public HTAdView setShowTime(int showTime) {
        this.showTime = showTime;
        return this;
    }

    /**
     * @param width 广告宽，-1 为铺满
     * @param height 广告高，-1 为铺满
     */
    public HTAdView setAdParams(int width, int height) {
        this.adWidth = width;
        this.adHeight = height;
        return this;
    }

    public HTAdView setSplashAdListener(IAdDync.HTSplashAdListener listener) {
        this.splashAdListener = listener;
        return this;
    }

    public void showSplash() {
        // Looks the core up at show time, so a view inflated before the core was initialised still
        // works once init has run.
        IAdDync adProvider = AdDyncManager.getInstance(getContext()).getAdDync();
        if (null == adProvider) {
            // 广告核心尚未初始化
            if (null != splashAdListener) splashAdListener.onAdLoadFail(-1);
            return;
        }
        // Passes this view as the container, so the ad is drawn inside the view's own bounds.
        adProvider.showSplashAd(this, adId, showTime, adWidth, adHeight, splashAdListener);
    }
}
