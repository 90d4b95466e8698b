/*
 * Connects the withdraw view to WithdrawModel. The constructor registers this presenter as the
 * model's listener, so results come back through onWithdrawSuccess and onWithdrawError.
 * withdrawToAccount forwards the user's input to the model, and detach releases both the view and
 * the model.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import com.ralnebex.redpacketsdk.contract.WithdrawContract;
import com.ralnebex.redpacketsdk.model.impl.WithdrawModel;
import com.ralnebex.redpacketsdk.presenter.BasePresenter;

/**
 * Presenter for withdrawing the balance to the bound card: success dismisses the view and refreshes
 * the balance.
 */
public class WithdrawPresenter extends BasePresenter<WithdrawContract.View> implements WithdrawModel.WithdrawListener, WithdrawContract.Presenter<WithdrawContract.View> {
    private WithdrawModel mWithdrawModel = new WithdrawModel();

    public WithdrawPresenter() {
        // Registration happens once, in the constructor, so the model has its listener before any
        // withdraw call.
        this.mWithdrawModel.setCallback(this);
    }

    @Override
    public void onWithdrawSuccess(String billRef) {
        // The bill reference is not used; success only closes the view and refreshes the balance.
        this.mView.dismissAndRefresh();
    }

    @Override
    public void onWithdrawError(String code, String message) {
        this.mView.onWithdrawError(code, message);
    }

    @Override
    public void withdrawToAccount(String balance, String bankCardId, String payPwd) {
        // Arguments are reordered: the model takes card id, password and then amount, while this
        // method receives the balance first.
        this.mWithdrawModel.withdraw(bankCardId, payPwd, balance);
    }

    @Override
    public void detach(boolean isFinish) {
        // The presenter detaches its own view first and then detaches the model.
        super.detach(isFinish);
        this.mWithdrawModel.detach();
    }
}
