/*
 * Checks the answer in the same order as the other response helpers: present, non-empty, code
 * "0000", data present. It builds one BankInfo per list entry with only the branch name and code
 * set. Success delivers the whole list at once; a missing field in any entry aborts it with a
 * parse error, so a partial list is never delivered.
 */
package com.ralnebex.redpacketsdk.response;

import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.request.JsonObjectHelper;
import com.ralnebex.redpacketsdk.utils.DebugLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the "List" of a bank's branches in one province and city (name and code).
 */
public class BankCardInfoRequest extends JsonObjectHelper<ArrayList<BankInfo>> {

    @Override
    protected void onObjectReceived(JSONObject response) {
        if (response != null) {
            DebugLog.log("BankCardInfoHelper", response.toString());
            try {
                if (response.length() > 0) {
                    String code = response.getString("code");
                    String msg = response.getString("message");
                    // Any other code goes out with the server's message, e.g.
                    // {"code":"2001","message":"m"} gives deliverError("2001","m").
                    if (code.equals("0000")) {
                        if (!response.isNull("data")) {
                            ArrayList<BankInfo> bankInfos = new ArrayList<BankInfo>();
                            JSONObject data = response.getJSONObject("data");
                            // A missing or null "List" still succeeds, with an empty list.
                            if (!data.isNull("List")) {
                                JSONArray list = data.getJSONArray("List");
                                for (int i = 0; i < list.length(); i++) {
                                    JSONObject item = list.getJSONObject(i);
                                    BankInfo bankInfo = new BankInfo();
                                    // getString throws on a missing key, so one bad entry fails
                                    // the whole list.
                                    bankInfo.branchName = item.getString("BankBranchName");
                                    bankInfo.branchCode = item.getString("BankBranchCode");
                                    bankInfos.add(bankInfo);
                                }
                            }
                            deliverSuccess(bankInfos);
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
