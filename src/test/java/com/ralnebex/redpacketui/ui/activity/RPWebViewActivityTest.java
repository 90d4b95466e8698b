/*
 * Tests the web page screen: the title and URL for each "webview_from" id, the offline error view
 * and its retry, and how the web client treats links and load errors. setUp reuses
 * ChangeFragmentTest.prepareSdk for token and settings. setNetwork changes the active network on
 * the shadow ConnectivityManager, which the activity reads when it loads or retries. When the
 * error view is up it takes the web view's place in the layout, so tests reach the web view by
 * reflection.
 */
package com.ralnebex.redpacketui.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.ui.fragment.ChangeFragmentTest;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * 红包网页：各页面 id 的标题与地址，断网时的错误界面和重试
 */
@RunWith(RobolectricTestRunner.class)
public class RPWebViewActivityTest {

    @Before
    public void setUp() throws Exception {
        // Shared SDK preparation: no request queue, a stored token and owner name.
        ChangeFragmentTest.prepareSdk();
    }

    /**
     * The page id goes in as an int extra, and setup() runs the full lifecycle so loading has
     * already started.
     */
    private static RPWebViewActivity start(int from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RPWebViewActivity.class)
                .putExtra("webview_from", from);
        return Robolectric.buildActivity(RPWebViewActivity.class, intent).setup().get();
    }

    private static void setNetwork(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    @Test
    public void loadsThePageOfEachId() {
        // The three arrays are parallel: entry i of each belongs to the same page id.
        int[] ids = {1003, 1006, 1008, 1009};
        String[] titles = {"常见问题", "零钱明细", "服务协议", "基本条款"};
        String[] urls = {"/app/qa", "/app/bills", "/app/register/agreement", "/app/insurance/agreement"};
        for (int i = 0; i < ids.length; i++) {
            RPWebViewActivity activity = start(ids[i]);
            assertEquals(titles[i], ((TextView) activity.findViewById(R.id.rp_title_text)).getText().toString());
            WebView webView = (WebView) activity.findViewById(R.id.yzh_web_view);
            assertEquals("https://rpv2.paysdk.example" + urls[i], shadowOf(webView).getLastLoadedUrl());
        }
        // Id 0 has no page, so nothing is loaded, but the close button still finishes the
        // activity.
        RPWebViewActivity unknown = start(0);
        assertNull(shadowOf((WebView) unknown.findViewById(R.id.yzh_web_view)).getLastLoadedUrl());
        // 右上角"关闭"
        unknown.findViewById(R.id.rp_title_right_text_layout).performClick();
        assertTrue(unknown.isFinishing());
    }

    @Test
    public void offlineShowsErrorViewAndRetryLoads() throws Exception {
        // Set before start so that onCreate already sees no network.
        setNetwork(null);
        RPWebViewActivity activity = start(1006);
        // Reflection, because the error view has replaced the web view and findViewById no longer
        // finds it.
        Field field = RPWebViewActivity.class.getDeclaredField("webView");
        field.setAccessible(true);
        WebView webView = (WebView) field.get(activity);
        // 错误界面顶替了网页所在的布局
        assertNull(activity.findViewById(R.id.yzh_web_view));
        assertNull(shadowOf(webView).getLastLoadedUrl());
        TextView msg = (TextView) activity.findViewById(R.id.rp_error_msg);
        assertEquals("网络连接不可用，请检查网络", msg.getText().toString());

        // Retrying while still offline repeats the message as a toast and still loads nothing.
        activity.findViewById(R.id.rp_error_retry).performClick();
        assertEquals("网络连接不可用，请检查网络", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(webView).getLastLoadedUrl());

        // A connected Wi-Fi network; the same retry now loads the page URL and shows the progress
        // bar.
        setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.findViewById(R.id.rp_error_retry).performClick();
        String url = "https://rpv2.paysdk.example/app/bills";
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // The progress bar is a sibling found through the web view's parent.
        View progressBar = ((View) webView.getParent()).findViewById(R.id.progressBar1);
        assertEquals(View.VISIBLE, progressBar.getVisibility());

        // 页面开始加载：错误界面撤下，网页回到原位
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        // Once loading starts, the error view is removed, the same web view is back and the
        // spinner is hidden.
        assertNull(activity.findViewById(R.id.rp_error_msg));
        assertSame(webView, activity.findViewById(R.id.yzh_web_view));
        assertEquals(View.GONE, progressBar.getVisibility());
    }

    @Test
    public void headersStayOnThePageHostAndOnlyThePageFailureShowsTheError() {
        RPWebViewActivity activity = start(1003);
        WebView webView = (WebView) activity.findViewById(R.id.yzh_web_view);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A link on the page host is taken over and loaded with extra HTTP headers.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://rpv2.paysdk.example/app/bills"));
        assertFalse(shadowOf(webView).getLastAdditionalHttpHeaders().isEmpty());
        // A link to another host is also taken over, but loaded with no extra headers (null).
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://elsewhere.example/page"));
        assertEquals("https://elsewhere.example/page", shadowOf(webView).getLastLoadedUrl());
        assertNull(shadowOf(webView).getLastAdditionalHttpHeaders());

        // A host lookup failure, used for both frame kinds below.
        WebResourceError error = new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        };
        // A failure outside the main frame leaves the page; only a main frame failure swaps in the
        // error view.
        client.onReceivedError(webView, request(false), error);
        assertSame(webView, activity.findViewById(R.id.yzh_web_view));
        client.onReceivedError(webView, request(true), error);
        assertNull(activity.findViewById(R.id.yzh_web_view));
        assertNotNull(activity.findViewById(R.id.rp_error_msg));
    }

    /**
     * The proxy answers isForMainFrame with the given flag and returns null for any other method.
     */
    private static WebResourceRequest request(final boolean mainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("isForMainFrame") ? mainFrame : null);
    }
}
