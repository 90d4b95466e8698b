/*
 * Shows a group red packet's details from data the caller has already loaded, without requests of
 * its own. newInstance copies the head packet and the recipient list from the map into the
 * arguments. onCreateView builds a non-selectable header from the head and hands the list to
 * RecipientAdapter.
 */
package com.ralnebex.redpacketui.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketui.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * desc : 群红包详情：头部是发红包的人、祝福语、自己领到的金额和领取进度，列表是领取人，
 * 手气最佳的领取人带标记
 */
public class GroupPacketDetailFragment extends Fragment {

    /**
     * mapParams 为 PacketDetailPageRequest 的 "head"、"page"、"list"
     */
    @SuppressWarnings("unchecked")
    public static GroupPacketDetailFragment newInstance(HashMap<String, Object> mapParams, String messageDirect) {
        // The casts expect a RedPacketInfo under "head" and an ArrayList under "list"; any other
        // type fails here with ClassCastException.
        GroupPacketDetailFragment fragment = new GroupPacketDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("head", (RedPacketInfo) mapParams.get("head"));
        args.putParcelableArrayList("list", (ArrayList<RedPacketInfo>) mapParams.get("list"));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RedPacketInfo head = getArguments().getParcelable("head");
        ArrayList<RedPacketInfo> list = getArguments().getParcelableArrayList("list");
        // The layout root is itself the ListView, which is also the returned view.
        ListView listView = (ListView) inflater.inflate(R.layout.rp_fragment_group_packet_detail, container, false);
        // The ListView is passed as parent only for layout params; the header is attached by
        // addHeaderView.
        View headView = inflater.inflate(R.layout.rp_packet_detail_header, listView, false);
        ((TextView) headView.findViewById(R.id.tv_detail_name)).setText(getString(R.string.packet_detail_name, head.fromNickName));
        ((TextView) headView.findViewById(R.id.tv_detail_greeting)).setText(head.redPacketGreeting);
        // 自己领到过才显示金额
        if (!TextUtils.isEmpty(head.myAmount)) {
            TextView tvAmount = headView.findViewById(R.id.tv_detail_amount);
            tvAmount.setVisibility(View.VISIBLE);
            tvAmount.setText(head.myAmount);
        }
        TextView tvStatus = headView.findViewById(R.id.tv_detail_status);
        tvStatus.setVisibility(View.VISIBLE);
        // Progress combines taken and total counts with taken and total money, in that order, e.g.
        // 3 of 5 packets.
        tvStatus.setText(getString(R.string.packet_detail_taken, head.takenCount, head.totalCount,
                head.takenMoney, head.redPacketAmount));
        // The header is not selectable; ListView offsets adapter positions past it, so adapter
        // position 0 is the first recipient.
        listView.addHeaderView(headView, null, false);
        // A null list would fail in getCount, so the caller must supply one.
        listView.setAdapter(new RecipientAdapter(inflater, list));
        return listView;
    }

    private class RecipientAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<RedPacketInfo> recipients;

        RecipientAdapter(LayoutInflater inflater, ArrayList<RedPacketInfo> recipients) {
            this.inflater = inflater;
            this.recipients = recipients;
        }

        @Override
        public int getCount() {
            return recipients.size();
        }

        @Override
        public Object getItem(int position) {
            return recipients.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.rp_packet_detail_item, parent, false);
            }
            RedPacketInfo info = recipients.get(position);
            ((TextView) convertView.findViewById(R.id.tv_detail_item_name)).setText(info.toNickName);
            ((TextView) convertView.findViewById(R.id.tv_detail_item_date)).setText(info.date);
            ((TextView) convertView.findViewById(R.id.tv_detail_item_money)).setText(getString(R.string.record_money, info.redPacketAmount));
            // Only a recipient flagged isBest shows the mark; visibility is set either way, so a
            // recycled row never keeps an old mark.
            convertView.findViewById(R.id.tv_detail_item_best).setVisibility(info.isBest ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
