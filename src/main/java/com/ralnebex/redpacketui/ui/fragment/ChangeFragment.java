/*
 * Shows the change balance and leads to withdrawal, the bank card list and two web pages. Creation
 * first initializes the payment token for the passed user or the current one. Once the token is
 * ready, ChangePresenter fetches the balance; a setting success notifies the host activity.
 * Withdraw asks ChangePresenter for card info, which answers with either toBindCard or toWithdraw.
 * The withdraw dialog submits through WithdrawPresenter, and dismissAndRefresh closes it and
 * reloads the balance. The host RPChangeActivity supplies the progress indicator and title bar
 * used throughout.
 */
package com.ralnebex.redpacketui.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnebex.redpacketsdk.RPTokenCallback;
import com.ralnebex.redpacketsdk.RedPacket;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.bean.WithdrawInfo;
import com.ralnebex.redpacketsdk.contract.ChangeContract;
import com.ralnebex.redpacketsdk.contract.WithdrawContract;
import com.ralnebex.redpacketsdk.presenter.impl.ChangePresenter;
import com.ralnebex.redpacketsdk.presenter.impl.WithdrawPresenter;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.ui.activity.RPBankCardActivity;
import com.ralnebex.redpacketui.ui.activity.RPChangeActivity;
import com.ralnebex.redpacketui.ui.activity.RPWebViewActivity;

/**
 * desc : 零钱界面：余额、提现、我的银行卡、零钱明细、常见问题
 */
public class ChangeFragment extends Fragment implements ChangeContract.View, WithdrawContract.View, View.OnClickListener {

    /**
     * Set to null in onDestroyView, so callbacks that can arrive later check for null first.
     */
    ChangePresenter presenter;
    private WithdrawPresenter withdrawPresenter;
    /**
     * Holds the most recently shown withdraw dialog for dismissAndRefresh.
     */
    private AlertDialog withdrawDialog;
    private TextView tvBalance;
    private RedPacketInfo redPacketInfo;
    /**
     * Stays null when the host activity does not implement ChangeFragmentCallback.
     */
    private ChangeFragmentCallback changeFragmentCallback;

    public interface ChangeFragmentCallback {
        /**
         * 设置信息刷新后调用，所有者名称可能已变
         */
        void onOwnerNameUpdated();
    }

