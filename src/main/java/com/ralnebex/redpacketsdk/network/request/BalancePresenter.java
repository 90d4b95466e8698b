/*
 * Fetches the account balance and the bound-card info with two body-less requests, each with its
 * own callback, and hands each result to BalanceView. Both results arrive as WithdrawInfo, so the
 * view can tell them apart only by which method is called. Both callbacks return early once
 * isDetached() is true.
 */
package com.ralnebex.redpacketsdk.network.request;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.bean.WithdrawInfo;
import com.ralnebex.redpacketsdk.network.BaseModel;
import com.ralnebex.redpacketsdk.response.BalanceRequest;
import com.ralnebex.redpacketsdk.response.CardInfoRequest;

public class BalancePresenter extends BaseModel<BalancePresenter.BalanceView>{

    public void queryBalance(){
        BalanceRequest balanceRequest = new BalanceRequest();
        balanceRequest.setCallback(new BalanceCallback());
        balanceRequest.send("https://rpv2.packet-service.example/api/hongbao/payment/money");
    }

    public void queryCardInfo(){
        CardInfoRequest cardInfo = new CardInfoRequest();
        cardInfo.setCallback(new CardInfoCallback());
        cardInfo.send("https://rpv2.packet-service.example/api/hongbao/payment/card");
    }

    /**
     * Has the same shape as BalanceCallback but routes to the card-info pair of view methods.
     * Wiring the wrong callback to a request would deliver card data to the balance methods.
     */
    public class CardInfoCallback implements RPValueCallback<WithdrawInfo>{

        public void handleCardInfo(WithdrawInfo withdrawInfo){
            if (isDetached()) {
                return;
            }
            view.onCardInfoSuccess(withdrawInfo);
        }

        @Override
        public void onError(String code, String message) {
            if (isDetached()) {
                return;
            }
            view.onCardInfoError(code, message);
        }

        @Override
        public void onSuccess(WithdrawInfo data) {
            handleCardInfo(data);
        }
    }

    public class BalanceCallback implements RPValueCallback<WithdrawInfo>{

        public void handleBalance(WithdrawInfo withdrawInfo){
            if (isDetached()) {
                return;
            }
            view.onBalanceSuccess(withdrawInfo);
        }

        @Override
        public void onError(String code, String message) {
            if (isDetached()) {
                return;
            }
            view.onBalanceError(code, message);
        }

        @Override
        public void onSuccess(WithdrawInfo data) {
            handleBalance(data);
        }
    }

    public interface BalanceView{
        void onBalanceSuccess(WithdrawInfo withdrawInfo);
        void onBalanceError(String code, String message);
        void onCardInfoSuccess(WithdrawInfo withdrawInfo);
        void onCardInfoError(String code, String message);
    }
}
