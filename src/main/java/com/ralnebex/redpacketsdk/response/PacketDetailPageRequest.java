/*
 * Parses a packet-detail reply into a HashMap with three keys. "head" holds a RedPacketInfo with
 * the packet's info and statistics, "page" holds a PageInfo with paging values, and "list" holds
 * an ArrayList of one RedPacketInfo per recipient. On success all three keys are put into the map
 * even when "Info" or "RecipientsGroup" is absent, so a receiver gets objects with their default
 * values instead of missing keys. The head fields are read with opt getters, which default to ""
 * or 0. Each recipient entry copies the head's packet type, so "Info" has to be parsed before the
 * list.
 */
package com.ralnebex.redpacketsdk.response;

import com.ralnebex.redpacketsdk.bean.PageInfo;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.request.JsonObjectHelper;
import com.ralnebex.redpacketsdk.utils.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PacketDetailPageRequest extends JsonObjectHelper<HashMap<String, Object>> {
    @Override
    protected void onObjectReceived(JSONObject response) {
        if (response != null) {
            DebugLog.log("PacketDetailHelper", response.toString());
            try {
                if (response.length() > 0) {
                    String code = response.getString("code");
                    String msg = response.getString("message");
                    // These four objects are filled and delivered only on the "0000" path with a
                    // non-null "data"; every error path leaves them unused.
                    RedPacketInfo headModel = new RedPacketInfo();
                    PageInfo pageModel = new PageInfo();
                    ArrayList<RedPacketInfo> listModel = new ArrayList<RedPacketInfo>();
                    HashMap<String, Object> resultModel = new HashMap<String, Object>();
                    if (code.equals("0000")) {
                        if (!response.isNull("data")) {
                            JSONObject data = response.getJSONObject("data");
                            // "Status" is read from "data" itself, not from "Info", so it is set
                            // even when "Info" is missing. optInt gives 0 when the key is absent.
                            headModel.status = data.optInt("Status");
                            if (!data.isNull("Info")) {
                                JSONObject info = data.getJSONObject("Info");
                                headModel.redPacketId = info.optString("ID");
                                headModel.redPacketGreeting = info.optString("Message");
                                headModel.fromUserId = info.optString("SenderDuid");
                                headModel.fromNickName = info.optString("SenderNickname");
                                headModel.fromAvatarUrl = info.optString("SenderAvatar");
                                headModel.toUserId = info.optString("ReceiverDuid");
                                headModel.toNickName = info.optString("ReceiverNickname");
                                headModel.toAvatarUrl = info.optString("ReceiverAvatar");
                                headModel.redPacketType = info.optString("Type");
                                // When "Statistics" is absent or null, none of the six statistics
                                // fields are assigned, and they keep what the new RedPacketInfo
                                // holds.
                                if (!info.isNull("Statistics")) {
                                    JSONObject statistics = info.getJSONObject("Statistics");
                                    headModel.takenCount = statistics.optInt("Taken");
                                    headModel.totalCount = statistics.optInt("Total");
                                    headModel.redPacketAmount = statistics.optString("Amount");
                                    headModel.takenMoney = statistics.optString("TakenAmount");
                                    headModel.myAmount = statistics.optString("MyAmount");
                                    headModel.timeLength = statistics.optString("TimeLength");
                                }
                                // 0 marks the head item
                                headModel.itemType = 0;
                            }
                            // When "RecipientsGroup" is absent or null, "page" is delivered
                            // unassigned and "list" is delivered empty.
                            if (!data.isNull("RecipientsGroup")) {
                                JSONObject recipientsGroup = data.getJSONObject("RecipientsGroup");
                                // Unlike the optional fields above, "Offset", "Length" and "List"
                                // are required once "RecipientsGroup" exists; if one is missing,
                                // a json parse error is delivered.
                                pageModel.offset = recipientsGroup.getInt("Offset");
                                pageModel.length = recipientsGroup.getInt("Length");
                                // An empty "List" array leaves listModel empty, but the offset and
                                // length above are still set.
                                JSONArray jsonArray = recipientsGroup.getJSONArray("List");
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // The cast throws if an entry is not an object, which
                                        // fails the whole response.
                                        JSONObject member = (JSONObject) jsonArray.get(i);
                                        RedPacketInfo currentModel = new RedPacketInfo();
                                        currentModel.toUserId = member.optString("UserId");
                                        currentModel.toNickName = member.optString("Nickname");
                                        currentModel.redPacketAmount = member.optString("Money");
                                        currentModel.date = member.optString("DateTime");
                                        currentModel.toAvatarUrl = member.optString("Avatar");
                                        // optBoolean gives false when "IsMaxAmount" is missing.
                                        currentModel.isBest = member.optBoolean("IsMaxAmount");
                                        // This takes the type parsed from "Info" above, or "" when
                                        // "Info" was absent. Reordering the two blocks would give
                                        // every entry the head's initial value.
                                        currentModel.redPacketType = headModel.redPacketType;
                                        // 1 marks a list item
                                        currentModel.itemType = 1;
                                        listModel.add(currentModel);
                                    }
                                }
                            }
                            // For example, a reply whose "data" is {} still succeeds, with a head
                            // whose status is 0, an unassigned page and an empty list.
                            resultModel.put("head", headModel);
                            resultModel.put("page", pageModel);
                            resultModel.put("list", listModel);
                            deliverSuccess(resultModel);
                        } else {
                            // Here a missing "data" reports the server's own code and message, so
                            // a "0000" code can reach deliverError.
                            deliverError(code, msg);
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
