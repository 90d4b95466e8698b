/*
 * Presenter for password-free payment: it asks a PayOrderPresenter to create a WeChat Pay or
 * Alipay order for a red packet and relays the result or error to mView. The two success callbacks
 * unpack the order response differently.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import com.ralnebex.redpacketsdk.contract.NoPwdPayContract;
import com.ralnebex.redpacketsdk.network.request.PayOrderPresenter;
import com.ralnebex.redpacketsdk.presenter.BasePresenter;

import java.util.Map;

public class NoPwdPayPresenter extends BasePresenter<NoPwdPayContract.View> implements PayOrderPresenter.PayOrderView, NoPwdPayContract.Presenter<NoPwdPayContract.View> {
    private PayOrderPresenter mNoPwdPayModel = new PayOrderPresenter();

    public NoPwdPayPresenter() {
        this.mNoPwdPayModel.setCallback(this);
    }

    @Override
    public void onWxPayOrderSuccess(Map<String, String> response) {
        // The whole response map is passed along, together with its billRef entry, for the view to
        // use.
        this.mView.onWxPayOrderSuccess(response, response.get("billRef"));
    }

    @Override
    public void onWxPayOrderError(String code, String message) {
        this.mView.onWxPayOrderError(code, message);
    }

    @Override
    public void onAliPayOrderSuccess(Map<String, String> response) {
        // Only the "order" and "billRef" entries reach the view. Other response fields are
        // dropped, and a missing entry arrives as null.
        this.mView.onAliPayOrderSuccess(response.get("order"), response.get("billRef"));
    }

    @Override
    public void onAliPayOrderError(String code, String message) {
        this.mView.onAliPayOrderError(code, message);
    }

    @Override
    public void getAliPayOrderInfo(String redPacketId) {
        this.mNoPwdPayModel.createAliPayOrder(redPacketId);
    }

    @Override
    public void getWxPayOrderInfo(String redPacketId) {
        this.mNoPwdPayModel.createWxPayOrder(redPacketId);
    }

    @Override
    public void detach(boolean isFinish) {
        super.detach(isFinish);
        this.mNoPwdPayModel.detach();
    }
}
