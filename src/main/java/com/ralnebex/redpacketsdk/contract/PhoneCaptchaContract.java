/*
 * Declares the phone captcha screen's View and Presenter pair. The Presenter binds and verifies a
 * card from a BankInfo and updates settings. The View gets a billRef for the countdown, a
 * payToken, or a code and message error.
 */
package com.ralnebex.redpacketsdk.contract;

import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.presenter.IBasePresenter;

/**
 * PhoneCaptchaActivity contract
 */

public interface PhoneCaptchaContract {
    interface View {
        /**
         * Receives a billRef, the same kind of value that BindCardContract.View.toPhoneCaptcha
         * takes.
         */
        void startCountdown(String billRef);
        void toSetPayPwd(String payToken);
        void onBindCardError(String errorCode, String errorMessage);
        void onCardVerifyError(String errorCode, String errorMessage);

    }
    interface Presenter<V> extends IBasePresenter<V>{
        void bindBankCard(BankInfo bankInfo);
        void bindCardVerify(BankInfo bankInfo);
        void updateSetting();
    }

}
