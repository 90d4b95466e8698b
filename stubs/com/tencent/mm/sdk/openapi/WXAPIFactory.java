/*
 * Stand-in for WeChat's SDK (com.tencent.mm.sdk, a sign-in/share service that is not served under
 * this package). WeChat is not installed here: requests are not delivered (sendReq answers false);
 * handleIntent hands the handler the response an intent carries, as WeChat's app delivers it.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // Ignores the context, app id and signature check and gives a fresh handle each call; the
        // real factory builds its handle from them.
        return new WXApi();
    }

    private static class WXApi implements IWXAPI {

        @Override
        public boolean registerApp(String appId) {
            return appId != null;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // WeChat is not installed, so nothing can take the request.
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || handler == null || !extras.containsKey("_wx_command_type")) {
                return false;
            }
            int type = extras.getInt("_wx_command_type");
            BaseResp resp;
            if (type == SendAuth.TYPE) {
                resp = new SendAuth.Resp();
            } else if (type == SendMessageToWX.TYPE) {
                resp = new SendMessageToWX.Resp();
            } else {
                return false;
            }
            resp.fromBundle(extras);
            handler.onResp(resp);
            return true;
        }
    }
}
