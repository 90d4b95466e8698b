/*
 * Checks the WeChat entry activity that receives WeChat's answers. For a successful login it makes
 * three calls to the /sns/ endpoints of a MockWebServer, exchanging the code for tokens,
 * refreshing the token and fetching the profile, and then loads the encoded profile into
 * MainActivity's WebView. Share success, user cancel and denied login only show a toast and
 * finish, with no request. A failing profile request ends the login with a toast. Each answer is
 * packed into intent extras the way WeChat sends it, and setUp routes all Configs URLs to the mock
 * server before any activity is built.
 */
package com.gallerel.ttgz.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.gallerel.ttgz.project.main.MainActivity;
import com.gallerel.ttgz.utils.Configs;
import com.gallerel.ttgz.utils.Encrypt;
import com.gallerel.ttgz.utils.JavaScriptInterface;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * 微信: 页面发起登录, 微信返回后的三步请求到主页 WebView; 分享、取消、拒绝
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    /**
     * Profile body returned for any /sns/ path that is not a token call; the login test expects
     * the WebView URL to end in its Encrypt.encode form.
     */
    private static final String USER = "{\"openid\":\"O2\",\"nickname\":\"微信用户\"}";
    private MockWebServer server;
    /**
     * Paths of /sns/ requests in arrival order; the list is synchronized because the server's
     * thread adds to it while the test reads it.
     */
    private final List<String> weChatCalls = Collections.synchronizedList(new ArrayList<String>());
    /**
     * When set, /sns/userinfo answers 500 while the token calls still succeed.
     */
    private volatile boolean profileFails;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Other paths, such as MainActivity's startup requests, get 404 and stay out of
                // weChatCalls, so the counts cover only login calls.
                if (!path.startsWith("/sns/")) return new MockResponse().setResponseCode(404);
                weChatCalls.add(path);
                if (profileFails && path.startsWith("/sns/userinfo")) {
                    return new MockResponse().setResponseCode(500);
                }
                if (path.startsWith("/sns/oauth2/access_token")) {
                    return new MockResponse().setBody("{\"access_token\":\"A1\",\"refresh_token\":\"R1\",\"openid\":\"O1\"}");
                }
                if (path.startsWith("/sns/oauth2/refresh_token")) {
                    return new MockResponse().setBody("{\"access_token\":\"A2\",\"refresh_token\":\"R1\",\"openid\":\"O2\"}");
                }
                return new MockResponse().setBody(USER);
            }
        });
        server.start();
        String base = server.url("/").toString();
        Configs.URl_FIRST = base + "first";
        Configs.URL_CHANGE = base + "auth";
        Configs.URl_VERSION_UPGRADE = base + "upgrade.android.json";
        Configs.URL_COOKIES = base + "cookies";
        Configs.URL_GETNICKNAME = base + "nick?userid=";
        // The app appends the code, refresh token or access token to these prefixes, so each ends
        // with its query key.
        Configs.respUrl_start = base + "sns/oauth2/access_token?appid=APP&secret=S&code=";
        Configs.refreshToken = base + "sns/oauth2/refresh_token?appid=APP&grant_type=refresh_token&refresh_token=";
        Configs.userMessage_Url = base + "sns/userinfo?access_token=";
        Configs.URL_WXLOGIN_TOKEN = base + "m2/M2.wxLogin/list";
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The intent with which WeChat hands its answer back to the app. */
    private static WXEntryActivity fromWeChat(BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras);
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    @Test
    public void loginFromPageEndsWithProfileInMainWebView() throws Exception {
        // MainActivity is built first because the login result is loaded into its static webView.
        Robolectric.buildActivity(MainActivity.class).setup();
        JavaScriptInterface page = (JavaScriptInterface) shadowOf(MainActivity.webView)
                .getJavascriptInterface(MainActivity.JS_NAME);
        // WeChat is not installed: the page learns that the login could not start
        assertFalse(page.wxinLogin(""));
        assertFalse(page.android_wxinLogin(""));

        SendAuth.Resp auth = new SendAuth.Resp();
        auth.errCode = BaseResp.ErrCode.ERR_OK;
        auth.code = "C0DE";
        WXEntryActivity entry = fromWeChat(auth);
        // The final URL is URL_WXLOGIN_TOKEN plus the encoded profile; the loop polls up to 250
        // times at 20 ms, idling the main looper, until the WebView has loaded it.
        String expected = Configs.URL_WXLOGIN_TOKEN + Encrypt.encode(USER);
        for (int i = 0; !expected.equals(shadowOf(MainActivity.webView).getLastLoadedUrl()) && i < 250; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, shadowOf(MainActivity.webView).getLastLoadedUrl());
        // The calls run in order: code C0DE is exchanged, the refresh token R1 from that answer is
        // used, and the profile is fetched with the refreshed A2 and O2 rather than the first A1
        // and O1.
        assertEquals(3, weChatCalls.size());
        assertTrue(weChatCalls.get(0).endsWith("code=C0DE&grant_type=authorization_code"));
        assertTrue(weChatCalls.get(1).endsWith("refresh_token=R1"));
        assertTrue(weChatCalls.get(2).endsWith("access_token=A2&openid=O2"));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void shareCancelAndDeniedShowTheirTextAndFinish() {
        SendMessageToWX.Resp share = new SendMessageToWX.Resp();
        share.errCode = BaseResp.ErrCode.ERR_OK;
        SendAuth.Resp cancel = new SendAuth.Resp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        BaseResp[] answers = {share, cancel, denied};
        String[] texts = {"分享成功", "取消授权", "授权被拒绝"};
        // Each answer type produces its own toast text and finishes the entry activity without any
        // looper idling.
        for (int i = 0; i < answers.length; i++) {
            WXEntryActivity entry = fromWeChat(answers[i]);
            assertEquals(texts[i], ShadowToast.getTextOfLatestToast());
            assertTrue(entry.isFinishing());
        }
        // None of the three answers sent a request to the server.
        assertEquals(0, weChatCalls.size());
    }

    @Test
    public void failedProfileRequestEndsTheLoginWithAToast() throws Exception {
        profileFails = true;
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.errCode = BaseResp.ErrCode.ERR_OK;
        auth.code = "C0DE";
        WXEntryActivity entry = fromWeChat(auth);
        // The loop waits for finishing instead of a URL because a failed login loads nothing into
        // the WebView.
        for (int i = 0; !entry.isFinishing() && i < 250; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Both token calls still succeed before the profile fails, so three calls are recorded.
        assertEquals(3, weChatCalls.size());
        assertEquals("网络无响应", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }
}
