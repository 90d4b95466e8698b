package com.ralnebex.redpacketsdk.contract;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.presenter.IBasePresenter;

/**
 * Open packet contract
 */
public interface OpenPacketContract {

    /**
     * The packet's state decides between its detail, the random-packet detail and the open dialog.
     */
    interface View {
        void showPacketDetail(RedPacketInfo redPacketInfo);

        void showRandomDetail(RedPacketInfo redPacketInfo);

        /**
         * userId is passed along with the packet to the open dialog.
         */
        void openPacketDialog(RedPacketInfo redPacketInfo, String userId);

        void onOpenPacketError(String errorCode, String errorMessage);
    }

    interface Presenter<V> extends IBasePresenter<V> {
        /**
         * pageNo and pageSize are passed on for the detail list this call may show.
         */
        void openRedPacket(String redPacketId, int pageNo, int pageSize);
    }
}
