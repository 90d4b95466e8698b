/*
 * Requests a token for the auth method named in TokenData and forwards the result to the view
 * while one is attached. initRPToken picks the parameters by method, and the replies come back
 * through onSuccess and onError.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.bean.TokenData;
import com.ralnebex.redpacketsdk.contract.RPTokenContract;
import com.ralnebex.redpacketsdk.presenter.BasePresenter;
import com.ralnebex.redpacketsdk.response.TokenRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter that asks the server for an RPToken with the EASEMOB or YTX token data.
 */
public class RPTokenPresenter extends BasePresenter<RPTokenContract.View> implements RPValueCallback<String>, RPTokenContract.Presenter<RPTokenContract.View> {

    @Override
    public void onSuccess(String token) {
        // Dropped once detach has cleared mView.
        if (this.mView != null) {
            this.mView.onTokenSuccess(token);
        }
    }

    @Override
    public void onError(String code, String message) {
        if (this.mView != null) {
            this.mView.onTokenError(code, message);
        }
    }

    @Override
    public void initRPToken(TokenData tokenData) {
        TokenRequest tokenRequest = new TokenRequest();
        tokenRequest.setCallback(this);
        Map<String, String> param = new HashMap<>();
        // AuthMethod is sent for every method; a null authMethod throws NullPointerException on
        // the comparison below.
        param.put("AuthMethod", tokenData.authMethod);
        // Only "AUTH_METHOD_EASEMOB" sends org name, app name, user id and IM token. Every other
        // value, including unknown ones, sends only UserName.
        if (tokenData.authMethod.equals("AUTH_METHOD_EASEMOB")) {
            param.put("OrgName", tokenData.orgName);
            param.put("AppName", tokenData.appName);
            param.put("AppUserId", tokenData.appUserId);
            param.put("ImToken", tokenData.imToken);
        } else {
            param.put("UserName", tokenData.userName);
        }
        tokenRequest.send("https://rpv2.packet-service.example/api/auth/token", param);
    }
}
