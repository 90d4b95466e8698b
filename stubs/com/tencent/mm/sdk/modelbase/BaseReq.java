/*
 * Stand-in for WeChat's SDK (com.tencent.mm.sdk, a sign-in/share service that is not served under
 * this package): a request between the app and WeChat. The bundle keys are this stand-in's own.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();

    /** Puts this request into the extras of the intent that carries it. */
    public void toBundle(Bundle bundle) {
        bundle.putInt("_wx_command_type", getType());
        bundle.putString("_wx_transaction", transaction);
    }

    public void fromBundle(Bundle bundle) {
        transaction = bundle.getString("_wx_transaction");
    }
}
