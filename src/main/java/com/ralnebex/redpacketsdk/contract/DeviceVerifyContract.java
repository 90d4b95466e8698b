/*
 * Declares the device SMS dialog's View and Presenter pair. The Presenter asks for a code and then
 * checks one, and the View gets a token, a success signal, or code and message errors.
 */
package com.ralnebex.redpacketsdk.contract;

import com.ralnebex.redpacketsdk.presenter.IBasePresenter;

/**
 * DeviceSmsDialog contract
 */

public interface DeviceVerifyContract {
    interface View {
        void onApplySmsSuccess(String token);
        void onApplySmsError(String errorCode, String errorMessage);
        void onVerifySmsSuccess();
        void onVerifySmsError(String errorCode, String errorMessage);
    }

    interface Presenter<V> extends IBasePresenter<V>{
        void applySmsCode();
        /**
         * Takes both the entered code and a token, the same String type that onApplySmsSuccess
         * delivers.
         */
        void verifySmsCode(String smsCode, String token);
    }
}
