/*
 * Delivers the "ID" string from the "data" object of a "0000" reply. A missing or null "data" and
 * a code other than "0000" go to deliverError. A missing "ID", "code" or "message" key throws
 * JSONException, which the catch turns into a parse error; that is the only exception type caught
 * here.
 */
package com.ralnebex.redpacketsdk.response;

import com.ralnebex.redpacketsdk.request.JsonObjectHelper;
import com.ralnebex.redpacketsdk.utils.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PacketIdCallback extends JsonObjectHelper<String> {
    @Override
    protected void onObjectReceived(JSONObject response) {
        if (response != null) {
            DebugLog.log("PacketIDHelper", response.toString());
            try {
                if (response.length() > 0) {
                    String code = response.getString("code");
                    String msg = response.getString("message");
                    if (code.equals("0000")) {
                        if (!response.isNull("data")) {
                            JSONObject redPacketObject = response.getJSONObject("data");

                            // getString throws when "ID" is absent, so the catch below reports it
                            // instead of delivering an empty id.
                            deliverSuccess(redPacketObject.getString("ID"));
                        } else {
                            deliverError(code, "data is null");
                        }
                    } else {
                        deliverError(code, msg);
                    }
                } else {
                    // An empty object {} is reported with an empty code and its own message.
                    deliverError("", "response length is 0");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                deliverError("exception error :", "json parse error!");
            }
        } else {
            deliverError("Response error msg: ", "response is null!");
        }

    }
}
