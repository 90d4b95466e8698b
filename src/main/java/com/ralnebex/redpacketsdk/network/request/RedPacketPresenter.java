/*
 * Handles the receiving side of a red packet: claiming it, fetching its details and posting a
 * small event log. receivePacket and fetchPacketDetail report through their own callbacks to
 * RedPacketView, and both callbacks return early once isDetached() is true. sendLog builds a JSON
 * body and sends it with no callback, so its result is not reported.
 */
package com.ralnebex.redpacketsdk.network.request;

import android.text.TextUtils;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.network.BaseModel;
import com.ralnebex.redpacketsdk.response.LogRequest;
import com.ralnebex.redpacketsdk.response.PacketDetailRequest;
import com.ralnebex.redpacketsdk.response.ReceiveRequest;
import com.ralnebex.redpacketsdk.utils.UrlHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketPresenter extends BaseModel<RedPacketPresenter.RedPacketView> {

    public void receivePacket(RedPacketInfo packetInfo) {
        ReceiveRequest receiveRequest = new ReceiveRequest();
        receiveRequest.setCallback(new ReceiveCallback());
        Map<String, String> body = new HashMap<>();
        body.put("ID", packetInfo.redPacketId);
        body.put("Nickname", packetInfo.toNickName);
        // TextUtils.isEmpty covers both null and "", so either one is replaced by the literal
        // "none" and the field is never sent empty.
        body.put("Avatar", TextUtils.isEmpty(packetInfo.toAvatarUrl) ? "none" : packetInfo.toAvatarUrl);
        receiveRequest.send("https://rpv2.packet-service.example/api/hongbao/receive", body);
    }

    public void fetchPacketDetail(String packetId){
        PacketDetailRequest packetDetailRequest = new PacketDetailRequest();
        packetDetailRequest.setCallback(new DetailCallback());
        // Only the packet id is needed, and it goes into the URL built by UrlHelper.
        packetDetailRequest.send(UrlHelper.getInstance().getPacketDetailUrl(packetId));
    }

    /**
     * 上传日志
     */
    public void sendLog(String logName, String packetId){
        LogRequest request = new LogRequest();
        JSONObject json = new JSONObject();
        // If a put throws, the stack trace is printed and the log is still sent with whatever
        // fields were set before the failure.
        try {
            json.put("name", logName);
            json.put("rpid", packetId);
            // The timestamp is milliseconds since the epoch, sent as text rather than as a JSON
            // number.
            json.put("timestamp", String.valueOf(System.currentTimeMillis()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.send("https://rpv2.packet-service.example/log", json.toString());
    }

    private class ReceiveCallback implements RPValueCallback<Map<String, String>> {

        /**
         * The claim result map goes to the view unread. This model takes no further action on it.
         */
        public void handleReceive(Map<String, String> map){
            if (isDetached()) {
                return;
            }
            view.onReceiveSuccess(map);
        }

        @Override
        public void onError(String code, String message) {
            if (isDetached()) {
                return;
            }
            view.onReceiveError(code, message);
        }

        @Override
        public void onSuccess(Map<String, String> data) {
            handleReceive(data);
        }
    }

    private class DetailCallback implements RPValueCallback<RedPacketInfo> {

        /**
         * The detail arrives already mapped to a RedPacketInfo and is forwarded as it is.
         */
        public void handleDetail(RedPacketInfo packetInfo){
            if (isDetached()) {
                return;
            }
            view.onDetailSuccess(packetInfo);
        }

        @Override
        public void onError(String code, String message) {
            if (isDetached()) {
                return;
            }
            view.onDetailError(code, message);
        }

        @Override
        public void onSuccess(RedPacketInfo data) {
            handleDetail(data);
        }
    }

    public interface RedPacketView {
        void onReceiveSuccess(Map<String, String> body);
        void onReceiveError(String code, String message);
        void onDetailSuccess(RedPacketInfo packetInfo);
        void onDetailError(String code, String message);
    }
}
