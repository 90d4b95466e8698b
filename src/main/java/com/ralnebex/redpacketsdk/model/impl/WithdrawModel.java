/*
 * Sends a withdrawal request with the amount, card id and pay password to a fixed endpoint and
 * reports the outcome to WithdrawListener. WithdrawCallback casts the success object to the bill
 * reference String and checks isDetached() before calling view on success or error.
 */
package com.ralnebex.redpacketsdk.model.impl;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.network.BaseModel;
import com.ralnebex.redpacketsdk.response.WithdrawRequest;

import java.util.HashMap;

/**
 * Model for withdrawing wallet balance to a bank card.
 */
public class WithdrawModel extends BaseModel<WithdrawModel.WithdrawListener> {

    /**
     * 提现
     */
    public void withdraw(String cardId, String payPwd, String amount) {
        WithdrawRequest withdraw = new WithdrawRequest();
        withdraw.setCallback(new WithdrawCallback());
        // All three values are put as given, with no empty-value fallbacks; the caller supplies
        // the amount as a String.
        HashMap<String, String> data = new HashMap<>();
        data.put("Amount", amount);
        data.put("CardId", cardId);
        data.put("PayPwd", payPwd);
        withdraw.send("https://api.redpacket.example/api/hongbao/payment/withdraw", data);
    }

    public interface WithdrawListener {
        void onWithdrawSuccess(String billRef);
        void onWithdrawError(String code, String message);
    }

    public class WithdrawCallback implements RPValueCallback {
        public void handleWithdrawResult(String billRef) {
            if (!isDetached()) {
                view.onWithdrawSuccess(billRef);
            }
        }
        @Override
        public void onError(String code, String message) {
            if (!isDetached()) {
                view.onWithdrawError(code, message);
            }
        }

        @Override
        public void onSuccess(Object object) {
            // A non-String success object throws ClassCastException here, before the detach check.
            handleWithdrawResult((String) object);
        }
    }
}
