/*
 * Declares the password pay dialog's View and Presenter pair. The Presenter applies and verifies
 * payment with a pay password, sends an SMS, updates settings, sends red packets or transfers from
 * a RedPacketInfo, and checks packet status. The View gets a BankInfo, a token, an SMS dialog
 * request, or packet ids to post into the chat, along with matching error callbacks.
 */
package com.ralnebex.redpacketsdk.contract;

import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.bean.PayInfo;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.presenter.IBasePresenter;

/**
 * PwdPayDialog contract
 */

public interface PwdPayContract {
    interface View {

        /**
         * This error and the two send errors carry an int code, while the apply and verify errors
         * carry a String code.
         */
        void showPayPwdErrorDialog(int errorCode, String errorMessage);

        void applyPaySuccess(BankInfo bankCardInfo);

        void applyPayError(String errorCode, String errorMessage);

        void verifyPaySuccess(String token);

        void verifyPayError(String errorCode, String errorMessage);

        /**
         * Receives a token together with an op string for the device SMS step.
         */
        void showDeviceSmsDialog(String mRedPacketsToken, String op);

        void sendPacketError(int errorCode, String errorMessage);
        void sendPacketToChat(String redPacketId);

        void sendTransferError(int errorCode, String errorMessage);
        void sendTransferToChat(String redPacketId);
    }

    interface Presenter<V> extends IBasePresenter<V>{
        void applyPay(BankInfo bankInfo, String payPwd);
        void verifyPay(PayInfo payInfo, String payPwd);
        void sendSms();
        void updateSetting();
        void sendRedPacket(RedPacketInfo redPacketInfo);
        void sendTransferPacket(RedPacketInfo redPacketInfo);
        /**
         * Takes a packet type String and two ints that are named for a red packet and for a
         * transfer.
         */
        void checkRedPacketStatus(String packetType, int redPacket, int transfer);
    }
}
