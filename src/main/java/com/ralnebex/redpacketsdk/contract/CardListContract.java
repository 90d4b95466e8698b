/*
 * Declares the card list screen's View and Presenter pair. The Presenter fetches the list or
 * removes a card by id. The View gets an ArrayList of BankInfo, a success signal with no
 * arguments, or code and message errors.
 */
package com.ralnebex.redpacketsdk.contract;

import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.presenter.IBasePresenter;

import java.util.ArrayList;

/**
 * BankCardListActivity contract
 */

public interface CardListContract {
    interface View{
        void showCardList(ArrayList<BankInfo> list);
        void showCardListError(String errorCode, String errorMessage);
        /**
         * Carries no arguments, so it does not hand back the updated list.
         */
        void removeCardSuccess();
        void removeCardError(String errorCode, String errorMessage);
    }

    interface Presenter<V> extends IBasePresenter<V>{
        void getCardList();
        void removeCard(String cardId);
    }
}
