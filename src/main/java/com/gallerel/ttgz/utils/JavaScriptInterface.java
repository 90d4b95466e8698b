/*
 * Lets pages in a WebView call native features. Each @JavascriptInterface method either returns a
 * value to the script (cached location, Wi-Fi state, device id, version info, rows from the local
 * database) or starts native UI: toasts, dialogs, the QR scanner, video playback, WeChat login and
 * sharing, and the red-packet screen. Many methods have an android_-prefixed twin that does nearly
 * the same thing. Work on views is passed through the shared handler. The WeChat API registered in
 * the constructor serves login and both share paths, and a static back flag set from script is
 * read back through returnGoBack.
 */
package com.gallerel.ttgz.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gallerel.ttgz.R;
import com.gallerel.ttgz.db.DB;
import com.gallerel.ttgz.db.DBManager;
import com.gallerel.ttgz.mapgaode.AmapLocUtils;
import com.gallerel.ttgz.model.GetHeaderInfo;
import com.gallerel.ttgz.model.VersionBean;
import com.gallerel.ttgz.model.VersionPassJson;
import com.gallerel.ttgz.project.main.MainActivity;
import com.gallerel.ttgz.project.main.utils.MainConstants;
import com.gallerel.ttgz.project.zxing.ScanActivity;
import com.gallerel.ttgz.widget.AlertDialogCustom;
import com.google.gson.Gson;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ralnebex.redpacketui.utils.RPRedPacketUtil;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JS交互接口
 */
public class JavaScriptInterface {
    /**
     * The WebView this bridge drives: goback moves through its history, and the video completion
     * listener runs the page's onVideoEnd() in it.
     */
    public WebView webView;

    /**
     * Several methods cast this to Activity or MainActivity, so those calls need the constructor
     * to have been given one.
     */
    private Context context;

    /**
     * Created and registered once in the constructor, then shared by wxinLogin, android_wxinLogin,
     * shareToPengyou and shareTochat.
     */
    private IWXAPI api;

    private String nickName;

    boolean flag;

    /**
     * Built without a looper argument, so it posts to the looper of the thread that constructs
     * this object. Runnables posted here run there instead of on the calling thread.
     */
    Handler handler = new Handler();

    Bundle bundle = new Bundle();

    private Map<String, String> jsonParse;

    /**
     * Set only when the context is an Activity, otherwise null; getInfoJS and android_getInfoJS
     * pass it to Info.getInfo unchanged.
     */
    private Activity activity;

    private DBManager dbManager;

    /**
     * Static, so the value set from script is shared by every instance and can be read through
     * returnGoBack without a reference to the bridge.
     */
    private static  boolean isGoBack=false;

