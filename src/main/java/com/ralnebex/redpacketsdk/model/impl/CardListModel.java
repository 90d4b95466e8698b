/*
 * Sends the two card-list requests, fetching the bound cards and unbinding one. Each request gets
 * its own new callback, which forwards the result to CardListView through the inherited view field
 * and returns early once isDetached() is true. removeCard does not call queryCardList, so
 * refreshing the list after a removal is left to the caller.
 */
package com.ralnebex.redpacketsdk.model.impl;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.network.BaseModel;
import com.ralnebex.redpacketsdk.response.CardListRequest;
import com.ralnebex.redpacketsdk.response.RemoveCardRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Model for the list of bound cards and for unbinding a card.
 */
public class CardListModel  extends BaseModel<CardListModel.CardListView> {

    /**
     * 解绑银行卡
     */
    public void removeCard(String cardId){
        RemoveCardRequest removeCard = new RemoveCardRequest();
        removeCard.setCallback(new RemoveCardCallback());
        Map<String, String> param = new HashMap<>();
        // The card is identified only by its id here, not by its card number.
        param.put("CardId", cardId);
        removeCard.send("https://rpv2.packet-service.example/api/hongbao/payment/remove-card", param);
    }

    /**
     * 获取已绑定的银行卡列表
     */
    public void queryCardList(){
        CardListRequest cardList = new CardListRequest();
        cardList.setCallback(new CardListCallback());
        cardList.send("https://rpv2.packet-service.example/api/hongbao/payment/cards");
    }

    /**
     * The String from the server is handed to the view as a message and is not parsed.
     */
    private class RemoveCardCallback  implements RPValueCallback<String>{
        public void handleRemoveCard(String message){
            if (isDetached()) {
                return;
            }
            view.onRemoveCardSuccess(message);
        }

        @Override
        public void onError(String code, String message) {
            if (isDetached()) {
                return;
            }
            view.onRemoveCardError(code, message);
        }

        @Override
        public void onSuccess(String data) {
            handleRemoveCard(data);
        }
    }

    /**
     * The list is handed to the view as received, so an empty list still goes to
     * onCardListSuccess.
     */
    private class CardListCallback  implements RPValueCallback<ArrayList<BankInfo>> {

        public void handleCardList(ArrayList<BankInfo> cardList){
            if (isDetached()) {
                return;
            }
            view.onCardListSuccess(cardList);
        }

        @Override
        public void onError(String code, String message) {
            if (isDetached()) {
                return;
            }
            view.onCardListError(code, message);
        }

        @Override
        public void onSuccess(ArrayList<BankInfo> data) {
            handleCardList(data);
        }
    }

    public interface CardListView{
        void onCardListSuccess(ArrayList<BankInfo> bankInfoList);
        void onCardListError(String code, String message);
        void onRemoveCardSuccess(String message);
        void onRemoveCardError(String code, String message);
    }
}
