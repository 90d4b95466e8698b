/*
 * Presenter for the bank card list. getCardList and removeCard are forwarded to a CardListModel,
 * and its callbacks, registered in the constructor, are passed straight to mView. detach releases
 * the view through the base class and then detaches the model.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.contract.CardListContract;
import com.ralnebex.redpacketsdk.model.impl.CardListModel;
import com.ralnebex.redpacketsdk.presenter.BasePresenter;

import java.util.ArrayList;

public class CardListPresenter extends BasePresenter<CardListContract.View> implements CardListModel.CardListView, CardListContract.Presenter<CardListContract.View> {
    private CardListModel mCardListModel = new CardListModel();

    public CardListPresenter() {
        this.mCardListModel.setCallback(this);
    }

    @Override
    public void onRemoveCardSuccess(String result) {
        this.mView.removeCardSuccess();
    }

    @Override
    public void onRemoveCardError(String code, String message) {
        this.mView.removeCardError(code, message);
    }

    @Override
    public void onCardListError(String code, String message) {
        this.mView.showCardListError(code, message);
    }

    @Override
    public void onCardListSuccess(ArrayList<BankInfo> bankInfos) {
        this.mView.showCardList(bankInfos);
    }

    @Override
    public void removeCard(String cardId) {
        this.mCardListModel.removeCard(cardId);
    }

    @Override
    public void getCardList() {
        this.mCardListModel.queryCardList();
    }

    @Override
    public void detach(boolean isFinish) {
        super.detach(isFinish);
        this.mCardListModel.detach();
    }
}
