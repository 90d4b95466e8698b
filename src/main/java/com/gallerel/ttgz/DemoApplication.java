/*
 * Application entry point. It sets up shared services before any screen runs: a static context, a
 * Volley queue, xUtils, the red-packet SDK with signature authentication, and the ad agent. The
 * SDK pulls tokens through initTokenData, which calls requestSign. requestSign sends the saved
 * cookie and location to the server, parses the reply on the network thread, and hands the result
 * back on the main thread. A successful reply stores authUserId, and initCurrentUserSync later
 * reads that value to say who the current user is, so the two share state through SharedPrefUtils.
 */
package com.gallerel.ttgz;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.beldedex.adlib.HTAdAgent;
import com.gallerel.ttgz.project.splash.tools.HttpUtil;
import com.gallerel.ttgz.utils.ChangeJsonParse;
import com.gallerel.ttgz.utils.Configs;
import com.gallerel.ttgz.utils.GetNickName;
import com.gallerel.ttgz.utils.SharedPrefUtils;
import com.ralnebex.redpacketsdk.RPInitRedPacketCallback;
import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.RedPacket;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.bean.TokenData;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.xutils.x;

import java.io.IOException;
import java.util.Map;

public class DemoApplication extends Application {
    /**
     * Null until onCreate runs, so it must not be read from static initialisers that run earlier.
     */
    private static Context instanceContext;

    public static RequestQueue requestQueue;

    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        instanceContext = getApplicationContext();
        // Handler on the main looper; requestSign uses it to move the SDK callbacks off the OkHttp
        // thread.
        handler = new Handler(Looper.getMainLooper());
        // Public static queue shared app-wide; it exists only after onCreate.
        requestQueue = Volley.newRequestQueue(this);
        // xutils(下载服务使用)
        x.Ext.init(this);
        // 红包SDK, 签名认证
        RedPacket.getInstance().initRedPacket(this, "AUTH_METHOD_SIGN", new RPInitRedPacketCallback() {
            @Override
            public void initTokenData(RPValueCallback<TokenData> callback) {
                requestSign(callback);
            }

            @Override
            public RedPacketInfo initCurrentUserSync() {
                // 当前用户: 签名认证时服务器返回的用户
                RedPacketInfo redPacketInfo = new RedPacketInfo();
                // Empty until the first successful sign request has stored a user id.
                redPacketInfo.fromUserId = SharedPrefUtils.getString("authUserId", "");
                redPacketInfo.fromNickName = redPacketInfo.fromUserId;
                // With no stored id, both the id and the nickname stay "" and no nickname lookup
                // is made.
                if (!"".equals(redPacketInfo.fromUserId)) {
                    // 昵称: 上次请求得到的值
                    String nickName = GetNickName.getNickName(redPacketInfo.fromUserId);
                    if (nickName != null) {
                        // Falls back to the user id as the nickname when the lookup returns null.
                        redPacketInfo.fromNickName = nickName;
                    }
                }
                return redPacketInfo;
            }
        });
        // 广告
        HTAdAgent.getInstance(this).init();
    }

    public static Context getInstanceContext() {
        return instanceContext;
    }

    /**
     * 用保存的cookie向服务器获取签名(authPartner/authUserId/authTimestamp/authSign), 结果在主线程回调
     */
    private void requestSign(final RPValueCallback<TokenData> callback) {
        String cookieStr = SharedPrefUtils.getString("cookieStr", "");
        // Joined as "longitude,latitude"; when neither value is saved the string is just ",".
        String userLocation = SharedPrefUtils.getString("jsInfo_Longitude", "") + ","
                + SharedPrefUtils.getString("jsInfo_Latitude", "");
        HttpUtil.sendOkHttpRequestAddHeader(Configs.URL_CHANGE, new Callback() {
            @Override
            public void onFailure(Request request, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // String.valueOf turns a null exception message into "null", so onError
                        // never receives a null message.
                        callback.onError("-1", String.valueOf(e.getMessage()));
                    }
                });
            }

            @Override
            public void onResponse(final Response response) throws IOException {
                // The body is read and parsed on the network thread, before posting, because a
                // response body may only be consumed once and should not be read on the UI thread.
                final Map<String, String> map = ChangeJsonParse.getJsonParse(response.body().string());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // authSign is the only key checked; if it is present, the other three
                        // values can still be null.
                        if (map.get("authSign") == null) {
                            callback.onError(String.valueOf(response.code()), "签名获取失败");
                            return;
                        }
                        // Must be saved before onSuccess, so that initCurrentUserSync reports this
                        // user from now on.
                        SharedPrefUtils.putString("authUserId", map.get("authUserId"));
                        TokenData tokenData = new TokenData();
                        tokenData.authPartner = map.get("authPartner");
                        tokenData.appUserId = map.get("authUserId");
                        tokenData.timestamp = map.get("authTimestamp");
                        tokenData.authSign = map.get("authSign");
                        callback.onSuccess(tokenData);
                    }
                });
            }
        }, cookieStr, userLocation);
    }
}
