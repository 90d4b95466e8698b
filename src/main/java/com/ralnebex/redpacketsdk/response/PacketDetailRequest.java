/*
 * Turns a packet-detail answer into a RedPacketInfo. After the usual checks (present, non-empty,
 * code "0000", data present) it reads every field with opt methods, so missing fields fall back to
 * defaults instead of failing. Only a missing "code" or "message", or a "data", "Info" or
 * "Statistics" value that is not an object, throws and becomes a parse error.
 */
package com.ralnebex.redpacketsdk.response;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.request.JsonObjectHelper;
import com.ralnebex.redpacketsdk.utils.DebugLog;

import org.json.JSONObject;

/**
 * Reads one packet's detail ("Status" and the "Info" object, with the ad logo "Logo") into a
 * RedPacketInfo, with the keys of the detail page answer.
 */
public class PacketDetailRequest extends JsonObjectHelper<RedPacketInfo> {

    @Override
    protected void onObjectReceived(JSONObject response) {
        if (response != null) {
            DebugLog.log("PacketDetailHelper", response.toString());
            try {
                if (response.length() > 0) {
                    String code = response.getString("code");
                    String msg = response.getString("message");
                    if (code.equals("0000")) {
                        if (!response.isNull("data")) {
                            JSONObject data = response.getJSONObject("data");
                            RedPacketInfo redPacketInfo = new RedPacketInfo();
                            // optInt gives 0 when "Status" is missing or not a number.
                            redPacketInfo.status = data.optInt("Status");
                            // Without "Info", only the status is set and the object is still
                            // delivered, e.g. data {"Status":2} yields status 2 and nothing else.
                            if (!data.isNull("Info")) {
                                JSONObject info = data.getJSONObject("Info");
                                // optString gives "" for any missing key, so an absent field
                                // arrives as an empty string, not null.
                                redPacketInfo.redPacketId = info.optString("ID");
                                redPacketInfo.redPacketGreeting = info.optString("Message");
                                redPacketInfo.fromUserId = info.optString("SenderDuid");
                                redPacketInfo.fromNickName = info.optString("SenderNickname");
                                redPacketInfo.fromAvatarUrl = info.optString("SenderAvatar");
                                redPacketInfo.redPacketType = info.optString("Type");
                                redPacketInfo.logoURL = info.optString("Logo");
                                // Without "Statistics", both amounts keep the values a new
                                // RedPacketInfo holds.
                                if (!info.isNull("Statistics")) {
                                    JSONObject statistics = info.getJSONObject("Statistics");
                                    redPacketInfo.redPacketAmount = statistics.optString("Amount");
                                    redPacketInfo.myAmount = statistics.optString("MyAmount");
                                }
                            }
                            deliverSuccess(redPacketInfo);
                        } else {
                            deliverError(code, "data is null");
                        }
                    } else {
                        deliverError(code, msg);
                    }
                } else {
                    deliverError("Response error msg: ", "response length is zero");
                }
            } catch (Exception e) {
                e.printStackTrace();
                deliverError("exception error :", "json parse error!");
            }
        } else {
            deliverError("Response error msg: ", "response is null!");
        }
    }
}
