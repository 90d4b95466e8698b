package com.ralnebex.redpacketsdk;

/**
 * Generic result callback: exactly one of onSuccess or onError is called per request.
 */
public interface RPValueCallback<T> {

    /**
     * data may be null; the models forward it without a check.
     */
    void onSuccess(T data);

    void onError(String code, String message);
}
