/*
 * Creates a payment order for a top-up amount through one of two channel endpoints and returns the
 * server's order fields as a string map to PayOrderView. Each method builds its own request and
 * callback, and the two paths share nothing but the view. Both callbacks return early once
 * isDetached() is true.
 */
package com.ralnebex.redpacketsdk.network.request;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.network.BaseModel;
import com.ralnebex.redpacketsdk.response.AliOrderRequest;
import com.ralnebex.redpacketsdk.response.WxOrderRequest;

import java.util.HashMap;
import java.util.Map;

public class PayOrderPresenter extends BaseModel<PayOrderPresenter.PayOrderView>{

    /**
     * 生成支付宝的订单
     */
    public void createAliPayOrder(String amount){
        AliOrderRequest aliOrderRequest = new AliOrderRequest();
        aliOrderRequest.setCallback(new AliOrderCallback());
        Map<String, String> param = new HashMap<>();
        // The amount is sent as the caller's text, with no parsing or check here.
        param.put("Amount", amount);
        aliOrderRequest.send("https://rpv2.packet-service.example/api/hongbao/payment/alipay/order", param);
    }

    /**
     * 生成微信支付的订单
     */
    public void createWxPayOrder(String amount){
        WxOrderRequest wxOrderRequest = new WxOrderRequest();
        wxOrderRequest.setCallback(new WxOrderCallback());
        Map<String, String> param = new HashMap<>();
        param.put("Amount", amount);
        wxOrderRequest.send("https://rpv2.packet-service.example/api/hongbao/payment/wechat/order", param);
    }

    /**
     * The order map is forwarded untouched. Reading the fields the channel needs is left to the
     * view.
     */
    public class AliOrderCallback implements RPValueCallback<Map<String, String>>{

        public void handleAliOrder(Map<String, String> orderBody){
            if (isDetached()) {
                return;
            }
            view.onAliPayOrderSuccess(orderBody);
        }

        @Override
        public void onError(String code, String message) {
            if (isDetached()) {
                return;
            }
            view.onAliPayOrderError(code, message);
        }

        @Override
        public void onSuccess(Map<String, String> data) {
            handleAliOrder(data);
        }
    }

    /**
     * Mirrors AliOrderCallback but routes to the Wx pair of view methods. A mix-up would deliver
     * one channel's order to the other's handler.
     */
    public class WxOrderCallback implements RPValueCallback<Map<String, String>>{

        public void handleWxOrder(Map<String, String> orderBody){
            if (isDetached()){
                return;
            }
            view.onWxPayOrderSuccess(orderBody);
        }

        @Override
        public void onError(String code, String message) {
            if (isDetached()){
                return;
            }
            view.onWxPayOrderError(code, message);
        }

        @Override
        public void onSuccess(Map<String, String> data) {
            handleWxOrder(data);
        }
    }

    public interface PayOrderView{
        void onAliPayOrderSuccess(Map<String, String> orderBody);
        void onAliPayOrderError(String code, String message);
        void onWxPayOrderSuccess(Map<String, String> orderBody);
        void onWxPayOrderError(String code, String message);
    }
}
