/*
 * Parses one page of received records into a Map with "head" (total amount, packet count and best
 * count), "page" (offset, length and total) and "list" (one RedPacketInfo per record). The paging
 * and total values sit directly in "data". An empty "data" object is treated as success with a
 * zeroed head and page and an empty list, so a user with no records still receives all three keys.
 * A non-empty "data" requires "Offset", "Length", "RedpacketCount", "TotalAmount" and
 * "MaxRedpacketCount"; if any is missing, the reply is reported as a parse error.
 */
package com.ralnebex.redpacketsdk.response;

import com.ralnebex.redpacketsdk.bean.PageInfo;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.request.JsonObjectHelper;
import com.ralnebex.redpacketsdk.utils.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReceivedRecordCallback extends JsonObjectHelper<Map<String, Object>> {

    @Override
    protected void onObjectReceived(JSONObject response) {
        if (response != null) {
            DebugLog.log("ReceivedRecordHelper", response.toString());
            try {
                if (response.length() > 0) {
                    String code = response.getString("code");
                    String msg = response.getString("message");
                    PageInfo pageModel = new PageInfo();
                    RedPacketInfo headModel = new RedPacketInfo();
                    ArrayList<RedPacketInfo> listInfo = new ArrayList<RedPacketInfo>();
                    Map<String, Object> resultModel = new HashMap<String, Object>();
                    if (code.equals("0000")) {
                        if (!response.isNull("data")) {
                            JSONObject data = response.getJSONObject("data");
                            if (data.length() > 0) {
                                pageModel.offset = data.getInt("Offset");
                                pageModel.length = data.getInt("Length");
                                // "RedpacketCount" fills both page.total and head.totalCount, so
                                // the two always hold the same number; a count of 25 puts 25 in
                                // each.
                                pageModel.total = data.getInt("RedpacketCount");

                                headModel.totalMoney = data.getString("TotalAmount");
                                headModel.totalCount = data.getInt("RedpacketCount");
                                headModel.bestCount = data.getInt("MaxRedpacketCount");

                                // 0 marks the head item
                                headModel.itemType = 0;

                                // "List" is optional. If it is absent or null, the result is an
                                // empty list, and the head and page are still delivered.
                                if (!data.isNull("List")) {
                                    JSONArray listArray = data.getJSONArray("List");
                                    if (listArray.length() > 0) {
                                        for (int i = 0; i < listArray.length(); i++) {
                                            // The cast throws if an entry is not an object, which
                                            // fails the whole reply through the catch below.
                                            JSONObject record = (JSONObject) listArray.get(i);
                                            RedPacketInfo currentModel = new RedPacketInfo();
                                            // Each record field is required; one missing key
                                            // fails the whole response with a parse error.
                                            currentModel.fromAvatarUrl = record.getString("Avatar");
                                            currentModel.toNickName = record.getString("Nickname");
                                            currentModel.redPacketAmount = record.getString("Money");
                                            currentModel.date = record.getString("DateTime");
                                            currentModel.moneyMessage = record.getString("ProductName");
                                            currentModel.redPacketType = record.getString("Type");
                                            // 1 marks a list item
                                            currentModel.itemType = 1;
                                            listInfo.add(currentModel);
                                        }
                                    }
                                }

                                resultModel.put("head", headModel);
                                resultModel.put("page", pageModel);
                                resultModel.put("list", listInfo);

                                deliverSuccess(resultModel);
                            } else {
                                // The totals are zeroed by hand, so an empty "data" looks like a
                                // reply with zero records. The amount is the string "0.00", and
                                // itemType 0 matches the head marker used above.
                                headModel.totalMoney = "0.00";
                                headModel.totalCount = 0;
                                headModel.bestCount = 0;
                                headModel.itemType = 0;

                                // All three paging values are 0, so a receiver sees an empty first
                                // page.
                                pageModel.offset = 0;
                                pageModel.length = 0;
                                pageModel.total = 0;

                                resultModel.put("head", headModel);
                                resultModel.put("page", pageModel);
                                resultModel.put("list", listInfo);
                                deliverSuccess(resultModel);
                            }
                        } else {
                            // The server's code is kept; only the message is replaced.
                            deliverError(code, "data is null");
                        }
                    } else {
                        deliverError(code, msg);
                    }

                } else {
                    // An empty object {} is reported with an empty code and an empty message.
                    deliverError("", "");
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
