/*
 * Stand-in for the ad library's dynamic core (the ad provider behind IAdDync, an ad service that
 * cannot be had here): plain ads. A solid placeholder splash with a skip for the asked show time
 * (a tap opens the ad library's landing page with the ad's link), a web view for the landing page,
 * a placeholder native ad as JSON, interstitials answered through the callback; click and
 * impression reports are logged, not sent.
 */
package com.beldedex.adlib.adline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.beldedex.adlib.adline.interfaces.IAdDync;
import com.beldedex.adlib.core.AdLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class AdDyncCore implements IAdDync {
    /** Tag key under which the landing web view takes its link. */
    private static final int KEY_LINK = 2046;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean initOver = false;
    private String nativeData = "";

    @Override
    public void init(Context context) {
        // Setup finishes on the main thread after the caller returns, as a loaded core would.
        handler.post(new Runnable() {
            @Override
            public void run() {
                initOver = true;
            }
        });
    }

    @Override
    public String getValue(String key) {
        return "init_over".equals(key) ? String.valueOf(initOver) : null;
    }

    @Override
    public void showSplashAd(ViewGroup container, String adId, int showTime, int width, int height,
                             final HTSplashAdListener listener) {
        Context context = container.getContext();
        FrameLayout ad = new FrameLayout(context);
        ad.setBackgroundColor(Color.rgb(0x3F, 0x51, 0xB5));
        TextView label = new TextView(context);
        label.setText("广告");
        label.setTextColor(Color.WHITE);
        label.setTextSize(28);
        ad.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        final TextView skip = new TextView(context);
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        skip.setPadding(24, 12, 24, 12);
        ad.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        container.addView(ad, new FrameLayout.LayoutParams(width, height));

        final Countdown countdown = new Countdown(skip, showTime, listener);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdown.end();
            }
        });
        final String link = "https://ad.invalid/" + adId + "/splash";
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) listener.onAdClicked();
                // As the ad service does: the ad library's landing page opens the ad's link
                Intent landing = new Intent(v.getContext(), com.beldedex.adlib.AdActivity.class);
                landing.setData(Uri.parse(link));
                if (!(v.getContext() instanceof Activity)) landing.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                v.getContext().startActivity(landing);
            }
        });
        if (null != listener) listener.onAdLoadSuccess();
        countdown.run();
    }

    @Override
    public View createBannerView(Context context, String viewId, String adId, IAdDyncCallback callback) {
        // The app asks only for "ad_web_view", the landing page
        return new LandingWebView(context);
    }

    @Override
    public void showInterstitialAd(Context context, String type, String adId, IAdDyncCallback callback) {
        if (null == callback) return;
        if (initOver) callback.onLoadAdSuccess();
        else callback.onLoadAdFail(1, "init not over");
    }

    @Override
    public void getNativeAdDataRequest(Context context, String adId, HTNativeListener listener) {
        try {
            String base = "https://ad.invalid/" + adId + "/";
            JSONObject ad = new JSONObject();
            ad.put("h", "320");
            ad.put("w", "640");
            ad.put("title", "原生广告 " + adId);
            ad.put("clickURL", base + "click");
            ad.put("mainImg", base + "main.png");
            ad.put("downloadURL", base + "app.apk");
            ad.put("iocImg", base + "icon.png");
            ad.put("adType", "native");
            ad.put("showType", "image");
            ad.put("adInfo", "placeholder");
            String[] lists = {"appActiveFinishFollowUrl", "downloadStartFollowURL", "downloadFinishFollowURL",
                    "installStartFollowURL", "installFinishFollowURL", "clickFollowURL", "showFollowURL"};
            for (String key : lists) {
                ad.put(key, new JSONArray().put(base + key));
            }
            nativeData = ad.toString();
        } catch (JSONException e) {
            if (null != listener) listener.onAdLoadFail(2);
            return;
        }
        if (null != listener) listener.onAdLoadSuccess();
    }

    @Override
    public String getNativeData() {
        return nativeData;
    }

    @Override
    public void handleClickAction(List<String> urls) {
        AdLog.log("click report: " + urls);
    }

    @Override
    public void handleImpAction(List<String> urls) {
        AdLog.log("impression report: " + urls);
    }

    /** Counts the splash's seconds down on its skip text, then ends it once. */
    private class Countdown implements Runnable {
        private final TextView skip;
        private final HTSplashAdListener listener;
        private int left;
        private boolean ended;

        Countdown(TextView skip, int showTime, HTSplashAdListener listener) {
            this.skip = skip;
            this.left = showTime;
            this.listener = listener;
        }

        @Override
        public void run() {
            if (left <= 0) {
                end();
                return;
            }
            skip.setText("跳过 " + left);
            left--;
            handler.postDelayed(this, 1000);
        }

        void end() {
            handler.removeCallbacks(this);
            if (ended) return;
            ended = true;
            if (null != listener) listener.onAdJumpClicked();
        }
    }

    /** The landing page: a web view that loads the link given under tag key 2046. */
    private static class LandingWebView extends WebView {
        LandingWebView(Context context) {
            super(context);
            setWebViewClient(new WebViewClient());
        }

        @Override
        public void setTag(int key, Object tag) {
            // A plain View refuses keys that are not resource ids, so this key is taken here.
            if (key == KEY_LINK) {
                if (null != tag) loadUrl(tag.toString());
                return;
            }
            super.setTag(key, tag);
        }
    }
}
