/*
 * Tests the wallet screen: title and owner subtitle, balance loading, where withdraw leads given
 * the card info, the withdraw request, the card list with unbinding and back navigation, and the
 * "from_send_packet" entry that opens identity verification. prepareSdk is public and static
 * because the other screen tests call it too. start builds the activity with info from "u1" plus
 * an optional entry type, and idles so the fragments are committed. Most steps call presenter
 * callbacks directly; the withdraw and verify tests install RPServer and answer real requests by
 * path.
 */
package com.ralnebex.redpacketui.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnebex.redpacketsdk.RedPacket;
import com.ralnebex.redpacketsdk.RPServer;
import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.bean.WithdrawInfo;
import com.ralnebex.redpacketsdk.request.RedPacketJsonRequest;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * 零钱界面：余额与所有者名称、提现路由、我的银行卡、发红包前的身份验证
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeFragmentTest {

    /**
     * 红包服务器在这里连不上：去掉 SDK 的请求队列，服务器的回答直接交给 presenter 的回调；
     * 令牌有效、设置未过期，进入零钱界面时直接查余额
     */
    public static void prepareSdk() throws Exception {
        // Changes a private field of the singleton, so every later request in the process sees the
        // null queue until something sets it again.
        Field queue = RedPacket.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        queue.set(RedPacket.getInstance(), null);
        RPPreferenceManager pm = RPPreferenceManager.getInstance();
        pm.setRPToken("token-1");
        pm.setAppUserId("u1");
        // The settings expiry is stamped with the current time before any screen is built.
        pm.setSettingExpiresTime(System.currentTimeMillis());
        // The owner name becomes the wallet subtitle plus a fixed suffix, as the first test
        // checks.
        pm.setOwnerName("天天");
    }

    @Before
    public void setUp() throws Exception {
        prepareSdk();
    }

    /**
     * A null type leaves the extra out, so the default wallet fragment opens.
     */
    private RPChangeActivity start(String fromType) {
        RedPacketInfo info = new RedPacketInfo();
        info.fromUserId = "u1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RPChangeActivity.class)
                .putExtra("red_packet_info", info);
        if (fromType != null) {
            intent.putExtra("extra_from_type", fromType);
        }
        RPChangeActivity activity = Robolectric.buildActivity(RPChangeActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The balance is always 88.50; isBindCard is an int, 0 with no card and 1 with a bound card.
     */
    private static WithdrawInfo cardInfo(boolean isPayPwd, int isBindCard) {
        WithdrawInfo info = new WithdrawInfo();
        info.balance = "88.50";
        info.isPayPwd = isPayPwd;
        info.isBindCard = isBindCard;
        return info;
    }

    @Test
    public void walletShowsBalanceOwnerAndRoutesWithdraw() {
        RPChangeActivity activity = start(null);
        assertEquals("零钱", text(activity, R.id.rp_title_text));
        assertEquals("天天红包服务", text(activity, R.id.rp_title_sub_text));
        ChangeFragment change = (ChangeFragment) activity.getSupportFragmentManager().findFragmentByTag("tag_change");
        // The spinner stays up until the balance callback arrives.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar1).getVisibility());
        change.presenter.onBalanceSuccess(cardInfo(true, 1));
        assertEquals("88.50", text(activity, R.id.tv_change_amount));
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar1).getVisibility());

        // 提现：卡信息决定去绑卡（各 flag 与其标题）还是提现
        boolean[] payPwd = {false, true};
        // Traced by index: no pay password and no card gives tag 9 with the set-pay-password
        // title; pay password but no card gives tag 2 with the add-card title.
        int[] bindCard = {0, 0};
        int[] flags = {9, 2};
        String[] titles = {"设置支付密码", "添加银行卡"};
        for (int i = 0; i < flags.length; i++) {
            // Each pass clicks withdraw, feeds card info, then builds the started bank card
            // activity to check its title.
            activity.findViewById(R.id.btn_change_withdraw).performClick();
            change.presenter.onCardInfoSuccess(cardInfo(payPwd[i], bindCard[i]));
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(RPBankCardActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(flags[i], next.getIntExtra("bind_from_tag", 0));
            RPBankCardActivity bankCard = Robolectric.buildActivity(RPBankCardActivity.class, next).setup().get();
            assertEquals(titles[i], text(bankCard, R.id.rp_title_text));
        }
        // With a pay password and a bound card no activity starts; withdrawal stays on this
        // screen, as the next test shows with its dialog.
        change.presenter.onCardInfoSuccess(cardInfo(true, 1));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withdrawSendsAmountAndPasswordThenShowsNewBalance() throws Exception {
        RPServer server = RPServer.install();
        RPChangeActivity activity = start(null);
        // The first request on start is the balance, answered before withdraw is clicked.
        server.answer("/payment/money", "{\"code\":\"0000\",\"message\":\"ok\",\"data\":{\"Balance\":\"88.50\"}}");
        activity.findViewById(R.id.btn_change_withdraw).performClick();
        // Card answer with id c1; the dialog that follows fills the amount with the whole balance.
        server.answer("/payment/card", "{\"code\":\"0000\",\"message\":\"ok\",\"data\":"
                + "{\"CardId\":\"c1\",\"PayPwd\":\"1\",\"BankName\":\"招商银行\",\"CardNo\":\"**** 1234\"}}");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText amount = (EditText) dialog.findViewById(R.id.et_withdraw_amount);
        assertEquals("88.50", amount.getText().toString());
        amount.setText("50.00");
        ((EditText) dialog.findViewById(R.id.et_withdraw_pwd)).setText("123456");
        dialog.findViewById(R.id.btn_withdraw).performClick();
        // The submit sends the amount, the password and the card id from the card answer.
        Map<String, String> sent = ((RedPacketJsonRequest) server.answer("/payment/withdraw",
                "{\"code\":\"0000\",\"message\":\"ok\",\"data\":{\"BillRef\":\"b1\"}}")).getParams();
        assertEquals("50.00|123456|c1", sent.get("Amount") + "|" + sent.get("PayPwd") + "|" + sent.get("CardId"));
        // After the withdraw answer the dialog closes and the balance is asked for again: 88.50
        // minus 50.00 gives 38.50.
        assertFalse(dialog.isShowing());
        server.answer("/payment/money", "{\"code\":\"0000\",\"message\":\"ok\",\"data\":{\"Balance\":\"38.50\"}}");
        assertEquals("38.50", text(activity, R.id.tv_change_amount));
    }

    @Test
    public void cardListFromRightImageAndBackRestoresTitle() {
        RPChangeActivity activity = start(null);
        // My bank card opens the card list fragment, changes the title and shows the right image.
        activity.findViewById(R.id.tv_my_bankcard).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("我的银行卡", text(activity, R.id.rp_title_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rp_title_right_image_layout).getVisibility());

        CardListFragment cardList = (CardListFragment) activity.getSupportFragmentManager().findFragmentByTag("tag_card_list");
        BankInfo card = new BankInfo();
        card.bankCardId = "c1";
        card.bankName = "招商银行";
        card.cardSuffix = "1234";
        ArrayList<BankInfo> cards = new ArrayList<BankInfo>();
        cards.add(card);
        // One card in the answer gives one row.
        cardList.presenter.onCardListSuccess(cards);
        ListView listView = (ListView) activity.findViewById(R.id.lv_card_list);
        assertEquals(1, listView.getCount());

        // 点选卡片后，右侧图片确认解绑
        listView.performItemClick(null, 0, 0);
        // With a row selected, the right image asks to confirm unbinding; confirming and a remove
        // success show the empty view.
        activity.findViewById(R.id.rp_title_right_image_layout).performClick();
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定解除绑定该银行卡吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        cardList.presenter.onRemoveCardSuccess("ok");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_card).getVisibility());
        assertEquals(2, cardList.selectedType);

        // 返回：恢复零钱标题，零钱界面重新查询
        activity.onBackPressed();
        // Back removes the card list, restores the wallet title, hides the right image and starts
        // a new balance query, so the spinner is visible again.
        assertEquals("零钱", text(activity, R.id.rp_title_text));
        assertEquals(View.GONE, activity.findViewById(R.id.rp_title_right_image_layout).getVisibility());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("tag_card_list"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar1).getVisibility());
    }

    @Test
    public void fromSendPacketStartsAtIdentityVerification() throws Exception {
        // This entry type opens identity verification in place of the wallet fragment.
        RPChangeActivity activity = start("from_send_packet");
        assertEquals("身份验证", text(activity, R.id.rp_title_text));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("tag_change"));
        VerifyIdentityFragment verify = (VerifyIdentityFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("tag_verify_identity");
        BankInfo record = new BankInfo();
        record.realName = "张三";
        record.IDNo = "1101**********123X";
        // The real-name record fills in the name field.
        verify.presenter.onRealNameInfoSuccess(record);
        assertEquals("张三", text(activity, R.id.et_real_name));

        ((EditText) activity.findViewById(R.id.et_id_card)).setText("11010119900101123X");
        // Installed only after the screen is up; the request from the verify click is the one
        // answered below.
        RPServer server = RPServer.install();
        activity.findViewById(R.id.btn_verify_id).performClick();
        server.answer("realname/verify", "{\"code\":\"0000\",\"message\":\"ok\",\"data\":{\"Token\":\"T-1\"}}");
        // A verify answer with a token marks the fragment verified and finishes with RESULT_OK.
        assertTrue(verify.isVerified);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
