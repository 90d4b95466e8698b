/*
 * Builds the requests for sending red packets and transfers, looking up packet status and wallet
 * info, generating packet and transfer ids, requesting a device-change SMS and logging a page
 * view. Each public method creates its own request object, fills a String map or JSON body and
 * sends it to a fixed endpoint, except the status query, which uses a URL built by UrlHelper. All
 * requests except the page-view log get an inner callback, which casts the untyped success object
 * to the type its RedPacketCallback method expects. Each callback checks isDetached() from
 * BaseModel before calling view, for both success and error.
 */
package com.ralnebex.redpacketsdk.model.impl;

import android.text.TextUtils;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.network.BaseModel;
import com.ralnebex.redpacketsdk.response.DeviceChangeRequest;
import com.ralnebex.redpacketsdk.response.PacketDetailPageRequest;
import com.ralnebex.redpacketsdk.response.PacketIdCallback;
import com.ralnebex.redpacketsdk.response.LogRequest;
import com.ralnebex.redpacketsdk.response.PayInfoRequest;
import com.ralnebex.redpacketsdk.response.SendPacketRequest;
import com.ralnebex.redpacketsdk.response.TransferRequest;
import com.ralnebex.redpacketsdk.response.TransferTicketRequest;
import com.ralnebex.redpacketsdk.bean.PayInfo;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.utils.DebugLog;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketsdk.utils.UrlHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model for red packet and transfer calls. Each request gets a fresh callback object that
 * reports to the view only while the view is still attached, so a result arriving after detach is
 * dropped.
 */
public class RedPacketModel extends BaseModel<RedPacketModel.RedPacketCallback>{
    /**
     * 校验字符串
     * @param verifyString 需要校验的字符串
     * @param specialContent 特殊内容的替代符，当为true时，使用[unknown]替代，否则使用none替代
     * @return 校验后的字符串
     */
    private String getVerifyString(String verifyString, boolean specialContent) {
        // Nicknames use "[unknown]" and avatar URLs use "none" as the fallback; TextUtils.isEmpty
        // treats null and "" alike, so a null nickname becomes "[unknown]", an empty avatar
        // becomes "none", and "Bob" passes through unchanged.
        if (specialContent) {
            return TextUtils.isEmpty(verifyString) ? "[unknown]" : verifyString;
        } else {
            return TextUtils.isEmpty(verifyString) ? "none" : verifyString;
        }
    }

    /**
     * 发红包
     * @param redPacketInfo 红包信息
     */
    public void sendPacket(RedPacketInfo redPacketInfo) {
        DebugLog.log("SendPacketParams", redPacketInfo.toString());
        SendPacketRequest sendPacket = new SendPacketRequest();
        sendPacket.setCallback(new SendPacketCallback());
        // These fields go into every send request whatever the chat type; only the nickname and
        // avatar get fallbacks, and the other values are put as they are.
        Map<String, String> data = new HashMap<>();
        data.put("ID", redPacketInfo.redPacketId);
        data.put("Amount", redPacketInfo.redPacketAmount);
        data.put("Message", redPacketInfo.redPacketGreeting);
        data.put("PayPwd", redPacketInfo.payPwd);
        data.put("Nickname", getVerifyString(redPacketInfo.fromNickName, true));
        data.put("Avatar", getVerifyString(redPacketInfo.fromAvatarUrl, false));
        data.put("BillRef", redPacketInfo.tradeNo);
        // 根据聊天类型，分别填充参数
        if (redPacketInfo.chatType == 1) {
            // chatType 1 targets one recipient, whose nickname and avatar get the same fallbacks
            // as the sender's; redPacketType must be non-null because equals is called on it.
            data.put("Recipient", redPacketInfo.toUserId);
            data.put("RecipientNickname", getVerifyString(redPacketInfo.toNickName, true));
            data.put("RecipientAvatar", getVerifyString(redPacketInfo.toAvatarUrl, false));
            // For this chat type, Type is sent only for "const"; any other type leaves the Type
            // key out of the body.
            if (redPacketInfo.redPacketType.equals("const")) {
                data.put("Type", redPacketInfo.redPacketType);
            }
        } else {
            // Every chatType other than 1 takes this branch, which always sends GroupId, Count and
            // Type.
            data.put("GroupId", redPacketInfo.toGroupId);
            // String concatenation turns the int into text, so a totalCount of 5 is sent as "5".
            data.put("Count", redPacketInfo.totalCount+""); // 将整型转化为string
            data.put("Type", redPacketInfo.redPacketType);
            // A group packet of type "member" also names a single recipient, with the same fields
            // and fallbacks as the one-recipient branch.
            if (redPacketInfo.redPacketType.equals("member")) {
                data.put("Recipient", redPacketInfo.toUserId);
                // 校验空字段
                data.put("RecipientNickname", getVerifyString(redPacketInfo.toNickName, true));
                data.put("RecipientAvatar", getVerifyString(redPacketInfo.toAvatarUrl, false));

            }
        }
        // Keys put with null values (ID, Amount) are still in the map; how they
        // are sent depends on send.
        sendPacket.send("https://api.redpacket.example/api/hongbao/send", data);
    }

