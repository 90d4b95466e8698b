/*
 * Shows the details of one red packet. An intent carrying "red_packet_type" supplies a full
 * RedPacketInfo; otherwise one is built from chat type, packet id and message direction, with the
 * group packet type added for chat type 2. Advertisement packets go straight to
 * AdPacketDetailFragment; all others are fetched by PacketDetailPresenter while a loading view
 * covers the fragment container. The presenter answers through the RPDetailContract.View
 * callbacks, each of which hides the loading view and then shows an error toast or adds a single
 * or group detail fragment; the presenter is detached in onDestroy.
 */
package com.ralnebex.redpacketui.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.contract.RPDetailContract;
import com.ralnebex.redpacketsdk.presenter.impl.PacketDetailPresenter;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.netstatus.NetworkStatusUtil;
import com.ralnebex.redpacketui.ui.fragment.AdPacketDetailFragment;
import com.ralnebex.redpacketui.ui.fragment.SinglePacketDetailFragment;
import com.ralnebex.redpacketui.ui.fragment.GroupPacketDetailFragment;
import com.ralnebex.redpacketui.ui.base.RPBaseActivity;
import com.ralnebex.redpacketui.widget.RPTitleBar;

import java.util.HashMap;

/**
 * desc ： 红包详情 Activity
 */
public class RPDetailActivity extends RPBaseActivity implements RPDetailContract.View {

    /**
     * Created only for non-advertisement packets, so it stays null on the advertisement path and
     * after onDestroy.
     */
    PacketDetailPresenter presenter;

    /**
     * Starts as an empty object so the fallback branch can fill its fields; the first branch
     * replaces it with the parcelled object, which is null if that extra is missing.
     */
    private RedPacketInfo redPacketInfo = new RedPacketInfo();

    @Override
    protected void getBundleExtras(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent.hasExtra("red_packet_type")) {
            redPacketInfo = intent.getParcelableExtra("red_packet_info");
        } else {
            int chatType = intent.getIntExtra("chat_type", 0);
            String id = intent.getStringExtra("ID");
            String messageDirect = intent.getStringExtra("message_direct");

            redPacketInfo.chatType = chatType;
            redPacketInfo.redPacketId = id;
            redPacketInfo.messageDirect = messageDirect;
            // Only group chats (type 2) read group_red_packet_type; for other types redPacketType
            // stays unset.
            if (chatType == 2) {
                redPacketInfo.redPacketType = intent.getStringExtra("group_red_packet_type");
            }
        }
    }

    @Override
    protected void onNetworkConnected(NetworkStatusUtil.NetworkType networkType) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.rp_activity_red_packet_detail;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        RPTitleBar titleBar = findViewById(R.id.title_bar);
        if (TextUtils.isEmpty(RPPreferenceManager.getInstance().getOwnerName())) {
            titleBar.setSubTitleVisibility(View.GONE);
        } else {
            titleBar.setSubTitle(String.format(getString(R.string.subtitle_content),
                    RPPreferenceManager.getInstance().getOwnerName()));
        }
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A recreated screen keeps its restored detail fragment.
        if (getSupportFragmentManager().findFragmentById(R.id.detail_fragment_container) != null) {
            return;
        }
        // 特殊处理 广告红包信息
        if (getIntent().hasExtra("red_packet_type")
                && getIntent().getStringExtra("red_packet_type").equals("advertisement")) {
            Fragment detailADFragment = AdPacketDetailFragment.newInstance(redPacketInfo);
            // Advertisement details are built from the intent's info alone, with no presenter and
            // no loading view.
            getSupportFragmentManager().beginTransaction().add(R.id.detail_fragment_container, detailADFragment).commit();
        } else {
            presenter = new PacketDetailPresenter();
            presenter.getPacketDetail(redPacketInfo, 0, 12);
            presenter.attach(this);
            // The loading view covers detail_fragment_container, the view getLoadingTargetView
            // returns, until one of the three callbacks below hides it.
            showLoading();
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return findViewById(R.id.detail_fragment_container);
    }

    @Override
    protected void onNetworkDisconnected() {

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detaching with true when the screen dies lets the presenter drop its reference to
            // this view; nulling the field stops a second detach.
            presenter.detach(true);
            presenter = null;
        }
    }

    @Override
    public void showDetailError(String code, String message) {
        hideLoading();
        // The loading view is removed but no fragment is added, so only the toast reports the
        // failure.
        showToastMsg(message);
    }

    @Override
    public void showGroupPacketDetail(HashMap<String, Object> mapParams, String messageDirect, String toNickName, String toAvatarUrl) {
        hideLoading();
        // Group details arrive as a raw parameter map plus the message direction, unlike the
        // single case, which receives a RedPacketInfo.
        Fragment groupPacketFragment = GroupPacketDetailFragment.newInstance(mapParams, messageDirect);
        getSupportFragmentManager().beginTransaction().add(R.id.detail_fragment_container, groupPacketFragment).commit();
    }

    @Override
    public void showSinglePacketDetail(RedPacketInfo info) {
        hideLoading();
        Fragment singlePacketFragment = SinglePacketDetailFragment.newInstance(info);
        getSupportFragmentManager().beginTransaction().add(R.id.detail_fragment_container, singlePacketFragment).commit();
    }
}
