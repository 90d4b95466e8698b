/*
 * Builds RPDetailActivity from an intent with Robolectric, answers its detail request through
 * RPServer, and reads the views inside the fragment container. The first test covers a single
 * packet, a group packet and an error answer. The second follows an ad packet through
 * RPADPacketCallback, from detail to receive to landing page.
 */
package com.ralnebex.redpacketui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnebex.redpacketsdk.RPADPacketCallback;
import com.ralnebex.redpacketsdk.RPServer;
import com.ralnebex.redpacketsdk.RedPacket;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RPDetailActivityTest {
    /**
     * A "rand" packet with 2 of 3 taken, 3.00 of 5.00 taken and 1.00 for the current user. The
     * group status line is built from Taken/Total and TakenAmount/Amount.
     */
    private static final String INFO = "\"Info\":{\"ID\":\"p1\",\"Message\":\"恭喜发财\",\"SenderNickname\":\"小明\",\"Type\":\"rand\","
            + "\"Statistics\":{\"Taken\":2,\"Total\":3,\"Amount\":\"5.00\",\"TakenAmount\":\"3.00\",\"MyAmount\":\"1.00\"}}";
    /**
     * Two recipients; only the first has IsMaxAmount true.
     */
    private static final String RECIPIENTS = "\"RecipientsGroup\":{\"Offset\":0,\"Length\":2,\"List\":["
            + "{\"Nickname\":\"小红\",\"Money\":\"2.00\",\"DateTime\":\"10:00\",\"IsMaxAmount\":true},"
            + "{\"Nickname\":\"小刚\",\"Money\":\"1.00\",\"DateTime\":\"10:01\",\"IsMaxAmount\":false}]}";
    private RPServer server;

    @Before
    public void setUp() throws Exception {
        server = RPServer.install();
    }

    private Activity open(Intent intent, String urlPart, String data) throws Exception {
        // setup() creates, starts and resumes the activity, so its request is queued before
        // answer() looks for it.
        Activity activity = Robolectric.buildActivity(RPDetailActivity.class, intent).setup().get();
        server.answer(urlPart, "{\"code\":\"0000\",\"message\":\"ok\",\"data\":{" + data + "}}");
        return activity;
    }

    /**
     * Fixed id "p1" and group type "rand"; only the chat type and the direction vary.
     */
    private static Intent packet(int chatType, String direct) {
        return new Intent(RuntimeEnvironment.getApplication(), RPDetailActivity.class).putExtra("chat_type", chatType)
                .putExtra("ID", "p1").putExtra("message_direct", direct).putExtra("group_red_packet_type", "rand");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void singleAndGroupPacketDetailAndErrorToast() throws Exception {
        View single = open(packet(1, "SEND"), "ID=p1", INFO + "," + RECIPIENTS).findViewById(R.id.detail_fragment_container);
        assertEquals("小明的红包", text(single, R.id.tv_detail_name));
        assertEquals("恭喜发财", text(single, R.id.tv_detail_greeting));
        // For a sent single packet the receiver row shows the second recipient in the list.
        assertEquals("小刚", text(single.findViewById(R.id.layout_detail_receiver), R.id.tv_detail_item_name));

        View group = open(packet(2, "RECEIVE"), "ID=p1", INFO + "," + RECIPIENTS).findViewById(R.id.detail_fragment_container);
        assertEquals("1.00", text(group, R.id.tv_detail_amount));
        assertEquals("已领取2/3个，共3.00/5.00元", text(group, R.id.tv_detail_status));
        ListView list = (ListView) group.findViewById(R.id.lv_packet_detail);
        // Two recipients give three rows; the recipients sit at positions 1 and 2.
        assertEquals(3, list.getAdapter().getCount());
        View best = list.getAdapter().getView(1, null, list);
        assertEquals("小红", text(best, R.id.tv_detail_item_name));
        assertEquals(View.VISIBLE, best.findViewById(R.id.tv_detail_item_best).getVisibility());
        // The best-amount marker shows only for the recipient flagged IsMaxAmount.
        assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.tv_detail_item_best).getVisibility());

        Activity failed = Robolectric.buildActivity(RPDetailActivity.class, packet(1, "SEND")).setup().get();
        server.answer("ID=p1", "{\"code\":\"3004\",\"message\":\"红包不存在\"}");
        assertEquals("红包不存在", ShadowToast.getTextOfLatestToast());
        // An error answer shows its message as a toast and leaves the fragment container empty.
        assertEquals(0, ((android.view.ViewGroup) failed.findViewById(R.id.detail_fragment_container)).getChildCount());
    }

    @Test
    public void adPacketDetailReceiveAndLandingPage() throws Exception {
        // Records the ad callbacks in order, so one string checks both sequence and values.
        final StringBuilder calls = new StringBuilder();
        RedPacket.getInstance().setRPADPacketCallback(new RPADPacketCallback() {
            public void showLoading() { calls.append("loading;"); }
            public void hideLoading() { calls.append("hide;"); }
            public void onDetailSuccess(RedPacketInfo info) { calls.append("detail:").append(info.fromNickName).append(';'); }
            public void onError(String code, String message) { calls.append("error:").append(code).append(';'); }
            public void loadLandingPage(String url, String title) { calls.append("landing:").append(url).append(';'); }
            public void shareToFriends(FragmentActivity activity, String url, String title, String content) { }
        });
        RedPacketInfo info = new RedPacketInfo();
        info.redPacketId = "ad1";
        info.toNickName = "我";
        // The ad route is chosen by the "advertisement" extra, with the packet passed in as
        // "red_packet_info".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RPDetailActivity.class)
                .putExtra("red_packet_type", "advertisement").putExtra("red_packet_info", info);
        Activity activity = open(intent, "detail?ID=ad1", "\"Info\":{\"ID\":\"ad1\",\"Message\":\"新品上市\",\"SenderNickname\":\"商家\"}");
        assertEquals("商家", text(activity.findViewById(R.id.detail_fragment_container), R.id.tv_ad_name));
        // Loading is shown and then hidden before onDetailSuccess, which gets SenderNickname as
        // fromNickName.
        assertEquals("loading;hide;detail:商家;", calls.toString());

        activity.findViewById(R.id.btn_ad_receive).performClick();
        // The receive answer supplies the amount shown and the landing page opened later.
        server.answer("/receive", "{\"code\":\"0000\",\"message\":\"ok\",\"data\":{\"ID\":\"ad1\",\"MyAmount\":\"1.50\",\"LandingPage\":\"https://ad.example/p\"}}");
        assertEquals("1.50元", text(activity.findViewById(R.id.detail_fragment_container), R.id.tv_ad_amount));
        // After a successful receive the button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_ad_receive).getVisibility());
        activity.findViewById(R.id.tv_ad_landing).performClick();
        // The landing click again shows and hides loading, then passes the answer's LandingPage
        // URL to loadLandingPage.
        assertTrue(calls.toString().endsWith("loading;hide;landing:https://ad.example/p;"));
        // By this point a /log request is queued; the test only checks that it exists.
        assertTrue(server.find("/log").getUrl().endsWith("/log"));
    }
}
