/*
 * Serves an ID-verification screen by two separate paths. getIDCardInfo asks the BindCardModel,
 * which answers through onRealNameInfoSuccess or onRealNameInfoError. VerifyID posts a name and ID
 * number with a new TokenRequest, which answers through onSuccess or onError. Each path reports to
 * its own view methods, so a failure to read the stored record is told apart from a failed
 * verification. The model is created, registered and detached by this presenter.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.contract.VerifyIDContract;
import com.ralnebex.redpacketsdk.model.impl.BindCardModel;
import com.ralnebex.redpacketsdk.presenter.BasePresenter;
import com.ralnebex.redpacketsdk.response.TokenRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter for identity verification: getIDCardInfo reads the user's real-name record (through the
 * real-name callbacks of BindCardModel); VerifyID sends the entered name and ID number to the server,
 * whose answer carries the token.
 */
public class VerifyIDPresenter extends BasePresenter<VerifyIDContract.View> implements BindCardModel.BindCardView, RPValueCallback<String>, VerifyIDContract.Presenter<VerifyIDContract.View> {
    private BindCardModel mVerifyModel = new BindCardModel();

    public VerifyIDPresenter() {
        this.mVerifyModel.setCallback(this);
    }

    @Override
    public void getIDCardInfo() {
        this.mVerifyModel.queryRealNameInfo();
    }

    @Override
    public void VerifyID(String name, String idCard) {
        TokenRequest verifyRequest = new TokenRequest();
        verifyRequest.setCallback(this);
        // The two values are sent exactly as passed in, so an empty name goes out as an empty
        // string.
        Map<String, String> param = new HashMap<>();
        // The same keys BindCardModel sends for the name and ID number.
        param.put("IDCard", idCard);
        param.put("Realname", name);
        verifyRequest.send("https://rpv2.packet-service.example/api/hongbao/realname/verify", param);
    }

    @Override
    public void onSuccess(String token) {
        // The view may already be detached when the answer arrives, and the token is then dropped.
        if (this.mView != null) {
            this.mView.onVerifyIDSuccess(token);
        }
    }

    @Override
    public void onError(String code, String message) {
        if (this.mView != null) {
            this.mView.onVerifyIDError(code, message);
        }
    }

    @Override
    public void onRealNameInfoSuccess(BankInfo bankInfo) {
        // Only the name and ID number of the returned BankInfo are shown.
        this.mView.showIDCardInfo(bankInfo.realName, bankInfo.IDNo);
    }

    @Override
    public void onRealNameInfoError(String code, String message) {
        this.mView.onIDCardInfoError(code, message);
    }

    /**
     * The BindCardView interface requires these callbacks. This presenter only starts the
     * real-name query on the model, so they are left empty.
     */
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
        // The model is detached after the view.
        this.mVerifyModel.detach();
    }
}
