/*
 * Shows the splash screen ad before the main screen. The HTAdView from the layout gets the splash
 * image as its background, an ad id, a 5-second show time and full-screen size. showSplash then
 * starts it, and the listener decides what happens next.
 */
package com.gallerel.ttgz.project.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.gallerel.ttgz.R;
import com.gallerel.ttgz.project.main.MainActivity;
import com.beldedex.adlib.adline.interfaces.IAdDync;
import com.beldedex.adlib.view.HTAdView;

public class AdActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);

        // The layout must contain an HTAdView with the id splashView, or the setup calls below
        // fail.
        HTAdView splashView = findViewById(R.id.splashView);
        splashView.setBackgroundResource(R.mipmap.splash);
        // 请求开屏广告
        splashView.setAdId("YOUR_SPLASH_AD_ID")
                .setShowTime(5)
                .setAdParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setSplashAdListener(new IAdDync.HTSplashAdListener() {
                    @Override
                    public void onAdLoadSuccess() {

                    }

                    @Override
                    public void onAdLoadFail(int code) {
                        // 没有广告: 同广告结束
                        onAdJumpClicked();
                    }

                    @Override
                    public void onAdClicked() {

                    }

                    // Skipping or a failed load leads on to MainActivity; clicks do nothing here.
                    @Override
                    public void onAdJumpClicked() {
                        // 广告结束
                        startActivity(new Intent(AdActivity.this, MainActivity.class));
                        // Finishing removes the splash screen from the back stack, so pressing
                        // Back in MainActivity does not return to it.
                        finish();
                    }
                })
                .showSplash();
    }
}
