/*
 * Holds SDK-wide state in one lazily created instance: the Volley request queue, org and app
 * names, the registered listeners, and the init callback that supplies token data. initRedPacket
 * must run first; it stores the callback, initializes preferences, files and the app key, creates
 * the queue and saves the auth method. initRPToken then decides whether the cached token can be
 * reused or a new one fetched, dispatching by auth method to the token-data path (EASEMOB, YTX) or
 * the auth-token path (SIGN). Each successful fetch stores the token and user id in
 * RPPreferenceManager, reports success, then loads settings.
 */
package com.ralnebex.redpacketsdk;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ralnebex.redpacketsdk.bean.TokenData;
import com.ralnebex.redpacketsdk.contract.AuthTokenContract;
import com.ralnebex.redpacketsdk.contract.RPTokenContract;
import com.ralnebex.redpacketsdk.contract.SettingContract;
import com.ralnebex.redpacketsdk.presenter.impl.RPAuthTokenPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.RPTokenPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.SettingPresenter;
import com.ralnebex.redpacketsdk.utils.AppKeyUtil;
import com.ralnebex.redpacketsdk.utils.DebugLog;
import com.ralnebex.redpacketsdk.utils.FileUtil;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketsdk.utils.RequestUtil;

public final class RedPacket {
    private final String logTag = "RedPacket";

    private RequestQueue requestQueue;
    /**
     * Stay empty unless the auth method is EASEMOB; then they fill blank orgName and appName in
     * the token data.
     */
    private String orgName = "";
    private String appName = "";

    private RPOnClickListener onClickListener;
    private RPADPacketCallback adPacketCallback;
    private RPGroupMemberListener groupMemberListener;
    private RPSendPacketCallback sendPacketCallback;
    private RPWxPayCallback wxPayCallback;
    private RPInitRedPacketCallback initRedPacketCallback;

    public RedPacket() {

    }

    /**
     * Must run before initRPToken, because the token paths read the auth method saved here and,
     * for EASEMOB and SIGN, call the callback stored here.
     */
    public void initRedPacket(final Context context, final String authMethod, final RPInitRedPacketCallback initRedPacketCallback) {
        this.setInitRedPacketCallback(initRedPacketCallback);
        initSdk(context, authMethod);
    }

    private void initSdk(Context context, String authMethod) {
        RPPreferenceManager.init(context);
        FileUtil.init(context);
        AppKeyUtil.getInstance().loadAppKey(context);
        // Calling initRedPacket again replaces the queue; until the first call addToRequestQueue
        // drops requests.
        this.requestQueue = Volley.newRequestQueue(context);

        RPPreferenceManager.getInstance().setAuthMethod(authMethod);

        // A null authMethod throws here, since equals is called on it.
        if (authMethod.equals("AUTH_METHOD_EASEMOB")) {
            orgName = AppKeyUtil.getInstance().getOrgName(context);
            appName = AppKeyUtil.getInstance().getAppName(context);
        }
    }

    private void setInitRedPacketCallback(final RPInitRedPacketCallback initRedPacketCallback) {
        this.initRedPacketCallback = initRedPacketCallback;
    }

    /**
     * Auth methods other than the three listed do nothing, so the callback is never called.
     */
    private void refreshRPToken(final RPTokenCallback callback) {
        String authMethod = RPPreferenceManager.getInstance().getAuthMethod();
        if (authMethod.equals("AUTH_METHOD_EASEMOB") || authMethod.equals("AUTH_METHOD_YTX")) {
            initTokenData(authMethod, callback);
        } else if (authMethod.equals("AUTH_METHOD_SIGN")) {
            requestAuthToken(callback);
        }
    }

