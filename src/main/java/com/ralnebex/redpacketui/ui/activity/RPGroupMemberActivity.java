/*
 * Picks a member of a group chat and returns it to the caller through setResult under
 * "group_member". Members come from the intent's "group_members" list when present, or else from
 * the host app's group-member listener, which reports back through RPValueCallback. A fetched list
 * gets a leading "任何人" entry with userId "-1", default avatar and nickname values, and a sort
 * letter taken from the first letter of each nickname's pinyin, then is sorted and shown with
 * section headers and a letter side bar for jumping. When loading fails or returns nothing, the
 * list is hidden, the standalone "任何人" head row is shown instead, and an error view offers a
 * retry.
 */
package com.ralnebex.redpacketui.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.RedPacket;
import com.ralnebex.redpacketsdk.bean.RPUserBean;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.adapter.GroupMemberAdapter;
import com.ralnebex.redpacketui.utils.CharacterParser;
import com.ralnebex.redpacketui.utils.HeaderItemDecoration;
import com.ralnebex.redpacketui.netstatus.NetworkStatusUtil;
import com.ralnebex.redpacketui.recyclerview.widget.LinearLayoutManager;
import com.ralnebex.redpacketui.recyclerview.widget.RecyclerView;
import com.ralnebex.redpacketui.ui.base.RPBaseActivity;
import com.ralnebex.redpacketui.widget.RPSideBar;
import com.ralnebex.redpacketui.widget.RPTitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lets the user pick a group member and returns it through setResult; the "任何人" entry has
 * userId "-1".
 */
public class RPGroupMemberActivity extends RPBaseActivity implements View.OnClickListener, RPValueCallback, GroupMemberAdapter.OnMemberClickListener {

    private RecyclerView recyclerView;
    private RelativeLayout headLayout;
    private FrameLayout memberLayout;
    private CharacterParser pinyinHelper;
    private GroupMemberAdapter memberAdapter;
    private ProgressBar progressBar;
    private String groupId = "";
    /**
     * Stays null when the intent has no member list, which makes loadMembers fetch from the
     * network.
     */
    private ArrayList<RPUserBean> cachedMembers;

    @Override
    protected void getBundleExtras(Bundle savedInstanceState) {
        cachedMembers = getIntent().getParcelableArrayListExtra("group_members");
        groupId = getIntent().getStringExtra("group_id");
    }

