/*
 * Receives interstitial ad events: load success, load failure with a code, and click.
 */
package com.beldedex.adlib.callback;

/**
 * 插屏广告事件监听器
 */
public interface OnHTAdListener {
    void onAdLoadSuccess();

    void onAdLoadFail(int code);

    void onAdClicked();
}
