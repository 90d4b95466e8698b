/*
 * Checks the reply in the same order as the other response readers (null, empty object, code
 * "0000", data present) and delivers only the "Token" string. A missing "code", "message" or
 * "Token" key throws, and the catch reports it as "json parse error!".
 */
package com.ralnebex.redpacketsdk.response;

import com.ralnebex.redpacketsdk.request.JsonObjectHelper;
import com.ralnebex.redpacketsdk.utils.DebugLog;

import org.json.JSONObject;

/**
 * Turns a token response (EASEMOB/YTX or sign auth, identity verification) into the "Token" string from its data object.
 */
public class TokenRequest extends JsonObjectHelper<String> {

    @Override
    protected void onObjectReceived(JSONObject response) {
        if (response != null) {
            DebugLog.log("TokenHelper", response.toString());
            try {
                // An empty {} reply has no keys and is reported as a zero-length response.
                if (response.length() > 0) {
                    String code = response.getString("code");
                    String msg = response.getString("message");
                    if (code.equals("0000")) {
                        if (!response.isNull("data")) {
                            JSONObject data = response.getJSONObject("data");
                            // getString makes "Token" mandatory. A data object without it never
                            // yields an empty token.
                            deliverSuccess(data.getString("Token"));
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
