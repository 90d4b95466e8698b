/*
 * Applies the same checks as the other response readers (null reply, empty object, code "0000",
 * data present). On success it hands on a new map with exactly three string entries. A missing
 * "code", "message" or "ID" key throws, and the catch turns it into the "json parse error!"
 * result.
 */
package com.ralnebex.redpacketsdk.response;

import com.ralnebex.redpacketsdk.request.JsonObjectHelper;
import com.ralnebex.redpacketsdk.utils.DebugLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Turns a receive response into the packet "ID", the amount received ("MyAmount") and the ad landing page ("LandingPage").
 */
public class ReceiveRequest extends JsonObjectHelper<Map<String, String>> {

    @Override
    protected void onObjectReceived(JSONObject response) {
        if (response != null) {
            DebugLog.log("ReceiveHelper", response.toString());
            try {
                // An empty {} reply has length 0 and gets its own error instead of a parse error.
                if (response.length() > 0) {
                    String code = response.getString("code");
                    String msg = response.getString("message");
                    if (code.equals("0000")) {
                        // isNull is true both for an absent "data" key and for a JSON null value.
                        if (!response.isNull("data")) {
                            JSONObject data = response.getJSONObject("data");
                            HashMap<String, String> result = new HashMap<String, String>();
                            // "ID" is read with getString, so a data object without it fails the
                            // whole reply. "MyAmount" and "LandingPage" fall back to "" instead.
                            result.put("ID", data.getString("ID"));
                            result.put("MyAmount", data.optString("MyAmount"));
                            result.put("LandingPage", data.optString("LandingPage"));
                            deliverSuccess(result);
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
