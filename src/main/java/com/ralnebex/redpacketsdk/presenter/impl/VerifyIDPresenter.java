package com.ralnebex.redpacketsdk.presenter.impl;

import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.contract.VerifyIDContract;
import com.ralnebex.redpacketsdk.model.impl.BindCardModel;
import com.ralnebex.redpacketsdk.presenter.BasePresenter;

/**
 * Presenter for identity verification. Both calls read the user's real-name record; VerifyID checks
 * the entered name and ID number against it, a masked character ('*') of the record matching any
 * character. Only the real-name callbacks of BindCardModel are used.
 */
public class VerifyIDPresenter extends BasePresenter<VerifyIDContract.View> implements BindCardModel.BindCardView, VerifyIDContract.Presenter<VerifyIDContract.View> {
    private BindCardModel mVerifyModel = new BindCardModel();
    /**
     * The entered identity waiting for the record; null when the record is only to be shown.
     */
    private String mName;
    private String mIdCard;

    public VerifyIDPresenter() {
        this.mVerifyModel.setCallback(this);
    }

    @Override
    public void getIDCardInfo() {
        this.mName = null;
        this.mIdCard = null;
        this.mVerifyModel.queryRealNameInfo();
    }

    @Override
    public void VerifyID(String name, String idCard) {
        this.mName = name;
        this.mIdCard = idCard;
        this.mVerifyModel.queryRealNameInfo();
    }

    @Override
    public void onRealNameInfoSuccess(BankInfo bankInfo) {
        if (this.mName == null) {
            this.mView.showIDCardInfo(bankInfo.realName, bankInfo.IDNo);
        } else if (this.mName.equals(bankInfo.realName) && matches(bankInfo.IDNo, this.mIdCard)) {
            this.mView.onVerifyIDSuccess(bankInfo.IDNo);
        } else {
            this.mView.onVerifyIDError("", "姓名或身份证号与实名信息不符");
        }
    }

    @Override
    public void onRealNameInfoError(String code, String message) {
        if (this.mName == null) {
            this.mView.onIDCardInfoError(code, message);
        } else {
            this.mView.onVerifyIDError(code, message);
        }
    }

    private static boolean matches(String record, String entered) {
        if (record == null || entered == null || record.length() != entered.length()) {
            return false;
        }
        for (int i = 0; i < record.length(); i++) {
            char c = record.charAt(i);
            if (c != '*' && Character.toUpperCase(c) != Character.toUpperCase(entered.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onBindCardSuccess(String billRef) {
    }

    @Override
    public void onBindCardError(String code, String message) {
    }

    @Override
    public void onCardBinSuccess(BankInfo bankInfo) {
    }

    @Override
    public void onCardBinError(String code, String message) {
    }

    @Override
    public void onApplySuccess(String billRef) {
    }

    @Override
    public void onApplyError(String code, String message) {
    }

    @Override
    public void detach(boolean isFinish) {
        super.detach(isFinish);
        this.mVerifyModel.detach();
    }
}
