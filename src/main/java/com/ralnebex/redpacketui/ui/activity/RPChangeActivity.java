/*
 * Small-change screen that swaps fragments in one container and keeps the title bar in step with
 * the fragment on top. Launched with extra_from_type "from_send_packet" it starts on identity
 * verification with a white title bar; otherwise it starts on ChangeFragment with the red bar. On
 * back it reads the name of the top back-stack entry, restores the matching title and style, and
 * may push a result into the "tag_change" fragment before popping. Fragments also drive the title
 * bar, the right image button and the progress bar through the public methods, and ChangeFragment
 * reports owner-name changes through its callback.
 */
package com.ralnebex.redpacketui.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.netstatus.NetworkStatusUtil;
import com.ralnebex.redpacketui.ui.fragment.VerifyIdentityFragment;
import com.ralnebex.redpacketui.ui.fragment.CardListFragment;
import com.ralnebex.redpacketui.ui.fragment.ChangeFragment;
import com.ralnebex.redpacketui.ui.base.RPBaseActivity;
import com.ralnebex.redpacketui.widget.RPTitleBar;

/**
 * desc : 零钱相关操作
 * <p>
 * Small-change screen; tracks its fragments by tag and repaints the title bar as back
 * pops them.
 */
public class RPChangeActivity extends RPBaseActivity implements ChangeFragment.ChangeFragmentCallback {

    private RPTitleBar titleBar;
    private ProgressBar progressBar;
    private RedPacketInfo redPacketInfo;
    /**
     * Assigned at the end of initViewsAndEvents; onBackPressed depends on it being set by then.
     */
    private FragmentManager fragmentManager;

