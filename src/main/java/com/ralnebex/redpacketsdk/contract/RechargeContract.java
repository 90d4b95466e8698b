/*
 * Declares the recharge screen's View and Presenter pair. The Presenter takes the recharge amount
 * as a String. The View gets a recharge or add-card dialog built from a RedPacketInfo and a
 * PayInfo, a pay tip with an int flag, or a code and message error.
 */
package com.ralnebex.redpacketsdk.contract;

import com.ralnebex.redpacketsdk.bean.PayInfo;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.presenter.IBasePresenter;

/**
 * RechargeActivity contract
 */

public interface RechargeContract {
    interface View {
        void showRechargeDialog(RedPacketInfo redPacketInfo, PayInfo payInfo);
        void showAddCardDialog(RedPacketInfo redPacketInfo, PayInfo payInfo);
        /**
         * Takes an int flag with the PayInfo but no RedPacketInfo, unlike the two dialogs above
         * it.
         */
        void showPayTipDialog(int flag, PayInfo payInfo);
        void onRechargeCardError(String errorCode, String errorMessage);
    }

    interface Presenter<V> extends IBasePresenter<V>{
        void getRechargeInfo(String rechargeAmount);
    }
}
