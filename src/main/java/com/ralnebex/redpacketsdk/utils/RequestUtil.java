package com.ralnebex.redpacketsdk.utils;

import com.ralnebex.redpacketsdk.RedPacket;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.bean.TokenData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Request headers of the red-packet server (token, request id) and the YTX token data.
 */
public class RequestUtil {
    private static final RequestUtil instance = new RequestUtil();
    /**
     * One id per process, sent with every request and written with every error log so the two can
     * be matched.
     */
    private final String requestId = UUID.randomUUID().toString();

    public static RequestUtil getInstance() {
        return instance;
    }

    public Map<String, String> getRequestHeader() {
        // A new map is made per call, so a caller may add headers without affecting other
        // requests.
        Map<String, String> headers = new HashMap<String, String>();
        // The token is read on each call, so a newly saved token is used from the next request on.
        // Before one is saved the value is "".
        headers.put("x-auth-token", RPPreferenceManager.getInstance().getRPToken());
        headers.put("request-id", requestId);
        return headers;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * YTX signs in with the user name of the current user.
     */
    public TokenData getTokenData() {
        // The current user is asked for on every call. Both userName and appUserId take its
        // fromUserId.
        RedPacketInfo currentUser = RedPacket.getInstance().getRPInitRedPacketCallback().initCurrentUserSync();
        TokenData tokenData = new TokenData();
        tokenData.userName = currentUser.fromUserId;
        tokenData.appUserId = currentUser.fromUserId;
        return tokenData;
    }
}
