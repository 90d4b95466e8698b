package com.ralnebex.redpacketsdk;

/**
 * Result of initRPToken: the token is ready first, then the settings have been refreshed.
 */
public interface RPTokenCallback {

    void onTokenSuccess();

    /**
     * Put work that needs the refreshed settings here, not in onTokenSuccess.
     */
    void onSettingSuccess();

    void onError(String code, String message);
}
