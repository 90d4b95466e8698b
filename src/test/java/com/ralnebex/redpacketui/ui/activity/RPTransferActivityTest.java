/*
 * Tests the transfer form, the pay-and-return flow and the transfer detail screen. setUp installs
 * RPServer and stores a token and app user id "u1", which matches the sender that info always
 * sets. info builds the payload passed as the "red_packet_info" extra, and controller or open
 * builds the activity through its full lifecycle. In the pay flow the test answers requests in the
 * order the flow makes them: ticket, wallet, then the transfer after the password is entered.
 */
package com.ralnebex.redpacketui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnebex.redpacketsdk.RPServer;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.request.RedPacketJsonRequest;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RPTransferActivityTest {
    /**
     * A new server per test from setUp; answer and requests work on the requests it holds.
     */
    private RPServer server;

    @Before
    public void setUp() throws Exception {
        server = RPServer.install();
        // a valid local token of the same user: only the (expired) settings are asked for
        RPPreferenceManager.getInstance().setRPToken("T1");
        RPPreferenceManager.getInstance().setAppUserId("u1");
    }

    /**
     * The sender is always "u1", the stored app user; the recipient "u2" and its nickname feed the
     * form title and the Recipient parameter.
     */
    private static RedPacketInfo info(String direct, String amount, String time) {
        RedPacketInfo info = new RedPacketInfo();
        info.fromUserId = "u1";
        info.toUserId = "u2";
        info.toNickName = "小红";
        info.messageDirect = direct;
        info.redPacketAmount = amount;
        info.transferTime = time;
        return info;
    }

    private static <T extends Activity> T open(Class<T> type, RedPacketInfo info) {
        return controller(type, info).get();
    }

    /**
     * setup() runs the full lifecycle, so the form views and the first requests already exist when
     * this returns.
     */
    private static <T extends Activity> ActivityController<T> controller(Class<T> type, RedPacketInfo info) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("red_packet_info", info);
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static TextView text(Activity activity, int id) {
        return (TextView) activity.findViewById(id);
    }

    @Test
    public void transferFormAndSubtitleAfterSettings() throws Exception {
        // Direction, amount and time are null: the form uses only the recipient.
        ActivityController<RPTransferActivity> controller = controller(RPTransferActivity.class, info(null, null, null));
        RPTransferActivity activity = controller.get();
        assertEquals("转账给小红", text(activity, R.id.tv_transfer_name).getText().toString());

        // The subtitle stays hidden until the settings answer arrives; its OwnerName plus a fixed
        // suffix becomes the subtitle text.
        assertEquals(View.GONE, activity.findViewById(R.id.rp_title_sub_text).getVisibility());
        server.answer("/settings", "{\"code\":\"0000\",\"message\":\"ok\",\"data\":{\"OwnerName\":\"小明\"}}");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rp_title_sub_text).getVisibility());
        assertEquals("小明红包服务", text(activity, R.id.rp_title_sub_text).getText().toString());

        // turned: the restored form stays alone in its container
        controller.recreate();
        // After a rotation the container holds one child, so the restored form is not duplicated.
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.transfer_fragment_container)).getChildCount());
    }

    @Test
    public void transferPaysWithPasswordAndReturnsTheTransfer() throws Exception {
        RPTransferActivity activity = open(RPTransferActivity.class, info(null, null, null));
        ((EditText) activity.findViewById(R.id.et_transfer_amount)).setText("8.00");
        ((EditText) activity.findViewById(R.id.et_transfer_message)).setText("房租");
        // The click first asks for a transfer ticket; its ID "t1" comes back later as the transfer
        // ID.
        activity.findViewById(R.id.btn_transfer).performClick();
        server.answer("transfer-ticket", "{\"code\":\"0000\",\"message\":\"ok\",\"data\":{\"ID\":\"t1\"}}");
        String quota = "{\"Total\":\"1000\",\"Remain\":\"1000\",\"Message\":\"\"}";
        // Wallet answer with a balance of 20.00, above the 8.00 amount, and HasPayPwd true; the
        // flow then shows the password dialog.
        server.answer("/wallet", "{\"code\":\"0000\",\"message\":\"ok\",\"data\":{\"Balance\":\"20.00\",\"HasPayPwd\":true,"
                + "\"NoPwdQuota\":" + quota + ",\"JdQuota\":" + quota + ",\"SingleDayQuota\":" + quota + ",\"AlipayQuota\":" + quota
                + ",\"WxPayQuota\":{},\"PayModels\":{\"JdPay\":false,\"AliPay\":false,\"WxPay\":false},"
                + "\"PayModeList\":[],\"BankCards\":[]}}");
        AlertDialog pwd = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(pwd).getView()).setText("123456");
        pwd.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // answer returns the answered request, whose getParams gives the form values that were
        // sent.
        Map<String, String> sent = ((RedPacketJsonRequest) server.answer("hongbao/transfer",
                "{\"code\":\"0000\",\"message\":\"ok\",\"data\":{\"ID\":\"t1\"}}")).getParams();
        // Amount, password, message, recipient u2 and ticket t1 are joined with "|" so a single
        // check covers all five.
        assertEquals("8.00|123456|房租|u2|t1", sent.get("Amount") + "|" + sent.get("PayPwd") + "|"
                + sent.get("Message") + "|" + sent.get("Recipient") + "|" + sent.get("ID"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The returned info uses the ticket id as redPacketId and the message as the greeting.
        RedPacketInfo transfer = shadowOf(activity).getResultIntent().getParcelableExtra("red_packet_info");
        assertEquals("t1|8.00|房租", transfer.redPacketId + "|" + transfer.redPacketAmount + "|" + transfer.redPacketGreeting);
    }

    @Test
    public void transferDetailSendReceiveAndTimes() {
        // SEND gives the "-" sign, hides the money row and shows the time exactly as given.
        RPTransferDetailActivity sent = open(RPTransferDetailActivity.class, info("SEND", "8.00", "2026-12-12 10:00"));
        assertEquals("-", text(sent, R.id.tv_transfer_detail_add).getText().toString());
        assertEquals("8.00", text(sent, R.id.tv_transfer_detail_money).getText().toString());
        assertEquals(View.GONE, sent.findViewById(R.id.ll_transfer_detail_money).getVisibility());
        assertEquals("2026-12-12 10:00", text(sent, R.id.tv_transfer_detail_time).getText().toString());
        assertEquals(View.VISIBLE, sent.findViewById(R.id.ll_transfer_detail_time).getVisibility());

        // RECEIVE gives "+"; the time "0" hides the time row, and the change link opens
        // RPChangeActivity with the same extra.
        RPTransferDetailActivity received = open(RPTransferDetailActivity.class, info("RECEIVE", "8.00", "0"));
        assertEquals("+", text(received, R.id.tv_transfer_detail_add).getText().toString());
        assertEquals(View.GONE, received.findViewById(R.id.ll_transfer_detail_time).getVisibility());
        received.findViewById(R.id.tv_transfer_detail_change).performClick();
        Intent wallet = shadowOf(received).getNextStartedActivity();
        assertEquals(RPChangeActivity.class.getName(), wallet.getComponent().getClassName());
        assertTrue(wallet.hasExtra("red_packet_info"));

        // A null direction hides both the money row and the time row.
        RPTransferDetailActivity unknown = open(RPTransferDetailActivity.class, info(null, "8.00", null));
        assertEquals(View.GONE, unknown.findViewById(R.id.ll_transfer_detail_money).getVisibility());
        assertEquals(View.GONE, unknown.findViewById(R.id.ll_transfer_detail_time).getVisibility());
    }
}
