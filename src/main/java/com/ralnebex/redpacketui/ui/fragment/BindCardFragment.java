/*
 * Runs bank card binding as two on-screen steps followed by a handoff. In the form step, real-name
 * data is prefilled when the server has it, the card number triggers a card BIN lookup that
 * supplies the bank name, and submitting calls BindCardPresenter.bindBankCard. Its toPhoneCaptcha
 * result swaps the form for the SMS step and starts a 60-second resend countdown. The code is then
 * verified through PhoneCaptchaPresenter, whose toSetPayPwd result either finishes the activity or
 * replaces this fragment with SetPayPwdFragment. One BankInfo instance collects the fields across
 * these steps and is what each request sends.
 */
package com.ralnebex.redpacketui.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.contract.BindCardContract;
import com.ralnebex.redpacketsdk.contract.PhoneCaptchaContract;
import com.ralnebex.redpacketsdk.presenter.impl.BindCardPresenter;
import com.ralnebex.redpacketsdk.presenter.impl.PhoneCaptchaPresenter;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.ui.activity.RPBankCardActivity;

import java.util.ArrayList;

/**
 * desc : 绑定银行卡：实名信息、卡号（查卡 BIN 得到银行名）、预留手机号，
 * 提交后进入短信验证，验证通过后设置支付密码
 */
public class BindCardFragment extends Fragment implements BindCardContract.View, PhoneCaptchaContract.View {

    /**
     * 已设支付密码、未绑卡：短信验证通过后绑卡完成，不再设置支付密码
     */
    private static final int BIND_FROM_HAS_PAY_PWD = 2;
    /**
     * 卡号达到这个长度时查询卡 BIN
     */
    private static final int CARD_BIN_QUERY_LENGTH = 16;

    /**
     * Both presenters are attached in onCreateView and detached in onDestroyView, with this
     * fragment as the view of each.
     */
    BindCardPresenter bindCardPresenter;
    PhoneCaptchaPresenter phoneCaptchaPresenter;
    /**
     * Filled step by step: bankName from the BIN lookup; name, ID, card and phone on submit;
     * billRef when the SMS is sent; smsCode from the user, later replaced by the pay token.
     */
    private final BankInfo bankInfo = new BankInfo();
    /**
     * Read from the "bind_from_tag" argument; only BIND_FROM_HAS_PAY_PWD changes the flow, in
     * toSetPayPwd.
     */
    private int bindFrom;
    private EditText etName;
    private EditText etIdCard;
    private EditText etCardNo;
    private EditText etPhone;
    private TextView tvBankName;
    private View formLayout;
    private View smsLayout;
    private TextView tvSmsPhone;
    private EditText etSmsCode;
    private Button btnResend;
    /**
     * At most one countdown runs because startCountdown cancels the previous one; onDestroyView
     * cancels it so its ticks don't touch destroyed views.
     */
    private CountDownTimer countDownTimer;

