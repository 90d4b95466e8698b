/*
 * Declares the View and Presenter pair for the screen that shows the balance. The Presenter asks
 * for the balance and the card info. The View gets a balance String, a WithdrawInfo, an int
 * userFlag, or a code and message error for each request.
 */
package com.ralnebex.redpacketsdk.contract;

import com.ralnebex.redpacketsdk.bean.WithdrawInfo;
import com.ralnebex.redpacketsdk.presenter.IBasePresenter;

/**
 * WeiChatChangeActivity contract
 */

public interface ChangeContract {
    interface View {
        void showBalance(String balance);
        void WithdrawInfoSuccess(WithdrawInfo withdrawInfo);
        /**
         * Carries an int userFlag, while the other two routing callbacks carry a WithdrawInfo.
         */
        void toBindCard(int userFlag);
        void toWithdraw(WithdrawInfo withdrawInfo);
        void onBalanceError(String errorCode, String errorMessage);
        void onCardInfoError(String errorCode, String errorMessage);
    }

    interface Presenter<V> extends IBasePresenter<V>{
        void getBalance();
        void getCardInfo();
    }
}
