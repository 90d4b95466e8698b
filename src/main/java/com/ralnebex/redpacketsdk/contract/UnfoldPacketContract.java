/*
 * Declares the unfold packet dialog's View and Presenter pair. The Presenter opens a packet from a
 * RedPacketInfo. The View shows one of two packet-out states or a detail view, or it gets an
 * error.
 */
package com.ralnebex.redpacketsdk.contract;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.presenter.IBasePresenter;

/**
 *UnfoldPacketDialog contract
 */

public interface UnfoldPacketContract {
    interface View{
        void showRandomPacketOut();
        void showAveragePacketOut();
        /**
         * Receives the packet id together with an op string for the detail view.
         */
        void showRedPacketDetail(String packetId, String op);
        void onUnfoldPacketError(String errorCode, String errorMessage);
    }
    interface Presenter<V> extends IBasePresenter<V>{
        void unfoldRedPacket(RedPacketInfo info);
    }
}