    public static BindCardFragment newInstance(int bindFrom, String chargeAmount, ArrayList<BankInfo> bankList) {
        BindCardFragment fragment = new BindCardFragment();
        Bundle args = new Bundle();
        args.putInt("bind_from_tag", bindFrom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rp_fragment_bind_card, container, false);
        bindFrom = getArguments().getInt("bind_from_tag");
        formLayout = view.findViewById(R.id.layout_bind_form);
        etName = view.findViewById(R.id.et_real_name);
        etIdCard = view.findViewById(R.id.et_id_card);
        etCardNo = view.findViewById(R.id.et_card_no);
        etPhone = view.findViewById(R.id.et_phone);
        tvBankName = view.findViewById(R.id.tv_bank_name);
        smsLayout = view.findViewById(R.id.layout_sms);
        tvSmsPhone = view.findViewById(R.id.tv_sms_phone);
        etSmsCode = view.findViewById(R.id.et_sms_code);
        btnResend = view.findViewById(R.id.btn_sms_resend);

        // The presenters must be attached before the listeners below can send requests and before
        // getRealNameInfo at the end.
        bindCardPresenter = new BindCardPresenter();
        bindCardPresenter.attach(this);
        phoneCaptchaPresenter = new PhoneCaptchaPresenter();
        phoneCaptchaPresenter.attach(this);

        etCardNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 卡号变了，之前查到的银行名作废
                bankInfo.bankName = "";
                tvBankName.setText("");
                // Each edit at or past the threshold sends a query. Typing a 19-digit number
                // queries at 16, 17, 18 and 19 digits, and each showBankName result overwrites the
                // last. A number shorter than 16 digits leaves the bank name empty, which blocks
                // submit.
                if (s.length() >= CARD_BIN_QUERY_LENGTH) {
                    bindCardPresenter.getCardBin(s.toString());
                }
            }
        });
        view.findViewById(R.id.btn_bind_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindCard();
            }
        });
        view.findViewById(R.id.btn_sms_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = etSmsCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToast(getString(R.string.rp_fill_all));
                    return;
                }
                // The typed code is sent in bankInfo together with the billRef stored by
                // startCountdown.
                bankInfo.smsCode = code;
                // Loading is hidden by toSetPayPwd or onCardVerifyError.
                getBankCardActivity().showLoading();
                phoneCaptchaPresenter.bindCardVerify(bankInfo);
            }
        });
        btnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resending repeats the bind request with the same bankInfo.
                phoneCaptchaPresenter.bindBankCard(bankInfo);
            }
        });
        // The result arrives as showRealName or onRealNameInfoError.
        bindCardPresenter.getRealNameInfo();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        bindCardPresenter.detach(true);
        phoneCaptchaPresenter.detach(true);
    }

    private RPBankCardActivity getBankCardActivity() {
        return (RPBankCardActivity) getActivity();
    }

    private void showToast(String message) {
        Activity activity = getActivity();
        if (activity != null) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    private void bindCard() {
        String name = etName.getText().toString().trim();
        String idCard = etIdCard.getText().toString().trim();
        String cardNo = etCardNo.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        // An empty bankName means no BIN result for the current number, e.g. one of only 15
        // digits, so submit is refused until showBankName fills it.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard) || TextUtils.isEmpty(cardNo)
                || TextUtils.isEmpty(phone) || TextUtils.isEmpty(bankInfo.bankName)) {
            showToast(getString(R.string.rp_fill_all));
            return;
        }
        bankInfo.realName = name;
        bankInfo.IDNo = idCard;
        bankInfo.cardNo = cardNo;
        bankInfo.phoneNo = phone;
        // Loading is hidden by toPhoneCaptcha or onBindCardError.
        getBankCardActivity().showLoading();
        bindCardPresenter.bindBankCard(bankInfo);
    }

    @Override
    public void showRealName(String name, String idCard) {
        // 已实名的用户不再修改姓名和身份证号；实名信息里没有姓名时仍由用户填写
        if (TextUtils.isEmpty(name)) {
            return;
        }
        etName.setText(name);
        etIdCard.setText(idCard);
        etName.setEnabled(false);
        etIdCard.setEnabled(false);
    }

    @Override
    public void onRealNameInfoError(String errorCode, String errorMessage) {
        // 没有实名信息时由用户填写
    }

    @Override
    public void showBankName(String bankName, int cardType) {
        bankInfo.bankName = bankName;
        tvBankName.setText(bankName);
    }

    @Override
    public void onCardBinError(String errorCode, String errorMessage) {
        showToast(errorMessage);
    }

    @Override
    public void toPhoneCaptcha(String billRef) {
        // Hides the form and shows the SMS step, then hands billRef to startCountdown, which
        // stores it and starts the timer.
        getBankCardActivity().hideLoading();
        formLayout.setVisibility(View.GONE);
        smsLayout.setVisibility(View.VISIBLE);
        startCountdown(billRef);
    }

    /**
     * 绑卡请求（含重发）成功后调用；传来的是服务器的 BillRef，短信验证时要带上它
     */
    @Override
    public void startCountdown(String billRef) {
        bankInfo.billRef = billRef;
        // The notice shows the phone number that bindCard stored.
        tvSmsPhone.setText(getString(R.string.rp_sms_sent, bankInfo.phoneNo));
        // Resend stays disabled until onFinish.
        btnResend.setEnabled(false);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Runs 60 seconds with one-second ticks. Each tick shows whole seconds left, e.g. 45800 ms
        // remaining shows 45.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnResend.setText(getString(R.string.rp_sms_countdown, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                btnResend.setEnabled(true);
                btnResend.setText(R.string.rp_sms_resend);
            }
        }.start();
    }

    @Override
    public void toSetPayPwd(String payToken) {
        RPBankCardActivity activity = getBankCardActivity();
        activity.hideLoading();
        // Users who already have a pay password end here: updateSetting is requested and the
        // activity closes, skipping the pay password step.
        if (bindFrom == BIND_FROM_HAS_PAY_PWD) {
            bindCardPresenter.updateSetting();
            activity.finish();
            return;
        }
        // 设置支付密码时把验证得到的令牌作为 Captcha 提交
        bankInfo.smsCode = payToken;
        activity.updateTitle(getString(R.string.title_set_pay_pwd));
        // replace removes this fragment; SetPayPwdFragment receives the same bankInfo, which now
        // carries the pay token.
        getFragmentManager().beginTransaction()
                .replace(R.id.bc_fragment_container, SetPayPwdFragment.newInstance(bankInfo), "set_pay_password")
                .commit();
        activity.setLeftLayoutState(2);
    }

    @Override
    public void onBindCardError(String errorCode, String errorMessage) {
        // Hides the loading shown by bindCard and shows the server message; the form stays as
        // filled.
        getBankCardActivity().hideLoading();
        showToast(errorMessage);
    }

    @Override
    public void onCardVerifyError(String errorCode, String errorMessage) {
        // Verification failed: the SMS step stays open, so the user can retype the code or resend.
        getBankCardActivity().hideLoading();
        showToast(errorMessage);
    }

    @Override
    public void onApplyPayError(String errorCode, String errorMessage) {
        // Hides loading and shows the message; the current step stays on screen.
        getBankCardActivity().hideLoading();
        showToast(errorMessage);
    }

    @Override
    public void onApplyPaySuccess(BankInfo info) {
        // A successful pay result ends the whole binding activity.
        getBankCardActivity().hideLoading();
        getActivity().finish();
    }
}
