/*
 * Shows a paged list of red packet records under a summary header, loading pages through an
 * RPRecordPresenter that calls back into the view methods here. onCreateView builds the header,
 * adapter and scroll listener, attaches the presenter and requests offset 0. Each request sets
 * isLoading and shows the host's progress bar, and each callback (full refresh, appended page or
 * error) clears isLoading and hides the bar again. The host activity is cast to RPRecordActivity
 * everywhere, so it must be one. A subclass overrides only getRecordType and showHead and keeps
 * all of the paging.
 */
package com.ralnebex.redpacketui.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnebex.redpacketsdk.bean.PageInfo;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.contract.RPRecordContract;
import com.ralnebex.redpacketsdk.presenter.impl.RPRecordPresenter;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.ui.activity.RPRecordActivity;

import java.util.ArrayList;

/**
 * desc : 收到的红包记录：头部是总数、总金额和手气最佳次数，列表滑到底部时加载下一页
 */
public class ReceivedRecordFragment extends Fragment implements RPRecordContract.View {

    /**
     * Sent as the page length with every request. The next offset comes from the PageInfo the
     * server returns, not from this constant.
     */
    static final int PAGE_SIZE = 12;

    private RPRecordPresenter presenter;
    private String nickName;
    private View headView;
    private RecordAdapter adapter;
    /**
     * Last paging info the presenter returned. It is null until the first answer, which keeps
     * hasMore false, so scrolling cannot start a second load before the first one returns.
     */
    private PageInfo pageInfo;
    /**
     * onScroll fires repeatedly while the list rests at its end, and this flag stops overlapping
     * requests for the same page.
     */
    private boolean isLoading;

    /**
     * 头部头像为占位图，avatarUrl 不加载
     */
    public static ReceivedRecordFragment newInstance(String nickName, String avatarUrl) {
        return withArguments(new ReceivedRecordFragment(), nickName);
    }

    /**
     * Both factories use this, so every subclass stores the nick name under the key that
     * onCreateView reads back.
     */
    static <T extends ReceivedRecordFragment> T withArguments(T fragment, String nickName) {
        Bundle args = new Bundle();
        args.putString("nick_name", nickName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 记录类型，发出的红包记录重写
     */
    int getRecordType() {
        return RPRecordPresenter.TYPE_RECEIVED;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        nickName = getArguments().getString("nick_name");
        View view = inflater.inflate(R.layout.rp_fragment_record, container, false);
        ListView listView = view.findViewById(R.id.lv_record);
        headView = inflater.inflate(R.layout.rp_record_list_header, listView, false);
        // INVISIBLE keeps the header's space but hides its unfilled text until refreshListData
        // fills it.
        headView.setVisibility(View.INVISIBLE);
        // false makes the header unselectable. The header row also counts in the totalItemCount
        // that onScroll compares against.
        listView.addHeaderView(headView, null, false);
        adapter = new RecordAdapter(inflater);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 最后一项可见且还有未加载的记录时加载下一页
                if (firstVisibleItem + visibleItemCount >= totalItemCount && hasMore() && !isLoading) {
                    // For example, after an answer with offset 0 and length 12 the next request
                    // starts at 12. With 20 records loaded and a total of 20, hasMore is false and
                    // no further page loads.
                    loadPage(pageInfo.offset + pageInfo.length);
                }
            }
        });
        presenter = new RPRecordPresenter();
        // Attached before the first loadPage so the presenter has a view to answer.
        presenter.attach(this);
        loadPage(0);
        return view;
    }

    private boolean hasMore() {
        // Compares the count of records already loaded with the server's total, e.g. 24 loaded of
        // 30 means one more page is due.
        return pageInfo != null && adapter.records.size() < pageInfo.total;
    }

    private void loadPage(int offset) {
        isLoading = true;
        ((RPRecordActivity) getActivity()).showProgressBar();
        presenter.getRecordList(getRecordType(), offset, PAGE_SIZE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with attach in onCreateView. A recreated view creates and attaches a new
        // presenter.
        presenter.detach(true);
    }

    @Override
    public void refreshListData(ArrayList<RedPacketInfo> list, RedPacketInfo recAmount, PageInfo pageInfo) {
        isLoading = false;
        this.pageInfo = pageInfo;
        ((RPRecordActivity) getActivity()).hideProgressBar();
        // The header is filled from recAmount on every full refresh and only then made visible.
        showHead(headView, nickName, recAmount);
        headView.setVisibility(View.VISIBLE);
        // Clear, then add: a full refresh replaces everything loaded, unlike addMoreListData,
        // which appends.
        adapter.records.clear();
        adapter.records.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addMoreListData(ArrayList<RedPacketInfo> list, PageInfo pageInfo) {
        isLoading = false;
        this.pageInfo = pageInfo;
        ((RPRecordActivity) getActivity()).hideProgressBar();
        // Appended after the existing rows. hasMore then compares the new size with this page's
        // total.
        adapter.records.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadError(String errorCode, String errorMessage) {
        isLoading = false;
        RPRecordActivity activity = (RPRecordActivity) getActivity();
        activity.hideProgressBar();
        // pageInfo is left unchanged, so the next scroll to the end retries the same offset once
        // isLoading is cleared.
        activity.showToastMsg(errorMessage);
    }

    /**
     * 头部：某某共收到、总金额、红包个数、手气最佳次数
     */
    void showHead(View head, String nickName, RedPacketInfo recAmount) {
        ((TextView) head.findViewById(R.id.tv_record_name)).setText(getString(R.string.record_received_name, nickName));
        ((TextView) head.findViewById(R.id.tv_record_money)).setText(recAmount.totalMoney);
        ((TextView) head.findViewById(R.id.tv_record_count)).setText(getString(R.string.record_received_count, recAmount.totalCount));
        // Set visible explicitly because SentRecordFragment hides this same view id in its version
        // of the header.
        TextView tvBest = head.findViewById(R.id.tv_record_best_count);
        tvBest.setVisibility(View.VISIBLE);
        tvBest.setText(getString(R.string.record_best_count, recAmount.bestCount));
    }

    private class RecordAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<RedPacketInfo> records = new ArrayList<RedPacketInfo>();

        RecordAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, since rows have no stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused. Every text field is set below, so no text from an earlier
            // record remains.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.rp_record_list_item, parent, false);
            }
            // ListView shifts positions past the header row, so this index starts at 0 with the
            // first record.
            RedPacketInfo info = records.get(position);
            ((TextView) convertView.findViewById(R.id.tv_record_item_name)).setText(info.toNickName);
            ((TextView) convertView.findViewById(R.id.tv_record_item_type)).setText(info.moneyMessage);
            ((TextView) convertView.findViewById(R.id.tv_record_item_date)).setText(info.date);
            ((TextView) convertView.findViewById(R.id.tv_record_item_money)).setText(getString(R.string.record_money, info.redPacketAmount));
            return convertView;
        }
    }
}