    @Override
    public void onMemberClick(RPUserBean bean, int position) {
        Intent intent = getIntent();
        // The caller's own intent is reused as the result, so its other extras go back with it.
        intent.putExtra("group_member", bean);
        // Also returns the displayed list under the same key this screen reads on launch, so
        // passing it back in lets loadMembers show it without a fetch.
        intent.putParcelableArrayListExtra("group_members", memberAdapter.getData());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onNetworkConnected(NetworkStatusUtil.NetworkType networkType) {

    }

    public void showMembers(List<RPUserBean> lstData) {
        memberLayout.setVisibility(View.VISIBLE);
        headLayout.setVisibility(View.GONE);
        hideLoading();
        hideProgressBar();
        // An empty or null result is treated the same as a failure.
        if (lstData != null && lstData.size() != 0) {
            sortAndDisplayMembers(lstData);
        } else {
            showErrorState();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.rp_activity_group_member;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        headLayout = findViewById(R.id.layout_group_member_head);
        memberLayout = findViewById(R.id.layout_group_member);
        progressBar = findViewById(R.id.group_progressBar);
        pinyinHelper = CharacterParser.getInstance();
        RPSideBar rpSideBar = findViewById(R.id.contact_sidebar);
        TextView dialog = findViewById(R.id.contact_dialog);
        recyclerView = findViewById(R.id.contact_member);
        rpSideBar.setTextView(dialog);
        headLayout.setOnClickListener(this);
        RPTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (TextUtils.isEmpty(RPPreferenceManager.getInstance().getOwnerName())) {
            titleBar.setSubTitleVisibility(View.GONE);
        } else {
            titleBar.setSubTitle(String.format(getString(R.string.subtitle_content),
                    RPPreferenceManager.getInstance().getOwnerName()));
        }
        rpSideBar.setOnTouchingLetterChangedListener(new RPSideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched side-bar label is looked up; -1 means no
                // member is filed under that letter, so the list does not move.
                int position = memberAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    recyclerView.scrollToPosition(position);
                }
            }
        });
        memberAdapter = new GroupMemberAdapter(context);
        memberAdapter.setOnMemberClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(memberAdapter);
        final HeaderItemDecoration decoration = new HeaderItemDecoration(memberAdapter);
        recyclerView.addItemDecoration(decoration);
        // 添加Item分隔线监听
        memberAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                decoration.invalidateHeaders();
            }
        });
        loadMembers();
    }

    @Override
    protected View getLoadingTargetView() {
        return findViewById(R.id.target_layout);
    }

    @Override
    protected void onNetworkDisconnected() {

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_group_member_head) {
            RPUserBean bean = new RPUserBean();
            // Builds the same "任何人" entry that sortAndDisplayMembers puts at the top of a fetched
            // list, for use when no list could be shown.
            bean.userNickname = "任何人";
            bean.sortLetters = "$";
            bean.userId = "-1";
            bean.userAvatar = "none";
            Intent intent = getIntent();
            intent.putExtra("group_member", bean);
            // No member list goes back from this path, so a later launch fetches the members
            // again.
            intent.putParcelableArrayListExtra("group_members", null);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onError(String code, String message) {
        showErrorState();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object data) {
        // The listener's result is cast unchecked to a list of RPUserBean; any other type fails at
        // the cast.
        showMembers((List<RPUserBean>) data);
    }

    private void sortAndDisplayMembers(List<RPUserBean> lstData) {
        if (lstData != null && lstData.size() >= 1) {
            // The "任何人" entry goes in at index 0, and the loop starts at 1 so its "$" sort letter
            // is not overwritten.
            RPUserBean bean = new RPUserBean();
            bean.userNickname = "任何人";
            bean.sortLetters = "$";
            bean.userId = "-1";
            bean.userAvatar = "none";
            bean.sortLetters = "$";
            lstData.add(0, bean);
            for (int i = 1; i < lstData.size(); i++) {
                // Empty avatars become "none" and empty nicknames "unknown", so the pinyin step
                // below always gets a non-empty nickname.
                if (TextUtils.isEmpty(lstData.get(i).userAvatar)) {
                    lstData.get(i).userAvatar = "none";
                }
                if (TextUtils.isEmpty(lstData.get(i).userNickname)) {
                    lstData.get(i).userNickname = "unknown";
                }
                // 汉字转换成拼音
                String memberPinYin = pinyinHelper.toPinyin(lstData.get(i).userNickname);
                // Only the first letter of the converted name is kept, uppercased. For example a
                // converted name starting with "w" gives "W", while one starting with a digit or
                // symbol fails the [A-Z] test and is filed under "#".
                String sortString = memberPinYin.substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    lstData.get(i).sortLetters = sortString.toUpperCase();
                } else {
                    lstData.get(i).sortLetters = "#";
                }
            }
        }

        // RPUserBean acts as its own comparator, so the sort order comes from its compare method.
        Collections.sort(lstData, new RPUserBean());

        memberAdapter.setData(lstData);
    }

    private void loadMembers() {
        // A list passed in through the intent is shown as it is, without the "任何人" insertion or
        // the sort.
        if (cachedMembers == null) {
            if (NetworkStatusUtil.isNetworkAvailable(this)) {
                showLoading();
                RedPacket.getInstance().getRPGroupMemberListener().getGroupMember(groupId, this);
            } else {
                showToastMsg(getString(R.string.error_not_net_connect));
                // Without a network no request is made; the head row and the retry view are shown
                // at once.
                showErrorState();
            }
        } else {
            memberAdapter.setData(cachedMembers);
        }
    }

    private void showErrorState() {
        hideLoading();
        hideProgressBar();
        memberLayout.setVisibility(View.GONE);
        headLayout.setVisibility(View.VISIBLE);
        // Retry uses the small progress bar rather than showLoading and fetches with the same
        // groupId; with no network it only shows the toast and leaves the error view up.
        toggleShowError(true, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkStatusUtil.isNetworkAvailable(RPGroupMemberActivity.this)) {
                    showProgressBar();
                    RedPacket.getInstance().getRPGroupMemberListener().getGroupMember(groupId, RPGroupMemberActivity.this);
                } else {
                    showToastMsg(getString(R.string.error_not_net_connect));
                }
            }
        });
    }

    private void hideProgressBar() {
        // Touches only a VISIBLE bar, and showProgressBar only a GONE one, so an INVISIBLE bar is
        // left alone by both.
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void showProgressBar() {
        if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
