/*
 * Reads a device-change answer and, on code "0000", delivers a map with "billRef" and "phoneNo".
 * Other outcomes go to deliverError with the server's code or a fixed one. The two values are read
 * differently: BillRef is required and its absence becomes a parse error, while Telephone is
 * optional.
 */
package com.ralnebex.redpacketsdk.response;

import com.ralnebex.redpacketsdk.request.JsonObjectHelper;
import com.ralnebex.redpacketsdk.utils.DebugLog;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Turns a device-change request response into "billRef" and "phoneNo" for the captcha step.
 */
public class DeviceChangeRequest extends JsonObjectHelper<HashMap<String, String>> {

    @Override
    protected void onObjectReceived(JSONObject response) {
        if (response != null) {
            DebugLog.log("DeviceChangeHelper", response.toString());
            try {
                if (response.length() > 0) {
                    String code = response.getString("code");
                    String msg = response.getString("message");
                    if (code.equals("0000")) {
                        if (!response.isNull("data")) {
                            JSONObject data = response.getJSONObject("data");
                            HashMap<String, String> result = new HashMap<String, String>();
                            // Data such as {"Telephone":"1"} without BillRef throws here, and
                            // nothing is delivered.
                            result.put("billRef", data.getString("BillRef"));
                            // optString gives "" when "Telephone" is missing, so a map without a
                            // phone number still succeeds.
                            result.put("phoneNo", data.optString("Telephone"));
                            deliverSuccess(result);
                        } else {
                            // The code is still "0000" here, the same as on success.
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