    /**
     * On success the token is saved, the user id is taken from appUserId for EASEMOB or userName
     * for YTX, onTokenSuccess fires, and only then are settings loaded.
     */
    private void requestRPToken(final TokenData tokenData, final String authMethod, final RPTokenCallback callback) {
        RPTokenPresenter rpTokenPresenter = new RPTokenPresenter();
        rpTokenPresenter.attach(new RPTokenContract.View() {
            @Override
            public void onTokenSuccess(String token) {
                DebugLog.log(logTag, "Request RPToken Success : " + token);
                RPPreferenceManager.getInstance().setRPToken(token);

                if (authMethod.equals("AUTH_METHOD_EASEMOB")) {
                    RPPreferenceManager.getInstance().setAppUserId(tokenData.appUserId);
                } else if (authMethod.equals("AUTH_METHOD_YTX")) {
                    RPPreferenceManager.getInstance().setAppUserId(tokenData.userName);
                }

                callback.onTokenSuccess();
                initSetting(callback);
            }

            @Override
            public void onTokenError(String code, String message) {
                DebugLog.log(logTag, "Request RPToken Error : " + message);
                callback.onError(code, message);
            }
        });

        rpTokenPresenter.initRPToken(tokenData);
    }

    /**
     * EASEMOB asks the app's callback for token data asynchronously and fills blank org and app
     * names from the app key; YTX takes token data from RequestUtil synchronously.
     */
    private void initTokenData(final String authMethod, final RPTokenCallback callback) {

        if (authMethod.equals("AUTH_METHOD_EASEMOB")) {
            this.initRedPacketCallback.initTokenData(new RPValueCallback<TokenData>() {
                @Override
                public void onSuccess(TokenData tokenData) {
                    if (TextUtils.isEmpty(tokenData.orgName)) {
                        tokenData.orgName = RedPacket.this.orgName;
                    }
                    if (TextUtils.isEmpty(tokenData.appName)) {
                        tokenData.appName = RedPacket.this.appName;
                    }
                    tokenData.authMethod = authMethod;

                    DebugLog.log(logTag, "Init TokenData Success , TokenData : " + tokenData.toString());
                    requestRPToken(tokenData, authMethod, callback);
                }

                @Override
                public void onError(String code, String message) {
                    callback.onError(code, message);
                    DebugLog.log(logTag, "Init TokenData Error : " + message);
                }
            });
        } else if (authMethod.equals("AUTH_METHOD_YTX")) {
            TokenData tokenData = RequestUtil.getInstance().getTokenData();
            tokenData.authMethod = authMethod;
            requestRPToken(tokenData, authMethod, callback);
        }
    }

    /**
     * The SIGN path marks the token data with autoRegister "1" before requesting the auth token,
     * and stores appUserId from that data.
     */
    private void requestAuthToken(final RPTokenCallback callback) {
        initRedPacketCallback.initTokenData(new RPValueCallback<TokenData>() {
            @Override
            public void onSuccess(TokenData data) {
                data.autoRegister = "1";

                DebugLog.log(logTag, "Init TokenData Success , TokenData : " + data.toString());
                RPAuthTokenPresenter rpAuthTokenPresenter = new RPAuthTokenPresenter();
                rpAuthTokenPresenter.attach(new AuthTokenContract.View() {
                    @Override
                    public void onAuthTokenSuccess(String token) {
                        DebugLog.log(logTag, "Request RPToken Success : " + token);
                        RPPreferenceManager.getInstance().setRPToken(token);
                        RPPreferenceManager.getInstance().setAppUserId(data.appUserId);
                        callback.onTokenSuccess();
                        initSetting(callback);
                    }

                    @Override
                    public void onAuthTokenError(String code, String message) {
                        callback.onError(code, message);
                        DebugLog.log(logTag, "Request RPToken Error : " + message);
                    }
                });
                rpAuthTokenPresenter.initAuthToken(data);
            }

            @Override
            public void onError(String code, String message) {
                callback.onError(code, message);
                DebugLog.log(logTag, "Init TokenData Error : " + message);
            }
        });
    }

    /**
     * Setting errors are only logged, so the caller hears about settings only on success.
     */
    private void initSetting(final RPTokenCallback callback) {
        SettingPresenter settingPresenter = new SettingPresenter();
        settingPresenter.attach(new SettingContract.View() {
            @Override
            public void onSettingSuccess() {
                callback.onSettingSuccess();
            }

            @Override
            public void onSettingError(String code, String message) {
                DebugLog.log(logTag, "init setting error :" + message);
            }
        });
        settingPresenter.initSetting();
    }

