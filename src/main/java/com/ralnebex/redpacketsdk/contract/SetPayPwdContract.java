/*
 * Declares the set pay password screen's View and Presenter pair. The Presenter takes a BankInfo
 * and updates settings, and the View gets a navigation call or a code and message error.
 */
package com.ralnebex.redpacketsdk.contract;

import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.presenter.IBasePresenter;

/**
 * SetPayPwdActivity contract
 */

public interface SetPayPwdContract {
    interface View {
        void toChangActivity();
        void onPayPwdError(String errorCode, String errorMessage);
    }

    interface Presenter<V> extends IBasePresenter<V>{
        void setPayPwd(BankInfo bankInfo);
        void updateSetting();
    }
}
