/*
 * Declares the send packet screen's View and Presenter pair. The Presenter gets pay info for a red
 * packet or a transfer, sends either one, checks status, sends an SMS and records statistics. The
 * View opens the password, no-password, add-card or SMS dialogs with a RedPacketInfo and a
 * PayInfo, or posts a packet id into the chat. Its pay-info errors use String codes, while its
 * send errors use int codes.
 */
package com.ralnebex.redpacketsdk.contract;

import com.ralnebex.redpacketsdk.bean.PayInfo;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.presenter.IBasePresenter;

/**
 * SendPacketActivity contract
 */
public interface SendPacketContract {
    interface View {
        void showPayInfoError(String errorCode, String errorMessage);

        void showPwdDialog(RedPacketInfo redPacketInfo, PayInfo payInfo);

        void showNoPwdDialog(RedPacketInfo redPacketInfo, PayInfo payInfo);

        /**
         * The add-card dialog also takes an int flag, which is declared final in the parameter
         * list.
         */
        void showAddCardPayDialog(RedPacketInfo redPacketInfo, PayInfo payInfo, final int flag);

        void showPayTipDialog(int flag, PayInfo payInfo);

        void showDeviceSmsDialog(String billRef, String phoneNo);

        /**
         * Receives an int count, not an error code, together with the message.
         */
        void showPayPwdErrorDialog(int count, String message);

        void sendPacketToChat(String packetId);

        void sendTransferToChat(String packetId);

        void sendPacketError(int errorCode, String errorMessage);

        void sendTransferError(int errorCode, String errorMessage);
    }

    interface Presenter<V> extends IBasePresenter<V>{
        void sendStatistics();
        void sendRedPacket(RedPacketInfo redPacketInfo);
        void sendTransferPacket(RedPacketInfo redPacketInfo);
        void getPayInfo(RedPacketInfo redPacketInfo);
        void getTransferInfo(RedPacketInfo redPacketInfo);
        /**
         * Takes the packet id with two ints, status and flag, where PwdPayContract's version takes
         * a packet type String.
         */
        void checkRedPacketStatus(String packetId, int status, int flag);
        void sendSms();
    }
}
