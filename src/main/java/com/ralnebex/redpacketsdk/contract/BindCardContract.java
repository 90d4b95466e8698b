/*
 * Declares the bind card screen's View and Presenter pair. The Presenter takes a card number, a
 * BankInfo, or a BankInfo with an amount. The View gets the real name and ID number, the bank name
 * with an int card type, a billRef, or a BankInfo. Each request has its own error callback, each
 * taking a code and message pair.
 */
package com.ralnebex.redpacketsdk.contract;

import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.presenter.IBasePresenter;

/**
 * BindCardActivity contract
 */

public interface BindCardContract {
    interface View{
        void showRealName(String realName, String idNo);
        void showBankName(String bankName, int cardType);
        void onCardBinError(String errorCode, String errorMessage);
        /**
         * Called once binding moves on to the SMS step, with the billRef of the bind request.
         */
        void toPhoneCaptcha(String billRef);
        void onBindCardError(String errorCode, String errorMessage);
        void onRealNameInfoError(String errorCode, String errorMessage);
        void onApplyPayError(String errorCode, String errorMessage);
        void onApplyPaySuccess(BankInfo info);
    }
    interface Presenter<V> extends IBasePresenter<V>{
        void getRealNameInfo();
        void getCardBin(String cardNo);
        void updateSetting();
        void bindBankCard(BankInfo info);
        /**
         * The amount is passed as a String, not as a number, together with the card held in a
         * BankInfo.
         */
        void applyPay(BankInfo bankInfo, String amount);
    }

}
