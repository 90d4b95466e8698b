/*
 * Drives the group member picker under Robolectric with a fake member listener that only records
 * each callback, so each test decides when and how the member request ends. setUp registers the
 * listener before building the activity for group "g1", so the request made during startup is
 * always at index 0 of asked and a retry adds the next one. The first test feeds a mixed list and
 * checks the sort order, the leading "anyone" row, the letter side bar and the picked result. The
 * second checks the error header, the retry and picking "anyone" before any members have loaded.
 */
package com.ralnebex.redpacketui.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnebex.redpacketsdk.RPGroupMemberListener;
import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.RedPacket;
import com.ralnebex.redpacketsdk.bean.RPUserBean;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RPGroupMemberActivityTest {
    /**
     * Callbacks in the order the activity asked for members: index 0 comes from startup, index 1
     * from the retry.
     */
    private final List<RPValueCallback<List<RPUserBean>>> asked = new ArrayList<>();
    private RPGroupMemberActivity activity;

    @Before
    public void setUp() {
        // Has to be set before the activity is built, because building it already sends the first
        // member request.
        RedPacket.getInstance().setRPGroupMemberListener(new RPGroupMemberListener() {
            @Override
            public void getGroupMember(String groupId, RPValueCallback<List<RPUserBean>> callback) {
                asked.add(callback);
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RPGroupMemberActivity.class).putExtra("group_id", "g1");
        // setup() runs create, start and resume, so the first request has been made by the time
        // this returns.
        activity = Robolectric.buildActivity(RPGroupMemberActivity.class, intent).setup().get();
    }

    /**
     * Each user id is "id-" plus the nickname, so an id in the result points back to its row;
     * "M-member" becomes "id-M-member".
     */
    private static List<RPUserBean> members(String... names) {
        List<RPUserBean> list = new ArrayList<>();
        for (String name : names) {
            RPUserBean bean = new RPUserBean();
            bean.userId = "id-" + name;
            bean.userNickname = name;
            list.add(bean);
        }
        return list;
    }

    /**
     * The index is a laid-out child, not an adapter position, so after a scroll child 0 is the top
     * visible row.
     */
    private String nameAt(RecyclerView list, int child) {
        return ((TextView) list.getChildAt(child).findViewById(R.id.tv_group_member_name)).getText().toString();
    }

    @Test
    public void membersSortedAnyoneFirstLetterBarScrollsAndPickIsReturned() {
        // Four names with different kinds of first character, plus the 24 letter entries below,
        // for 28 members in all.
        List<RPUserBean> list = members("张三", "9号", "李四", "alice");
        for (char c = 'B'; c <= 'Y'; c++) {
            list.addAll(members(c + "-member"));
        }
        // Completes the startup request; idling the main looper then runs the UI work the activity
        // posted.
        asked.get(0).onSuccess(list);
        shadowOf(getMainLooper()).idle();
        RecyclerView recyclerView = (RecyclerView) activity.findViewById(R.id.contact_member);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_group_member).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_group_member_head).getVisibility());
        // The synthetic "anyone" row comes before every sorted member, and the Latin name starting
        // with A is first among the members.
        assertEquals("任何人", nameAt(recyclerView, 0));
        assertEquals("alice", nameAt(recyclerView, 1));

        // touching "M" on the letter bar brings the first M (after A..K and 李四, L) to the top
        View sideBar = activity.findViewById(R.id.contact_sidebar);
        // Treats the bar as 27 equal bands: 12.5/27 of its height is the middle of band 12
        // counting from 0, which the dialog check shows is M.
        float y = sideBar.getHeight() * 12.5f / 27;
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        shadowOf(getMainLooper()).idle();
        assertEquals("M", ((TextView) activity.findViewById(R.id.contact_dialog)).getText().toString());
        // Position 14: anyone 0, alice 1, B to K at 2 to 11, then the two L entries at 12 and 13,
        // so M-member comes next.
        assertEquals(14, recyclerView.getFirstVisiblePosition());
        assertEquals("M-member", nameAt(recyclerView, 0));

        ((ViewGroup) recyclerView.getChildAt(0)).getChildAt(0).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("id-M-member", ((RPUserBean) shadow.getResultIntent().getParcelableExtra("group_member")).userId);
        ArrayList<RPUserBean> shown = shadow.getResultIntent().getParcelableArrayListExtra("group_members");
        // 28 members plus the anyone entry make 29, so the returned list includes that entry.
        assertEquals(29, shown.size());
        // The name that starts with a digit sorts after every letter and lands on the last index,
        // 28.
        assertEquals("9号", shown.get(28).userNickname);
    }

    @Test
    public void errorStateRetriesAndOffersAnyone() {
        // Fails the startup request; even with no list, the header that offers "anyone" becomes
        // visible.
        asked.get(0).onError("1", "x");
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_group_member_head).getVisibility());
        // Retry sends the second request at once (the size is checked with no idle) and shows the
        // progress bar.
        activity.findViewById(R.id.rp_error_retry).performClick();
        assertEquals(2, asked.size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.group_progressBar).getVisibility());

        // The anyone entry carries user id "-1"; since no members ever loaded, the result has no
        // member list.
        activity.findViewById(R.id.layout_group_member_head).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("-1", ((RPUserBean) result.getParcelableExtra("group_member")).userId);
        assertNull(result.getParcelableArrayListExtra("group_members"));

        // No idle here: the success handling switches progress and list visibility right away.
        asked.get(1).onSuccess(members("小明"));
        assertEquals(View.GONE, activity.findViewById(R.id.group_progressBar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_group_member).getVisibility());
    }
}
