/*
 * Reads a card-binding answer and, on code "0000", delivers the "BillRef" string from its data.
 * Every other outcome, including an empty data object, goes to deliverError. A missing "code",
 * "message" or "BillRef" throws and is reported as a parse error.
 */
package com.ralnebex.redpacketsdk.response;

import com.ralnebex.redpacketsdk.request.JsonObjectHelper;
import com.ralnebex.redpacketsdk.utils.DebugLog;

import org.json.JSONObject;

public class BindCardRequest extends JsonObjectHelper<String> {

    @Override
    protected void onObjectReceived(JSONObject response) {
        if (response != null) {
            DebugLog.log("BindCardHelper", response.toString());
            try {
                if (response.length() > 0) {
                    String code = response.getString("code");
                    String msg = response.getString("message");
                    if (code.equals("0000")) {
                        if (!response.isNull("data")) {
                            JSONObject data = response.getJSONObject("data");
                            // An empty data object {} is rejected with code "0000" and its own
                            // message, before BillRef is read.
                            if (data.length() > 0) {
                                deliverSuccess(data.getString("BillRef"));
                            } else {
                                deliverError(code, "data length is zero");
                            }
                        } else {
                            deliverError(code, "data is null");
                        }

                    } else {
                        // Server failures keep the server's code and message.
                        deliverError(code, msg);
                    }
                } else {
                    // With no fields at all, the code slot carries a fixed label instead of a
                    // server code.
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
