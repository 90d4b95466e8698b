/*
 * Declares the ID verification View and Presenter pair. The Presenter fetches stored ID card info
 * or verifies a name and ID card number. The View gets that info, a token, or code and message
 * errors.
 */
package com.ralnebex.redpacketsdk.contract;

import com.ralnebex.redpacketsdk.presenter.IBasePresenter;

/**
 *verify Id contract
 */

public interface VerifyIDContract {
    interface View{
        void showIDCardInfo(String name, String idCard);
        void onIDCardInfoError(String errorCode, String errorMessage);
        void onVerifyIDSuccess(String token);
        void onVerifyIDError(String errorCode, String errorMessage);
    }
    interface Presenter<V> extends IBasePresenter<V>{
        void getIDCardInfo();
        /**
         * VerifyID takes the name and ID card number as plain Strings.
         */
        void VerifyID(String name, String idCard);
    }
}
