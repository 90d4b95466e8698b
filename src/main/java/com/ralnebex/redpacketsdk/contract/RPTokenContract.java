/*
 * Pairs a view that receives the token, or an error code and message, with a presenter that starts
 * the token request from TokenData.
 */
package com.ralnebex.redpacketsdk.contract;

import com.ralnebex.redpacketsdk.bean.TokenData;
import com.ralnebex.redpacketsdk.presenter.IBasePresenter;

/**
 * RPToken contract (EASEMOB and YTX auth)
 */
public interface RPTokenContract {

    interface View {
        void onTokenSuccess(String token);

        void onTokenError(String errorCode, String errorMessage);
    }

    interface Presenter<V> extends IBasePresenter<V> {
        void initRPToken(TokenData tokenData);
    }
}
