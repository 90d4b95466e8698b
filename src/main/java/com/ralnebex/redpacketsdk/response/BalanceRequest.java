/*
 * Turns a server JSON reply into either a WithdrawInfo that carries only the balance string, or an
 * error sent through deliverError. The checks run in a fixed order: a null reply, then an empty
 * object, then the "code" and "message" keys (both must exist), then the status code, and finally
 * "data". Any exception on the way, such as a missing "Balance" key, is caught here and reported
 * as a parse error instead of being thrown to the caller.
 */
package com.ralnebex.redpacketsdk.response;

import com.ralnebex.redpacketsdk.bean.WithdrawInfo;
import com.ralnebex.redpacketsdk.request.JsonObjectHelper;
import com.ralnebex.redpacketsdk.utils.DebugLog;

import org.json.JSONObject;

/**
 * Reads the change balance ("Balance") of a "0000" response into a WithdrawInfo.
 */
public class BalanceRequest extends JsonObjectHelper<WithdrawInfo> {

    @Override
    protected void onObjectReceived(JSONObject response) {
        if (response != null) {
            DebugLog.log("BalanceHelper", response.toString());
            try {
                // length() counts the top-level keys, so an empty object {} is rejected here
                // before any key is read.
                if (response.length() > 0) {
                    String code = response.getString("code");
                    String msg = response.getString("message");
                    if (code.equals("0000")) {
                        // isNull is true both when "data" is absent and when it holds JSON null.
                        // Either case yields the "data is null" error with the server's code.
                        if (!response.isNull("data")) {
                            JSONObject data = response.getJSONObject("data");
                            WithdrawInfo withdrawInfo = new WithdrawInfo();
                            // getString throws when "Balance" is missing, which lands in the catch
                            // below; no partial WithdrawInfo is delivered.
                            withdrawInfo.balance = data.getString("Balance");
                            deliverSuccess(withdrawInfo);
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
