/*
 * Handles a settings reply. On "0000" with a non-null "data", it stores "OwnerName" and the
 * current time through RPPreferenceManager, then delivers the server's message text as the result.
 * The values are stored before deliverSuccess runs, so code reacting to success already sees them.
 * Every error path stores nothing and reports through deliverError in the same order of checks as
 * the other requests.
 */
package com.ralnebex.redpacketsdk.response;

import com.ralnebex.redpacketsdk.request.JsonObjectHelper;
import com.ralnebex.redpacketsdk.utils.DebugLog;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;

import org.json.JSONObject;

/**
 * Saves the settings of a "0000" response (the wallet owner's name shown in the screens'
 * subtitles) with the time they were fetched, also when no callback is set.
 */
public class SettingsRequest extends JsonObjectHelper<String> {

    @Override
    protected void onObjectReceived(JSONObject response) {
        if (response != null) {
            DebugLog.log("SettingsHelper", response.toString());
            try {
                if (response.length() > 0) {
                    String code = response.getString("code");
                    String msg = response.getString("message");
                    if (code.equals("0000")) {
                        if (!response.isNull("data")) {
                            JSONObject data = response.getJSONObject("data");
                            // optString gives "" when "OwnerName" is missing, and that empty
                            // string is passed to setOwnerName.
                            RPPreferenceManager.getInstance().setOwnerName(data.optString("OwnerName"));
                            // The value stored is the moment this reply was handled, in epoch
                            // milliseconds; no duration is added here.
                            RPPreferenceManager.getInstance().setSettingExpiresTime(System.currentTimeMillis());
                            // The delivered value is the server's "message" text, not anything
                            // taken from "data".
                            deliverSuccess(msg);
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
