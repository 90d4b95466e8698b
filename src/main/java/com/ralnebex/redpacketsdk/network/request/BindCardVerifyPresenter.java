/*
 * Runs a two-step card binding. bindCard posts the card and identity fields and yields a billRef.
 * verifyBindCard then posts the same fields again with that billRef and an SMS code, and yields a
 * pay token. The model stores nothing between the calls, so the caller must set billRef and
 * smsCode on the BankInfo before the second call. updateSettings sends with no callback, and the
 * other callbacks return early once isDetached() is true.
 */
package com.ralnebex.redpacketsdk.network.request;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.network.BaseModel;
import com.ralnebex.redpacketsdk.response.BindCardRequest;
import com.ralnebex.redpacketsdk.response.BindCardVerifyRequest;
import com.ralnebex.redpacketsdk.response.SettingsRequest;
import com.ralnebex.redpacketsdk.utils.DebugLog;

import java.util.HashMap;
import java.util.Map;

public class BindCardVerifyPresenter extends BaseModel<BindCardVerifyPresenter.BindCardVerifyView>{

    /**
     * 提交绑卡请求
     */
    public void bindCard(BankInfo bankInfo){
        BindCardRequest bindCard = new BindCardRequest();
        bindCard.setCallback(new BindCardCallback());
        Map<String, String> param = new HashMap<>();
        // The same four fields as the BindCardModel request, sent to the same endpoint.
        param.put("CardNo", bankInfo.cardNo);
        param.put("IDCard", bankInfo.IDNo);
        param.put("Realname", bankInfo.realName);
        param.put("Telephone", bankInfo.phoneNo);
        bindCard.send("https://rpv2.packet-service.example/api/hongbao/payment/bindcard-request", param);
    }

    /**
     * 绑卡：（提供用户信息，billRef, 验证码）
     */
    public void verifyBindCard(BankInfo bankInfo){
        BindCardVerifyRequest bindVerify = new BindCardVerifyRequest();
        bindVerify.setCallback(new CardVerifyCallback());
        Map<String, String> param = new HashMap<>();
        // Repeats the four bindCard fields. billRef and smsCode are read from bankInfo as they
        // stand, so a null in either is sent as null.
        param.put("CardNo", bankInfo.cardNo);
        param.put("IDCard", bankInfo.IDNo);
        param.put("Realname", bankInfo.realName);
        param.put("Telephone", bankInfo.phoneNo);
        param.put("BillRef", bankInfo.billRef);
        param.put("Captcha", bankInfo.smsCode);
        bindVerify.send("https://rpv2.packet-service.example/api/hongbao/payment/bindcard-verify", param);
    }

    /**
     * No callback is set, so the outcome of this request never reaches the view.
     */
    public void updateSettings(){
        DebugLog.log("PhoneCaptchaModel", "update setting");
        SettingsRequest settingsRequest = new SettingsRequest();
        settingsRequest.send("https://rpv2.packet-service.example/api/hongbao/settings");
    }

    private class CardVerifyCallback  implements RPValueCallback<String>{
        /**
         * The success string is treated as a pay token and passed to onCardVerifySuccess unparsed.
         */
        public void handleCardVerify(String payToken){
            if (isDetached()) {
                return;
            }
            view.onCardVerifySuccess(payToken);
        }

        @Override
        public void onError(String code, String message) {
            if (isDetached()) {
                return;
            }
            view.onCardVerifyError(code, message);
        }

        @Override
        public void onSuccess(String data) {
            handleCardVerify(data);
        }
    }

    private class BindCardCallback  implements RPValueCallback<String>{
        /**
         * The success string is the billRef that the caller needs to place on the BankInfo before
         * calling verifyBindCard.
         */
        public void handleBindCard(String billRef){
            if (isDetached()) {
                return;
            }
            view.onBindCardSuccess(billRef);
        }

        @Override
        public void onError(String code, String message) {
            if (isDetached()) {
                return;
            }
            view.onBindCardError(code, message);
        }

        @Override
        public void onSuccess(String data) {
            handleBindCard(data);
        }
    }

    public interface BindCardVerifyView {
        void onBindCardSuccess(String billRef);
        void onBindCardError(String code, String message);
        void onCardVerifySuccess(String payToken);
        void onCardVerifyError(String code, String message);
    }
}
