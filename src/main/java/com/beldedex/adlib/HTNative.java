/*
 * Requests native ad data for one ad id and turns the provider's JSON into a NativeAdData.
 * getNativeAdRequest waits until the provider reports it is ready, retrying through a handler
 * every 5 seconds. The listener must be set before the request, because it is handed to the
 * provider at that moment. getNativeAdData, handleClick and handleImp use the provider stored by
 * the last request.
 */
package com.beldedex.adlib;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.beldedex.adlib.adline.interfaces.IAdDync;
import com.beldedex.adlib.bean.NativeAdData;
import com.beldedex.adlib.core.AdDyncManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HTNative {
    private Context appContext;
    private String adId;
    private IAdDync.HTNativeListener nativeListener;
    private IAdDync adProvider;

    /**
     * Never reset, so the cap covers every retry this instance makes over its whole life, not each
     * request.
     */
    private int retryCount = 0;

    /**
     * A Handler built without a Looper binds to the creating thread's looper, so HTNative must be
     * constructed on a thread that has one, such as the main thread.
     */
    private Handler retryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Because the check comes before the increment, retries run at counts 0 through 10,
            // eleven in all, and after that they stop with no callback.
            if (retryCount <= 10) {//目的：设置最大重连次数，防止出现死循环
                //重连
                getNativeAdRequest();
                retryCount++;
            }
        }
    };



    public HTNative(Context context, String adId) {
        appContext = context.getApplicationContext();
        this.adId = adId;
    }

    /**
     * 请求原生广告数据；基础库尚未初始化完成时，5秒后自动重试
     */
    public void getNativeAdRequest() {
        if (TextUtils.isEmpty(adId)) {
            Log.e("HTXD", "adId is empty!");
            return;
        }

        adProvider = AdDyncManager.getInstance(appContext).getAdDync();
        // Only the exact string "false" for init_over defers the request, and any other value
        // counts as ready.
        if (null != adProvider && !"false".equals(adProvider.getValue("init_over"))) {
            adProvider.getNativeAdDataRequest(appContext, adId, nativeListener);
        } else {
            Log.e("HTXD", "later to load.... ");
            // Each deferred call posts its own message, so repeated calls can queue several
            // retries at once.
            retryHandler.sendEmptyMessageDelayed(1, 5000);//过5秒后发送重连请求
        }
    }

    public HTNative setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public HTNative setHTNativeListener(IAdDync.HTNativeListener listener) {
        this.nativeListener = listener;
        return this;
    }

    public void handleClick(List<String> urls) {
        if (urls.isEmpty()) return;
        // Relies on the provider stored by getNativeAdRequest, and urls must be non-null.
        adProvider.handleClickAction(urls);
    }

    public void handleImp(List<String> urls) {
        if (urls.isEmpty()) return;
        adProvider.handleImpAction(urls);
    }

    /**
     * Returns null when no request has stored a provider or when the provider's data is not valid
     * JSON. JSON errors are printed, not thrown.
     */
    public NativeAdData getNativeAdData(){
        if (null != adProvider){
            String nativeData = adProvider.getNativeData();
            try {
                return parseNativeAdData(new JSONObject(nativeData));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    private NativeAdData parseNativeAdData(JSONObject jsonObj) throws JSONException {
        NativeAdData adData = new NativeAdData();
        // h and w are set only when their text is non-empty and all digits. A value of 250 or
        // "250" gives 250, while "-1" or "12.5" leave the field unset.
        if (jsonObj.has("h") && !TextUtils.isEmpty(jsonObj.getString("h")) && TextUtils.isDigitsOnly(jsonObj.getString("h")))
            adData.setH(Integer.parseInt(jsonObj.getString("h")));
        if (jsonObj.has("w") && !TextUtils.isEmpty(jsonObj.getString("w")) && TextUtils.isDigitsOnly(jsonObj.getString("w")))
            adData.setW(Integer.parseInt(jsonObj.getString("w")));
        // Text fields are copied as given, and missing keys leave the NativeAdData defaults in
        // place.
        if (jsonObj.has("title"))
            adData.setTitle(jsonObj.getString("title"));
        if (jsonObj.has("clickURL"))
            adData.setClickURL(jsonObj.getString("clickURL"));
        if (jsonObj.has("mainImg"))
            adData.setMainImg(jsonObj.getString("mainImg"));
        if (jsonObj.has("downloadURL"))
            adData.setDownloadURL(jsonObj.getString("downloadURL"));
        if (jsonObj.has("iocImg"))
            adData.setIocImg(jsonObj.getString("iocImg"));
        if (jsonObj.has("adType"))
            adData.setAdType(jsonObj.getString("adType"));
        if (jsonObj.has("showType"))
            adData.setShowType(jsonObj.getString("showType"));
        if (jsonObj.has("adInfo"))
            adData.setAdInfo(jsonObj.getString("adInfo"));

        // Each tracking list is null when its key is missing or its array is empty, so callers get
        // null rather than an empty list.
        adData.setAppActiveFinishFollowUrl(parseUrlList(jsonObj, "appActiveFinishFollowUrl"));
        adData.setDownloadStartFollowURL(parseUrlList(jsonObj, "downloadStartFollowURL"));
        adData.setDownloadFinishFollowURL(parseUrlList(jsonObj, "downloadFinishFollowURL"));
        adData.setInstallStartFollowURL(parseUrlList(jsonObj, "installStartFollowURL"));
        adData.setInstallFinishFollowURL(parseUrlList(jsonObj, "installFinishFollowURL"));
        adData.setClickFollowURL(parseUrlList(jsonObj, "clickFollowURL"));
        adData.setShowFollowURL(parseUrlList(jsonObj, "showFollowURL"));

        return adData;
    }

    private List<String> parseUrlList(JSONObject jsonObject, String arrayKey) throws JSONException {
        List<String> urls = null;
        if (jsonObject.has(arrayKey)) {
            //处理list
            JSONArray jsonArray = jsonObject.getJSONArray(arrayKey);
            if (null != jsonArray && jsonArray.length() != 0) {
                urls = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    urls.add(jsonArray.getString(i));
                }
            }
        }

        return urls;
    }
}
