/*
 * Drives RedPacket.initRPToken with two fake servers. The app's sign endpoint is a MockWebServer
 * reached through the static Configs.URL_CHANGE, and the red-packet requests are answered through
 * RPServer. The callback appends each outcome to events, so order and count are asserted in one
 * string. Saved token, account and owner values are then read back from RPPreferenceManager.
 */
package com.ralnebex.redpacketsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.gallerel.ttgz.utils.Configs;
import com.ralnebex.redpacketsdk.request.RedPacketJsonRequest;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Token and settings through RedPacket, with the app's sign auth (DemoApplication) asking
 * the app's own server (MockWebServer) for the sign.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {
    /**
     * The app server's sign answer. The test expects its authSign value to arrive as the "Sign"
     * parameter of the sign-token request.
     */
    private static final String SIGN = "{\"authPartner\":\"p1\",\"authUserId\":\"u1\",\"authTimestamp\":\"170\",\"authSign\":\"s1\"}";
    private final MockWebServer appServer = new MockWebServer();
    private final List<String> events = new ArrayList<>();
    private RPServer rpServer;
    /**
     * Configs.URL_CHANGE is static, so tearDown puts this value back; otherwise later tests would
     * point at a server that has been shut down.
     */
    private String savedUrl;

    /**
     * Every outcome becomes one string, e.g. a success followed by a settings refresh gives
     * "[token, setting]".
     */
    private final RPTokenCallback callback = new RPTokenCallback() {
        public void onTokenSuccess() { events.add("token"); }
        public void onSettingSuccess() { events.add("setting"); }
        public void onError(String code, String message) { events.add("error:" + code + ":" + message); }
    };

    @Before
    public void setUp() throws Exception {
        appServer.start();
        savedUrl = Configs.URL_CHANGE;
        Configs.URL_CHANGE = appServer.url("/authenticate").toString();
        rpServer = RPServer.install();
    }

    @After
    public void tearDown() throws Exception {
        Configs.URL_CHANGE = savedUrl;
        appServer.shutdown();
    }

    @Test
    public void signAuthSavesTokenAndRefreshesSettings() throws Exception {
        // MockWebServer serves enqueued responses in order, so the sign body must be queued before
        // initRPToken asks for it.
        appServer.enqueue(new MockResponse().setBody(SIGN));
        RedPacket.getInstance().initRPToken("u1", callback);

        // answer() returns the sign-token request, so the parameters it was built with can be
        // checked after the token "T1" is handed back.
        RedPacketJsonRequest auth = (RedPacketJsonRequest) rpServer.answer("sign-token", "{\"code\":\"0000\",\"message\":\"ok\",\"data\":{\"Token\":\"T1\"}}");
        Map<String, String> params = auth.getParams();
        assertEquals("s1", params.get("Sign"));
        assertEquals("1", params.get("AutoRegister"));
        assertEquals("u1", params.get("AppUserId"));
        assertEquals("T1", RPPreferenceManager.getInstance().getRPToken());
        assertEquals("u1", RPPreferenceManager.getInstance().getAppUserId());
        assertEquals("T1", rpServer.find("settings").getHeaders().get("x-auth-token"));

        rpServer.answer("settings", "{\"code\":\"0000\",\"message\":\"ok\",\"data\":{\"OwnerName\":\"小明\"}}");
        // The token callback comes before the settings callback.
        assertEquals("[token, setting]", events.toString());
        assertEquals("小明", RPPreferenceManager.getInstance().getOwnerName());
    }

    @Test
    public void signAuthErrorReachesCallback() throws Exception {
        appServer.enqueue(new MockResponse().setBody(SIGN));
        RedPacket.getInstance().initRPToken("u1", callback);
        rpServer.answer("sign-token", "{\"code\":\"1001\",\"message\":\"签名错误\"}");
        assertEquals("[error:1001:签名错误]", events.toString());
        // After an error answer no token is saved, and the getter returns an empty string.
        assertEquals("", RPPreferenceManager.getInstance().getRPToken());
    }

    @Test
    public void initRPTokenValidExpiredAndChangedAccount() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RPPreferenceManager preferences = RPPreferenceManager.getInstance();
        preferences.setRPToken("T0");
        preferences.setAppUserId("u1");
        preferences.setOwnerName("小明");
        // With a saved token, user and owner name, the test expects initRPToken("u1") to report
        // success at once and queue nothing.
        preferences.setSettingExpiresTime(System.currentTimeMillis());

        // valid: the saved token, no request
        RedPacket.getInstance().initRPToken("u1", callback);
        assertEquals("[token]", events.toString());
        assertTrue(rpServer.requests.isEmpty());

        // expired: a new token is asked for
        context.getSharedPreferences("rp_preferences", Context.MODE_PRIVATE).edit()
                .putLong("rp_token_expires_time", System.currentTimeMillis() - 1).apply();
        appServer.enqueue(new MockResponse().setBody(SIGN));
        RedPacket.getInstance().initRPToken("u1", callback);
        rpServer.answer("sign-token", "{\"code\":\"0000\",\"message\":\"ok\",\"data\":{\"Token\":\"T1\"}}");
        assertEquals("T1", preferences.getRPToken());
        // Drops anything the T1 answer queued, such as a settings refresh, so the changed-account
        // stage starts with an empty queue.
        rpServer.requests.clear();

        // changed account: the old account's values go, a new token is asked for
        appServer.enqueue(new MockResponse().setBody(SIGN.replace("u1", "u2")));
        RedPacket.getInstance().initRPToken("u2", callback);
        // Checked before the token answer: switching to another user clears the old owner name as
        // soon as initRPToken is called.
        assertEquals("", preferences.getOwnerName());
        rpServer.answer("sign-token", "{\"code\":\"0000\",\"message\":\"ok\",\"data\":{\"Token\":\"T2\"}}");
        assertEquals("u2", preferences.getAppUserId());
        assertEquals("T2", preferences.getRPToken());
    }
}
