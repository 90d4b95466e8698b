/*
 * Defines the contract between the app and the ad core, which is the object that actually loads
 * and shows ads. The caller runs init with a Context first, and getValue with "init_over" then
 * reports whether that setup has finished. Splash ads are drawn into a caller-supplied container
 * and report back through HTSplashAdListener. Banner views and interstitials report back through
 * IAdDyncCallback. A native ad is fetched in two steps: the caller sends getNativeAdDataRequest,
 * waits for HTNativeListener.onAdLoadSuccess, and then reads the JSON with getNativeData.
 */
package com.beldedex.adlib.adline.interfaces;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 广告服务接口(动态加载的广告核心实现它)
 */
public interface IAdDync {

    /**
     * 开屏广告事件
     */
    interface HTSplashAdListener {
        void onAdLoadSuccess();

        /**
         * The meaning of code is set by the implementing core.
         */
        void onAdLoadFail(int code);

        void onAdClicked();

        /**
         * 广告结束或被跳过
         */
        void onAdJumpClicked();
    }

    /**
     * 广告服务的回调
     */
    interface IAdDyncCallback {
        void onLoadAdFail(int code, String msg);

        /**
         * action and msg are free-form values from the core and are not interpreted here.
         */
        void onAdAction(int action, String msg);

        void onLoadAdSuccess();
    }

    /**
     * 原生广告请求结果
     */
    interface HTNativeListener {
        void onAdLoadSuccess();

        void onAdLoadFail(int code);
    }

    /**
     * Must run before any show or request call, because getValue("init_over") stays "false" until
     * the core is set up.
     */
    void init(Context context);

    /**
     * @param key 例如 "init_over"："true" 初始化完成，"false" 尚未完成
     */
    String getValue(String key);

    /**
     * 在container中展示开屏广告，showTime秒后结束
     */
    void showSplashAd(ViewGroup container, String adId, int showTime, int width, int height, HTSplashAdListener listener);

    /**
     * @param viewId "ad_web_view" 为落地页的网页视图，链接由 setTag(2046, link) 给出
     */
    View createBannerView(Context context, String viewId, String adId, IAdDyncCallback callback);

    /**
     * @param type "KP" 开屏，"CP" 插屏
     */
    void showInterstitialAd(Context context, String type, String adId, IAdDyncCallback callback);

    /**
     * Gives only a success or failure signal; the ad itself has to be read afterwards through
     * getNativeData.
     */
    void getNativeAdDataRequest(Context context, String adId, HTNativeListener listener);

    /**
     * @return 最近一次请求到的原生广告JSON
     */
    String getNativeData();

    /**
     * Receives a list of URLs belonging to a click; what is done with each URL is decided by the
     * core.
     */
    void handleClickAction(List<String> urls);

    void handleImpAction(List<String> urls);
}
