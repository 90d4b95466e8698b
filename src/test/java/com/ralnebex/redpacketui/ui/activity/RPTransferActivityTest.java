package com.ralnebex.redpacketui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralnebex.redpacketsdk.RPServer;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RPTransferActivityTest {
    private RPServer server;

    @Before
    public void setUp() throws Exception {
        server = RPServer.install();
        // a valid local token of the same user: only the (expired) settings are asked for
        RPPreferenceManager.getInstance().setRPToken("T1");
        RPPreferenceManager.getInstance().setAppUserId("u1");
    }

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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("red_packet_info", info);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static TextView text(Activity activity, int id) {
        return (TextView) activity.findViewById(id);
    }

    @Test
    public void transferFormAndSubtitleAfterSettings() throws Exception {
        RPTransferActivity activity = open(RPTransferActivity.class, info(null, null, null));
        assertEquals("转账给小红", text(activity, R.id.tv_transfer_name).getText().toString());

        assertEquals(View.GONE, activity.findViewById(R.id.rp_title_sub_text).getVisibility());
        server.answer("/settings", "{\"code\":\"0000\",\"message\":\"ok\",\"data\":{\"OwnerName\":\"小明\"}}");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rp_title_sub_text).getVisibility());
        assertEquals("小明红包服务", text(activity, R.id.rp_title_sub_text).getText().toString());
    }

    @Test
    public void transferDetailSendReceiveAndTimes() {
        RPTransferDetailActivity sent = open(RPTransferDetailActivity.class, info("SEND", "8.00", "2026-12-12 10:00"));
        assertEquals("-", text(sent, R.id.tv_transfer_detail_add).getText().toString());
        assertEquals("8.00", text(sent, R.id.tv_transfer_detail_money).getText().toString());
        assertEquals(View.GONE, sent.findViewById(R.id.ll_transfer_detail_money).getVisibility());
        assertEquals("2026-12-12 10:00", text(sent, R.id.tv_transfer_detail_time).getText().toString());
        assertEquals(View.VISIBLE, sent.findViewById(R.id.ll_transfer_detail_time).getVisibility());

        RPTransferDetailActivity received = open(RPTransferDetailActivity.class, info("RECEIVE", "8.00", "0"));
        assertEquals("+", text(received, R.id.tv_transfer_detail_add).getText().toString());
        assertEquals(View.GONE, received.findViewById(R.id.ll_transfer_detail_time).getVisibility());
        received.findViewById(R.id.tv_transfer_detail_change).performClick();
        Intent wallet = shadowOf(received).getNextStartedActivity();
        assertEquals(RPChangeActivity.class.getName(), wallet.getComponent().getClassName());
        assertTrue(wallet.hasExtra("red_packet_info"));

        RPTransferDetailActivity unknown = open(RPTransferDetailActivity.class, info(null, "8.00", null));
        assertEquals(View.GONE, unknown.findViewById(R.id.ll_transfer_detail_money).getVisibility());
        assertEquals(View.GONE, unknown.findViewById(R.id.ll_transfer_detail_time).getVisibility());
    }
}
