/*
 * Declares the withdraw View and Presenter pair, where the View either closes and refreshes or
 * gets a code and message error.
 */
package com.ralnebex.redpacketsdk.contract;

import com.ralnebex.redpacketsdk.presenter.IBasePresenter;

/**
 *Withdraw contract
 */

public interface WithdrawContract {
    interface View{
        void dismissAndRefresh();
        void onWithdrawError(String errorCode, String errorMessage);
    }

    interface Presenter<V> extends IBasePresenter<V>{
        /**
         * The amount, the card id and the pay password are all passed as Strings.
         */
        void withdrawToAccount(String balance, String bankCardId, String payPwd);
    }
}
