/*
 * Pairs a settings view, told of success or of an error code and message, with a presenter whose
 * initSetting takes no arguments.
 */
package com.ralnebex.redpacketsdk.contract;

import com.ralnebex.redpacketsdk.presenter.IBasePresenter;

/**
 * Settings contract
 */
public interface SettingContract {

    interface View {
        void onSettingSuccess();

        void onSettingError(String errorCode, String errorMessage);
    }

    interface Presenter<V> extends IBasePresenter<V> {
        void initSetting();
    }
}
