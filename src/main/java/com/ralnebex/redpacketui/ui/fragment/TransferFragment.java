/*
 * Transfer form for one user. On click, the entered amount and message are written onto the
 * RedPacketInfo from the arguments and passed to SendPacketPresenter.getTransferInfo, which
 * answers through one of the show callbacks here. Depending on the answer, the user enters a
 * payment password, confirms a password-free payment, is taken to RPBankCardActivity to bind a
 * card or set a password, or only sees a message. A successful send ends in sendTransferToChat,
 * which returns the updated info to the calling activity as RESULT_OK and finishes it.
 */
package com.ralnebex.redpacketui.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnebex.redpacketsdk.bean.PayInfo;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.contract.SendPacketContract;
import com.ralnebex.redpacketsdk.presenter.impl.SendPacketPresenter;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.ui.activity.RPBankCardActivity;

/**
 * desc : 转账表单：收款人、转账金额和说明，金额大于 0 时转账按钮可用；转账凭支付密码，成功后把转账交回聊天
 */
public class TransferFragment extends Fragment implements SendPacketContract.View {
    private SendPacketPresenter presenter;
    /**
     * The same instance is edited on every click, sent to the presenter, and returned to the
     * caller with the packet id.
     */
    private RedPacketInfo redPacketInfo;

    public static TransferFragment newInstance(RedPacketInfo redPacketInfo) {
        TransferFragment fragment = new TransferFragment();
        Bundle args = new Bundle();
        args.putParcelable("red_packet_info", redPacketInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        redPacketInfo = getArguments().getParcelable("red_packet_info");
        View view = inflater.inflate(R.layout.rp_fragment_transfer, container, false);
        // 收款人没有昵称时显示其 id
        String name = TextUtils.isEmpty(redPacketInfo.toNickName) ? redPacketInfo.toUserId : redPacketInfo.toNickName;
        ((TextView) view.findViewById(R.id.tv_transfer_name)).setText(getString(R.string.transfer_to, name));
        final EditText etAmount = view.findViewById(R.id.et_transfer_amount);
        final EditText etMessage = view.findViewById(R.id.et_transfer_message);
        // Its enabled state is changed only by the amount watcher below. Before the first edit,
        // the state comes from the layout.
        final View btnTransfer = view.findViewById(R.id.btn_transfer);
        presenter = new SendPacketPresenter();
        presenter.attach(this);
        btnTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw text is sent as is. The only check is the button's enabled state.
                redPacketInfo.redPacketAmount = etAmount.getText().toString();
                redPacketInfo.redPacketGreeting = etMessage.getText().toString();
                presenter.getTransferInfo(redPacketInfo);
            }
        });
        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checked after every edit, so clearing the field or typing "0" disables the
                // button again.
                btnTransfer.setEnabled(isValidAmount(s.toString()));
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detach(true);
    }

    private void showToast(String message) {
        // Presenter answers may arrive after the fragment has left its activity, and the toast is
        // skipped in that case.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Passing null as ok makes the positive button only dismiss the dialog, as the tip and SMS
     * dialogs below do.
     */
    private void showDialog(String message, DialogInterface.OnClickListener ok) {
        new AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton(R.string.rp_dialog_ok, ok)
                .setNegativeButton(R.string.rp_dialog_cancel, null).show();
    }

    /**
     * 去绑卡界面：flag 为它的 bind_from_tag
     */
    private void toBankCard(int flag) {
        startActivity(new Intent(getActivity(), RPBankCardActivity.class).putExtra("bind_from_tag", flag));
    }

    @Override
    public void showPayInfoError(String errorCode, String errorMessage) {
        showToast(errorMessage);
    }

    @Override
    public void showPwdDialog(final RedPacketInfo redPacketInfo, PayInfo payInfo) {
        final EditText etPwd = new EditText(getActivity());
        etPwd.setHint(R.string.rp_pay_pwd_hint);
        // Numeric keypad with the digits masked as typed.
        etPwd.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        new AlertDialog.Builder(getActivity()).setView(etPwd)
                .setPositiveButton(R.string.rp_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Writes to the info the presenter passed in, which is then sent with the
                        // password.
                        redPacketInfo.payPwd = etPwd.getText().toString();
                        presenter.sendTransferPacket(redPacketInfo);
                    }
                }).setNegativeButton(R.string.rp_dialog_cancel, null).show();
    }

    @Override
    public void showNoPwdDialog(final RedPacketInfo redPacketInfo, PayInfo payInfo) {
        // 免密额度内：确认后不带密码转账
        showDialog(payInfo.message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sent without setting payPwd, as the password-free path requires.
                presenter.sendTransferPacket(redPacketInfo);
            }
        });
    }

    @Override
    public void showAddCardPayDialog(RedPacketInfo redPacketInfo, PayInfo payInfo, final int flag) {
        // Opens card binding at once without a dialog and forwards flag as bind_from_tag.
        toBankCard(flag);
    }

    @Override
    public void showPayTipDialog(final int flag, PayInfo payInfo) {
        // 0：零钱不足；否则先去设置支付密码
        if (flag == 0) {
            showDialog(getString(R.string.rp_balance_not_enough), null);
        } else {
            // Any non-zero flag is forwarded to the bank card screen as bind_from_tag once the
            // user confirms.
            showDialog(getString(R.string.title_set_pay_pwd), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    toBankCard(flag);
                }
            });
        }
    }

    @Override
    public void showDeviceSmsDialog(String billRef, String phoneNo) {
        // The phone number is formatted into the message, and OK only dismisses it.
        showDialog(getString(R.string.rp_sms_sent, phoneNo), null);
    }

    @Override
    public void showPayPwdErrorDialog(int count, String message) {
        showDialog(message, null);
    }

    @Override
    public void sendPacketToChat(String packetId) {
        // A red packet success and a transfer success end the same way here.
        sendTransferToChat(packetId);
    }

    /**
     * 转账（id、金额、说明）以 RESULT_OK 交回聊天，界面结束
     */
    @Override
    public void sendTransferToChat(String packetId) {
        // The id is set on the shared info before it is returned, so the chat receives it.
        redPacketInfo.redPacketId = packetId;
        // setResult comes before finish so that the result is delivered to the caller.
        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("red_packet_info", redPacketInfo));
        getActivity().finish();
    }

    @Override
    public void sendPacketError(int errorCode, String errorMessage) {
        showToast(errorMessage);
    }

    @Override
    public void sendTransferError(int errorCode, String errorMessage) {
        showToast(errorMessage);
    }

    private static boolean isValidAmount(String amount) {
        try {
            // "0.01" gives true. "0" and "-3" give false, and "" or "." throw
            // NumberFormatException and give false.
            return Double.parseDouble(amount) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
