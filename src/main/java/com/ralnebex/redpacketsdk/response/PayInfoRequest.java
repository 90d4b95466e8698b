/*
 * Builds a PayInfo from a payment-info reply. It holds the balance, whether a pay password exists,
 * several quota objects (each a total, a remaining amount and a message), three payment-channel
 * flags, the list of pay-mode strings and the bound bank cards as PayTypeInfo entries. The "code"
 * key is never compared with "0000": a non-null, non-empty "data" object alone decides success,
 * and "code" is only read to fill an error. Most keys use strict getters and most amounts go
 * through Double.valueOf, so a missing key or a non-numeric amount lands in the catch-all and is
 * reported as a generic exception error.
 */
package com.ralnebex.redpacketsdk.response;

import com.ralnebex.redpacketsdk.bean.PayInfo;
import com.ralnebex.redpacketsdk.bean.PayTypeInfo;
import com.ralnebex.redpacketsdk.request.JsonObjectHelper;
import com.ralnebex.redpacketsdk.utils.DebugLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayInfoRequest extends JsonObjectHelper<PayInfo> {

    @Override
    protected void onObjectReceived(JSONObject response) {
        if (response != null) {
            DebugLog.log("PayInfoHelper", response.toString());
            try {
                // When "data" is absent or null, the else branch reads "code" and "message" with
                // getString. If either key is missing, the exception path runs instead.
                if (!response.isNull("data")) {
                    PayInfo payInfo = new PayInfo();
                    ArrayList<PayTypeInfo> payTypeInfoList = new ArrayList<PayTypeInfo>();
                    JSONObject data = response.getJSONObject("data");
                    if (data.length() > 0) {
                        // Amounts arrive as strings and are parsed: "12.50" gives 12.5. An empty
                        // or non-numeric string throws NumberFormatException, which the
                        // catch(Exception) below turns into an error.
                        payInfo.balance = Double.valueOf(data.getString("Balance"));
                        payInfo.hasPwd = data.getBoolean("HasPayPwd");

                        JSONObject noPwdQuota = data.getJSONObject("NoPwdQuota");
                        payInfo.total = Double.valueOf(noPwdQuota.getString("Total"));
                        payInfo.remain = Double.valueOf(noPwdQuota.getString("Remain"));
                        payInfo.message = noPwdQuota.getString("Message");

                        JSONObject jdQuota = data.getJSONObject("JdQuota");
                        payInfo.jdTotal = Double.valueOf(jdQuota.getString("Total"));
                        payInfo.jdRemain = Double.valueOf(jdQuota.getString("Remain"));
                        payInfo.jdMessage = jdQuota.getString("Message");

                        JSONObject singleDayQuota = data.getJSONObject("SingleDayQuota");
                        payInfo.singleTotal = Double.valueOf(singleDayQuota.getString("Total"));
                        payInfo.singleRemain = Double.valueOf(singleDayQuota.getString("Remain"));
                        payInfo.singleMessage = singleDayQuota.getString("Message");

                        // This quota is optional: when the key is absent, the three transfer
                        // fields are not assigned. has() is true for any present key, so a present
                        // key must hold an object with all three entries, or the reply fails.
                        if (data.has("singleTransDayQuota")) {
                            JSONObject transferQuota = data.getJSONObject("singleTransDayQuota");
                            payInfo.transferTotal = Double.valueOf(transferQuota.getString("Total"));
                            payInfo.transferRemain = Double.valueOf(transferQuota.getString("Remain"));
                            payInfo.transferMessage = transferQuota.getString("Message");
                        }

                        JSONObject payModels = data.getJSONObject("PayModels");
                        payInfo.isJdPaySupported = payModels.getBoolean("JdPay");
                        payInfo.isAliPaySupported = payModels.getBoolean("AliPay");
                        payInfo.isWxPaySupported = payModels.getBoolean("WxPay");

                        JSONObject aliPayQuota = data.getJSONObject("AlipayQuota");
                        // These two channel quotas are kept as strings, not parsed. A missing
                        // Total or Remain becomes "10000". This channel's "Message" is required
                        // (getString), while the next channel's falls back to "" through
                        // optString.
                        payInfo.aliPayTotal = aliPayQuota.optString("Total","10000");
                        payInfo.aliPayRemain = aliPayQuota.optString("Remain","10000");
                        payInfo.aliPayMessage = aliPayQuota.getString("Message");

                        JSONObject wxPayQuota = data.getJSONObject("WxPayQuota");
                        payInfo.wxPayTotal = wxPayQuota.optString("Total","10000");
                        payInfo.wxPayRemain = wxPayQuota.optString("Remain","10000");
                        payInfo.wxPayMessage = wxPayQuota.optString("Message");

                        JSONArray payModes = data.getJSONArray("PayModeList");
                        ArrayList<String> payModeList = new ArrayList<String>();
                        // The list is attached to payInfo before it is filled, so the strings
                        // added below appear in payInfo.payModeList through the same reference.
                        payInfo.payModeList = payModeList;

                        if (payModes.length() > 0) {
                            for (int j = 0; j < payModes.length(); j++) {
                                payModeList.add(payModes.getString(j));
                            }
                        }


                        // "BankCards" is required, even when the user has no card. An empty array
                        // sets isBindCard to false.
                        JSONArray listCards = data.getJSONArray("BankCards");
                        if (listCards.length() > 0) {
                            payInfo.isBindCard = true;
                            for (int i = 0; i < listCards.length(); i++) {
                                // The cast throws ClassCastException if an entry is not an object,
                                // and catch(Exception) turns that into an error for the whole
                                // reply.
                                JSONObject card = (JSONObject) listCards.get(i);
                                PayTypeInfo payType = new PayTypeInfo();
                                // 1 marks payment by bank card
                                payType.payType = 1;
                                payType.bankName = card.getString("BankName");
                                payType.cardSuffix = card.getString("CardSuffix");
                                payType.phoneNo = card.getString("Telephone");
                                payType.bankCardId = card.getString("CardId");
                                payType.singleLimit = card.getString("JdQuotaSingleItem");
                                payType.singleDayLimit = card.getString("JdQuotaBalance");
                                payTypeInfoList.add(payType);
                            }
                        } else {
                            payInfo.isBindCard = false;
                        }
                        // This runs on both branches, so after success bankInfoList is an empty
                        // list when there are no cards, never null.
                        payInfo.bankInfoList = payTypeInfoList;

                        deliverSuccess(payInfo);
                    } else {
                        // A "data" of {} is reported with the server's code and a fixed text.
                        deliverError(response.getString("code"), "data length is 0");
                    }
                } else {
                    deliverError(response.getString("code"), response.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The details of the exception reach only the printed stack trace; the receiver
                // gets a fixed code and message.
                deliverError("exception ", "exception error");
            }

        } else {
            deliverError("Response error msg: ", "response is null!");
        }
    }
}
