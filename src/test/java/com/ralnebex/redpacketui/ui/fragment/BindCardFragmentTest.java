/*
 * Tests the bank card screen: the bind flow through card BIN, binding and SMS check to setting the
 * pay password, the give-up dialog on back, a real-name answer without a name, and an offline
 * wallet. setUp uses the shared prepareSdk, and most steps call the presenters' success callbacks
 * directly and then check the UI. Tests that need real request answers install RPServer first.
 * start passes "bind_from_tag", which picks the first screen and its title, as the assertions
 * show.
 */
package com.ralnebex.redpacketui.ui.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.ralnebex.redpacketsdk.RPServer;
import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.ui.activity.RPBankCardActivity;
import com.ralnebex.redpacketui.ui.activity.RPChangeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * 绑定银行卡：卡 BIN、绑卡、短信验证到设置支付密码；返回时的放弃提示；没有姓名的实名信息；断网时的零钱界面
 */
@RunWith(RobolectricTestRunner.class)
public class BindCardFragmentTest {

    @Before
    public void setUp() throws Exception {
        ChangeFragmentTest.prepareSdk();
    }

    /**
     * Idling commits the fragment transactions, so lookups by tag or view id succeed right after.
     */
    private RPBankCardActivity start(int bindFrom) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RPBankCardActivity.class)
                .putExtra("bind_from_tag", bindFrom);
        RPBankCardActivity activity = Robolectric.buildActivity(RPBankCardActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static void type(RPBankCardActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Presses back, idles so the dialog appears, checks its message and returns it so the caller
     * can pick a button.
     */
    private static AlertDialog backDialog(RPBankCardActivity activity, String message) {
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void bindsCardThroughBinAndSmsToPayPassword() {
        // Tag 9 opens the bind form, whose fragment is tagged "bind_bank_card".
        RPBankCardActivity activity = start(9);
        BindCardFragment bind = (BindCardFragment) activity.getSupportFragmentManager().findFragmentByTag("bind_bank_card");
        BankInfo realName = new BankInfo();
        realName.realName = "张三";
        realName.IDNo = "1101**********1234";
        // A real-name record with a name locks the name field.
        bind.bindCardPresenter.onRealNameInfoSuccess(realName);
        assertFalse(activity.findViewById(R.id.et_real_name).isEnabled());

        type(activity, R.id.et_card_no, "6225880112345678");
        BankInfo bin = new BankInfo();
        bin.bankName = "招商银行";
        // A BIN answer fills in the bank name under the card number.
        bind.bindCardPresenter.onCardBinSuccess(bin);
        assertEquals("招商银行", ((TextView) activity.findViewById(R.id.tv_bank_name)).getText().toString());
        type(activity, R.id.et_phone, "13800138000");
        // While binding is pending, a loading view covers the form, so the container id is no
        // longer found.
        activity.findViewById(R.id.btn_bind_next).performClick();
        // 绑卡请求中：加载界面盖住表单
        assertNull(activity.findViewById(R.id.bc_fragment_container));

        // A bind reference switches from the form layout to the SMS layout.
        bind.bindCardPresenter.onBindCardSuccess("BR-1");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_sms).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_bind_form).getVisibility());
        type(activity, R.id.et_sms_code, "123456");
        activity.findViewById(R.id.btn_sms_next).performClick();
        // The verify token replaces the step with SetPayPwdFragment; idling commits that change.
        bind.phoneCaptchaPresenter.onCardVerifySuccess("PAY-TOKEN");
        shadowOf(getMainLooper()).idle();

        SetPayPwdFragment setPwd = (SetPayPwdFragment) activity.getSupportFragmentManager().findFragmentByTag("set_pay_password");
        assertNotNull(setPwd);
        assertEquals("设置支付密码", ((TextView) activity.findViewById(R.id.rp_title_text)).getText().toString());
        // 这一步返回交给 SetPayPwdFragment：放弃提示，取消后留在本页
        backDialog(activity, "确定放弃设置支付密码吗？").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Cancel keeps the activity open and the password step on screen.
        assertFalse(activity.isFinishing());

        type(activity, R.id.et_pay_pwd, "135790");
        type(activity, R.id.et_pay_pwd_again, "135790");
        activity.findViewById(R.id.btn_set_pay_pwd).performClick();
        // Pay password success opens the wallet screen and finishes this one.
        setPwd.presenter.onPayPwdSuccess("ok");
        assertEquals(RPChangeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnFirstStepAsksToGiveUp() {
        // Tag 6 starts at identity verification; cancel stays, confirm finishes after the looper
        // idles.
        RPBankCardActivity activity = start(6);
        assertEquals("验证身份", ((TextView) activity.findViewById(R.id.rp_title_text)).getText().toString());
        backDialog(activity, "确定放弃验证身份吗？").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(activity.isFinishing());
        backDialog(activity, "确定放弃验证身份吗？").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void realNameRecordWithoutNameLeavesFieldsEditable() throws Exception {
        RPServer server = RPServer.install();
        RPBankCardActivity activity = start(9);
        // An empty data object leaves the name and ID number fields editable.
        server.answer("realname/info", "{\"code\":\"0000\",\"message\":\"ok\",\"data\":{}}");
        assertTrue(activity.findViewById(R.id.et_real_name).isEnabled());
        assertTrue(activity.findViewById(R.id.et_id_card).isEnabled());
    }

    @Test
    public void offlineWalletShowsErrorAndHidesSpinner() throws Exception {
        RPServer server = RPServer.install();
        RedPacketInfo info = new RedPacketInfo();
        info.fromUserId = "u1";
        RPChangeActivity activity = Robolectric.buildActivity(RPChangeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RPChangeActivity.class).putExtra("red_packet_info", info)).setup().get();
        // With no connection the toast shows the exception's class name, as asserted, and the
        // spinner is hidden.
        server.find("payment/money").deliverError(new NoConnectionError());
        assertEquals("com.android.volley.NoConnectionError", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar1).getVisibility());
    }
}