    /**
     * 查询红包详情
     */
    public void queryStatus(String billRef, int withDetails, int page) {
        // The detail page request is the request object here; its own callback is StatusCallback.
        PacketDetailPageRequest statusRequest = new PacketDetailPageRequest();
        statusRequest.setCallback(new StatusCallback());
        // The status URL is built from all three arguments, so paging and the details flag are
        // carried in the URL rather than in a body map.
        statusRequest.send(UrlHelper.getInstance().buildStatusUrl(billRef, withDetails, page));
    }

    /**
     * 转账
     */
    public void transfer(RedPacketInfo redPacketInfo) {
        DebugLog.log("TransferParams", redPacketInfo.toString());
        TransferRequest transferRequest = new TransferRequest();
        transferRequest.setCallback(new TransferCallback());
        Map <String, String> data = new HashMap<>();
        data.put("ID", redPacketInfo.redPacketId);
        data.put("Amount", redPacketInfo.redPacketAmount);
        // Unlike sendPacket, which always puts Message, transfer leaves the key out when the
        // greeting is null or empty.
        if (!TextUtils.isEmpty(redPacketInfo.redPacketGreeting)) {
            data.put("Message", redPacketInfo.redPacketGreeting);
        }
        data.put("PayPwd", redPacketInfo.payPwd);
        data.put("Nickname", getVerifyString(redPacketInfo.fromNickName, true));
        data.put("Avatar", getVerifyString(redPacketInfo.fromAvatarUrl, false));
        // The recipient's nickname and avatar go under RNickname and RAvatar here, not the
        // RecipientNickname and RecipientAvatar keys that sendPacket uses.
        data.put("RNickname", getVerifyString(redPacketInfo.toNickName, true));
        data.put("RAvatar", getVerifyString(redPacketInfo.toAvatarUrl, false));
        data.put("BillRef", redPacketInfo.tradeNo);
        data.put("Recipient", redPacketInfo.toUserId);
        transferRequest.send("https://api.redpacket.example/api/hongbao/transfer", data);
    }

    public void fetchWallet() {
        // No parameters are sent; on success PayInfoCallback expects a PayInfo object and passes
        // it to onPayInfoSuccess.
        PayInfoRequest payInfoRequest = new PayInfoRequest();
        payInfoRequest.setCallback(new PayInfoCallback());
        payInfoRequest.send("https://api.redpacket.example/api/hongbao/wallet");
    }

    public void generatePacketId() {
        // PacketIdCallback is the request object here; its result is routed through
        // GenerateIdCallback to onGenerateIdSuccess.
        PacketIdCallback idRequest = new PacketIdCallback();
        idRequest.setCallback(new GenerateIdCallback());
        // The null is cast so that the call resolves to the send overload that takes a Map; no
        // body fields are supplied.
        idRequest.send("https://api.redpacket.example/api/hongbao/generate-id", (Map<String, String>) null);
    }

    public void generateTransferTicket() {
        TransferTicketRequest ticketRequest = new TransferTicketRequest();
        ticketRequest.setCallback(new TransferIdCallback());
        // The ticket response is delivered through TransferIdCallback to
        // onGenerateTransferIdSuccess, not to onTransferSuccess.
        ticketRequest.send("https://api.redpacket.example/api/hongbao/transfer-ticket", (Map<String, String>) null);
    }

    public void requestDeviceChange() {
        DeviceChangeRequest requestSMS = new DeviceChangeRequest();
        // The success result is a map that SmsCallback splits into billRef and phoneNo for the
        // view.
        requestSMS.setCallback(new SmsCallback());
        requestSMS.send("https://api.redpacket.example/api/hongbao/payment/change-device-request", (Map<String, String>) null);
    }

