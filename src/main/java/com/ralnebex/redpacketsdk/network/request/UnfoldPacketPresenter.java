/*
 * Claims a red packet by sending its id with the receiver's nickname and avatar, and reports the
 * outcome to UnfoldListener. UnfoldCallback casts the success object to a String map and passes it
 * to mView, or passes the error code and message, in either case only when isViewDetached() is
 * false.
 */
package com.ralnebex.redpacketsdk.network.request;

import android.text.TextUtils;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.network.BaseModel;
import com.ralnebex.redpacketsdk.response.ReceivePacketRequest;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.utils.DebugLog;

import java.util.HashMap;
import java.util.Map;

public class UnfoldPacketPresenter extends BaseModel<UnfoldPacketPresenter.UnfoldListener> {
    /**
     * 领红包
     */
    public void unfoldPacket(RedPacketInfo redPacketInfo) {
        DebugLog.log("unfoldPacketParams", redPacketInfo.toString());
        ReceivePacketRequest receiveRequest = new ReceivePacketRequest();
        receiveRequest.setCallback(new UnfoldCallback());
        HashMap<String, String> data = new HashMap<>();
        // redPacketInfo must be non-null, since its fields are read directly; the packet id is put
        // as given.
        data.put("ID", redPacketInfo.redPacketId);
        // The nickname is sent raw, unlike the avatar. An empty nickname is not replaced with
        // "[unknown]" the way RedPacketModel does.
        data.put("Nickname", redPacketInfo.toNickName);
        // An empty or null avatar is sent as "none", the same fallback RedPacketModel uses for
        // avatars.
        data.put("Avatar", TextUtils.isEmpty(redPacketInfo.toAvatarUrl) ? "none" : redPacketInfo.toAvatarUrl);
        receiveRequest.requestWithParams("https://api.redpacket.example/api/hongbao/receive", data);
    }

    public interface UnfoldListener {
        void onUnfoldSuccess(Map<String, String> data);
        void onUnfoldError(String code, String message);
    }

    public class UnfoldCallback implements RPValueCallback {
        @Override
        public void onSuccess(Object object) {
            // Unchecked cast: the map's value types are not verified, so a non-String value
            // surfaces only when the listener reads it.
            handleUnfoldResult((Map<String, String>) object);
        }

        public void handleUnfoldResult(Map<String, String> data) {
            if (!isViewDetached()) {
                mView.onUnfoldSuccess(data);
            }
        }

        @Override
        public void onError(String code, String message) {
            if (!isViewDetached()) {
                mView.onUnfoldError(code, message);
            }
        }
    }
}
