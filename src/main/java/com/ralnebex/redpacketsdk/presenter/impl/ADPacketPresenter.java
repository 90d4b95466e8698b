/*
 * Bridges the ad red-packet screen and a RedPacketPresenter request object. The view's calls to
 * getADPacketDetail, receiveADPacket and sendADStatistics are forwarded to that object, and its
 * results come back through the RedPacketView callbacks registered in the constructor. Each
 * callback reshapes the data and hands it to mView. detach releases this presenter's view and then
 * the request object.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import android.text.TextUtils;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.contract.ADPacketContract;
import com.ralnebex.redpacketsdk.network.request.RedPacketPresenter;
import com.ralnebex.redpacketsdk.presenter.BasePresenter;

import java.util.Map;

public class ADPacketPresenter extends BasePresenter<ADPacketContract.View> implements RedPacketPresenter.RedPacketView, ADPacketContract.Presenter<ADPacketContract.View> {
    private RedPacketPresenter mADPacketModel;

    public ADPacketPresenter() {
        this.mADPacketModel = new RedPacketPresenter();
        this.mADPacketModel.setCallback(this);
    }

    @Override
    public void onDetailError(String code, String message) {
        this.mView.onDetailError(code, message);
    }

    @Override
    public void onDetailSuccess(RedPacketInfo info) {
        // An empty or null logo URL is replaced by the literal "none" before display, so the view
        // always receives a non-empty value.
        if (TextUtils.isEmpty(info.logoURL)) {
            info.logoURL = "none";
        }
        this.mView.showADPacketDetail(info);
    }

    @Override
    public void onReceiveError(String code, String message) {
        this.mView.onReceiveError(code, message);
    }

    @Override
    public void onReceiveSuccess(Map<String, String> results) {
        // The three values are read by fixed key, and a key absent from the map reaches the view
        // as null.
        String id = results.get("ID");
        String myAmount = results.get("MyAmount");
        String url = results.get("LandingPage");
        this.mView.onReceivePacketSuccess(id, myAmount, url);
    }

    @Override
    public void sendADStatistics(String logName, String packetId) {
        this.mADPacketModel.sendLog(logName, packetId);
    }

    @Override
    public void getADPacketDetail(String packetId) {
        this.mADPacketModel.fetchPacketDetail(packetId);
    }

    @Override
    public void receiveADPacket(RedPacketInfo info) {
        this.mADPacketModel.receivePacket(info);
    }

    @Override
    public void detach(boolean isFinish) {
        super.detach(isFinish);
        this.mADPacketModel.detach();
    }
}
