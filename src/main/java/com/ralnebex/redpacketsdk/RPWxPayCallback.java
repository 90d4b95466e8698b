/*
 * Payment result callback stored through RedPacket.setWxPayCallback.
 */
package com.ralnebex.redpacketsdk;

public interface RPWxPayCallback {

    void WxPaySuccess();

    void WxPayError(int errCode);
}