    private void setupListeners() {
        // head listener
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The right image only acts while a card list fragment exists; otherwise the click is
        // ignored.
        titleBar.setRightImageLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("tag_card_list");
                if (fragment != null) {
                    ((CardListFragment) fragment).onRightImageClick();
                }
            }
        });
    }

    /**
     * Sets VISIBLE explicitly so the subtitle can come back after an earlier call hid it for an
     * empty owner name.
     */
    private void updateSubTitle() {
        if (TextUtils.isEmpty(RPPreferenceManager.getInstance().getOwnerName())) {
            titleBar.setSubTitleVisibility(View.GONE);
        } else {
            titleBar.setSubTitleVisibility(View.VISIBLE);
            titleBar.setSubTitle(String.format(getString(R.string.subtitle_content),
                    RPPreferenceManager.getInstance().getOwnerName()));
        }
    }

    /**
     * Returns the title bar to the base change screen: red style, right image hidden and the
     * small-change title.
     */
    private void showSmallChangeTitle() {
        setRightImageVisibility(false);
        setTitleBarStyle(true);
        updateTitle(getString(R.string.title_small_change));
    }

    @Override
    protected void getBundleExtras(Bundle savedInstanceState) {
        redPacketInfo = getIntent().getParcelableExtra("red_packet_info");
    }

    @Override
    protected void onNetworkConnected(NetworkStatusUtil.NetworkType networkType) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.rp_activity_change;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        progressBar = findViewById(R.id.progressBar1);
        titleBar = findViewById(R.id.change_title_bar);
        // Hidden at start; fragments turn it on through setRightImageVisibility.
        titleBar.setRightImageLayoutVisibility(View.GONE);
        updateSubTitle();
        setupListeners();

        // from send red packet?
        if (getIntent().hasExtra("extra_from_type")
                && getIntent().getStringExtra("extra_from_type").equals("from_send_packet")) {
            updateTitle(context.getString(R.string.verify_identity));
            setTitleBarStyle(false);
            // Only adds on first creation; a recreated activity keeps the restored fragment. This
            // fragment is not put on the back stack, so back from it finishes the activity.
            if (savedInstanceState == null) {
                VerifyIdentityFragment fragment = VerifyIdentityFragment.newInstance(VerifyIdentityFragment.VERIFY_FROM_SEND_PACKET, "");
                getSupportFragmentManager().beginTransaction().add(R.id.change_fragment_container, fragment, "tag_verify_identity").commit();
            }
        } else if (savedInstanceState == null) {
            ChangeFragment fragment = ChangeFragment.newInstance(redPacketInfo);
            getSupportFragmentManager().beginTransaction().add(R.id.change_fragment_container, fragment, "tag_change").commit();
        }
        fragmentManager = getSupportFragmentManager();
    }

    public void updateTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * true shows the right image layout and false removes it from layout (GONE).
     */
    public void setRightImageVisibility(boolean enable) {
        if (enable) {
            titleBar.setRightImageLayoutVisibility(View.VISIBLE);
        } else {
            titleBar.setRightImageLayoutVisibility(View.GONE);
        }
    }

    @Override
    protected void onNetworkDisconnected() {

    }

    /**
     * true gives the red bar with the yellow arrow; false gives the white bar with the black arrow
     * and black text.
     */
    public void setTitleBarStyle(boolean isRedStyle) {
        if (isRedStyle) {
            titleBar.setLeftImageResource(R.drawable.rp_back_arrow_yellow);
            titleBar.setTitleColor(ContextCompat.getColor(context, R.color.rp_title_color));
            titleBar.setSubTitleColor(ContextCompat.getColor(context, R.color.rp_title_transparent_color));
            titleBar.setBackgroundColor(ContextCompat.getColor(context, R.color.rp_top_red_color));
        } else {
            titleBar.setLeftImageResource(R.drawable.rp_back_arrow_black);
            titleBar.setTitleColor(ContextCompat.getColor(context, R.color.rp_text_all_black));
            titleBar.setSubTitleColor(ContextCompat.getColor(context, R.color.rp_text_transparent_black));
            titleBar.setBackgroundColor(ContextCompat.getColor(context, R.color.rp_background_white));
        }
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    /**
     * Changes only a VISIBLE bar; a bar already INVISIBLE is left as it is, and showProgress
     * likewise only reveals a GONE bar.
     */
    public void hideProgress() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void showProgress() {
        if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onOwnerNameUpdated() {
        // The callback can arrive before initViewsAndEvents has set titleBar, so it is skipped
        // then.
        if (titleBar != null) {
            updateSubTitle();
        }
    }

    @Override
    public void onBackPressed() {
        hideSoftKeyboard();
        // The title and state are settled before the pop, using the name of the entry about to be
        // removed.
        int count = fragmentManager.getBackStackEntryCount();
        if (count > 0) {

            // Entry names are compared with the same strings used as fragment tags, so each case
            // finds the fragment it is about to pop.
            switch (fragmentManager.getBackStackEntryAt(count - 1).getName()) {
                case "tag_card_list": {
                    showSmallChangeTitle();
                    Fragment fragment = fragmentManager.findFragmentByTag("tag_card_list");
                    if (fragment != null) {
                        CardListFragment cardList = (CardListFragment) fragment;
                        // selectedType -1 means no card type was chosen; any other value is passed
                        // on so ChangeFragment shows the new state. For example selectedType 1
                        // calls refreshChangeState(1).
                        if (cardList.selectedType != -1) {
                            Fragment changeFragment = fragmentManager.findFragmentByTag("tag_change");
                            if (changeFragment != null) {
                                ((ChangeFragment) changeFragment).refreshChangeState(cardList.selectedType);
                            }
                        }
                    }
                }
                break;
                case "tag_verify_identity": {
                    showSmallChangeTitle();
                    Fragment fragment = fragmentManager.findFragmentByTag("tag_verify_identity");
                    if (fragment != null) {
                        // Only a completed verification refreshes the change screen, always with
                        // state 2.
                        if (((VerifyIdentityFragment) fragment).isVerified) {
                            Fragment changeFragment = fragmentManager.findFragmentByTag("tag_change");
                            if (changeFragment != null) {
                                ((ChangeFragment) changeFragment).refreshChangeState(2);
                            }
                        }
                    }
                }
                break;
                case "tag_change_withdraw":
                case "tag_change_recharge":
                    showSmallChangeTitle();
                    break;
                case "tag_complete_card":
                    // Popping the completed-card page leaves the withdraw page on top, so only the
                    // title changes and the current style stays.
                    updateTitle(getString(R.string.title_change_withdraw));
                    break;
                default:
                    showSmallChangeTitle();
                    break;
            }
            // Pops right away so the back stack count is already lower before the method returns.
            fragmentManager.popBackStackImmediate();
        } else {
            // An empty back stack means the base fragment is showing, so back leaves the screen.
            finish();
        }
    }
}
