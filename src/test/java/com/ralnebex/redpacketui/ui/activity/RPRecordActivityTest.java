/*
 * Tests the red packet record screen against RPServer, which holds the SDK's requests so a test
 * can answer each one by a piece of its path. initSdk starts the SDK with a current user whose
 * nickname prefixes the header label. The first test loads received records by default, pages when
 * the list end scrolls into view, switches to sent records through the title popup and recreates
 * the activity. The second shows that a record missing fields and an error body without code or
 * message both end loading with a toast.
 */
package com.ralnebex.redpacketui.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;
import com.ralnebex.redpacketsdk.RPInitRedPacketCallback;
import com.ralnebex.redpacketsdk.RPServer;
import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.RedPacket;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.bean.TokenData;
import com.ralnebex.redpacketui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RPRecordActivityTest {

    /**
     * Builds a success body whose Offset and Length echo paging and whose header is fixed: count
     * 3, total "8.88", best count 1; each name becomes one record with the same money, time and
     * type.
     */
    private static String page(int offset, int length, String... names) {
        StringBuilder list = new StringBuilder();
        for (String name : names) {
            // A comma goes before every entry but the first, so the records form a valid JSON
            // array.
            list.append(list.length() == 0 ? "" : ",").append("{\"Avatar\":\"none\",\"Nickname\":\"").append(name)
                    .append("\",\"Money\":\"1.00\",\"DateTime\":\"12-12 10:00\",\"ProductName\":\"拼手气红包\",\"Type\":\"rand\"}");
        }
        return "{\"code\":\"0000\",\"message\":\"ok\",\"data\":{\"Offset\":" + offset + ",\"Length\":" + length
                + ",\"RedpacketCount\":3,\"TotalAmount\":\"8.88\",\"MaxRedpacketCount\":1,\"List\":[" + list + "]}}";
    }

    private static String text(android.app.Activity root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The nickname from initCurrentUserSync is the prefix of the header label, as the
     * tv_record_name checks show.
     */
    private static void initSdk() {
        RedPacket.getInstance().initRedPacket(RuntimeEnvironment.getApplication(), "AUTH_METHOD_SIGN", new RPInitRedPacketCallback() {
            @Override
            public void initTokenData(RPValueCallback<TokenData> callback) {
            }

            @Override
            public RedPacketInfo initCurrentUserSync() {
                RedPacketInfo info = new RedPacketInfo();
                info.fromNickName = "小明";
                return info;
            }
        });
    }

    @Test
    public void receivedByDefaultThenSentThroughPopupWithNextPage() throws Exception {
        initSdk();
        // Installed before the activity is built so that its first request is held for answering.
        RPServer server = RPServer.install();
        ActivityController<RPRecordActivity> controller = Robolectric.buildActivity(RPRecordActivity.class).setup();
        RPRecordActivity activity = controller.get();
        shadowOf(getMainLooper()).idle();
        // The spinner stays up while the first page has no answer.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar1).getVisibility());

        // answer returns the request it answered, so its URL can be checked: the first page asks
        // from offset 0.
        assertTrue(server.answer("/received", page(0, 2, "小红", "小刚")).getUrl().contains("offset=0"));
        ListView list = (ListView) activity.findViewById(R.id.lv_record);
        assertEquals("小明共收到", text(activity, R.id.tv_record_name));
        assertEquals("8.88", text(activity, R.id.tv_record_money));
        assertEquals("手气最佳1次", text(activity, R.id.tv_record_best_count));
        // One extra item sits ahead of the two records, which is why the third record later
        // appears at index 3.
        assertEquals(1 + 2, list.getAdapter().getCount());

        // the end of the list is shown: the next page is asked for once, then nothing more
        shadowOf(list).getOnScrollListener().onScroll(list, 0, 3, 3);
        // First visible 0 with 3 of 3 items shown means the list end is on screen; the next page
        // asks from offset 2, the number of records held so far.
        assertTrue(server.answer("/received", page(2, 1, "小美")).getUrl().contains("offset=2"));
        assertEquals("小美", ((RedPacketInfo) list.getAdapter().getItem(3)).toNickName);
        // A second end-of-list scroll after the one-record page queues no request at all.
        shadowOf(list).getOnScrollListener().onScroll(list, 0, 4, 4);
        assertTrue(server.requests.isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar1).getVisibility());

        // The right title area opens a popup; choosing sent closes it and retitles the screen once
        // the looper idles.
        activity.findViewById(R.id.rp_title_right_text_layout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_choose_send).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(popup.isShowing());
        assertEquals("发出的红包", text(activity, R.id.rp_title_text));
        // For sent records the header switches to the sent wording and the best-count line is
        // hidden.
        server.answer("/sent", page(0, 1, "小红"));
        assertEquals("小明共发出", text(activity, R.id.tv_record_name));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_record_best_count).getVisibility());

        // turned: the restored list stays alone in its container
        controller.recreate();
        // After a rotation the restored fragment is the only child, so a fresh copy is not added
        // next to it.
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.record_fragment_container)).getChildCount());
    }

    @Test
    public void brokenAnswersEndTheLoadingWithAToast() throws Exception {
        initSdk();
        // One installed server serves both activities; find below picks the request made by the
        // second one.
        RPServer server = RPServer.install();
        // a record without its fields
        RPRecordActivity activity = Robolectric.buildActivity(RPRecordActivity.class).setup().get();
        // A record with only Nickname cannot be parsed: a parse error toast appears and the
        // spinner is hidden.
        server.answer("/received", "{\"code\":\"0000\",\"message\":\"ok\",\"data\":{\"Offset\":0,\"Length\":1,"
                + "\"RedpacketCount\":1,\"TotalAmount\":\"1.00\",\"MaxRedpacketCount\":0,\"List\":[{\"Nickname\":\"小红\"}]}}");
        assertEquals("json parse error!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar1).getVisibility());

        // an error body without code and message
        activity = Robolectric.buildActivity(RPRecordActivity.class).setup().get();
        // A 503 whose body has neither code nor message: the toast shows the raw body, and idling
        // first runs the posted error handling.
        server.find("/received").deliverError(new ServerError(new NetworkResponse(503, "{\"error\":\"busy\"}".getBytes("UTF-8"), null, false)));
        shadowOf(getMainLooper()).idle();
        assertEquals("{\"error\":\"busy\"}", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar1).getVisibility());
    }
}
