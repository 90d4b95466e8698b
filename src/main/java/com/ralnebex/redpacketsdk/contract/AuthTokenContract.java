/*
 * Pairs a view that receives the token, or an error code and message, with a presenter that
 * requests the token using TokenData's sign fields.
 */
package com.ralnebex.redpacketsdk.contract;

import com.ralnebex.redpacketsdk.bean.TokenData;
import com.ralnebex.redpacketsdk.presenter.IBasePresenter;

/**
 * Sign auth token contract
 */
public interface AuthTokenContract {

    interface View {
        void onAuthTokenSuccess(String token);

        void onAuthTokenError(String errorCode, String errorMessage);
    }

    interface Presenter<V> extends IBasePresenter<V> {
        void initAuthToken(TokenData tokenData);
    }
}
