/*
 * Lists the user's bank cards and unbinds the one picked. CardListPresenter's result fills
 * cardList, which CardAdapter reads directly, and single-choice mode on the ListView records the
 * pick. onRightImageClick stores the picked card in removingCard and asks for confirmation through
 * HintMessageDialog; confirming sends the removal. A successful removal drops that card locally
 * instead of reloading. The host RPChangeActivity's progress indicator is shown before each
 * request and hidden by each result method.
 */
package com.ralnebex.redpacketui.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.contract.CardListContract;
import com.ralnebex.redpacketsdk.presenter.impl.CardListPresenter;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.ui.activity.RPChangeActivity;

import java.util.ArrayList;

/**
 * desc : 我的银行卡列表；点选一张卡后，标题栏右侧图片解除绑定该卡
 */
public class CardListFragment extends Fragment implements CardListContract.View, HintMessageDialog.HintMsgClickListener {

    /**
     * 返回零钱界面时要刷新的状态，-1 表示没有变化；解绑最后一张卡后为 2（已设密码、未绑卡）
     */
    public int selectedType = -1;

    /**
     * Set to null in onDestroyView after detaching.
     */
    CardListPresenter presenter;
    private ListView listView;
    private TextView tvNoCard;
    /**
     * Backs CardAdapter; changed only in showCardList and removeCardSuccess, and the adapter is
     * then notified by showCardList.
     */
    private final ArrayList<BankInfo> cardList = new ArrayList<BankInfo>();
    private final CardAdapter adapter = new CardAdapter();
    /**
     * The card picked for removal, kept from onRightImageClick through the dialog until a
     * successful removal or a cancel clears it.
     */
    private BankInfo removingCard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rp_fragment_card_list, container, false);
        listView = view.findViewById(R.id.lv_card_list);
        tvNoCard = view.findViewById(R.id.tv_no_card);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Marks the tapped row so getCheckedItemPosition can report it later.
                listView.setItemChecked(position, true);
            }
        });
        presenter = new CardListPresenter();
        presenter.attach(this);
        ((RPChangeActivity) getActivity()).showProgress();
        presenter.getCardList();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detach(true);
        presenter = null;
    }

    /**
     * 标题栏右侧图片：确认后解除绑定点选的银行卡
     */
    public void onRightImageClick() {
        int position = listView.getCheckedItemPosition();
        // INVALID_POSITION means nothing is picked; the size check also rejects a position beyond
        // the current list.
        if (position == ListView.INVALID_POSITION || position >= cardList.size()) {
            Toast.makeText(getActivity(), R.string.rp_choose_remove_card, Toast.LENGTH_SHORT).show();
            return;
        }
        removingCard = cardList.get(position);
        HintMessageDialog dialog = HintMessageDialog.newInstance(getString(R.string.rp_remove_card_hint), 101);
        dialog.setHintMsgClickListener(this);
        dialog.show(getFragmentManager(), "HintMessageDialog");
    }

    @Override
    public void onDialogPositiveClick() {
        ((RPChangeActivity) getActivity()).showProgress();
        // Progress is hidden by removeCardSuccess through showCardList, or by removeCardError.
        presenter.removeCard(removingCard.bankCardId);
    }

    @Override
    public void onDialogNegativeClick() {
        removingCard = null;
    }

    @Override
    public void showCardList(ArrayList<BankInfo> list) {
        ((RPChangeActivity) getActivity()).hideProgress();
        cardList.clear();
        // 解析结果没有 Cards 时为 null
        if (list != null) {
            cardList.addAll(list);
        }
        // Clears the pick so an old position can't select a different card once the list has
        // changed.
        listView.clearChoices();
        adapter.notifyDataSetChanged();
        tvNoCard.setVisibility(cardList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showCardListError(String errorCode, String errorMessage) {
        ((RPChangeActivity) getActivity()).hideProgress();
        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void removeCardSuccess() {
        // Removes by equality with the stored object, which was taken from cardList itself.
        cardList.remove(removingCard);
        removingCard = null;
        if (cardList.isEmpty()) {
            // E.g. removing the only remaining card empties the list and sets 2.
            selectedType = 2;
        }
        // Passes a copy because showCardList clears cardList before adding the argument; passing
        // cardList itself would empty it.
        showCardList(new ArrayList<BankInfo>(cardList));
        Toast.makeText(getActivity(), R.string.rp_remove_card_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void removeCardError(String errorCode, String errorMessage) {
        ((RPChangeActivity) getActivity()).hideProgress();
        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    private class CardAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return cardList.size();
        }

        @Override
        public Object getItem(int position) {
            return cardList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rp_item_bank_card, parent, false);
            }
            // Each row shows the bank name, the card suffix, and the single-item and single-day
            // quotas through string resources.
            BankInfo info = cardList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_bank_name)).setText(info.bankName);
            ((TextView) convertView.findViewById(R.id.tv_card_suffix)).setText(getString(R.string.rp_card_suffix, info.cardSuffix));
            ((TextView) convertView.findViewById(R.id.tv_card_quota)).setText(
                    getString(R.string.rp_card_quota, info.quotaSingleItem, info.quotaSingleDay));
            return convertView;
        }
    }
}
