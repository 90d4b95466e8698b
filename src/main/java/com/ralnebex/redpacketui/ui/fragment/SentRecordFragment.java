/*
 * Reuses the received-record list, paging and adapter unchanged. It differs only in the record
 * type it asks the presenter for and in the header, which shows sent wording and hides the
 * best-luck count.
 */
package com.ralnebex.redpacketui.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.presenter.impl.RPRecordPresenter;
import com.ralnebex.redpacketui.R;

/**
 * desc : 发出的红包记录：与收到的红包记录同样的列表和分页，头部是发出的总数和总金额
 */
public class SentRecordFragment extends ReceivedRecordFragment {

    /**
     * Goes through withArguments so the nick name lands under the key the parent's onCreateView
     * reads. avatarUrl is ignored, as in the parent.
     */
    public static SentRecordFragment newInstance(String nickName, String avatarUrl) {
        return withArguments(new SentRecordFragment(), nickName);
    }

    @Override
    int getRecordType() {
        return RPRecordPresenter.TYPE_SENT;
    }

    @Override
    void showHead(View head, String nickName, RedPacketInfo recAmount) {
        ((TextView) head.findViewById(R.id.tv_record_name)).setText(getString(R.string.record_sent_name, nickName));
        ((TextView) head.findViewById(R.id.tv_record_money)).setText(recAmount.totalMoney);
        ((TextView) head.findViewById(R.id.tv_record_count)).setText(getString(R.string.record_sent_count, recAmount.totalCount));
        // GONE rather than INVISIBLE, so the hidden line takes up no space in the header.
        head.findViewById(R.id.tv_record_best_count).setVisibility(View.GONE);
    }
}
