/*
 * Checks a JSON answer step by step: present, non-empty, code "0000", data present. On success it
 * delivers a two-entry map, and every other case goes to deliverError with the server's code or a
 * fixed label. Any missing key or wrong type throws and is reported as a parse error.
 */
package com.ralnebex.redpacketsdk.response;

import com.ralnebex.redpacketsdk.request.JsonObjectHelper;
import com.ralnebex.redpacketsdk.utils.DebugLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Turns an Alipay order response into the signed "order" string and its "billRef".
 */
public class AliOrderRequest extends JsonObjectHelper<Map<String, String>> {

    @Override
    protected void onObjectReceived(JSONObject response) {
        if (response != null) {
            DebugLog.log("AliOrderHelper", response.toString());
            try {
                if (response.length() > 0) {
                    // Both keys are read before the code is tested, so an answer without "message"
                    // fails as a parse error even when its code is "0000".
                    String code = response.getString("code");
                    String msg = response.getString("message");
                    if (code.equals("0000")) {
                        if (!response.isNull("data")) {
                            JSONObject data = response.getJSONObject("data");
                            HashMap<String, String> result = new HashMap<String, String>();
                            // Example: data {"OrderInfo":"a","BillRef":"b"} gives {order=a,
                            // billRef=b}. If either key is missing, getString throws and no map is
                            // delivered.
                            result.put("order", data.getString("OrderInfo"));
                            result.put("billRef", data.getString("BillRef"));
                            deliverSuccess(result);
                        } else {
                            // The code is still "0000" here, so callers cannot tell this case
                            // apart by code alone.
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
