/*
 * Shows an ad red packet. On creation it requests the packet detail; the user can then receive the
 * packet and open the ad landing page. ADPacketPresenter makes the requests and answers through
 * the ADPacketContract.View methods here. Each answer updates the views and, when the host has
 * registered an RPADPacketCallback, is also reported to it, and that callback owns the loading
 * indicator. The title and landingPage fields carry data from the detail and receive results to
 * the landing-page click, so the link only has a page after a successful receive in this fragment.
 */
package com.ralnebex.redpacketui.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnebex.redpacketsdk.RPADPacketCallback;
import com.ralnebex.redpacketsdk.RedPacket;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.contract.ADPacketContract;
import com.ralnebex.redpacketsdk.presenter.impl.ADPacketPresenter;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.ui.base.RPBaseActivity;

/**
 * desc : 广告红包详情：取详情，领取后显示金额和广告落地页入口；加载状态、结果和落地页交给宿主的
 * RPADPacketCallback
 */
public class AdPacketDetailFragment extends Fragment implements ADPacketContract.View {

    /**
     * Created in onCreateView before the view is returned, so it is set before any click listener
     * can run; detached in onDestroyView.
     */
    private ADPacketPresenter presenter;
    /**
     * 消息中的红包信息（id、领取人昵称和头像），领取时使用
     */
    private RedPacketInfo redPacketInfo;
    /**
     * Taken from the RedPacket singleton each time the view is created and may be null, so every
     * use is guarded; without it the fragment only updates its own views.
     */
    private RPADPacketCallback adPacketCallback;
    private TextView tvName;
    private TextView tvGreeting;
    private TextView tvAmount;
    private View btnReceive;
    private View tvLanding;
    /**
     * landingPage is set only by the receive result, and title only by the detail's sender
     * nickname; both go to loadLandingPage.
     */
    private String landingPage;
    private String title;

    public static AdPacketDetailFragment newInstance(RedPacketInfo redPacketInfo) {
        AdPacketDetailFragment fragment = new AdPacketDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("red_packet_info", redPacketInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The argument comes from newInstance; creating the fragment any other way leaves
        // getArguments() null here.
        redPacketInfo = getArguments().getParcelable("red_packet_info");
        adPacketCallback = RedPacket.getInstance().getRPADPacketCallback();
        View view = inflater.inflate(R.layout.rp_fragment_ad_packet_detail, container, false);
        tvName = view.findViewById(R.id.tv_ad_name);
        tvGreeting = view.findViewById(R.id.tv_ad_greeting);
        tvAmount = view.findViewById(R.id.tv_ad_amount);
        btnReceive = view.findViewById(R.id.btn_ad_receive);
        tvLanding = view.findViewById(R.id.tv_ad_landing);
        btnReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                // The loading shown here is hidden by onReceivePacketSuccess or, through
                // showError, by onReceiveError.
                presenter.receiveADPacket(redPacketInfo);
            }
        });
        tvLanding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statistics event is sent even when no host callback is registered to open
                // the page.
                presenter.sendADStatistics("ad.landing_page", redPacketInfo.redPacketId);
                if (adPacketCallback != null) {
                    adPacketCallback.loadLandingPage(landingPage, title);
                }
            }
        });
        // Attached before the first request so the presenter has a view to deliver
        // showADPacketDetail or onDetailError to.
        presenter = new ADPacketPresenter();
        presenter.attach(this);
        showLoading();
        presenter.getADPacketDetail(redPacketInfo.redPacketId);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the attach in onCreateView.
        presenter.detach(true);
    }

    private void showLoading() {
        if (adPacketCallback != null) {
            adPacketCallback.showLoading();
        }
    }

    /**
     * A toast is always shown, so the host activity must be an RPBaseActivity; the host callback
     * gets hideLoading and then onError only when one is registered.
     */
    private void showError(String errorCode, String errorMessage) {
        if (adPacketCallback != null) {
            adPacketCallback.hideLoading();
            adPacketCallback.onError(errorCode, errorMessage);
        }
        ((RPBaseActivity) getActivity()).showToastMsg(errorMessage);
    }

    @Override
    public void showADPacketDetail(RedPacketInfo info) {
        title = info.fromNickName;
        tvName.setText(info.fromNickName);
        tvGreeting.setText(info.redPacketGreeting);
        // 已领取过的直接显示金额
        if (TextUtils.isEmpty(info.myAmount)) {
            // Not yet received, so the receive button is revealed; the amount appears only after
            // onReceivePacketSuccess.
            btnReceive.setVisibility(View.VISIBLE);
        } else {
            showAmount(info.myAmount);
        }
        if (adPacketCallback != null) {
            adPacketCallback.hideLoading();
            adPacketCallback.onDetailSuccess(info);
        }
    }

    @Override
    public void onDetailError(String errorCode, String errorMessage) {
        showError(errorCode, errorMessage);
    }

    /**
     * ADPacketPresenter 传来的是领取结果的红包 id、领到的金额和广告落地页
     */
    @Override
    public void onReceivePacketSuccess(String id, String myAmount, String landingPage) {
        if (adPacketCallback != null) {
            adPacketCallback.hideLoading();
        }
        btnReceive.setVisibility(View.GONE);
        showAmount(myAmount);
        this.landingPage = landingPage;
        // An empty or null page keeps the link hidden, e.g. an ad with no landing page shows just
        // the amount.
        tvLanding.setVisibility(TextUtils.isEmpty(landingPage) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onReceiveError(String errorCode, String errorMessage) {
        showError(errorCode, errorMessage);
    }

    private void showAmount(String amount) {
        tvAmount.setVisibility(View.VISIBLE);
        // The amount is formatted through the record_money resource, the same one the group detail
        // rows use.
        tvAmount.setText(getString(R.string.record_money, amount));
    }
}
