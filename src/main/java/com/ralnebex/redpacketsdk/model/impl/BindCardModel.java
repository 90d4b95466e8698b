/*
 * Builds and sends the requests behind a card-binding screen: a bind request, a top-up against a
 * bound card, a card-number lookup, a real-name query and a settings refresh. Each public method
 * creates a fresh request object and, where one is used, a new inner callback. Methods that send a
 * body fill a string map from a BankInfo before sending. The callbacks pass each outcome to the
 * matching pair of BindCardView methods through the inherited view field, and each returns early
 * once isDetached() is true, so no view method runs after that. updateSettings sets no callback,
 * so nothing from it reaches the view.
 */
package com.ralnebex.redpacketsdk.model.impl;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.network.BaseModel;
import com.ralnebex.redpacketsdk.response.BindCardRequest;
import com.ralnebex.redpacketsdk.response.CardBinRequest;
import com.ralnebex.redpacketsdk.response.RealNameRequest;
import com.ralnebex.redpacketsdk.response.RechargeRequest;
import com.ralnebex.redpacketsdk.response.SettingsRequest;
import com.ralnebex.redpacketsdk.utils.DebugLog;
import com.ralnebex.redpacketsdk.utils.UrlHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Model for the card-binding form. It covers bind requests, top-ups, card BIN lookups,
 * real-name info and settings refresh.
 */
public class BindCardModel extends BaseModel<BindCardModel.BindCardView> {

    /**
     * Posts the four identity fields of bankInfo. bankInfo must be non-null because its fields are
     * read directly, and any null field is put into the map as it stands.
     */
    public void bindCard(BankInfo bankInfo) {
        BindCardRequest bindCard = new BindCardRequest();
        bindCard.setCallback(new BindCardCallback());
        Map<String, String> param = new HashMap<>();
        param.put("CardNo", bankInfo.cardNo);
        param.put("IDCard", bankInfo.IDNo);
        param.put("Realname", bankInfo.realName);
        param.put("Telephone", bankInfo.phoneNo);
        bindCard.send("https://rpv2.packet-service.example/api/hongbao/payment/bindcard-request", param);
    }

    /**
     * Sends the same identity fields as bindCard plus the card id and the amount. The amount text
     * is passed through unchanged, with no parsing or range check here, so "100.00" goes out as
     * exactly that text.
     */
    public void rechargeCard(BankInfo bankInfo, String amount) {
        RechargeRequest rechargeRequest = new RechargeRequest();
        rechargeRequest.setCallback(new ApplyCallback());
        Map<String, String> param = new HashMap<>();
        param.put("Amount", amount);
        param.put("CardId", bankInfo.bankCardId);
        param.put("CardNo", bankInfo.cardNo);
        param.put("IDCard", bankInfo.IDNo);
        param.put("Realname", bankInfo.realName);
        param.put("Telephone", bankInfo.phoneNo);
        rechargeRequest.send("https://rpv2.packet-service.example/api/hongbao/payment/recharge-request", param);
    }

    /**
     * The card number travels inside the URL built by UrlHelper rather than in a body, so this
     * request has no parameter map.
     */
    public void queryCardBin(String cardNo){
        CardBinRequest cardBinRequest = new CardBinRequest();
        cardBinRequest.setCallback(new CardBinCallback());
        cardBinRequest.send(UrlHelper.getInstance().getCardBinUrl(cardNo));
    }

    /*
     * 获取用户的实名信息
     */
    public void queryRealNameInfo() {
        // Sends no body. The result comes back as a BankInfo through RealNameCallback.
        RealNameRequest realNameRequest = new RealNameRequest();
        realNameRequest.setCallback(new RealNameCallback());
        realNameRequest.send("https://rpv2.packet-service.example/api/hongbao/realname/info");
    }

    /**
     * No callback is set, so neither success nor failure of this request is reported to the view.
     */
    public void updateSettings(){
        DebugLog.log("SetPayPwdModel", "update setting");
        SettingsRequest settingsRequest = new SettingsRequest();
        settingsRequest.send("https://rpv2.packet-service.example/api/hongbao/settings");
    }

    /**
     * The String result is passed straight to the view as billRef, without being parsed.
     */
    private class BindCardCallback  implements RPValueCallback<String>{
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

    private class CardBinCallback  implements RPValueCallback<BankInfo>{
        public void handleCardBin(BankInfo bankInfo){
            if (isDetached()) {
                return;
            }
            view.onCardBinSuccess(bankInfo);
        }

        @Override
        public void onError(String code, String message) {
            if (isDetached()) {
                return;
            }
            view.onCardBinError(code, message);
        }

        @Override
        public void onSuccess(BankInfo data) {
            handleCardBin(data);
        }
    }

    private class RealNameCallback implements RPValueCallback<BankInfo>{
        public void handleRealNameInfo(BankInfo bankInfo) {
            if (isDetached()) {
                return;
            }
            view.onRealNameInfoSuccess(bankInfo);
        }

        @Override
        public void onSuccess(BankInfo data) {
            handleRealNameInfo(data);
        }

        @Override
        public void onError(String code, String message) {
            if (isDetached()) {
                return;
            }
            view.onRealNameInfoError(code, message);
        }
    }

    /**
     * Handles the top-up result. Unlike the other callbacks here it is public, and its String
     * result reaches the view as billRef.
     */
    public class ApplyCallback implements RPValueCallback<String> {

        public void handleApply(String billRef) {
            if (isDetached()) {
                return;
            }
            view.onApplySuccess(billRef);
        }

        @Override
        public void onError(String code, String message) {
            if (isDetached()) {
                return;
            }
            view.onApplyError(code, message);
        }

        @Override
        public void onSuccess(String data) {
            handleApply(data);
        }
    }

    /**
     * Has one success and one error method for each request that carries a callback. Error methods
     * receive the code and message exactly as the request layer reported them.
     */
    public interface BindCardView {
        void onBindCardSuccess(String billRef);
        void onBindCardError(String code, String message);
        void onRealNameInfoSuccess(BankInfo bankInfo);
        void onRealNameInfoError(String code, String message);
        void onCardBinSuccess(BankInfo bankInfo);
        void onCardBinError(String code, String message);
        void onApplySuccess(String billRef);
        void onApplyError(String code, String message);
    }
}
