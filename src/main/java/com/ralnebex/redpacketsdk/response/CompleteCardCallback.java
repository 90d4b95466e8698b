/*
 * Reports whether a request succeeded from the "code" and "message" keys alone: "0000" delivers an
 * empty string, and any other code delivers the server's code and message as an error. The "data"
 * part of the reply is never read, so a success reply needs nothing beyond those two keys.
 */
package com.ralnebex.redpacketsdk.response;

import com.ralnebex.redpacketsdk.request.JsonObjectHelper;
import com.ralnebex.redpacketsdk.utils.DebugLog;

import org.json.JSONObject;

public class CompleteCardCallback extends JsonObjectHelper<String> {
    @Override
    protected void onObjectReceived(JSONObject response) {
        if (response != null) {
            DebugLog.log("CompleteCardHelper", response.toString());
            try {
                if (response.length() > 0) {
                    String code = response.getString("code");
                    String msg = response.getString("message");
                    if (code.equals("0000")) {
                        // The empty string carries no content; success is signalled by the call
                        // itself.
                        deliverSuccess("");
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