    public void reportPageView() {
        // No callback is set on this request, so the view never hears whether the log was
        // delivered.
        LogRequest pageViewLogService = new LogRequest();
        JSONObject json = new JSONObject();
        // If a put throws, the exception is only printed and the JSON is still sent with whatever
        // fields were added before it.
        try {
            json.put("name", "page.view");
            json.put("url", "page.send_red_packet");
            // The timestamp is the current epoch time in milliseconds, sent as a decimal string
            // rather than a number.
            json.put("timestamp", System.currentTimeMillis() + "");
            // With Android's org.json, putting a null value removes the key, so a missing device
            // id leaves device-id out of the log.
            json.put("device-id", RPPreferenceManager.getInstance().getDeviceId()); // 从缓存中读取deviceId
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pageViewLogService.send("https://api.redpacket.example/log", json);
    }

    /**
     * 红包相关请求结果的回调
     */
    public interface RedPacketCallback {
        void onGenerateIdSuccess(String redPacketId);
        void onGenerateIdError(String code, String message);

        void onPayInfoSuccess(PayInfo payInfo);
        void onPayInfoError(String code, String message);

        void onSendPacketSuccess(String redPacketId);
        void onSendPacketError(String code, String message);

        void onStatusSuccess(HashMap<String, Object> status);
        void onStatusError(String code, String message);

        void onTransferSuccess(String ticket);
        void onTransferError(String code, String message);

        /**
         * Both values come from the result map read by SmsCallback; either may be null if its key
         * is missing.
         */
        void onSendSmsSuccess(String billRef, String phoneNo);
        void onSendSmsError(String code, String message);

        void onGenerateTransferIdSuccess(String transferId);
        void onGenerateTransferIdError(String code, String message);
    }


    public class GenerateIdCallback implements RPValueCallback {

        /**
         * Public, so it can also be called directly with an id, which skips the cast done in
         * onSuccess.
         */
        public void handleGenerateIdResult(String redPacketId) {
            if (!isDetached()) {
                view.onGenerateIdSuccess(redPacketId);
            }
        }

        @Override
        public void onError(String code, String message) {
            if (!isDetached()) {
                view.onGenerateIdError(code, message);
            }
        }

        @Override
        public void onSuccess(Object object) {
            // A success object that is not a String throws ClassCastException here, before the
            // detach check runs.
            handleGenerateIdResult((String) object);
        }
    }

    public class PayInfoCallback implements RPValueCallback {

        public void handlePayInfoResult(PayInfo payInfo) {
            if (!isDetached()) {
                view.onPayInfoSuccess(payInfo);
            }
        }

        @Override
        public void onError(String code, String message) {
            if (!isDetached()) {
                view.onPayInfoError(code, message);
            }
        }

        @Override
        public void onSuccess(Object object) {
            // The cast assumes PayInfoRequest delivers a PayInfo instance; any other type fails
            // before the view is reached.
            handlePayInfoResult((PayInfo) object);
        }
    }

    public class SendPacketCallback implements RPValueCallback {

        public void handleSendResult(String redPacketId) {
            if (!isDetached()) {
                view.onSendPacketSuccess(redPacketId);
            }
        }

        @Override
        public void onError(String code, String message) {
            if (!isDetached()) {
                view.onSendPacketError(code, message);
            }
        }

        @Override
        public void onSuccess(Object object) {
            // The String passed on is the packet id reported to onSendPacketSuccess.
            handleSendResult((String) object);
        }
    }

    public class StatusCallback implements RPValueCallback {

        public void handleStatusResult(HashMap<String, Object> status) {
            if (!isDetached()) {
                view.onStatusSuccess(status);
            }
        }

        @Override
        public void onError(String code, String message) {
            if (!isDetached()) {
                view.onStatusError(code, message);
            }
        }

        @Override
        public void onSuccess(Object object) {
            // Unchecked cast: the map's generic types are not checked at runtime, so an entry of
            // the wrong type surfaces only when the view reads it.
            handleStatusResult((HashMap<String, Object>) object);
        }
    }

    public class TransferCallback implements RPValueCallback {

        public void handleTransferResult(String ticket) {
            if (!isDetached()) {
                view.onTransferSuccess(ticket);
            }
        }

        @Override
        public void onError(String code, String message) {
            if (!isDetached()) {
                view.onTransferError(code, message);
            }
        }

        @Override
        public void onSuccess(Object object) {
            // The String is handed to onTransferSuccess as the transfer ticket.
            handleTransferResult((String) object);
        }
    }

    public class TransferIdCallback implements RPValueCallback {

        public void handleTransferIdResult(String transferId) {
            if (!isDetached()) {
                view.onGenerateTransferIdSuccess(transferId);
            }
        }

        @Override
        public void onError(String code, String message) {
            if (!isDetached()) {
                view.onGenerateTransferIdError(code, message);
            }
        }

        @Override
        public void onSuccess(Object object) {
            // Reports the generated transfer id, which is distinct from the transfer result
            // handled by TransferCallback.
            handleTransferIdResult((String) object);
        }
    }

    public class SmsCallback implements RPValueCallback {

        public void handleSmsResult(HashMap<String, String> sms) {
            if (!isDetached()) {
                // HashMap.get returns null for an absent key, so a response missing billRef or
                // phoneNo passes null to the view rather than failing.
                String billRef = sms.get("billRef");
                String phoneNo = sms.get("phoneNo");
                view.onSendSmsSuccess(billRef, phoneNo);
            }
        }

        @Override
        public void onError(String code, String message) {
            if (!isDetached()) {
                view.onSendSmsError(code, message);
            }
        }

        @Override
        public void onSuccess(Object object) {
            handleSmsResult((HashMap<String, String>) object);
        }
    }


}
