/*
 * Stand-in for WeChat's SDK (com.tencent.mm.sdk, a sign-in/share service that is not served under
 * this package): a request from the app to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
