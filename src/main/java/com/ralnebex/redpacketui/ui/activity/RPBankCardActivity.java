/*
 * Hosts a bind-card flow in one fragment container, starting with a BindCardFragment built from
 * the intent's bind source, charge amount and bank list. The bind source (bindFrom, 1 to 9 or
 * anything else) picks both the screen title and the text of the give-up dialog. Fragments steer
 * the back action through setLeftLayoutState: in state 0 back pops the fragment back stack, or
 * asks whether to give up when the stack is empty. In state 1 the back arrow is hidden and back
 * only hides the keyboard. In state 2 back is handed to the fragment tagged "set_pay_password";
 * confirming the dialog finishes the activity.
 */
package com.ralnebex.redpacketui.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.netstatus.NetworkStatusUtil;
import com.ralnebex.redpacketui.ui.fragment.BindCardFragment;
import com.ralnebex.redpacketui.ui.fragment.HintMessageDialog;
import com.ralnebex.redpacketui.ui.fragment.SetPayPwdFragment;
import com.ralnebex.redpacketui.ui.base.RPBaseActivity;
import com.ralnebex.redpacketui.widget.RPTitleBar;

import java.util.ArrayList;

/**
 * desc : 绑定银行卡主界面Activity
 * <p>
 * Hosts the bind-card flow in one fragment container; bindFrom picks the title and the
 * give-up prompt, and leftLayoutState decides what the back action does.
 */
public class RPBankCardActivity extends RPBaseActivity implements HintMessageDialog.HintMsgClickListener {
    private RPTitleBar titleBar;
    private String chargeAmount;
    private ArrayList<BankInfo> bankList;
    /**
     * Back-action mode: 0 pops the stack or asks to give up, 1 hides the arrow and ignores back, 2
     * forwards back to the pay-password fragment.
     */
    private int leftLayoutState = 0;
    /**
     * Stays 1 when the intent has no "bind_from_tag", which gives the add-bank-card title and
     * prompt.
     */
    private int bindFrom = 1;

    /**
     * Uses titleBar, so it must run after initViewsAndEvents has found the title bar; any value
     * other than 1 shows the arrow again.
     */
    public void setLeftLayoutState(int leftLayoutState) {
        this.leftLayoutState = leftLayoutState;
        if (this.leftLayoutState == 1) {
            titleBar.setLeftLayoutVisibility(View.GONE);
        } else {
            titleBar.setLeftLayoutVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void getBundleExtras(Bundle savedInstanceState) {
        bindFrom = getIntent().getIntExtra("bind_from_tag", 1);
        // chargeAmount and bankList stay null when their extras are missing and are passed to
        // BindCardFragment as they are.
        chargeAmount = getIntent().getStringExtra("extra_charge_amount");
        bankList = getIntent().getParcelableArrayListExtra("extra_bank_list_info");
    }

    @Override
    protected void onNetworkConnected(NetworkStatusUtil.NetworkType networkType) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.rp_activity_bind_bankcard;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.bc_title_bar);
        // With no owner name the subtitle is hidden; otherwise the name is put into the
        // subtitle_content format string.
        if (TextUtils.isEmpty(RPPreferenceManager.getInstance().getOwnerName())) {
            titleBar.setSubTitleVisibility(View.GONE);
        } else {
            titleBar.setSubTitle(String.format(getString(R.string.subtitle_content),
                    RPPreferenceManager.getInstance().getOwnerName()));
        }
        updateTitle(getTitleText());
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RPBankCardActivity.this.onBackPressed();
            }
        });
        // Only on first creation: after recreation the fragment manager restores the fragment it
        // already has, and adding another would stack a second copy in the container.
        if (savedInstanceState == null) {
            Fragment fragment = BindCardFragment.newInstance(bindFrom, chargeAmount, bankList);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.bc_fragment_container, fragment, "bind_bank_card").commit();
        }
    }

    /**
     * Empty or null titles are ignored, so the previous title stays on screen.
     */
    public void updateTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return findViewById(R.id.bc_target_layout);
    }

    @Override
    protected void onNetworkDisconnected() {

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    /**
     * Values 1, 2, 5, 7 and any unknown value ask about giving up the card; 3, 8 and 9 the pay
     * password; 4 password recovery; 6 identity checks. For example bindFrom 6 gives
     * give_up_verify_id, and bindFrom 0 falls to the default.
     */
    public String getGiveUpMessage() {
        switch (bindFrom) {
            case 1:
                return getString(R.string.give_up_add_bankcard);
            case 2:
                return getString(R.string.give_up_add_bankcard);
            case 3:
                return getString(R.string.give_up_set_pay_pwd);
            case 4:
                return getString(R.string.give_up_recover_pwd);
            case 5:
                return getString(R.string.give_up_add_bankcard);
            case 6:
                return getString(R.string.give_up_verify_id);
            case 7:
                return getString(R.string.give_up_add_bankcard);
            case 8:
                return getString(R.string.give_up_set_pay_pwd);
            case 9:
                return getString(R.string.give_up_set_pay_pwd);
            default:
                return getString(R.string.give_up_add_bankcard);
        }
    }

    /**
     * Uses the same grouping as getGiveUpMessage, so each title matches its give-up prompt;
     * bindFrom 4 shows the forget-pay-password title.
     */
    public String getTitleText() {
        switch (bindFrom) {
            case 1:
                return getString(R.string.title_add_bankcard);
            case 2:
                return getString(R.string.title_add_bankcard);
            case 3:
                return getString(R.string.title_set_pay_pwd);
            case 4:
                return getString(R.string.title_forget_pay_pwd);
            case 5:
                return getString(R.string.title_add_bankcard);
            case 6:
                return getString(R.string.title_verify_id);
            case 7:
                return getString(R.string.title_add_bankcard);
            case 8:
                return getString(R.string.title_set_pay_pwd);
            case 9:
                return getString(R.string.title_set_pay_pwd);
            default:
                return getString(R.string.title_add_bankcard);
        }
    }

    @Override
    public void onDialogPositiveClick() {
        // Positive means the user confirmed giving up, so the whole flow closes.
        finish();
    }

    @Override
    public void onDialogNegativeClick() {

    }

    @Override
    public void onBackPressed() {
        hideSoftKeyboard();
        // State 1 has no branch here, so back does nothing apart from hiding the keyboard.
        if (leftLayoutState == 0) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                // Resets the title to the bindFrom title before popping, since pushed fragments
                // may have changed it through updateTitle.
                updateTitle(getTitleText());
                getSupportFragmentManager().popBackStack();
            } else {
                // Only the first fragment is left, so back would leave the flow; the user must
                // confirm in the dialog, whose positive click finishes the activity.
                HintMessageDialog dialog = HintMessageDialog.newInstance(getGiveUpMessage(), HintMessageDialog.TYPE_GIVE_UP);
                dialog.setHintMsgClickListener(this);
                dialog.show(getSupportFragmentManager(), "HintMessageDialog");
            }
        } else if (leftLayoutState == 2) {
            // If no fragment has this tag, back is ignored.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("set_pay_password");
            if (fragment != null) {
                ((SetPayPwdFragment) fragment).handleBackPressed();
            }
        }
    }
}
