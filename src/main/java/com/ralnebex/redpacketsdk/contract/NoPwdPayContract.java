/*
 * Declares the no-password pay dialog's View and Presenter pair. The Presenter requests an AliPay
 * or a Wx order for a packet id. The View gets the order back together with that packet id, or a
 * code and message error.
 */
package com.ralnebex.redpacketsdk.contract;

import com.ralnebex.redpacketsdk.presenter.IBasePresenter;

import java.util.Map;

/**
 * NoPwdPayDialog contract
 */

public interface NoPwdPayContract {
    interface View {
        void onAliPayOrderSuccess(String orderInfo, String packetId);
        void onAliPayOrderError(String errorCode, String errorMessage);
        /**
         * The Wx order arrives as a key-value Map, while the AliPay order is a single String.
         */
        void onWxPayOrderSuccess(Map<String, String> map, String packetId);
        void onWxPayOrderError(String errorCode, String errorMessage);
    }

    interface Presenter<V> extends IBasePresenter<V> {
        void getAliPayOrderInfo(String packetId);
        void getWxPayOrderInfo(String packetId);
    }
}
