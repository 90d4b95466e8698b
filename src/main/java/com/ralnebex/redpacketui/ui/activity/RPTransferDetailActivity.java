/*
 * Shows one transfer's details from the packet info in the intent: a sign and amount, an optional
 * time row and, for received transfers, a link to the change screen. The info's string fields
 * decide each row's visibility. After that, the title bar is wired and a token request runs for
 * the sender's id, refreshing the owner-name subtitle when its settings stage succeeds.
 */
package com.ralnebex.redpacketui.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnebex.redpacketsdk.RPTokenCallback;
import com.ralnebex.redpacketsdk.RedPacket;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.netstatus.NetworkStatusUtil;
import com.ralnebex.redpacketui.ui.base.RPBaseActivity;
import com.ralnebex.redpacketui.widget.RPTitleBar;

/**
 * 转账详情
 */
public class RPTransferDetailActivity extends RPBaseActivity {

    @Override
    protected void getBundleExtras(Bundle savedInstanceState) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.rp_activity_transfer_detail;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        final RedPacketInfo info = getIntent().getParcelableExtra("red_packet_info");
        LinearLayout llTransferDetailMoney = findViewById(R.id.ll_transfer_detail_money);
        LinearLayout llTransferDetailTime = findViewById(R.id.ll_transfer_detail_time);
        TextView tvTransferDetailAdd = findViewById(R.id.tv_transfer_detail_add);
        TextView tvTransferDetailMoney = findViewById(R.id.tv_transfer_detail_money);
        TextView tvTransferDetailChange = findViewById(R.id.tv_transfer_detail_change);
        TextView tvTransferDetailTime = findViewById(R.id.tv_transfer_detail_time);

        // Direction drives the sign and the change row: SEND hides the row and shows minus;
        // RECEIVE shows it with plus and a link; any other non-empty value touches neither,
        // leaving the layout's defaults and no sign; an empty value only hides the row.
        if (!TextUtils.isEmpty(info.messageDirect)) {
            if (info.messageDirect.equals("SEND")) {
                llTransferDetailMoney.setVisibility(View.GONE);
                tvTransferDetailAdd.setText("-");
            } else if (info.messageDirect.equals("RECEIVE")) {
                llTransferDetailMoney.setVisibility(View.VISIBLE);
                tvTransferDetailAdd.setText("+");

                // The change screen receives the same info object under the same extra key.
                tvTransferDetailChange.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent detailIntent = new Intent(RPTransferDetailActivity.this, RPChangeActivity.class);
                        detailIntent.putExtra("red_packet_info", info);
                        RPTransferDetailActivity.this.startActivity(detailIntent);
                    }
                });
            }
        } else {
            llTransferDetailMoney.setVisibility(View.GONE);
        }

        // An empty amount leaves the text view's layout text in place.
        if (!TextUtils.isEmpty(info.redPacketAmount)) {
            tvTransferDetailMoney.setText(info.redPacketAmount);
        }

        // The time string is shown exactly as given; "0" counts as a missing time, so both "0" and
        // an empty value hide the row.
        if (!TextUtils.isEmpty(info.transferTime)) {
            if (info.transferTime.equals("0")) {
                llTransferDetailTime.setVisibility(View.GONE);
            } else {
                llTransferDetailTime.setVisibility(View.VISIBLE);
                tvTransferDetailTime.setText(info.transferTime);
            }
        } else {
            llTransferDetailTime.setVisibility(View.GONE);
        }
        final RPTitleBar titleBar = findViewById(R.id.title_bar_transfer_detail);
        titleBar.setLeftLayoutClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        updateSubTitle(titleBar);
        // Same token flow as the transfer screen: only a successful settings stage has an effect,
        // and it re-reads the owner name.
        RedPacket.getInstance().initRPToken(info.fromUserId, new RPTokenCallback() {
            @Override
            public void onSettingSuccess() {
                updateSubTitle(titleBar);
            }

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
     * Shows the subtitle only when an owner name is stored, and sets visibility both ways so
     * repeated calls stay consistent.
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
