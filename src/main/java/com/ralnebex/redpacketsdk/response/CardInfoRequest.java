/*
 * Reads the bound-card details of a "0000" reply into a WithdrawInfo. Whether a card is bound
 * depends only on the size of the "data" object: an empty object gives isBindCard 0, and any other
 * object gives isBindCard 1 with every card field read through optString. Because of optString, a
 * missing field becomes an empty string instead of an error. The card also counts as complete only
 * when a branch code is present. A missing or null "data", a code other than "0000", or a missing
 * "code" or "message" key is sent through deliverError.
 */
package com.ralnebex.redpacketsdk.response;

import android.text.TextUtils;

import com.ralnebex.redpacketsdk.bean.WithdrawInfo;
import com.ralnebex.redpacketsdk.request.JsonObjectHelper;
import com.ralnebex.redpacketsdk.utils.DebugLog;

import org.json.JSONObject;

public class CardInfoRequest extends JsonObjectHelper<WithdrawInfo> {

    @Override
    protected void onObjectReceived(JSONObject response) {

        if (response != null) {
            DebugLog.log("CardInfoHelper", response.toString());
            try {
                if (response.length() > 0) {
                    String code = response.getString("code");
                    String msg = response.getString("message");
                    if (code.equals("0000")) {
                        if (!response.isNull("data")) {
                            JSONObject data = response.getJSONObject("data");
                            WithdrawInfo withdrawInfo = new WithdrawInfo();
                            // data.length() counts keys, so {} means no card. A "data" object
                            // holding any key at all, even one unrelated to cards, is treated as a
                            // bound card whose missing fields are empty strings.
                            if (data.length() > 0) {
                                withdrawInfo.isBindCard = 1;
                                withdrawInfo.bankCardId = data.optString("CardId");
                                // Only the exact string "1" gives true. A missing "PayPwd" gives
                                // "" from optString, which gives false.
                                withdrawInfo.isPayPwd = data.optString("PayPwd").equals("1");
                                withdrawInfo.cardNo = data.optString("CardNo");
                                withdrawInfo.bankNo = data.optString("BankNo");
                                withdrawInfo.bankName = data.optString("BankName");
                                withdrawInfo.province = data.optString("Province");
                                withdrawInfo.city = data.optString("City");
                                withdrawInfo.branchName = data.optString("BankBranchName");
                                withdrawInfo.branchCode = data.optString("BankBranchCode");

                                // TextUtils.isEmpty is true for null and for "", and optString
                                // returns "" for a missing key. So a card without "BankBranchCode"
                                // is incomplete, while a value such as "102" makes it complete.
                                if (TextUtils.isEmpty(withdrawInfo.branchCode)) {
                                    withdrawInfo.isCompleteCard = false;
                                } else {
                                    withdrawInfo.isCompleteCard = true;
                                }

                                deliverSuccess(withdrawInfo);
                            } else {
                                // Only isBindCard is assigned on this path; every other field is
                                // left as the new WithdrawInfo holds it.
                                withdrawInfo.isBindCard = 0;
                                deliverSuccess(withdrawInfo);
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
