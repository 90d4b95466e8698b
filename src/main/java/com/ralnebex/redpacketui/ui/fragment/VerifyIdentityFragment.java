/*
 * Asks for a real name and an ID number and submits them through VerifyIDPresenter, which answers
 * with onVerifyIDSuccess or onVerifyIDError. When no name comes in the arguments, the presenter is
 * first asked for stored identity info, which fills the name and shows the ID number as a hint.
 * How the screen closes after success depends on verify_from: VERIFY_FROM_SEND_PACKET finishes the
 * activity with RESULT_OK, and any other value goes back as the back key would.
 */
package com.ralnebex.redpacketui.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.ralnebex.redpacketsdk.contract.VerifyIDContract;
import com.ralnebex.redpacketsdk.presenter.impl.VerifyIDPresenter;
import com.ralnebex.redpacketui.R;

/**
 * desc : 身份验证：填写姓名和身份证号，交服务器核对
 */
public class VerifyIdentityFragment extends Fragment implements VerifyIDContract.View {

    /**
     * 发红包前的身份验证：验证通过后带 RESULT_OK 关闭界面
     */
    public static final int VERIFY_FROM_SEND_PACKET = 0;

    /**
     * Public and set only on success, so the host can tell whether verification passed.
     */
    public boolean isVerified = false;

    VerifyIDPresenter presenter;
    private EditText etName;
    private EditText etIdCard;
    /**
     * Read once in onCreateView and used only to choose the exit in onVerifyIDSuccess.
     */
    private int verifyFrom;

    public static VerifyIdentityFragment newInstance(int verifyFrom, String realName) {
        VerifyIdentityFragment fragment = new VerifyIdentityFragment();
        Bundle args = new Bundle();
        args.putInt("verify_from", verifyFrom);
        args.putString("real_name", realName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rp_fragment_verify_identity, container, false);
        verifyFrom = getArguments().getInt("verify_from");
        etName = view.findViewById(R.id.et_real_name);
        etIdCard = view.findViewById(R.id.et_id_card);
        presenter = new VerifyIDPresenter();
        presenter.attach(this);
        String realName = getArguments().getString("real_name");
        // Both a null and an empty name start the fetch of stored identity info.
        if (TextUtils.isEmpty(realName)) {
            // 没有传入姓名时取实名信息填入
            presenter.getIDCardInfo();
        } else {
            etName.setText(realName);
        }
        view.findViewById(R.id.btn_verify_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed, so input made only of spaces counts as empty.
                String name = etName.getText().toString().trim();
                String idCard = etIdCard.getText().toString().trim();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
                    Toast.makeText(getActivity(), R.string.rp_fill_all, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The ID number's format is not checked here; the server's answer decides.
                presenter.VerifyID(name, idCard);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detach(true);
        // A later onCreateView creates and attaches a new presenter.
        presenter = null;
    }

    @Override
    public void showIDCardInfo(String name, String idCard) {
        etName.setText(name);
        // 实名信息中的身份证号可能带掩码，只作提示
        etIdCard.setHint(idCard);
    }

    @Override
    public void onIDCardInfoError(String errorCode, String errorMessage) {
        // 取不到实名信息时由用户自己填写
    }

    @Override
    public void onVerifyIDSuccess(String token) {
        isVerified = true;
        Toast.makeText(getActivity(), R.string.rp_verify_id_success, Toast.LENGTH_SHORT).show();
        // A missing verify_from reads as 0, which equals VERIFY_FROM_SEND_PACKET.
        if (verifyFrom == VERIFY_FROM_SEND_PACKET) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else {
            // Leaves it to the host's back handling where the user goes next.
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onVerifyIDError(String errorCode, String errorMessage) {
        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
    }
}
