/*
 * Splash screen. The presenter's setInfo starts its setup, and a countdown view is started. At the
 * same time an ad is requested over OkHttp, and its image is bound with xUtils, with the default
 * splash image shown while loading and on failure. Tapping the countdown hands over to the
 * presenter. Tapping the image or the view opens the ad's page in MainActivity, but only after the
 * image has loaded. The no-argument startActivity goes to AdActivity. Both exits call finish, and
 * isFinishing guards stop a second exit from running.
 */
package com.gallerel.ttgz.project.splash;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.gallerel.ttgz.R;
import com.gallerel.ttgz.project.main.MainActivity;
import com.gallerel.ttgz.project.splash.bean.ImageBean;
import com.gallerel.ttgz.project.splash.presenter.SplashPresenter;
import com.gallerel.ttgz.project.splash.tools.HttpUtil;
import com.gallerel.ttgz.project.splash.tools.JsonUtil;
import com.gallerel.ttgz.project.splash.view.ISplashView;
import com.gallerel.ttgz.project.welcome.AdActivity;
import com.gallerel.ttgz.utils.Configs;
import com.gallerel.ttgz.widget.CustomDrawView;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import java.io.IOException;

/**
 * 闪屏: 定位, 广告图(没有广告时显示默认图), 5秒倒计时后进入开屏广告页
 */
public class SplashActivity extends AppCompatActivity implements ISplashView {
    private SplashPresenter splashPresenter;
    private ImageView splashImage;
    private CustomDrawView customDrawView;
    // 广告, 获取失败或图片未显示时为null
    private ImageBean imageBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashImage = findViewById(R.id.splash_image);
        customDrawView = findViewById(R.id.splash_count_view);

        splashPresenter = new SplashPresenter(this, this);
        splashPresenter.setInfo();

        // The two taps lead to different places: the timer area hands over to the presenter, and
        // the rest of the view opens the ad page.
        customDrawView.setOnViewListener(new CustomDrawView.OnViewListener() {
            @Override
            public void timeOnClick() {
                splashPresenter.setStartActivity();
            }

            @Override
            public void viewOnClick() {
                openAdPage();
            }
        });
        splashImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAdPage();
            }
        });
        // Starts the countdown before the ad request, so the splash moves on on time even if the
        // ad never arrives.
        customDrawView.startDrawView(true);

        loadAd();
    }

    /**
     * 获取广告, 成功后显示广告图
     */
    private void loadAd() {
        HttpUtil.sendOkHttpRequest(Configs.URL_SPLASH_AD, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // On network failure the default image stays, and clicks remain inactive.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // A failed HTTP status and a null parse result are treated the same way: no ad is
                // shown.
                final ImageBean bean = response.isSuccessful() ? JsonUtil.handleResponse(response.body().string()) : null;
                if (bean == null) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showAd(bean);
                    }
                });
            }
        });
    }

    /**
     * 显示广告图(加载中和失败时为默认图), 图片显示后才可点击
     */
    private void showAd(final ImageBean bean) {
        // The loading and failure images are both the default splash, so the screen never shows an
        // empty image.
        ImageOptions options = new ImageOptions.Builder()
                .setLoadingDrawableId(R.mipmap.splash)
                .setFailureDrawableId(R.mipmap.splash)
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();
        x.image().bind(splashImage, bean.getImageUrl(), options, new CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                // imageBean is set only here, so taps made while the image is still loading or
                // after it failed to load do nothing.
                imageBean = bean;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 点击广告: 主页打开广告页面
     */
    private void openAdPage() {
        // isFinishing prevents a second launch when a tap and the end of the countdown happen
        // close together.
        if (imageBean == null || isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        // MainActivity uses this as indexUrl, loading the ad page instead of the default start
        // page.
        intent.putExtra("indexUrl", imageBean.getPageUrl());
        startActivity(intent);
        finish();
    }

    @Override
    public void startActivity() {
        if (isFinishing()) {
            return;
        }
        startActivity(new Intent(this, AdActivity.class));
        finish();
    }
}
