/*
 * Builds the list of the user's cards from the "Cards" array of a "0000" reply. Each card gets its
 * id, suffix, bank name, two quota strings and a colour. All six fields are read with getString,
 * so a card missing any one of them fails the whole reply with a parse error. When "Cards" is
 * absent or null, the success path still runs but delivers null instead of a list, so a receiver
 * has to handle both null and an empty list.
 */
package com.ralnebex.redpacketsdk.response;

import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.request.JsonObjectHelper;
import com.ralnebex.redpacketsdk.utils.DebugLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardListRequest extends JsonObjectHelper<ArrayList<BankInfo>> {
    @Override
    protected void onObjectReceived(JSONObject response) {
        if (response != null) {
            DebugLog.log("CardListHelper", response.toString());
            try {
                if (response.length() > 0) {
                    String code = response.getString("code");
                    String msg = response.getString("message");

                    // Assigned only on the success path; the error branches never use it.
                    ArrayList<BankInfo> bankInfos;
                    if (code.equals("0000")) {
                        if (!response.isNull("data")) {
                            bankInfos = new ArrayList<BankInfo>();
                            JSONObject data = response.getJSONObject("data");
                            // An empty array [] still takes this branch and delivers an empty
                            // list. Only an absent or JSON-null "Cards" reaches the null delivery
                            // below.
                            if (!data.isNull("Cards")) {
                                JSONArray listCards = data.getJSONArray("Cards");
                                for (int i = 0; i < listCards.length(); i++) {
                                    JSONObject card = listCards.getJSONObject(i);
                                    BankInfo bankInfo = new BankInfo();
                                    bankInfo.bankCardId = card.getString("CardId");
                                    bankInfo.cardSuffix = card.getString("Suffix");
                                    bankInfo.bankName = card.getString("BankName");
                                    bankInfo.quotaSingleDay = card.getString("QuotaSingleDay");
                                    bankInfo.quotaSingleItem = card.getString("QuotaSingleItem");
                                    bankInfo.color = card.getString("Color");
                                    bankInfos.add(bankInfo);
                                }
                                deliverSuccess(bankInfos);
                            } else {
                                // A success carrying null, not an empty list.
                                deliverSuccess(null);
                            }
                        } else {
                            deliverError(code, "data is null!");
                        }
                    } else {
                        deliverError(code, msg);
                    }
                } else {
                    // An empty object {} is reported with an empty code and an empty message.
                    deliverError("", "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                deliverError("Response error msg: ", "json parse error");
            }
        } else {
            deliverError("Response error msg: ", "response is null!");
        }
    }
}
