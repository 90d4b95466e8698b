/*
 * Calls the JavaScript bridge that a real MainActivity registers on its WebView and checks each
 * native feature the page can use: location, QR scanning, share and alert dialogs, toasts, network
 * and IMEI, video playback, device and version info, update download, a location header, a small
 * message store, back navigation and the red-packet wallet. setUp points the server URLs in
 * Configs at one MockWebServer, builds the activity and takes the bridge from the shadow WebView
 * by its registered name. Several bridge methods come in a plain and an android_-prefixed form,
 * and the tests mix the two. waitFor awaits asynchronous work in real time and drains the main
 * looper as it goes.
 */
package com.gallerel.ttgz.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.gallerel.ttgz.R;
import com.gallerel.ttgz.mapgaode.AmapLocUtils;
import com.gallerel.ttgz.project.download.constant.Constants;
import com.gallerel.ttgz.project.download.service.DownLoadService;
import com.gallerel.ttgz.project.download.utils.ExternalStrorageUtils;
import com.gallerel.ttgz.project.main.MainActivity;
import com.gallerel.ttgz.project.main.utils.MainConstants;
import com.gallerel.ttgz.project.zxing.ScanActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralnebex.redpacketui.ui.activity.RPChangeActivity;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okio.Buffer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * 页面通过 JavaScriptInterface 调用本地功能(在真实的 MainActivity 上)
 */
@RunWith(RobolectricTestRunner.class)
public class JavaScriptInterfaceTest {
    private MockWebServer server;
    /**
     * Body served for /upgrade; it is volatile because the dispatcher thread reads it while the
     * tests set version_code 114 or 113.
     */
    private volatile String upgrade = "{}";
    /**
     * 150000 bytes served as the APK download; the download test compares the saved file's length
     * with it.
     */
    private final byte[] apk = new byte[150000];
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private JavaScriptInterface js;

