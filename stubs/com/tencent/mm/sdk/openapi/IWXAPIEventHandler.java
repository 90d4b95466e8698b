/*
 * Stand-in for WeChat's SDK (com.tencent.mm.sdk, a sign-in/share service that is not served under
 * this package): receives what WeChat hands back to the app.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
