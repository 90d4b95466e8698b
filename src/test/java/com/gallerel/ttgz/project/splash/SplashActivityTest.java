/*
 * Robolectric tests of the splash screen, fed by a local server that answers in queue order: first
 * the ad JSON, then, if given, the ad image. When an ad image is shown, a tap opens the main
 * screen at the ad's page and finishes the splash. With a failed image or unparsable JSON the
 * default splash image stays and taps do nothing. In that case the countdown view moves on to
 * AdActivity after six simulated seconds, and only once.
 */
package com.gallerel.ttgz.project.splash;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.gallerel.ttgz.R;
import com.gallerel.ttgz.project.main.MainActivity;
import com.gallerel.ttgz.project.welcome.AdActivity;
import com.gallerel.ttgz.utils.Configs;
import com.gallerel.ttgz.widget.CustomDrawView;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.QueueDispatcher;

import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * 闪屏: 广告(点击打开广告页) / 无广告或图片失败(默认图, 倒计时后进入开屏广告页)
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private MockWebServer server;
    /**
     * Answers in the order responses were queued; with fail-fast, a request past the end gets 404
     * at once instead of waiting.
     */
    private final QueueDispatcher dispatcher = new QueueDispatcher();

    @Before
    public void setUp() throws Exception {
        dispatcher.setFailFast(true);
        server = new MockWebServer();
        server.setDispatcher(dispatcher);
        server.start();
        Configs.URL_SPLASH_AD = server.url("/config/splash.android.json").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private SplashActivity launch(String adJson, byte[] image) throws Exception {
        // Queued first because the ad config is the first request the activity makes, as checked
        // below.
        dispatcher.enqueueResponse(new MockResponse().setBody(adJson));
        if (image != null) {
            dispatcher.enqueueResponse(new MockResponse().setBody(new Buffer().write(image)));
        }
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits up to 5 s for the first recorded request and requires it to be the ad config.
        assertEquals("/config/splash.android.json", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        return activity;
    }

    /** Serves the ad JSON, then its image (null: 404), and waits for the image to be shown. */
    private SplashActivity launchAd(String page, byte[] image) throws Exception {
        // Ad JSON with the image on this server and the given page as pageUrl.
        SplashActivity activity = launch("{\"imageUrl\":\"" + server.url("/ad.png") + "\",\"pageUrl\":\"" + page + "\"}", image);
        ImageView splash = activity.findViewById(R.id.splash_image);
        // the splash image (90 wide) stays until the ad image is shown
        for (int i = 0; i < 150 && splash.getDrawable().getIntrinsicWidth() == 90; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The image was requested even when it failed.
        assertEquals("/ad.png", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        return activity;
    }

    @Test
    public void adTapOpensAdPage() throws Exception {
        String page = server.url("/ad/page").toString();
        // The path is relative, so the test must run from the module directory for this image to
        // be read.
        SplashActivity activity = launchAd(page, Files.readAllBytes(Paths.get("src/main/res/mipmap/showlogo.png")));
        ImageView image = activity.findViewById(R.id.splash_image);
        // 48 wide, not 90: the served image replaced the splash.
        assertEquals(48, image.getDrawable().getIntrinsicWidth());
        image.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(page, next.getStringExtra("indexUrl"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedAdImageKeepsSplashAndTapOpensNothing() throws Exception {
        SplashActivity activity = launchAd(server.url("/ad/page").toString(), null);
        ImageView image = activity.findViewById(R.id.splash_image);
        assertEquals(90, image.getDrawable().getIntrinsicWidth());
        assertEquals(ImageView.ScaleType.CENTER_CROP, image.getScaleType());
        image.performClick();
        // No ad is shown, so a tap starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void badAdKeepsSplashAndCountsDown() throws Exception {
        // The body is not JSON, so there is no ad and no image is queued.
        SplashActivity activity = launch("<html>no ad</html>", null);
        View count = activity.findViewById(R.id.splash_count_view);
        // A 100 × 36 off-screen bitmap used only as a draw target.
        Canvas screen = new Canvas(Bitmap.createBitmap(100, 36, Bitmap.Config.ARGB_8888));
        Intent next = null;
        int seconds = 0;
        for (; next == null && seconds < 10; seconds++) {
            activity.findViewById(R.id.splash_image).performClick();
            count.performClick();
            // Taps on either view before the countdown ends start nothing.
            assertNull(shadowOf(activity).getNextStartedActivity());
            // Robolectric draws nothing: draw the countdown as the screen would after invalidate(),
            // and once more as a layout would: that adds no tick
            if (count.isDirty()) {
                count.draw(screen);
            }
            count.draw(screen);
            Thread.sleep(50);
            // Each pass advances one simulated second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next = shadowOf(activity).getNextStartedActivity();
        }
        // The loop's update runs after the pass that found the intent, so 6 means the switch came
        // during the sixth second.
        assertEquals(6, seconds);
        assertEquals(AdActivity.class.getName(), next.getComponent().getClassName());
        // once ended, a later draw ends it no more
        int[] ends = {0};
        ((CustomDrawView) count).setOnViewListener(new CustomDrawView.OnViewListener() {
            @Override
            public void timeOnClick() {
                ends[0]++;
            }

            @Override
            public void viewOnClick() {
            }
        });
        count.draw(screen);
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, ends[0]);
        // made in code, the countdown draws too
        new CustomDrawView(activity).draw(screen);
        // The countdown path opens AdActivity without a page address.
        assertNull(next.getStringExtra("indexUrl"));
        assertTrue(activity.isFinishing());
        ImageView image = activity.findViewById(R.id.splash_image);
        // The splash still shows the default mipmap resource.
        assertEquals(R.mipmap.splash, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
