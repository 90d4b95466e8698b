/*
 * Starts a fresh SettingsRequest on each initSetting call, with this presenter as its callback.
 * The result becomes onSettingSuccess or onSettingError on the view when one is attached.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.contract.SettingContract;
import com.ralnebex.redpacketsdk.presenter.BasePresenter;
import com.ralnebex.redpacketsdk.response.SettingsRequest;

/**
 * Presenter that refreshes the settings; SettingsRequest saves them before the view is told.
 */
public class SettingPresenter extends BasePresenter<SettingContract.View> implements RPValueCallback<String>, SettingContract.Presenter<SettingContract.View> {

    @Override
    public void onSuccess(String message) {
        // The view may be gone by the time the answer arrives, and the result is then dropped.
        if (this.mView != null) {
            this.mView.onSettingSuccess();
        }
    }

    @Override
    public void onError(String code, String message) {
        if (this.mView != null) {
            this.mView.onSettingError(code, message);
        }
    }

    @Override
    public void initSetting() {
        // A new request per call, so repeated calls each get their own answer.
        SettingsRequest settingsRequest = new SettingsRequest();
        settingsRequest.setCallback(this);
        settingsRequest.send("https://rpv2.packet-service.example/api/hongbao/settings");
    }
}
