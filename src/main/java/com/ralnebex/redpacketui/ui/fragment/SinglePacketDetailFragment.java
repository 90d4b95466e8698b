/*
 * Shows a single red packet from the RedPacketInfo in its arguments: sender name and greeting,
 * then the amount, a receiver row or a waiting line, chosen by messageDirect and by whether
 * toNickName and date are set. It makes no requests; everything comes from the parcelled info.
 */
package com.ralnebex.redpacketui.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketui.R;

/**
 * desc : 单个红包详情：发红包的人、祝福语、金额，已领取时显示领取人
 */
public class SinglePacketDetailFragment extends Fragment {

    public static SinglePacketDetailFragment newInstance(RedPacketInfo redPacketInfo) {
        SinglePacketDetailFragment fragment = new SinglePacketDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("red_packet_info", redPacketInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RedPacketInfo info = getArguments().getParcelable("red_packet_info");
        View view = inflater.inflate(R.layout.rp_fragment_single_packet_detail, container, false);
        ((TextView) view.findViewById(R.id.tv_detail_name)).setText(getString(R.string.packet_detail_name, info.fromNickName));
        ((TextView) view.findViewById(R.id.tv_detail_greeting)).setText(info.redPacketGreeting);
        TextView tvAmount = view.findViewById(R.id.tv_detail_amount);
        TextView tvStatus = view.findViewById(R.id.tv_detail_status);
        // 群红包中领到的是自己那一份（myAmount），单聊红包是红包金额
        String amount = TextUtils.isEmpty(info.myAmount) ? info.redPacketAmount : info.myAmount;
        // Only the receiving side gets the amount line. For SEND, the line keeps its visibility
        // from the layout.
        if ("RECEIVE".equals(info.messageDirect)) {
            tvAmount.setVisibility(View.VISIBLE);
            tvAmount.setText(amount);
        }
        // Both the receiver name and the date must be non-empty. If either is missing, control
        // falls to the SEND check below.
        if (!TextUtils.isEmpty(info.toNickName) && !TextUtils.isEmpty(info.date)) {
            // 已被领取：显示领取人、时间和金额
            View receiver = view.findViewById(R.id.layout_detail_receiver);
            receiver.setVisibility(View.VISIBLE);
            ((TextView) receiver.findViewById(R.id.tv_detail_item_name)).setText(info.toNickName);
            ((TextView) receiver.findViewById(R.id.tv_detail_item_date)).setText(info.date);
            ((TextView) receiver.findViewById(R.id.tv_detail_item_money)).setText(getString(R.string.record_money, info.redPacketAmount));
        } else if ("SEND".equals(info.messageDirect)) {
            // The sender of an unclaimed packet sees a waiting line with the amount. A RECEIVE
            // packet without receiver data shows neither the receiver row nor a status.
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText(getString(R.string.packet_detail_wait, amount));
        }
        return view;
    }
}