    public static ChangeFragment newInstance(RedPacketInfo redPacketInfo) {
        ChangeFragment fragment = new ChangeFragment();
        Bundle args = new Bundle();
        args.putParcelable("red_packet_info", redPacketInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(android.app.Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ChangeFragmentCallback) {
            changeFragmentCallback = (ChangeFragmentCallback) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rp_fragment_change, container, false);
        redPacketInfo = getArguments().getParcelable("red_packet_info");
        tvBalance = view.findViewById(R.id.tv_change_amount);
        view.findViewById(R.id.btn_change_withdraw).setOnClickListener(this);
        view.findViewById(R.id.tv_my_bankcard).setOnClickListener(this);
        view.findViewById(R.id.tv_change_detail).setOnClickListener(this);
        view.findViewById(R.id.tv_common_problem).setOnClickListener(this);
        presenter = new ChangePresenter();
        presenter.attach(this);
        withdrawPresenter = new WithdrawPresenter();
        withdrawPresenter.attach(this);
        // 没有传入用户时取当前用户；令牌可用后查询余额，设置刷新后更新副标题中的所有者名称
        String userId = redPacketInfo != null ? redPacketInfo.fromUserId
                : RedPacket.getInstance().getRPInitRedPacketCallback().initCurrentUserSync().fromUserId;
        // This progress is hidden by showBalance, onBalanceError or the token onError.
        showProgress(true);
        RedPacket.getInstance().initRPToken(userId, new RPTokenCallback() {
            @Override
            public void onTokenSuccess() {
                // The token answer can arrive after onDestroyView has cleared presenter.
                if (presenter != null) {
                    presenter.getBalance();
                }
            }

            @Override
            public void onSettingSuccess() {
                if (changeFragmentCallback != null) {
                    changeFragmentCallback.onOwnerNameUpdated();
                }
            }

            @Override
            public void onError(String code, String message) {
                showProgress(false);
                showToast(message);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detach(true);
        presenter = null;
        withdrawPresenter.detach(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_change_withdraw) {
            showProgress(true);
            // The card info result decides the next screen: toBindCard or toWithdraw, and each
            // hides the progress.
            presenter.getCardInfo();
        } else if (id == R.id.tv_my_bankcard) {
            RPChangeActivity activity = (RPChangeActivity) getActivity();
            // Switches the title bar to the card list's title and right image, which the card list
            // uses for unbinding.
            activity.setTitleBarStyle(false);
            activity.updateTitle(getString(R.string.title_my_bankcard));
            activity.setRightImageVisibility(true);
            // add with a back stack entry keeps this fragment beneath the card list, so back
            // returns here.
            getFragmentManager().beginTransaction()
                    .add(R.id.change_fragment_container, new CardListFragment(), "tag_card_list")
                    .addToBackStack("tag_card_list").commit();
        } else if (id == R.id.tv_change_detail) {
            // Each entry opens RPWebViewActivity with its own "webview_from" value.
            startWebView(1006);
        } else if (id == R.id.tv_common_problem) {
            startWebView(1003);
        }
    }

    /**
     * 卡片列表或身份验证返回后、提现成功后，重新查询余额
     */
    public void refreshChangeState(int changeState) {
        // Reloads only while presenter exists, i.e. between onCreateView and onDestroyView.
        if (presenter != null) {
            showProgress(true);
            presenter.getBalance();
        }
    }

    private void startWebView(int webviewFrom) {
        Intent intent = new Intent(getActivity(), RPWebViewActivity.class);
        intent.putExtra("webview_from", webviewFrom);
        startActivity(intent);
    }

    private void showProgress(boolean show) {
        RPChangeActivity activity = (RPChangeActivity) getActivity();
        // getActivity() is null once the fragment is detached, e.g. when a token error arrives
        // late.
        if (activity == null) {
            return;
        }
        if (show) {
            activity.showProgress();
        } else {
            activity.hideProgress();
        }
    }

    private void showToast(String message) {
        Context context = getActivity();
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showBalance(String balance) {
        showProgress(false);
        tvBalance.setText(balance);
    }

    @Override
    public void WithdrawInfoSuccess(WithdrawInfo withdrawInfo) {
        // 余额已由 showBalance 显示，卡信息在点击提现时再查询
    }

    @Override
    public void toBindCard(int userFlag) {
        showProgress(false);
        Intent intent = new Intent(getActivity(), RPBankCardActivity.class);
        intent.putExtra("bind_from_tag", userFlag);
        startActivity(intent);
    }

    @Override
    public void toWithdraw(final WithdrawInfo withdrawInfo) {
        // 提现：金额从余额开始，提到绑定的卡，凭支付密码
        showProgress(false);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.rp_dialog_withdraw, null);
        final EditText etAmount = view.findViewById(R.id.et_withdraw_amount);
        final EditText etPwd = view.findViewById(R.id.et_withdraw_pwd);
        // The amount starts as the displayed balance text, i.e. the whole balance, and can be
        // edited.
        etAmount.setText(tvBalance.getText());
        ((TextView) view.findViewById(R.id.tv_withdraw_card)).setText(withdrawInfo.bankName + " " + withdrawInfo.cardNo);
        view.findViewById(R.id.btn_withdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the amount and password as typed, with the bound card id. Success comes
                // back as dismissAndRefresh and failure as onWithdrawError, which leaves the
                // dialog open.
                withdrawPresenter.withdrawToAccount(etAmount.getText().toString(), withdrawInfo.bankCardId,
                        etPwd.getText().toString());
            }
        });
        withdrawDialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.title_change_withdraw)
                .setView(view).show();
    }

    @Override
    public void dismissAndRefresh() {
        withdrawDialog.dismiss();
        // Reloads the balance so it reflects the withdrawal.
        refreshChangeState(0);
    }

    @Override
    public void onWithdrawError(String errorCode, String errorMessage) {
        showToast(errorMessage);
    }

    @Override
    public void onBalanceError(String errorCode, String errorMessage) {
        showProgress(false);
        showToast(errorMessage);
    }

    @Override
    public void onCardInfoError(String errorCode, String errorMessage) {
        showProgress(false);
        showToast(errorMessage);
    }
}
