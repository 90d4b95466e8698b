/*
 * Reads a card-lookup answer into a new BankInfo holding the bank name and card number length. It
 * is delivered on code "0000" with a non-empty data object. Other cases call deliverError with one
 * of three things: the server's code and message; code "0000" with a fixed message for null or
 * empty data; or fixed labels for an empty or null response and for a parse failure.
 */
package com.ralnebex.redpacketsdk.response;

import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.request.JsonObjectHelper;
import com.ralnebex.redpacketsdk.utils.DebugLog;

import org.json.JSONObject;

public class CardBinRequest extends JsonObjectHelper<BankInfo> {

    @Override
    protected void onObjectReceived(JSONObject response) {

        if (response != null) {
            DebugLog.log("CardBinHelper", response.toString());
            try {
                if (response.length() > 0) {
                    String code = response.getString("code");
                    String msg = response.getString("message");
                    if (code.equals("0000")) {
                        if (!response.isNull("data")) {
                            JSONObject data = response.getJSONObject("data");
                            if (data.length() > 0) {
                                BankInfo bankInfo = new BankInfo();
                                // Both keys are required, and a missing one aborts before
                                // deliverSuccess.
                                bankInfo.bankName = data.getString("BankName");
                                // A non-integer "CardNoLen" throws here, and the caller then
                                // receives a json parse error.
                                bankInfo.cardNoLength = data.getInt("CardNoLen");
                                deliverSuccess(bankInfo);
                            } else {
                                // The wording differs from the other helpers ("0" rather than
                                // "zero"), so callers matching on the text must allow for it.
                                deliverError(code, "data length is 0");
                            }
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
