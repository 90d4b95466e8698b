/*
 * Callback stored through RedPacket.setRPSendPacketCallback.
 */
package com.ralnebex.redpacketsdk;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;

public interface RPSendPacketCallback {

    void onSendPacketSuccess(RedPacketInfo redPacketInfo);
}
