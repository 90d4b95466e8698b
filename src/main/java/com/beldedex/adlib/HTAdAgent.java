/*
 * Entry point for interstitial and splash ads, kept as one shared instance. init checks each
 * required network permission through PermissionUtil before starting the shared ad manager.
 * showInterstitialAd needs an ad id set through setAdId first. It stores the caller's listener and
 * hands the provider one fixed callback, which forwards load and click events to whichever
 * listener was stored last.
 */
package com.beldedex.adlib;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.beldedex.adlib.adline.interfaces.IAdDync;
import com.beldedex.adlib.callback.OnHTAdListener;
import com.beldedex.adlib.core.AdDyncManager;
import com.beldedex.adlib.core.PermissionUtil;

public class HTAdAgent {
    private Context appContext;
    private String adId;


    /**
     * Created lazily with no synchronization, and the context from the first call decides which
     * application context is kept.
     */
    private static HTAdAgent instance;

    public static HTAdAgent getInstance(Context context) {
        if (null == instance) instance = new HTAdAgent(context);
        return instance;
    }

    private HTAdAgent(Context context) {
        // Only the application context is held, so an activity passed in is not retained by this
        // long-lived instance.
        appContext = context.getApplicationContext();
    }

    public void init() {
        for (String permission : requiredPermissions) {
            if (!PermissionUtil.hasPermission(appContext, permission)) {
                Log.e("HTXD", "the permission not exist " + permission);
                // A single missing permission stops init, so the ad manager is not initialized at
                // all.
                return;
            }
        }
        AdDyncManager.getInstance(appContext).init();
    }


    public String getAdId() {
        return adId;
    }

    public HTAdAgent setAdId(String adId) {
        this.adId = adId;
        return this;
    }


    private static String[] requiredPermissions = new String[]{
            "android.permission.INTERNET",
            "android.permission.ACCESS_WIFI_STATE",
            "android.permission.ACCESS_NETWORK_STATE"};

    private OnHTAdListener adListener;
    /**
     * One callback is shared by every call, so after a later showInterstitialAd replaces
     * adListener, events from an earlier ad reach the newer listener.
     */
    private IAdDync.IAdDyncCallback adCallback = new IAdDync.IAdDyncCallback() {
        @Override
        public void onLoadAdFail(int code, String msg) {
            if (null != adListener) adListener.onAdLoadFail(code);
        }

        @Override
        public void onAdAction(int action, String msg) {
            // Every action code is reported as a click, and the code and message are dropped.
            if (null != adListener) adListener.onAdClicked();
        }

        @Override
        public void onLoadAdSuccess() {
            if (null != adListener) adListener.onAdLoadSuccess();
        }
    };


    /**
     * 展示插屏广告
     * @param context 页面上下文
     * @param type 广告类型，1 为开屏("KP")，其他为插屏("CP")
     * @param listener 广告事件监听器
     */
    public void showInterstitialAd(Context context, int type, OnHTAdListener listener) {
        if (TextUtils.isEmpty(adId)) {
            Log.e("HTXD", "adId is empty!");
            return;
        }

        adListener = listener;
        IAdDync adProvider = AdDyncManager.getInstance(appContext).getAdDync();
        // Type 1 requests "KP", while any other value, such as 0 or 2, requests "CP". With no
        // provider nothing is shown and the listener is never called.
        if (null != adProvider)adProvider.showInterstitialAd(context, 1==type?"KP":"CP", adId,adCallback);
    }
}
