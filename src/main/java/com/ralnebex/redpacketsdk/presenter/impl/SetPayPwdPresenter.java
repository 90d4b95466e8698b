/*
 * Connects a pay-password screen to a PayPwdPresenter model. The constructor registers this object
 * as the model's listener, setPayPwd and updateSetting start model calls, and the model's results
 * come back through onPayPwdSuccess and onPayPwdError to the attached view. detach releases the
 * view first and then the model.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.contract.SetPayPwdContract;
import com.ralnebex.redpacketsdk.network.request.PayPwdPresenter;
import com.ralnebex.redpacketsdk.presenter.BasePresenter;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;

/**
 * Presenter for the set-pay-password step: the password goes with the verification token held in
 * smsCode; success sends the view back to the change screen.
 */
public class SetPayPwdPresenter extends BasePresenter<SetPayPwdContract.View> implements PayPwdPresenter.PayPwdListener, SetPayPwdContract.Presenter<SetPayPwdContract.View> {
    /**
     * Created with the presenter and owned by it, so detach passes on to it.
     */
    private PayPwdPresenter mPayPwdModel = new PayPwdPresenter();

    public SetPayPwdPresenter() {
        // Without this registration the model's results would reach no one.
        this.mPayPwdModel.setCallback(this);
    }

    @Override
    public void onPayPwdSuccess(String message) {
        // A success moves the view on, and the message is not shown.
        this.mView.toChangActivity();
    }

    @Override
    public void onPayPwdError(String code, String message) {
        this.mView.onPayPwdError(code, message);
    }

    @Override
    public void setPayPwd(BankInfo bankInfo) {
        this.mPayPwdModel.resetPayPwd(bankInfo);
    }

    @Override
    public void updateSetting() {
        // The flag in the preference singleton is set before the model's settings update is
        // started.
        RPPreferenceManager.getInstance().setSHA256(true);
        this.mPayPwdModel.updateSettings();
    }

    @Override
    public void detach(boolean isFinish) {
        super.detach(isFinish);
        this.mPayPwdModel.detach();
    }
}
