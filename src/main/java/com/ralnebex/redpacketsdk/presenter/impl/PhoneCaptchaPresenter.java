/*
 * Drives the phone captcha step of card binding through a BindCardVerifyPresenter. bindBankCard
 * requests binding, and on success the view starts its countdown with the billRef. bindCardVerify
 * then checks the code, and on success the view is sent to set a pay password with the returned
 * payToken. Errors from each step go to their own view method.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.contract.PhoneCaptchaContract;
import com.ralnebex.redpacketsdk.network.request.BindCardVerifyPresenter;
import com.ralnebex.redpacketsdk.presenter.BasePresenter;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;

public class PhoneCaptchaPresenter extends BasePresenter<PhoneCaptchaContract.View> implements BindCardVerifyPresenter.BindCardVerifyView, PhoneCaptchaContract.Presenter<PhoneCaptchaContract.View> {
    private BindCardVerifyPresenter mPhoneCaptchaModel = new BindCardVerifyPresenter();

    public PhoneCaptchaPresenter() {
        this.mPhoneCaptchaModel.setCallback(this);
    }

    @Override
    public void onCardVerifySuccess(String payToken) {
        this.mView.toSetPayPwd(payToken);
    }

    @Override
    public void onCardVerifyError(String code, String message) {
        this.mView.onCardVerifyError(code, message);
    }

    @Override
    public void onBindCardSuccess(String billRef) {
        // On a successful bind request, the view starts the resend countdown and keeps the
        // billRef for the verify step.
        this.mView.startCountdown(billRef);
    }

    @Override
    public void onBindCardError(String code, String message) {
        this.mView.onBindCardError(code, message);
    }

    @Override
    public void updateSetting() {
        // As on the bind-card screen, the SHA-256 preference flag is set before the settings
        // update request is sent.
        RPPreferenceManager.getInstance().setSHA256(true);
        this.mPhoneCaptchaModel.updateSettings();
    }

    @Override
    public void bindBankCard(BankInfo bankInfo) {
        this.mPhoneCaptchaModel.bindCard(bankInfo);
    }

    @Override
    public void bindCardVerify(BankInfo bankInfo) {
        this.mPhoneCaptchaModel.verifyBindCard(bankInfo);
    }

    @Override
    public void detach(boolean isFinish) {
        // The base view is released before the request object is detached, the same order used by
        // every detach in these presenters.
        super.detach(isFinish);
        this.mPhoneCaptchaModel.detach();
    }
}
