package com.ralnebex.redpacketui.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketui.R;

/**
 * desc : 转账表单：收款人、转账金额和说明，金额大于 0 时转账按钮可用
 */
public class TransferFragment extends Fragment {

    public static TransferFragment newInstance(RedPacketInfo redPacketInfo) {
        TransferFragment fragment = new TransferFragment();
        Bundle args = new Bundle();
        args.putParcelable("red_packet_info", redPacketInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RedPacketInfo redPacketInfo = getArguments().getParcelable("red_packet_info");
        View view = inflater.inflate(R.layout.rp_fragment_transfer, container, false);
        // 收款人没有昵称时显示其 id
        String name = TextUtils.isEmpty(redPacketInfo.toNickName) ? redPacketInfo.toUserId : redPacketInfo.toNickName;
        ((TextView) view.findViewById(R.id.tv_transfer_name)).setText(getString(R.string.transfer_to, name));
        final EditText etAmount = (EditText) view.findViewById(R.id.et_transfer_amount);
        final View btnTransfer = view.findViewById(R.id.btn_transfer);
        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                btnTransfer.setEnabled(isValidAmount(s.toString()));
            }
        });
        return view;
    }

    private static boolean isValidAmount(String amount) {
        try {
            return Double.parseDouble(amount) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
