/*
 * Takes a six-character payment password entered twice, stores it on the BankInfo passed in the
 * arguments, and submits it through SetPayPwdPresenter, which answers with toChangActivity or
 * onPayPwdError. The host must be an RPBankCardActivity: it shows and hides the loading indicator
 * and also handles the give-up dialog's buttons. On success the change activity is brought to the
 * front and the host finishes.
 */
package com.ralnebex.redpacketui.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.contract.SetPayPwdContract;
import com.ralnebex.redpacketsdk.presenter.impl.SetPayPwdPresenter;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.ui.activity.RPBankCardActivity;
import com.ralnebex.redpacketui.ui.activity.RPChangeActivity;

/**
 * desc : 设置支付密码（绑卡短信验证之后）
 */
public class SetPayPwdFragment extends Fragment implements SetPayPwdContract.View {

    /**
     * Package-private. It is created and attached in onCreateView and detached in onDestroyView.
     */
    SetPayPwdPresenter presenter;
    private BankInfo bankInfo;
    private EditText etPwd;
    private EditText etPwdAgain;

    public static SetPayPwdFragment newInstance(BankInfo bankInfo) {
        SetPayPwdFragment fragment = new SetPayPwdFragment();
        Bundle args = new Bundle();
        args.putParcelable("bank_info", bankInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rp_fragment_set_pay_pwd, container, false);
        // This instance is changed on submit, so the password travels to the presenter together
        // with the card data.
        bankInfo = getArguments().getParcelable("bank_info");
        etPwd = view.findViewById(R.id.et_pay_pwd);
        etPwdAgain = view.findViewById(R.id.et_pay_pwd_again);
        presenter = new SetPayPwdPresenter();
        presenter.attach(this);
        view.findViewById(R.id.btn_set_pay_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = etPwd.getText().toString();
                // Only the length is checked here, e.g. "12345" and "1234567" both show the hint
                // toast and send nothing.
                if (pwd.length() != 6) {
                    Toast.makeText(getActivity(), R.string.rp_pay_pwd_hint, Toast.LENGTH_SHORT).show();
                } else if (!pwd.equals(etPwdAgain.getText().toString())) {
                    Toast.makeText(getActivity(), R.string.rp_pay_pwd_not_same, Toast.LENGTH_SHORT).show();
                } else {
                    bankInfo.payPassword = pwd;
                    ((RPBankCardActivity) getActivity()).showLoading();
                    presenter.setPayPwd(bankInfo);
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detach(true);
    }

    /**
     * 标题栏返回：询问是否放弃设置支付密码，确定后关闭绑卡界面
     */
    public void handleBackPressed() {
        RPBankCardActivity activity = (RPBankCardActivity) getActivity();
        HintMessageDialog dialog = HintMessageDialog.newInstance(getString(R.string.give_up_set_pay_pwd), HintMessageDialog.TYPE_GIVE_UP);
        // The host activity implements HintMsgClickListener, so it handles the "give up" and
        // cancel buttons.
        dialog.setHintMsgClickListener(activity);
        dialog.show(getFragmentManager(), "HintMessageDialog");
    }

    @Override
    public void toChangActivity() {
        // Settings are updated while the presenter is still attached, before this screen leaves.
        presenter.updateSetting();
        Intent intent = new Intent(getActivity(), RPChangeActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing RPChangeActivity in the task to the front
        // and closes the activities above it instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onPayPwdError(String errorCode, String errorMessage) {
        ((RPBankCardActivity) getActivity()).hideLoading();
        // Hides the loading shown on submit so the user can correct the input and try again.
        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
    }
}
