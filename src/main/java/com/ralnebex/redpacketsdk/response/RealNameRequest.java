/*
 * Checks a server reply step by step and ends in a deliverSuccess or deliverError call. A null
 * reply, an empty object, a code other than "0000" and a null or absent data object each get their
 * own error. A missing "code" or "message" key, or any other exception thrown inside the try,
 * gives the "json parse error!" result.
 */
package com.ralnebex.redpacketsdk.response;

import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.request.JsonObjectHelper;
import com.ralnebex.redpacketsdk.utils.DebugLog;

import org.json.JSONObject;

/**
 * Reads the user's real name ("Realname") and ID card number ("IDCard") into a BankInfo.
 */
public class RealNameRequest extends JsonObjectHelper<BankInfo> {

    @Override
    protected void onObjectReceived(JSONObject response) {
        if (response != null) {
            DebugLog.log("RealNameHelper", response.toString());
            try {
                // length() counts keys, so an empty {} reply stops here.
                if (response.length() > 0) {
                    String code = response.getString("code");
                    String msg = response.getString("message");
                    // Any code but "0000" is passed on as the error code, together with the
                    // server's own message.
                    if (code.equals("0000")) {
                        if (!response.isNull("data")) {
                            JSONObject data = response.getJSONObject("data");
                            BankInfo bankInfo = new BankInfo();
                            // optString gives "" for an absent name or ID, so a reply without them
                            // still succeeds with empty fields.
                            bankInfo.realName = data.optString("Realname");
                            bankInfo.IDNo = data.optString("IDCard");
                            deliverSuccess(bankInfo);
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
