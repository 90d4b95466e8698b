/*
 * Resets the payment password with an SMS captcha and the new password taken from a BankInfo, and
 * sends a settings update request. PayPwdCallback casts the reset result to a String message and
 * forwards it or the error to PayPwdListener, but only when isDetached() is false. updateSettings
 * sets no callback, so its result never reaches the listener.
 */
package com.ralnebex.redpacketsdk.network.request;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.network.BaseModel;
import com.ralnebex.redpacketsdk.response.ResetPayPwdRequest;
import com.ralnebex.redpacketsdk.response.SettingsRequest;
import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.utils.DebugLog;

import java.util.HashMap;

public class PayPwdPresenter extends BaseModel<PayPwdPresenter.PayPwdListener> {
    /**
     * 重置支付密码
     */
    public void resetPayPwd(BankInfo bankInfo) {
        ResetPayPwdRequest resetPayPwdRequest = new ResetPayPwdRequest();
        resetPayPwdRequest.setCallback(new PayPwdCallback());
        HashMap<String, String> data = new HashMap<>();
        // bankInfo must be non-null; its smsCode goes as Captcha and payPassword as PayPwd, with
        // no fallbacks for empty values.
        data.put("Captcha", bankInfo.smsCode);
        data.put("PayPwd", bankInfo.payPassword);
        resetPayPwdRequest.send("https://api.redpacket.example/api/hongbao/payment/reset-paypwd", data);
    }

    /**
     * 更新设置信息
     */
    public void updateSettings() {
        DebugLog.log("SetPayPwdModel", "update setting");
        // The request is sent without setCallback, so neither success nor failure is reported
        // through PayPwdListener.
        SettingsRequest settingsRequest = new SettingsRequest();
        settingsRequest.send("https://api.redpacket.example/api/hongbao/settings");
    }

    public interface PayPwdListener {
        void onPayPwdSuccess(String message);

        void onPayPwdError(String code, String message);
    }

    public class PayPwdCallback implements RPValueCallback {
        /**
         * 处理重置paypwd的返回结果
         *
         * @param message 服务器返回信息
         */
        public void handlePayPwdResult(String message) {
            if (!isDetached()) {
                view.onPayPwdSuccess(message);
            }
        }

        @Override
        public void onError(String code, String message) {
            if (!isDetached()) {
                view.onPayPwdError(code, message);
            }
        }

        @Override
        public void onSuccess(Object object) {
            // The server's success object is expected to be a String message; any other type
            // throws ClassCastException here.
            handlePayPwdResult((String) object);
        }
    }
}
