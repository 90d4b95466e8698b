package com.ralnebex.redpacketsdk.contract;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.presenter.IBasePresenter;

import java.util.HashMap;

/**
 * RPDetailActivity contract
 */
public interface RPDetailContract {

    /**
     * A single packet shows one RedPacketInfo; a group packet shows the map with "head", "page"
     * and "list".
     */
    interface View {
        void showSinglePacketDetail(RedPacketInfo redPacketInfo);

        /**
         * mapParams holds "head", "page" and "list". messageDirect is "SEND" or "RECEIVE".
         */
        void showGroupPacketDetail(HashMap<String, Object> mapParams, String messageDirect, String toNickName, String toAvatarUrl);

        void showDetailError(String errorCode, String errorMessage);
    }

    interface Presenter<V> extends IBasePresenter<V> {
        /**
         * The chat type of redPacketInfo (1 single, 2 group) picks which show method is called.
         * pageNo and pageSize page the group list.
         */
        void getPacketDetail(RedPacketInfo redPacketInfo, int pageNo, int pageSize);
    }
}