    /**
     * Reuses the cached token when it exists, has not expired and belongs to appUserId; otherwise
     * fetches a new one. appUserId must be non-null, since equals is called on it.
     */
    public void initRPToken(String appUserId, final RPTokenCallback rpTokenCallback) {
        if (!TextUtils.isEmpty(RPPreferenceManager.getInstance().getRPToken())) {
            DebugLog.log(logTag, "RPToken Expired Time Left : " + (RPPreferenceManager.getInstance().getTokenExpiresTime() - System.currentTimeMillis()));
            // Expiry is a wall-clock time in milliseconds; a token expiring one second ago gives a
            // negative time left and is refreshed.
            if (System.currentTimeMillis() > RPPreferenceManager.getInstance().getTokenExpiresTime()) {
                DebugLog.log(logTag, "RPToken Expired , Refresh RPToken");
                refreshRPToken(rpTokenCallback);
            } else {
                DebugLog.log(logTag, "Checking Account Status...");
                boolean isAccountChanged = false;

                if (!appUserId.equals(RPPreferenceManager.getInstance().getAppUserId())) {
                    isAccountChanged = true;
                }

                DebugLog.log(logTag, "Account Status :" + (isAccountChanged ? "Account is Changed" : "Account is not Changed"));

                if (isAccountChanged) {
                    DebugLog.log(logTag, "Account is Changed , Request RPToken From Server");
                    // Clears the previous account's cached token and data before fetching one for
                    // the new user.
                    RPPreferenceManager.getInstance().clearCache();
                    refreshRPToken(rpTokenCallback);
                } else {
                    DebugLog.log(logTag, "Use Local RPToken :" + RPPreferenceManager.getInstance().getRPToken());
                    // Settings are refreshed when older than two hours
                    if ((System.currentTimeMillis() - RPPreferenceManager.getInstance().getSettingExpiresTime()) > (1000 * 60 * 60 * 2)) {
                        // The limit is 1000*60*60*2 = 7,200,000 ms; a setting time stored three
                        // hours ago gives 10,800,000 and triggers a reload.
                        DebugLog.log(logTag, "Setting Expired ,Update Setting");
                        initSetting(rpTokenCallback);
                    }
                    // Reported right away with the cached token, even while a settings reload is
                    // still running.
                    rpTokenCallback.onTokenSuccess();
                }
            }
        } else {
            DebugLog.log(logTag, "RPToken Not Exist , Request From Server");
            refreshRPToken(rpTokenCallback);
        }
    }

    /**
     * InstanceHolder is initialized on the first call, so the shared instance is created lazily
     * and only once.
     */
    public static RedPacket getInstance() {
        return InstanceHolder.instance;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // Blank tags become "VolleyRequestTag", so cancelPendingRequests("VolleyRequestTag")
        // cancels all requests added without a tag.
        req.setTag(TextUtils.isEmpty(tag) ? "VolleyRequestTag" : tag);

        if (requestQueue != null) {
            requestQueue.add(req);
        }
    }

    public void cancelPendingRequests(Object tag) {
        // Before initRedPacket there is no queue and nothing is cancelled.
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    public RPInitRedPacketCallback getRPInitRedPacketCallback() {
        return initRedPacketCallback;
    }

    public RPOnClickListener getRPOnClickListener() {
        return onClickListener;
    }

    public void setRPOnClickListener(RPOnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public RPSendPacketCallback getRPSendPacketCallback() {
        return sendPacketCallback;
    }

    public void setRPSendPacketCallback(RPSendPacketCallback sendPacketCallback) {
        this.sendPacketCallback = sendPacketCallback;
    }


    public RPGroupMemberListener getRPGroupMemberListener() {
        return groupMemberListener;
    }

    public void setRPGroupMemberListener(RPGroupMemberListener groupMemberListener) {
        this.groupMemberListener = groupMemberListener;
    }


    public RPADPacketCallback getRPADPacketCallback() {
        return adPacketCallback;
    }

    public void setRPADPacketCallback(RPADPacketCallback adPacketCallback) {
        this.adPacketCallback = adPacketCallback;
    }

    public RPWxPayCallback getWxPayCallback() {
        return wxPayCallback;
    }

    public void setWxPayCallback(RPWxPayCallback wxPayCallback) {
        this.wxPayCallback = wxPayCallback;
    }

    /**
     * Sets the static logging flag checked by DebugLog.
     */
    public void setDebugMode(boolean flag) {
        DebugLog.debugMode = flag;
    }


    private static class InstanceHolder {
        public static final RedPacket instance = new RedPacket();
    }
}
