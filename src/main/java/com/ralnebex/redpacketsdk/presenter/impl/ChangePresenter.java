/*
 * Presenter for the change screen: it queries a BalancePresenter for the balance and for card and
 * pay-password status, then maps the answers to view display and navigation.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import com.ralnebex.redpacketsdk.bean.WithdrawInfo;
import com.ralnebex.redpacketsdk.contract.ChangeContract;
import com.ralnebex.redpacketsdk.network.request.BalancePresenter;
import com.ralnebex.redpacketsdk.presenter.BasePresenter;

public class ChangePresenter extends BasePresenter<ChangeContract.View> implements BalancePresenter.BalanceView, ChangeContract.Presenter<ChangeContract.View> {
    private BalancePresenter mChangeModel = new BalancePresenter();

    public ChangePresenter() {
        this.mChangeModel.setCallback(this);
    }

    @Override
    public void onBalanceSuccess(WithdrawInfo info) {
        // The balance is shown first, and then the whole WithdrawInfo is handed to the view.
        this.mView.showBalance(info.balance);
        this.mView.WithdrawInfoSuccess(info);
    }

    @Override
    public void onBalanceError(String code, String message) {
        this.mView.onBalanceError(code, message);
    }

    @Override
    public void onCardInfoSuccess(WithdrawInfo info) {
        // Each flag pair picks one route. A bound card with a pay password goes to withdraw, and
        // the other three combinations open bind-card with code 9 (neither), 2 (password only) or
        // 8 (card only). An isBindCard value other than 0 or 1 leads to no view call.
        if (info.isPayPwd && info.isBindCard == 1) {
            this.mView.toWithdraw(info);
        } else if (!info.isPayPwd && info.isBindCard == 0) {
            this.mView.toBindCard(9);
        } else if (info.isBindCard == 0 && info.isPayPwd) {
            this.mView.toBindCard(2);
        } else if (info.isBindCard == 1 && !info.isPayPwd) {
            this.mView.toBindCard(8);
        }
    }

    @Override
    public void onCardInfoError(String code, String message) {
        this.mView.onCardInfoError(code, message);
    }

    @Override
    public void getCardInfo() {
        this.mChangeModel.queryCardInfo();
    }

    @Override
    public void getBalance() {
        this.mChangeModel.queryBalance();
    }

    @Override
    public void detach(boolean isFinish) {
        super.detach(isFinish);
        this.mChangeModel.detach();
    }
}
