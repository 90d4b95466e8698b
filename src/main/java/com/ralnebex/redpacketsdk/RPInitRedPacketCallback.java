package com.ralnebex.redpacketsdk;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.bean.TokenData;

/**
 * Supplied by the host app to initRedPacket: the token data of the current user for the chosen
 * auth method, and the current user's info (fromUserId, fromNickName, fromAvatarUrl).
 */
public interface RPInitRedPacketCallback {

    /**
     * Asynchronous: deliver the TokenData through the callback.
     */
    void initTokenData(RPValueCallback<TokenData> callback);

    /**
     * Synchronous: return the user on the calling thread.
     */
    RedPacketInfo initCurrentUserSync();
}
