/*
 * Presenter for the bind-card screen: it forwards each view request to a BindCardModel and routes
 * that model's callbacks back to mView. A typical path reads the real-name info, then looks up the
 * card BIN to show the bank name and card length. It then binds the card, and the returned billRef
 * sends the view on to phone captcha. applyPay instead recharges a card and returns that card with
 * its billRef.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.contract.BindCardContract;
import com.ralnebex.redpacketsdk.model.impl.BindCardModel;
import com.ralnebex.redpacketsdk.presenter.BasePresenter;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;

public class BindCardPresenter extends BasePresenter<BindCardContract.View> implements BindCardModel.BindCardView, BindCardContract.Presenter<BindCardContract.View> {
    /**
     * Card passed to the latest applyPay call. It is kept so that onApplySuccess can attach the
     * returned billRef, which means applyPay must run before that callback.
     */
    private BankInfo mBankInfo;
    private BindCardModel mBindCardModel = new BindCardModel();

    public BindCardPresenter() {
        this.mBindCardModel.setCallback(this);
    }

    @Override
    public void onRealNameInfoSuccess(BankInfo bankInfo) {
        this.mView.showRealName(bankInfo.realName, bankInfo.IDNo);
    }

    @Override
    public void onRealNameInfoError(String code, String message) {
        this.mView.onRealNameInfoError(code, message);
    }

    @Override
    public void onCardBinSuccess(BankInfo bankInfo) {
        this.mView.showBankName(bankInfo.bankName, bankInfo.cardNoLength);
    }

    @Override
    public void onCardBinError(String code, String message) {
        this.mView.onCardBinError(code, message);
    }

    @Override
    public void onBindCardSuccess(String billRef) {
        this.mView.toPhoneCaptcha(billRef);
    }

    @Override
    public void onBindCardError(String code, String message) {
        this.mView.onBindCardError(code, message);
    }

    @Override
    public void onApplySuccess(String billRef) {
        // The billRef is written into the stored BankInfo itself, so the view gets back the same
        // object it passed to applyPay.
        this.mBankInfo.billRef = billRef;
        this.mView.onApplyPaySuccess(this.mBankInfo);
    }

    @Override
    public void onApplyError(String code, String message) {
        this.mView.onApplyPayError(code, message);
    }

    @Override
    public void getRealNameInfo() {
        this.mBindCardModel.queryRealNameInfo();
    }

    @Override
    public void getCardBin(String cardNum) {
        this.mBindCardModel.queryCardBin(cardNum);
    }

    @Override
    public void bindBankCard(BankInfo bankInfo) {
        this.mBindCardModel.bindCard(bankInfo);
    }

    @Override
    public void updateSetting() {
        // The SHA-256 flag is set in preferences before the model's settings update is requested.
        RPPreferenceManager.getInstance().setSHA256(true);
        this.mBindCardModel.updateSettings();
    }

    @Override
    public void detach(boolean isFinish) {
        super.detach(isFinish);
        this.mBindCardModel.detach();
    }

    @Override
    public void applyPay(BankInfo bankInfo, String amount) {
        this.mBankInfo = bankInfo;
        this.mBindCardModel.rechargeCard(bankInfo, amount);
    }
}
