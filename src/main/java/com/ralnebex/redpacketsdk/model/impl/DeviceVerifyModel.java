/*
 * Drives a two-step device change. requestDeviceChange asks for an SMS code and yields a billRef,
 * and verifyDevice then posts the code together with that billRef. The model keeps no state
 * between the steps, so the view must hold on to the billRef from onApplySmsCodeSuccess and pass
 * it back into verifyDevice. Both callbacks return early once isDetached() is true.
 */
package com.ralnebex.redpacketsdk.model.impl;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.network.BaseModel;
import com.ralnebex.redpacketsdk.response.DeviceChangeRequest;
import com.ralnebex.redpacketsdk.response.DeviceVerifyRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Model for the device-change flow. First request an SMS code, then verify it together with
 * the returned billRef.
 */
public class DeviceVerifyModel extends BaseModel<DeviceVerifyModel.DeviceVerifyView> {

    /**
     * 验证验证码的正确性
     *
     * @param smsCode 验证码
     */
    public void verifyDevice(String smsCode, String billRef) {
        DeviceVerifyRequest deviceVerify = new DeviceVerifyRequest();
        deviceVerify.setCallback(new DeviceVerifyCallback());
        Map<String, String> body = new HashMap<>();
        body.put("Captcha", smsCode);
        // billRef is expected to be the value from onApplySmsCodeSuccess. Nothing here checks that
        // it is non-null.
        body.put("BillRef", billRef);
        deviceVerify.send("https://rpv2.packet-service.example/api/hongbao/payment/change-device-verify", body);
    }

    /**
     * 换绑 request
     */
    public void requestDeviceChange() {
        DeviceChangeRequest deviceChangeRequest = new DeviceChangeRequest();
        deviceChangeRequest.setCallback(new ApplySmsCallback());
        // The cast selects the send overload that takes a Map, because a bare null could match
        // more than one two-argument overload.
        deviceChangeRequest.send("https://rpv2.packet-service.example/api/hongbao/payment/change-device-request", (Map<String, String>)null);
    }

    public class DeviceVerifyCallback implements RPValueCallback<String>{

        /**
         * The server's message is ignored. The view learns only that verification passed.
         */
        public void handleVerify(String message){
            if (isDetached()){
                return;
            }
            view.onVerifySmsCodeSuccess();
        }

        @Override
        public void onError(String code, String message) {
            if (isDetached()){
                return;
            }
            view.onVerifySmsCodeError(code, message);
        }

        @Override
        public void onSuccess(String data) {
            handleVerify(data);
        }
    }

    public class ApplySmsCallback implements RPValueCallback<HashMap<String, String>> {

        public void handleApplySms(HashMap<String, String> map){
            if (isDetached()) {
                return;
            }

            // A missing "billRef" key yields null from HashMap.get, and that null is passed to the
            // view unchanged.
            String billRef = map.get("billRef");
            view.onApplySmsCodeSuccess(billRef);
        }

        @Override
        public void onError(String code, String message) {
            if (isDetached()) {
                return;
            }

            view.onApplySmsCodeError(code, message);
        }

        @Override
        public void onSuccess(HashMap<String, String> data) {
            handleApplySms(data);
        }
    }

    public interface DeviceVerifyView {
        void onVerifySmsCodeSuccess();
        void onVerifySmsCodeError(String code, String message);
        void onApplySmsCodeSuccess(String billRef);
        void onApplySmsCodeError(String code, String message);
    }
}
