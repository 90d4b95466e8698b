/*
 * Robolectric tests of the ad library. They cover agent initialisation gated on network
 * permissions and interstitial requests reaching a listener. They also cover a native ad requested
 * before its provider exists, which is retried, parsed from the provider's JSON and reported on
 * click and impression. Each test starts from fresh singletons and granted permissions, and checks
 * results through listener calls and the log lines the library writes.
 */
package com.beldedex.adlib;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.beldedex.adlib.adline.interfaces.IAdDync;
import com.beldedex.adlib.bean.NativeAdData;
import com.beldedex.adlib.callback.OnHTAdListener;
import com.beldedex.adlib.core.AdDyncManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * 广告库: HTAdAgent 初始化与插屏, HTNative 原生广告
 */
@RunWith(RobolectricTestRunner.class)
public class AdLibTest {
    private Application app;

    /** The singletons outlive a test's application: each test starts with a new ad library. */
    public static void resetAdLib(Application app) throws Exception {
        // Both classes must keep a static field named instance; clearing it through reflection
        // makes the next getInstance build a new object for this test's application.
        for (Class<?> type : new Class<?>[]{HTAdAgent.class, AdDyncManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Baseline grants; a test revokes one of them to see init refuse.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE);
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        resetAdLib(app);
    }

    @Test
    public void agentInitNeedsPermissionsAndInterstitialReachesListener() {
        HTAdAgent agent = HTAdAgent.getInstance(app);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        agent.init();
        // Without ACCESS_NETWORK_STATE, init leaves the manager with no provider.
        assertNull(AdDyncManager.getInstance(app).getAdDync());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        agent.init();
        // Runs whatever work is queued on the main looper before ads are requested.
        shadowOf(Looper.getMainLooper()).idle();
        final List<String> events = new ArrayList<>();
        OnHTAdListener listener = new OnHTAdListener() {
            public void onAdLoadSuccess() { events.add("success"); }
            public void onAdLoadFail(int code) { events.add("fail " + code); }
            public void onAdClicked() { events.add("clicked"); }
        };
        agent.showInterstitialAd(app, 2, listener);
        // Without an ad id the listener hears nothing, not even a failure.
        assertEquals("no ad id: nothing requested", 0, events.size());
        // setAdId returns the agent, so the chained call uses the same instance.
        agent.setAdId("cp-1").showInterstitialAd(app, 2, listener);
        assertEquals(Arrays.asList("success"), events);
    }

    @Test
    public void nativeAdRetriesUntilReadyThenParsesAndReports() throws Exception {
        final List<String> loads = new ArrayList<>();
        HTNative ad = new HTNative(app, "n-1").setHTNativeListener(new IAdDync.HTNativeListener() {
            public void onAdLoadSuccess() { loads.add("ok"); }
            public void onAdLoadFail(int code) { loads.add("fail " + code); }
        });
        HTAdAgent.getInstance(app).init();
        ad.getNativeAdRequest();
        assertEquals("provider not ready yet", 0, loads.size());
        // Five simulated seconds let the delayed retries run until the provider is ready, and
        // exactly one success is reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Arrays.asList("ok"), loads);

        NativeAdData data = ad.getNativeAdData();
        // Expected values come from the provider's raw JSON, so the test checks the mapping, not
        // particular values.
        JSONObject json = new JSONObject(AdDyncManager.getInstance(app).getAdDync().getNativeData());
        assertEquals(json.getInt("h"), data.getH());
        assertEquals(json.getInt("w"), data.getW());
        for (String key : new String[]{"title", "clickURL", "mainImg", "downloadURL", "iocImg", "adType",
                "showType", "adInfo"}) {
            assertEquals(key, json.getString(key), getter(data, key));
        }
        for (String key : new String[]{"appActiveFinishFollowUrl", "downloadStartFollowURL",
                "downloadFinishFollowURL", "installStartFollowURL", "installFinishFollowURL",
                "clickFollowURL", "showFollowURL"}) {
            // Tracking-URL fields are lists; the expected list holds just the JSON array's first
            // element.
            assertEquals(key, Arrays.asList(json.getJSONArray(key).getString(0)), getter(data, key));
        }

        // Clearing the log makes index 0 the click report and index 1 the impression report.
        ShadowLog.clear();
        ad.handleClick(data.getClickFollowURL());
        ad.handleImp(data.getShowFollowURL());
        List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag("HTXD");
        assertEquals("click report: " + data.getClickFollowURL(), reports.get(0).msg);
        assertEquals("impression report: " + data.getShowFollowURL(), reports.get(1).msg);
    }

    private static Object getter(NativeAdData data, String key) throws Exception {
        // Builds the getter name from the key: clickURL becomes getClickURL, adType becomes
        // getAdType.
        return NativeAdData.class.getMethod("get" + Character.toUpperCase(key.charAt(0)) + key.substring(1)).invoke(data);
    }
}
