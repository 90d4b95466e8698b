/*
 * Callback stored on RedPacket through setRPADPacketCallback and read back by
 * getRPADPacketCallback; it covers loading state, detail results, errors, landing pages and
 * sharing.
 */
package com.ralnebex.redpacketsdk;

import android.support.v4.app.FragmentActivity;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;

public interface RPADPacketCallback {

    void showLoading();

    void hideLoading();

    void onDetailSuccess(RedPacketInfo redPacketInfo);

    void onError(String code, String message);

    void loadLandingPage(String url, String title);

    void shareToFriends(FragmentActivity activity, String url, String title, String content);
}