    /**
     * 数据交互类
     *
     * @param context
     * @param webView
     */
    public JavaScriptInterface(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
        // The same app id string is passed to createWXAPI and to registerApp.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        if (context instanceof Activity) {
            activity = (Activity) context;

        }
        dbManager = new DBManager(context);

    }

    @JavascriptInterface
    public String locationToJS() {
        // Returns the cached city from shared preferences. When it is empty or missing, it asks
        // AmapLocUtils for a location and reads the key again, this time with "error" as the
        // default if the key is still absent.
        String jsInfo_city = SharedPrefUtils.getString("jsInfo_city");
        if ("".equals(jsInfo_city) || jsInfo_city == null) {
            AmapLocUtils amapLocUtils = new AmapLocUtils();
            amapLocUtils.getLoncation(this.context);
            jsInfo_city = SharedPrefUtils.getString("jsInfo_city", "error");
        }
        return jsInfo_city;
    }

    @JavascriptInterface
    public String locationAddressToJS() {
        // Same pattern as locationToJS, but for the street address stored under jsInfo_addr.
        String jsInfo_addr = SharedPrefUtils.getString("jsInfo_addr");
        if ("".equals(jsInfo_addr) || jsInfo_addr == null) {
            AmapLocUtils amapLocUtils = new AmapLocUtils();
            amapLocUtils.getLoncation(this.context);
            jsInfo_addr = SharedPrefUtils.getString("jsInfo_addr", "error");
        }
        return jsInfo_addr;
    }

    @JavascriptInterface
    public void zxingToJS() {
        // The camera is probed first; without access the user only gets a toast and no scanner
        // starts.
        boolean canUse = isCameraCanUse();
        if (!canUse) {
            Toast.makeText(context, "请在应用设置中开启摄像机权限", Toast.LENGTH_SHORT).show();
        } else {
            // The scan result returns to the host activity's onActivityResult under
            // MainConstants.ZXING_RESULTCODE; the cast requires the context to be an Activity.
            Intent intent = new Intent(context, ScanActivity.class);
            ((Activity) context).startActivityForResult(intent, MainConstants.ZXING_RESULTCODE);
        }
    }


    //判断摄像是否可以使用
    public static boolean isCameraCanUse() {
        boolean canUse = true;
        Camera mCamera = null;
        try {
            // Access is tested by opening the default camera and writing its own parameters back.
            // An exception from any of these steps makes the result false.
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            canUse = false;
        }
        // The camera is released whenever open succeeded, even if the parameter step threw, so the
        // probe does not keep the camera held.
        if (mCamera != null) {
            mCamera.release();
        }
        return canUse;
    }

    /**
     * 微信登录
     */
    @JavascriptInterface
    public boolean wxinLogin(String toast) {
        Toast.makeText(context, "正在调起微信，请稍候", Toast.LENGTH_SHORT).show();
        final SendAuth.Req req = new SendAuth.Req();
        // The returned boolean comes from sendReq, so it only says whether the request was handed
        // to WeChat, not whether login finished.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        return api.sendReq(req);
    }

    /**
     * 红包接口
     *
     */
    @JavascriptInterface
    public void redPacketToJS() {
        RPRedPacketUtil.getInstance().startChangeActivity(context);
    }

    @JavascriptInterface
     public void dialogJS(String toastString) {
        AlertDialogCustom alertDialogCustom = new AlertDialogCustom(context, toastString, 2);
        // Not cancelable, so the back key or a tap outside does not close it; only the dialog's
        // own controls can.
        alertDialogCustom.setCancelable(false);
        alertDialogCustom.show();
    }

    @JavascriptInterface
    public void goback() {
        // 页面脚本在JavaBridge线程调用, WebView只能在主线程操作
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Does nothing when the WebView has no page to go back to.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
    }

    //检查WIFI
    @JavascriptInterface
    public boolean checkWIFI() {
        ConnectivityManager connManager = (ConnectivityManager) context

                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

        // getActiveNetworkInfo gives null when no network is active, which is reported as not on
        // Wi-Fi.
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
            return true;
        return false;
    }

    @JavascriptInterface
    public String getszImei() {
        TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
        // Returns TelephonyManager's device id string directly to the page.
        return TelephonyMgr.getDeviceId();
    }

    @JavascriptInterface

    public void sharToJs(final String title, final String description, final String url) {
        flag = false;

        // The share layout has two rows, whcat_penyou and whcat_liao. Each row sends the same
        // title, description and url to a different WeChat scene and then closes the dialog.
        final View v = LayoutInflater.from(this.context).inflate(R.layout.share_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this.context, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("分享到")
                .setView(v)
                .create();

        dialog.show();

        LinearLayout penyou = v.findViewById(R.id.whcat_penyou);
        penyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JavaScriptInterface.this.shareToPengyou(title, description, url);
                dialog.dismiss();
            }
        });


        LinearLayout chat = v.findViewById(R.id.whcat_liao);
        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JavaScriptInterface.this.shareTochat(title, description, url);
                dialog.dismiss();
            }
        });
    }


    /**
     * Sends a link card to the WeChat timeline scene; shareTochat is the same except for the
     * scene.
     */
    public void shareToPengyou(String title, String description, String url) {

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // The app logo becomes a 120×120 thumbnail, and the full-size bitmap is recycled once the
        // scaled one exists.
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.showlogo);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 120, 120, true);
        thumb.recycle();
        msg.thumbData = UUtil.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "webpage" followed by the current epoch milliseconds, which keeps
        // ids apart for sends made at different milliseconds.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        // When sendReq returns false, the user sees the wx_error string.
        if (!api.sendReq(req)) {
            Toast.makeText(context, context.getString(R.string.wx_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same card as shareToPengyou, sent to the chat (session) scene instead of the timeline.
     */
    public void shareTochat(String title, String description, String url) {

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.showlogo);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 120, 120, true);
        thumb.recycle();
        msg.thumbData = UUtil.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        if (!api.sendReq(req)) {
            Toast.makeText(context, context.getString(R.string.wx_error), Toast.LENGTH_SHORT).show();
        }
    }

    @JavascriptInterface
    public void toastToJS(String toastString) {
        Toast.makeText(this.context, toastString, Toast.LENGTH_SHORT).show();
    }

    public String buildTransaction(final String type) {
        // A null type gives only the millisecond count. Otherwise the count is appended to the
        // type, for example "webpage" plus the current millis.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @JavascriptInterface
    public void videoPlayer(final String url) {

        // The thread does nothing but post, so all view work runs in the handler's runnable on the
        // handler's thread.
        new Thread() {

            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.videoLoadingBar.setVisibility(View.VISIBLE);
                        MainActivity.videoView.setVisibility(View.VISIBLE);
                        // The page passes a path relative to Configs.IP; for example "/v/a.mp4"
                        // becomes Configs.IP followed by "/v/a.mp4".
                        String VideoUrl = Configs.IP + url;
                        MainActivity.videoView.setVideoURI(Uri.parse(VideoUrl));
                        // VIDEO_TAG is 2 while a video is shown; stopVideoPlayer sets it back to
                        // 1.
                        MainConstants.VIDEO_TAG = 2;
                        // The loading bar stays visible until the prepared callback starts
                        // playback and hides it.
                        MainActivity.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                MainActivity.videoView.start();
                                MainActivity.videoLoadingBar.setVisibility(View.GONE);
                            }
                        });
                        MainActivity.videoView.setOnCompletionListener(new MyPlayerOnCompletionListener());
                    }
                });
            }
        }.start();

    }

    /**
     * When a clip ends, this tells the page by calling its global onVideoEnd() function, so the
     * page must define that function.
     */
    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            webView.loadUrl("javascript: onVideoEnd()");
        }
    }

    //取消视频播放
    @JavascriptInterface
    public void stopVideoPlayer() {
        // suspend runs on the calling thread; only the visibility changes are posted to the
        // handler.
        MainActivity.videoView.suspend();
        MainConstants.VIDEO_TAG = 1;
        handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.videoLoadingBar.setVisibility(View.GONE);
                MainActivity.videoView.setVisibility(View.GONE);
            }
        });
    }

    //获取设备信息接口
    @JavascriptInterface
    public String getInfoJS() {
        return Info.getInfo(activity).toString();
    }

    @JavascriptInterface
    public String getVersionCodeJS() {
        // The upgrade request runs synchronously, so the calling script waits for the whole HTTP
        // round trip.
        int nowVerson = Update.getAppVersonCode(context);
        String nowVersonName = Update.getVersonName(context);
        int serviceVersion;
        String apkURL = "";
        boolean updateFlag = false;
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        Request request = builder.get().url(Configs.URl_VERSION_UPGRADE).build();
        Call call = client.newCall(request);
        Map<String, Object> map = new HashMap<>();
        Gson gson = new Gson();
        try {
            Response response = call.execute();
            String results = response.body().string();
            List<VersionBean> passResult = VersionPassJson.getPassResult(results);
            // Only the first entry of the parsed list is used.
            if (passResult.size() > 0 && passResult != null) {
                serviceVersion = passResult.get(0).getServiceVersion();
                apkURL = passResult.get(0).getDownloadUrl() + "TTGZ_official.apk";
                // For example, installed code 12 and server code 13 set updateFlag to true; an
                // equal or higher installed code leaves it false.
                if (nowVerson < serviceVersion) {
                    updateFlag = true;
                }
                map.put("status", "ok");//服务器状态
                map.put("nowVerson", nowVersonName);//当前版本号
                map.put("serviceVersion", serviceVersion);//服务器版本号
                map.put("apkURL", apkURL);//下载地址
                map.put("updateFlag", updateFlag);//是否需要更新
            } else {
                // An empty result returns the plain text 无数据 instead of JSON, so the page must
                // check for it before parsing.
                return "无数据";
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException yields JSON that holds only status "error".
            map.put("status", "error");//服务器状态
        }
        return gson.toJson(map);
    }

    @JavascriptInterface
    public void versionUpdateJS(String apkURL) {
        // The download starts only when the host is MainActivity and the given URL equals the one
        // the server reports at this moment. fetchDownloadUrl makes a fresh request, and a null
        // result makes the check fail.
        if (context instanceof MainActivity && apkURL != null && apkURL.equals(fetchDownloadUrl())) {
            ((MainActivity) context).downLoadListener(apkURL);
        }
    }

    /**
     * Builds the same URL as getVersionCodeJS from the first list entry. Returns null on
     * IOException or when the list is null or empty.
     */
    private String fetchDownloadUrl() {
        try {
            Request request = new Request.Builder().get().url(Configs.URl_VERSION_UPGRADE).build();
            Response response = new OkHttpClient().newCall(request).execute();
            List<VersionBean> passResult = VersionPassJson.getPassResult(response.body().string());
            if (passResult != null && passResult.size() > 0) {
                return passResult.get(0).getDownloadUrl() + "TTGZ_official.apk";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }




    /*安卓辅助接口*/

    @JavascriptInterface
    public String android_LocationToJS() {
        // Same as locationToJS.
        String jsInfo_city = SharedPrefUtils.getString("jsInfo_city");
        if ("".equals(jsInfo_city) || jsInfo_city == null) {
            AmapLocUtils amapLocUtils = new AmapLocUtils();
            amapLocUtils.getLoncation(this.context);
            jsInfo_city = SharedPrefUtils.getString("jsInfo_city", "error");
        }
        return jsInfo_city;
    }

    @JavascriptInterface
    public String android_locationAddressToJS() {
        // Same as locationAddressToJS.
        String jsInfo_addr = SharedPrefUtils.getString("jsInfo_addr");
        if ("".equals(jsInfo_addr) || jsInfo_addr == null) {
            AmapLocUtils amapLocUtils = new AmapLocUtils();
            amapLocUtils.getLoncation(this.context);
            jsInfo_addr = SharedPrefUtils.getString("jsInfo_addr", "error");
        }
        return jsInfo_addr;
    }

    @JavascriptInterface
    public void android_zxingToJS() {
        // Same as zxingToJS.
        boolean canUse = isCameraCanUse();
        if (!canUse) {
            Toast.makeText(context, "请在应用设置中开启摄像机权限", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(context, ScanActivity.class);
            ((Activity) context).startActivityForResult(intent, MainConstants.ZXING_RESULTCODE);
        }
    }

    @JavascriptInterface
    public void android_redPacketToJS() {

        // The WebView's cookies for Configs.URL_COOKIES are saved under cookieStr first, so they
        // are stored before initIToken runs and the red-packet screen opens. The cast requires the
        // context to be MainActivity.
        CookieManager cookieManager = CookieManager.getInstance();
        String CookieStr = cookieManager.getCookie(Configs.URL_COOKIES);
        SharedPrefUtils.putString("cookieStr", CookieStr);
        ((MainActivity) context).initIToken();
        RPRedPacketUtil.getInstance().startChangeActivity(context);
    }


    @JavascriptInterface
    public void android_goback() {
        // 页面脚本在JavaBridge线程调用, WebView只能在主线程操作
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Does nothing when the WebView has no page to go back to.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
    }

    @JavascriptInterface
    public boolean android_checkWIFI() {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null active network counts as not on Wi-Fi.
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else {
            return false;
        }
    }

    @JavascriptInterface
    public String android_getszImei() {
        TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
        return TelephonyMgr.getDeviceId();
    }

    @JavascriptInterface
    public boolean android_wxinLogin(String toast) {
        // Same as wxinLogin, except the toast is shown for the long duration.
        Toast.makeText(context, "正在调起微信，请稍候", Toast.LENGTH_LONG).show();
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        return api.sendReq(req);
    }

    @JavascriptInterface
    public void android_sharToJs(final String title, final String description, final String url) {
        flag = false;
        // Logs the three inputs; otherwise the same as sharToJs.
        Log.i("==", title + "==" + description + "==" + url);
        final View v = LayoutInflater.from(this.context).inflate(R.layout.share_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this.context, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("分享到")
                .setView(v)
                .create();

        dialog.show();

        LinearLayout penyou = v.findViewById(R.id.whcat_penyou);
        penyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JavaScriptInterface.this.shareToPengyou(title, description, url);
                dialog.dismiss();
            }
        });

        LinearLayout chat = v.findViewById(R.id.whcat_liao);
        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JavaScriptInterface.this.shareTochat(title, description, url);
                dialog.dismiss();
            }
        });
    }

    @JavascriptInterface
    public void android_dialogJS(String toastString) {
        AlertDialogCustom alertDialogCustom = new AlertDialogCustom(context, toastString, 2);
        alertDialogCustom.setCancelable(false);
        alertDialogCustom.show();
    }

    @JavascriptInterface
    public void android_toastToJS(String toastString) {
        Toast.makeText(this.context, toastString, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public String android_GetHeaderInfo() {
        // Returns GetHeaderInfo's string to the page unchanged.
        return GetHeaderInfo.getHeaderInfo();
    }

    @JavascriptInterface
    public String android_getInfoJS() {
        return Info.getInfo(activity).toString();
    }

    @JavascriptInterface
    public String android_getVersionCodeJS() {
        // Same as getVersionCodeJS: a blocking request, 无数据 for an empty result, status "error" on
        // IOException.
        int nowVerson = Update.getAppVersonCode(context);
        String nowVersonName = Update.getVersonName(context);
        int serviceVersion;
        String apkURL = "";
        boolean updateFlag = false;
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        Request request = builder.get().url(Configs.URl_VERSION_UPGRADE).build();
        Call call = client.newCall(request);
        Map<String, Object> map = new HashMap<>();
        Gson gson = new Gson();
        try {
            Response response = call.execute();
            String results = response.body().string();
            List<VersionBean> passResult = VersionPassJson.getPassResult(results);
            if (passResult.size() > 0 && passResult != null) {
                serviceVersion = passResult.get(0).getServiceVersion();
                apkURL = passResult.get(0).getDownloadUrl() + "TTGZ_official.apk";
                if (nowVerson < serviceVersion) {
                    updateFlag = true;
                }
                map.put("status", "ok");//服务器状态
                map.put("nowVerson", nowVersonName);//当前版本号
                map.put("serviceVersion", serviceVersion);//服务器版本号
                map.put("apkURL", apkURL);//下载地址
                map.put("updateFlag", updateFlag);//是否需要更新
            } else {
                return "无数据";
            }
        } catch (IOException e) {
            e.printStackTrace();
            map.put("status", "error");//服务器状态

        }
        return gson.toJson(map);
    }

    @JavascriptInterface
    public void android_versionUpdateJS(String apkURL) {
        // Same check as versionUpdateJS, including the extra server request.
        if (context instanceof MainActivity && apkURL != null && apkURL.equals(fetchDownloadUrl())) {
            ((MainActivity) context).downLoadListener(apkURL);
        }
    }

    @JavascriptInterface
    public void android_SaveDBToJS(String columnKey, String value) {
        // Each call adds one row holding the key, the value and the save time as a decimal string
        // of epoch milliseconds.
        Date date = new Date();
        long times=date.getTime();
        DB db = new DB();
        db.setColumnkey(columnKey);
        db.setContent(value);
        db.setTime(Long.toString(times));
        dbManager.addDB(db);
    }

    @JavascriptInterface
    public String[] android_ReadDBToJS(String columnKey, int beginIndex, int endInte) {
        String[] selectArgs = null;
        // Both indexes must be non-negative and different; otherwise the method returns null, not
        // an empty array.
        if (beginIndex >= 0 && endInte >= 0 && beginIndex != endInte) {
            // Passes beginIndex and the difference endInte - beginIndex; for example (10, 25)
            // passes 10 and 15.
            List<DB> selectAll = dbManager.findSelectAll(columnKey, beginIndex, endInte - beginIndex);
            int size = selectAll.size();
            selectArgs = new String[size];
            for (int i = 0; i < size; i++) {
                selectArgs[i] = selectAll.get(i).getContent();
                Log.i("JS", "======>selectArgs:" + selectArgs[i]);
            }
        }
        return selectArgs;
    }

    @JavascriptInterface
    public int android_GetCountDBToJS(String columnKey){
        // Counts by loading every row for the key and taking the list size.
        return dbManager.findSelectAll(columnKey).size();
    }

    @JavascriptInterface
    public void android_GetBackToJs(boolean flag){
        // Stores the page's flag in the static field, where host code reads it through
        // returnGoBack.
        isGoBack=flag;
    }

    public static boolean returnGoBack(){
        return isGoBack;
    }

}
