/*
 * Shows a full-screen view from the shared ad provider after an ad is clicked. onCreate reads the
 * link from the launching intent, then setupBannerView asks the provider for an "ad_web_view"
 * view, attaches the link to it and makes it the content.
 */
package com.beldedex.adlib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.beldedex.adlib.adline.interfaces.IAdDync;
import com.beldedex.adlib.core.AdDyncManager;
import com.beldedex.adlib.core.AdLog;

/**
 * 用于点击广告后，加载要跳转的页面
 */
public class AdActivity extends Activity {
    /**
     * Taken from the intent's data URI, and stays null when the activity is started without one.
     */
    private String link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.getData() != null) {
            link = intent.getData().toString();
            AdLog.log("mLink:" + link);
        }
        setupBannerView();
    }
    private void setupBannerView() {
        final IAdDync adProvider = AdDyncManager.getInstance(this).getAdDync();
        View bannerView = adProvider.createBannerView(this, "ad_web_view", "", null);
        bannerView.setTag(2046, link);
        setContentView(bannerView);
    }
}
