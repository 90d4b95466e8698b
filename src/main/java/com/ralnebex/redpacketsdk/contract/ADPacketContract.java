/*
 * Declares the AD packet screen's View and Presenter pair, with the Presenter generic over its
 * view type V through IBasePresenter. The Presenter takes a RedPacketInfo or a packet id, and the
 * View gets back sender details, a RedPacketInfo, or a code and message pair on error.
 */
package com.ralnebex.redpacketsdk.contract;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.presenter.IBasePresenter;

/**
 * ADPacketActivity contract
 */

public interface ADPacketContract {
    interface View {
        void onReceivePacketSuccess(String avatar, String nickName, String message);
        void onReceiveError(String errorCode, String errorMessage);
        void showADPacketDetail(RedPacketInfo info);
        void onDetailError(String errorCode, String errorMessage);
    }

    interface Presenter<V> extends IBasePresenter<V>{
        void receiveADPacket(RedPacketInfo info);
        void getADPacketDetail(String packetId);
        /**
         * Takes a log name along with the packet id, and no View callback is declared for it.
         */
        void sendADStatistics(String logName, String packetId);
    }
}
