/*
 * Requests a token using the sign credentials in TokenData and passes the result to the attached
 * view. initAuthToken builds a TokenRequest, registers this presenter as its callback and sends
 * five parameters. onSuccess and onError forward to the view only while one is attached.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.bean.TokenData;
import com.ralnebex.redpacketsdk.contract.AuthTokenContract;
import com.ralnebex.redpacketsdk.presenter.BasePresenter;
import com.ralnebex.redpacketsdk.response.TokenRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter that asks the server for an RPToken with the sign the host's own server made
 * (AUTH_METHOD_SIGN).
 */
public class RPAuthTokenPresenter extends BasePresenter<AuthTokenContract.View> implements RPValueCallback<String>, AuthTokenContract.Presenter<AuthTokenContract.View> {

    @Override
    public void onSuccess(String token) {
        // A reply that arrives after detach has cleared mView is dropped.
        if (this.mView != null) {
            this.mView.onAuthTokenSuccess(token);
        }
    }

    @Override
    public void onError(String code, String message) {
        if (this.mView != null) {
            this.mView.onAuthTokenError(code, message);
        }
    }

    @Override
    public void initAuthToken(TokenData tokenData) {
        // Each call makes a new request, so two calls run independently and both report back to
        // this presenter.
        TokenRequest authTokenRequest = new TokenRequest();
        authTokenRequest.setCallback(this);
        Map<String, String> param = new HashMap<>();
        // The fields go in as they are; a null field is still added to the map, and TokenRequest
        // decides how it is sent.
        param.put("Partner", tokenData.authPartner);
        param.put("AppUserId", tokenData.appUserId);
        param.put("Timestamp", tokenData.timestamp);
        param.put("Sign", tokenData.authSign);
        param.put("AutoRegister", tokenData.autoRegister);
        authTokenRequest.send("https://rpv2.packet-service.example/api/auth/sign-token", param);
    }
}
