/*
 * Robolectric tests of the main WebView screen against a local server that answers only the
 * scan-code endpoint. They check which URL loads, how the back key first stops a playing video and
 * then follows the page's answer, and how a scan result is loaded or posted. MainActivity keeps
 * its WebView and video view in static fields, so each check reads the most recently started
 * activity's views.
 */
package com.gallerel.ttgz.project.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.gallerel.ttgz.R;
import com.gallerel.ttgz.project.main.utils.MainConstants;
import com.gallerel.ttgz.utils.Configs;
import com.gallerel.ttgz.utils.JavaScriptInterface;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * 主页: 加载地址, 返回键, 扫码结果
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the scan endpoint gets a body; every other path, such as page loads and the
                // upgrade check, gets 404.
                if (request.getPath().equals("/app.code/sendCode")) {
                    return new MockResponse().setBody("<p>已收到</p>");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // The static Configs fields are pointed at this server before any activity is started in
        // the test.
        Configs.URl_FIRST = server.url("/m2/M2.content/list").toString();
        Configs.URL_CHANGE = server.url("/auth").toString();
        Configs.URl_VERSION_UPGRADE = server.url("/upgrade.android.json").toString();
        Configs.URL_SAOMA = server.url("/app.code/sendCode").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // VIDEO_TAG is static and the video test changes it, so restoring 1 keeps later tests from
        // inheriting its state.
        MainConstants.VIDEO_TAG = 1;
    }

    private MainActivity start(Intent intent) {
        // setup drives the activity through create, start, post-create and resume before returning
        // it.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private void back(MainActivity activity) {
        // Both halves of the key press are sent, then posted work is run so its effects are
        // visible.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsIndexUrlElseFirstPageWithBridge() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        start(intent.putExtra("indexUrl", "http://page.example/ad"));
        assertEquals("http://page.example/ad", shadowOf(MainActivity.webView).getLastLoadedUrl());

        // A null intent carries no indexUrl, so the first-page address is loaded instead.
        start(null);
        ShadowWebView web = shadowOf(MainActivity.webView);
        assertEquals(Configs.URl_FIRST, web.getLastLoadedUrl());
        assertTrue(web.getJavascriptInterface(MainActivity.JS_NAME) instanceof JavaScriptInterface);
        assertTrue(MainActivity.webView.getSettings().getJavaScriptEnabled());

        // 无网络: 不加载, 显示提示
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the activity must skip loading and show its no-network view.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity offline = start(null);
        assertNull(shadowOf(MainActivity.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.main_no_network).getVisibility());
    }

    @Test
    public void backStopsVideoThenGoesBackOnlyWhenPageAllows() throws Exception {
        MainActivity activity = start(null);
        ShadowWebView web = shadowOf(MainActivity.webView);
        JavaScriptInterface js = (JavaScriptInterface) web.getJavascriptInterface(MainActivity.JS_NAME);
        // Page history exists, so only the activity's own checks can stop a goBack.
        web.setCanGoBack(true);

        js.videoPlayer("/video/a.mp4");
        // Polls up to 250 × 20 ms = 5 s for the tag to reach 2.
        for (int i = 0; MainConstants.VIDEO_TAG != 2 && i < 250; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The first back only stops the video: tag 1, view gone, no history step, activity still
        // open.
        back(activity);
        assertEquals(1, MainConstants.VIDEO_TAG);
        assertEquals(View.GONE, MainActivity.videoView.getVisibility());
        assertEquals(0, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        js.android_GetBackToJs(true);
        back(activity);
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // When the page answers false, back finishes the activity and history is not stepped
        // again.
        js.android_GetBackToJs(false);
        back(activity);
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scanResultOpensOwnCodeOrPostsItToServer() throws Exception {
        MainActivity activity = start(null);
        // A result starting with CODE2 is loaded directly in the WebView.
        activity.onActivityResult(MainConstants.ZXING_RESULTCODE, Activity.RESULT_OK,
                new Intent().putExtra("result", Configs.CODE2 + "u/7"));
        assertEquals(Configs.CODE2 + "u/7", shadowOf(MainActivity.webView).getLastLoadedUrl());
        // A cancelled scan with null data must change nothing.
        activity.onActivityResult(MainConstants.ZXING_RESULTCODE, Activity.RESULT_CANCELED, null);
        activity.onActivityResult(MainConstants.ZXING_RESULTCODE, Activity.RESULT_OK,
                new Intent().putExtra("result", "WIFI:S=家;"));
        RecordedRequest post;
        // Skips the activity's other requests until the scan post, waiting at most 5 s for each.
        do {
            post = server.takeRequest(5, TimeUnit.SECONDS);
        } while (post != null && !post.getPath().equals("/app.code/sendCode"));
        assertEquals("POST", post.getMethod());
        // Form-encoded body: ':' is %3A, '=' is %3D, ';' is %3B, and 家 becomes its UTF-8 bytes E5
        // AE B6.
        assertEquals("code=WIFI%3AS%3D%E5%AE%B6%3B", post.getBody().readUtf8());
        ShadowWebView web = shadowOf(MainActivity.webView);
        // The reply arrives off the main thread, so this polls up to 5 s until it reaches the
        // WebView.
        for (int i = 0; web.getLastLoadDataWithBaseURL() == null && i < 250; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("<p>已收到</p>", web.getLastLoadDataWithBaseURL().data);
    }
}