    @Before
    public void setUp() throws Exception {
        Arrays.fill(apk, (byte) 7);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/upgrade")) {
                    return new MockResponse().setBody(upgrade);
                }
                if (request.getPath().startsWith("/apk/")) {
                    // Every /apk/ path gets the same bytes, so the update URL may name any file
                    // under that directory.
                    return new MockResponse().setBody(new Buffer().write(apk));
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        String base = server.url("/").toString();
        // Configs holds these URLs in static fields, and they are set before the activity is built
        // because MainActivity's startup requests, such as the version check, read them.
        Configs.URl_VERSION_UPGRADE = base + "upgrade.android.json";
        Configs.URl_FIRST = base + "first";
        Configs.URL_CHANGE = base + "auth";
        Configs.URL_COOKIES = base + "cookies";
        Configs.URL_GETNICKNAME = base + "nick?userid=";
        Configs.URL_SAOMA = base + "app.code/sendCode";
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Tests call the exact bridge object MainActivity registered under JS_NAME, the same one
        // the page would call.
        js = (JavaScriptInterface) shadowOf(MainActivity.webView).getJavascriptInterface(MainActivity.JS_NAME);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Robolectric's clock is fake: wait in real time, up to 5 s
        CountDownLatch never = new CountDownLatch(1);
        for (int i = 0; i < 250 && !done.call(); i++) {
            never.await(20, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    @Test
    public void locationFromSavedCityOrDevice() throws Exception {
        // With no saved city the bridge answers error at once, while still starting a new location
        // request.
        assertEquals("error", js.locationToJS());
        // the screen and locationToJS have each started a location request (AMap starts its service)
        waitFor(() -> shadowOf(activity).getAllStartedServices().size() >= 2);
        // The count is kept so the next wait proves that android_locationAddressToJS starts a
        // request of its own instead of relying on the two already started.
        int started = shadowOf(activity).getAllStartedServices().size();
        assertEquals("error", js.android_locationAddressToJS());
        waitFor(() -> shadowOf(activity).getAllStartedServices().size() > started);
        // A separate AmapLocUtils given a fixed location is enough for the bridge to answer with
        // that city and address, so the result reaches the bridge through state shared beyond that
        // one instance.
        AmapLocUtils device = new AmapLocUtils();
        device.getLoncation(activity);
        AMapLocation location = new AMapLocation("gps");
        location.setCity("杭州市");
        location.setAddress("浙江省杭州市西湖区");
        device.onLocationChanged(location);
        assertEquals("杭州市", js.android_LocationToJS());
        assertEquals("浙江省杭州市西湖区", js.locationAddressToJS());
    }

    @Test
    public void scanResultReachesPage() throws Exception {
        js.zxingToJS();
        // zxingToJS starts ScanActivity for a result; the captured intent is used both to build
        // that activity and to hand its result back to MainActivity.
        Intent scanIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), scanIntent.getComponent().getClassName());
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, scanIntent).setup().get();
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(320, 240);
        camera.setParameters(parameters);
        // A YUV 4:2:0 preview frame for 320x240: 76800 luma bytes plus half as many chroma bytes,
        // 115200 in all.
        byte[] frame = new byte[320 * 240 * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        // An all-white frame holds no code, so the scanner keeps running.
        scan.onPreviewFrame(frame, camera);
        assertFalse(scan.isFinishing());
        String code = Configs.CODE + "u/42";
        BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 200, 200);
        // The 200x200 QR matrix is drawn into the luma plane at x 60, y 20, black for set modules,
        // and it fits inside the frame (60+200=260, 20+200=220).
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                frame[(y + 20) * 320 + x + 60] = (byte) (qr.get(x, y) ? 0 : 255);
            }
        }
        scan.onPreviewFrame(frame, camera);
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        // The scan result goes back to MainActivity, which loads the scanned text into the WebView
        // as its URL.
        shadowOf(activity).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        assertEquals(code, shadowOf(MainActivity.webView).getLastLoadedUrl());
    }

    @Test
    public void shareDialogBothChoices() {
        String wxError = activity.getString(R.string.wx_error);
        // Each share target is clicked through its own dialog; both end with the wx_error toast
        // and the dialog dismissed.
        js.sharToJs("标题", "描述", "http://s.example/a");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.whcat_penyou).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(wxError, ShadowToast.getTextOfLatestToast());
        // After the reset, the next assert can only pass on a toast raised by android_sharToJs.
        ShadowToast.reset();
        js.android_sharToJs("标题", "描述", "http://s.example/a");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.whcat_liao).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(wxError, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alertDialogShowsMessageWithOneButton() {
        js.dialogJS("请先登录");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("请先登录", ((TextView) dialog.findViewById(R.id.nolog_alert_message)).getText().toString());
        // This is the one-button form: btn_goFirst is hidden, and btn_submit only closes the
        // dialog while the activity keeps running.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_goFirst).getVisibility());
        dialog.findViewById(R.id.btn_submit).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void toastWifiAndImei() {
        js.android_toastToJS("你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // checkWIFI answers true only when the active network is TYPE_WIFI; a connected mobile
        // network gives false.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(js.checkWIFI());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertFalse(js.android_checkWIFI());
        // The device id read requires READ_PHONE_STATE, so the permission is granted before the id
        // is set and read back.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        assertEquals("860000000000001", js.getszImei());
    }

    @Test
    public void videoPlayAndStop() throws Exception {
        // videoPlayer shows the view asynchronously, so the test waits until it is visible; the
        // path is prefixed with Configs.IP, and VIDEO_TAG is 2 while the video plays.
        js.videoPlayer("/video/a.mp4");
        waitFor(() -> MainActivity.videoView.getVisibility() == View.VISIBLE);
        ShadowVideoView video = shadowOf(MainActivity.videoView);
        assertEquals(Configs.IP + "/video/a.mp4", video.getVideoURIString());
        assertEquals(2, MainConstants.VIDEO_TAG);
        // The shadow plays nothing, so the callbacks are fired by hand: prepare starts playback
        // and hides the loading bar, and completion calls onVideoEnd in the page.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(View.GONE, MainActivity.videoLoadingBar.getVisibility());
        video.getOnCompletionListener().onCompletion(null);
        assertEquals("javascript: onVideoEnd()", shadowOf(MainActivity.webView).getLastLoadedUrl());
        // The stop takes effect only after idling: the video is suspended, the view hidden and
        // VIDEO_TAG set back to 1.
        js.stopVideoPlayer();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowVideoView.SUSPEND, video.getCurrentVideoState());
        assertEquals(View.GONE, MainActivity.videoView.getVisibility());
        assertEquals(1, MainConstants.VIDEO_TAG);
    }

    @Test
    public void deviceInfo() throws Exception {
        JSONObject info = new JSONObject(js.getInfoJS());
        // These values are the baseline for the version tests, where version_code 114 counts as
        // newer than 113 and 113 counts as the same.
        assertEquals("1.1.3", info.getString("versionName"));
        assertEquals(113, info.getInt("versionCode"));
        assertTrue(info.getInt("screenWidth") > 0);
    }

    @Test
    public void versionCheckNewerSameAndUnreachable() throws Exception {
        String dir = server.url("/apk/").toString();
        // Because 114 is above the app's 113, the answer reports ok, the current name, updateFlag
        // true and an APK URL made of downloadPath plus TTGZ_official.apk.
        upgrade = "{\"version_code\":114,\"downloadPath\":\"" + dir + "\"}";
        JSONObject newer = new JSONObject(js.getVersionCodeJS());
        assertEquals("ok", newer.getString("status"));
        assertEquals("1.1.3", newer.getString("nowVerson"));
        assertEquals(dir + "TTGZ_official.apk", newer.getString("apkURL"));
        assertTrue(newer.getBoolean("updateFlag"));
        upgrade = "{\"version_code\":113,\"downloadPath\":\"" + dir + "\"}";
        assertFalse(new JSONObject(js.android_getVersionCodeJS()).getBoolean("updateFlag"));
        // A server that is started and then shut down leaves a URL with nothing listening, so the
        // request fails and the status is error.
        MockWebServer dead = new MockWebServer();
        dead.start();
        Configs.URl_VERSION_UPGRADE = dead.url("/upgrade").toString();
        dead.shutdown();
        assertEquals("error", new JSONObject(js.getVersionCodeJS()).getString("status"));
    }

    /**
     * Pops started services until a DownLoadService intent appears or none are left, skipping
     * others such as the location service the screen also starts.
     */
    private static Intent nextDownload(Activity activity) {
        Intent started;
        do {
            started = shadowOf(activity).getNextStartedService();
        } while (started != null && !DownLoadService.class.getName().equals(started.getComponent().getClassName()));
        return started;
    }

    @Test
    public void updateDownloadsOnlyServerUrlAndBroadcasts() throws Exception {
        String dir = server.url("/apk/").toString();
        upgrade = "{\"version_code\":114,\"downloadPath\":\"" + dir + "\"}";
        // An APK URL outside the downloadPath that the upgrade answer gave starts no download;
        // only that path is accepted.
        js.versionUpdateJS(server.url("/other/").toString() + "TTGZ_official.apk");
        assertNull(nextDownload(activity));
        js.android_versionUpdateJS(dir + "TTGZ_official.apk");
        Intent start = nextDownload(activity);
        assertEquals(dir + "TTGZ_official.apk", start.getStringExtra("down_url"));
        // Once the download starts, the latest dialog shows a message.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.isShown());
        final List<String> progress = new ArrayList<>();
        // The receiver is registered before the service runs so that it records every progress
        // string in order, from 开始下载 through percentages such as 100 to 下载成功.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                progress.add(intent.getStringExtra("progress"));
            }
        }, new IntentFilter("BROADCAST_ACTION_DOWNLOAD"));
        // Robolectric only records startService, so the service is built and started by hand to
        // run the download here.
        Robolectric.buildService(DownLoadService.class, start).create().startCommand(0, 1);
        waitFor(() -> progress.contains("下载成功"));
        assertEquals("开始下载", progress.get(0));
        assertTrue(progress.contains("100"));
        // The download lands under the app's external storage path as Constants.applicationName
        // with all 150000 bytes, and an ACTION_VIEW intent for that file is started for
        // installation.
        File file = new File(ExternalStrorageUtils.getAbsolutePath(Constants.context), Constants.applicationName);
        assertEquals(apk.length, file.length());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(file.getAbsolutePath(), install.getData().getPath());
        // The dispatcher answers this path with 404, so the service broadcasts 下载失败 and shows it
        // as a toast.
        Intent missing = new Intent(activity, DownLoadService.class).putExtra("down_url", server.url("/none.apk").toString());
        Robolectric.buildService(DownLoadService.class, missing).create().startCommand(0, 2);
        waitFor(() -> progress.contains("下载失败"));
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startupCheckOffersNewerVersion() throws Exception {
        String dir = server.url("/apk/").toString();
        upgrade = "{\"version_code\":114,\"downloadPath\":\"" + dir + "\"}";
        // A second MainActivity runs the startup version check against the 114 answer and shows an
        // alert. Its positive button starts DownLoadService with the APK URL once idling has run
        // whatever the click queued.
        MainActivity started = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dir + "TTGZ_official.apk", nextDownload(started).getStringExtra("down_url"));
    }

    @Test
    public void headerInfoEncodesLocation() throws Exception {
        // The header is NO_WRAP Base64 of a UTF-8 JSON object; with no saved location the address
        // is 暂无数据.
        JSONObject none = new JSONObject(new String(Base64.decode(js.android_GetHeaderInfo(), Base64.NO_WRAP), "UTF-8"));
        assertEquals("暂无数据", none.getString("address"));
        // Values saved under the jsInfo_ keys appear in the header as the same strings, with the
        // app's versionName as appVersion.
        SharedPrefUtils.putString("jsInfo_Latitude", "30.25");
        SharedPrefUtils.putString("jsInfo_Longitude", "120.16");
        SharedPrefUtils.putString("jsInfo_addr", "西湖区");
        JSONObject header = new JSONObject(new String(Base64.decode(js.android_GetHeaderInfo(), Base64.NO_WRAP), "UTF-8"));
        assertEquals("30.25", header.getString("latitude"));
        assertEquals("120.16", header.getString("longitude"));
        assertEquals("西湖区", header.getString("address"));
        assertEquals("1.1.3", header.getString("appVersion"));
    }

    @Test
    public void dbSaveReadAndCount() throws Exception {
        for (String s : new String[]{"一", "二", "三"}) {
            js.android_SaveDBToJS("msg", s);
            // The short sleep keeps the save times apart, so the newest-first read order is fixed.
            Thread.sleep(3);
        }
        js.android_SaveDBToJS("other", "四");
        // Reads take a key, a start and an end: (0,2) gives the two newest, 三 and 二, and (1,2)
        // gives only 二, so the end is exclusive; entries under other keys are not counted.
        assertArrayEquals(new String[]{"三", "二"}, js.android_ReadDBToJS("msg", 0, 2));
        assertArrayEquals(new String[]{"二"}, js.android_ReadDBToJS("msg", 1, 2));
        assertEquals(3, js.android_GetCountDBToJS("msg"));
        // A negative start or end, or a start that is not below the end, returns null.
        assertNull(js.android_ReadDBToJS("msg", -1, 2));
        assertNull(js.android_ReadDBToJS("msg", 0, -1));
        assertNull(js.android_ReadDBToJS("msg", 2, 2));
    }

    @Test
    public void goBack() throws Exception {
        // the back flag's use (Back key) is in MainActivityTest
        ShadowWebView web = shadowOf(MainActivity.webView);
        web.setCanGoBack(true);
        // the page calls on the bridge's thread; the WebView goes back on the main thread
        Thread bridge = new Thread(() -> {
            js.goback();
            js.android_goback();
        });
        bridge.start();
        bridge.join();
        // No invocation before idling shows that both calls only queue the back navigation; idling
        // then runs both.
        assertEquals(0, web.getGoBackInvocations());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, web.getGoBackInvocations());
    }

    @Test
    public void redPacketOpensWallet() {
        // redPacketToJS starts RPChangeActivity as the next activity.
        js.redPacketToJS();
        assertEquals(RPChangeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
