/*
 * Uploads the front and back id photos and fetches the user's real-name information, reporting
 * each result to IdVerifyListener. Both photos are gzip-compressed and then Base64-encoded before
 * going into the parameter map. The real-name lookup sends no parameters, and its success object
 * is cast to BankInfo. Each private callback checks isViewDetached() and calls mView, so each
 * result reaches the listener only while that check is false.
 */
package com.ralnebex.redpacketsdk.network.request;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.network.BaseModel;
import com.ralnebex.redpacketsdk.response.IdPhotoUploadRequest;
import com.ralnebex.redpacketsdk.response.RealNameInfoRequest;
import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.utils.Base64;
import com.ralnebex.redpacketsdk.utils.GZipUtil;

import java.util.HashMap;
import java.util.Map;

public class IdVerifyPresenter extends BaseModel<IdVerifyPresenter.IdVerifyListener> {
    /**
     * 身份证图片上传
     * @param idFront    身份证正面图片
     * @param idBack     身份证反面图片
     */
    public void uploadIdPhotos(String idFront, String idBack) {
        IdPhotoUploadRequest uploadRequest = new IdPhotoUploadRequest();
        uploadRequest.setCallback(new VerifyIdCallback());
        Map<String, String> renlianParams = new HashMap<>();
        // Compression comes before encoding, so the receiver has to Base64-decode and then gunzip
        // each value; the keys pic_1 and pic_2 hold the front and back in that order.
        String front = Base64.encode(GZipUtil.compress(idFront));
        String back = Base64.encode(GZipUtil.compress(idBack));
        renlianParams.put("pic_1", front);
        renlianParams.put("pic_2", back);
        // This request goes out through requestWithParams rather than send, unlike most requests
        // in the other models.
        uploadRequest.requestWithParams("https://api.redpacket.example/api/hongbao/id-photo", renlianParams);
    }

    /**
     * 查询实名信息
     */
    public void fetchRealNameInfo() {
        RealNameInfoRequest realNameRequest = new RealNameInfoRequest();
        realNameRequest.setCallback(new IdCardInfoCallback());
        realNameRequest.request("https://api.redpacket.example/api/hongbao/realname/info");
    }

    public interface IdVerifyListener {
        void onVerifyIDSuccess(String orderNo);
        void onVerifyIDError(String code, String message);
        void onIDCardInfoSuccess(BankInfo bankInfo);
        void onIDCardInfoError(String code, String message);
    }

    /**
     * Private, so it is created only inside this presenter, by fetchRealNameInfo.
     */
    private class IdCardInfoCallback implements RPValueCallback {

        public void handleIdCardInfo(BankInfo bankInfo) {
            if (!isViewDetached()) {
                mView.onIDCardInfoSuccess(bankInfo);
            }
        }

        @Override
        public void onError(String code, String message) {
            if (!isViewDetached()) {
                mView.onIDCardInfoError(code, message);
            }
        }

        @Override
        public void onSuccess(Object object) {
            handleIdCardInfo((BankInfo) object);
        }
    }

    private class VerifyIdCallback implements RPValueCallback {
        @Override
        public void onSuccess(Object object) {
            // The String result is passed on as the order number for onVerifyIDSuccess; a
            // non-String result throws ClassCastException here.
            handleVerifyResult((String) object);
        }
        public void handleVerifyResult(String orderNo) {
            if (!isViewDetached()) {
                mView.onVerifyIDSuccess(orderNo);
            }
        }
        @Override
        public void onError(String code, String message) {
            if (!isViewDetached()) {
                mView.onVerifyIDError(code, message);
            }
        }


    }
}
