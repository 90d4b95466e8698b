/*
 * Hosts the transfer form for the packet info passed in the intent, with a title bar whose back
 * area closes the screen. The intent extra is required: without it, setup throws before any view
 * is touched. After the form is placed, a token request runs for the sender's user id. Only its
 * settings-success callback has an effect, reloading the owner-name subtitle.
 */
package com.ralnebex.redpacketui.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.ralnebex.redpacketsdk.RPTokenCallback;
import com.ralnebex.redpacketsdk.RedPacket;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.netstatus.NetworkStatusUtil;
import com.ralnebex.redpacketui.ui.fragment.TransferFragment;
import com.ralnebex.redpacketui.ui.base.RPBaseActivity;
import com.ralnebex.redpacketui.widget.RPTitleBar;

/**
 * 转账界面
 */
public class RPTransferActivity extends RPBaseActivity {

    @Override
    protected void getBundleExtras(Bundle savedInstanceState) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.rp_activity_transfer;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        // Read under the same key the detail screen uses; a missing extra ends setup with
        // IllegalArgumentException.
        final RedPacketInfo redPacketInfo = getIntent().getParcelableExtra("red_packet_info");

        if (redPacketInfo == null) {
            throw new IllegalArgumentException("RedPacketInfo can not be null");
        }

        final String userId = redPacketInfo.fromUserId;

        // The fragment is added before the token request, so the transfer form appears whatever
        // the token result; a recreated screen keeps its restored one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.transfer_fragment_container,
                    TransferFragment.newInstance(redPacketInfo)).commit();
        }

        final RPTitleBar titleBar = findViewById(R.id.transfer_title_bar);
        titleBar.setLeftLayoutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Shows the stored owner name right away; the call in onSettingSuccess repeats the check
        // once the token request's settings stage succeeds, so a name stored by then appears.
        updateSubTitle(titleBar);

        RedPacket.getInstance().initRPToken(userId, new RPTokenCallback() {
            @Override
            public void onSettingSuccess() {
                updateSubTitle(titleBar);
            }

            // Token success and errors leave the screen unchanged.
            @Override
            public void onTokenSuccess() {
            }

            @Override
            public void onError(String errorCode, String message) {
            }
        });

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected void onNetworkConnected(NetworkStatusUtil.NetworkType networkType) {

    }

    /**
     * Null title bars are ignored; unlike the record screen, this also makes the subtitle visible
     * again when a name exists, so a later call can undo an earlier hide.
     */
    private void updateSubTitle(RPTitleBar titleBar) {
        if (titleBar != null) {
            if (TextUtils.isEmpty(RPPreferenceManager.getInstance().getOwnerName())) {
                titleBar.setSubTitleVisibility(View.GONE);
            } else {
                titleBar.setSubTitleVisibility(View.VISIBLE);
                titleBar.setSubTitle(String.format(getString(R.string.subtitle_content),
                        RPPreferenceManager.getInstance().getOwnerName()));
            }
        }
    }
}
