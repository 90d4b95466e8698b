/*
 * Shows the current user's record lists, switching between a sent list and a received list in one
 * fragment container. Setup reads the current user's nickname and avatar once and passes both to
 * whichever list fragment it creates. A text button in the title bar opens a chooser popup.
 * Picking from the popup renames the title and replaces the fragment. Two public methods toggle
 * the shared progress bar for callers that hold this activity.
 */
package com.ralnebex.redpacketui.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ProgressBar;

import com.ralnebex.redpacketsdk.RedPacket;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.netstatus.NetworkStatusUtil;
import com.ralnebex.redpacketui.ui.fragment.ReceivedRecordFragment;
import com.ralnebex.redpacketui.ui.fragment.SentRecordFragment;
import com.ralnebex.redpacketui.ui.base.RPBaseActivity;
import com.ralnebex.redpacketui.widget.ChooserPopupWindow;
import com.ralnebex.redpacketui.widget.RPTitleBar;

public class RPRecordActivity extends RPBaseActivity {

    /**
     * Built lazily on the first tap of the title bar's right text and reused after that.
     */
    private ChooserPopupWindow popupWindow;
    /**
     * Screen y of the title bar's bottom edge, measured once when the popup is first built; later
     * shows reuse it, so a title bar that moves afterwards keeps the old popup position.
     */
    private int popupY;
    private ProgressBar progressBar;

    @Override
    protected void getBundleExtras(Bundle savedInstanceState) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.rp_activity_record;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        // Blocks on the callback to get the current user; every fragment this screen creates
        // receives the nickname and avatar it returns.
        RedPacketInfo redPacketInfo = RedPacket.getInstance().getRPInitRedPacketCallback().initCurrentUserSync();
        final String nickName = redPacketInfo.fromNickName;
        final String avatarUrl = redPacketInfo.fromAvatarUrl;

        final RPTitleBar titleBar = findViewById(R.id.title_bar);
        // Seven density-independent pixels converted to pixels; this is both the popup's gap from
        // the right edge and its extra drop below the title bar, e.g. 21 pixels at density 3.0.
        final int marginRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                7, context.getResources().getDisplayMetrics());
        progressBar = findViewById(R.id.progressBar1);

        // With no stored owner name the subtitle is hidden; otherwise the name fills the subtitle
        // template.
        if (TextUtils.isEmpty(RPPreferenceManager.getInstance().getOwnerName())) {
            titleBar.setSubTitleVisibility(View.GONE);
        } else {
            titleBar.setSubTitle(String.format(getString(R.string.subtitle_content),
                    RPPreferenceManager.getInstance().getOwnerName()));
        }

        titleBar.setRightImageLayoutVisibility(View.GONE);
        titleBar.setRightTextLayoutVisibility(View.VISIBLE);

        //返回键的实现
        titleBar.setLeftLayoutClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //右上角点击的实现
        titleBar.setRightTextLayoutClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow == null) {
                    popupWindow = new ChooserPopupWindow(context, new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each choice sets the title and swaps in a new fragment for that
                            // list, so switching back rebuilds the list rather than restoring it;
                            // a click with any other id only closes the popup.
                            if (view.getId() == R.id.tv_choose_send) {
                                titleBar.setTitle(context.getString(R.string.money_send_text));
                                getSupportFragmentManager().beginTransaction().replace(
                                        R.id.record_fragment_container,
                                        SentRecordFragment.newInstance(nickName, avatarUrl))
                                        .commit();
                            }

                            if (view.getId() == R.id.tv_choose_received) {
                                titleBar.setTitle(context.getString(R.string.money_received_text));
                                getSupportFragmentManager().beginTransaction().replace(
                                        R.id.record_fragment_container, ReceivedRecordFragment.newInstance(nickName, avatarUrl))
                                        .commit();
                            }
                            popupWindow.dismiss();
                        }
                    });
                    int[] originalLocation = new int[2];
                    titleBar.getLocationOnScreen(originalLocation);
                    // Popup top = title bar's screen top plus its height, e.g. top 72 and height
                    // 144 give 216, and the popup shows at y 237 with a 21-pixel margin.
                    popupY = originalLocation[1] + titleBar.getHeight();
                    popupWindow.showAtLocation(titleBar, Gravity.RIGHT | Gravity.TOP, marginRight, popupY + marginRight);
                } else {
                    // Later taps reuse the stored y and the existing listener.
                    popupWindow.showAtLocation(titleBar, Gravity.RIGHT | Gravity.TOP, marginRight, popupY + marginRight);
                }
            }
        });
        //默认加载已收到的红包记录
        if (savedInstanceState == null) {
            // Only a fresh start adds the received list; after recreation the fragment manager
            // restores whichever list was shown.
            getSupportFragmentManager().beginTransaction().add(R.id.record_fragment_container,
                    ReceivedRecordFragment.newInstance(nickName, avatarUrl))
                    .commit();
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected void onNetworkConnected(NetworkStatusUtil.NetworkType networkType) {

    }

    public void hideProgressBar() {
        // Changes only a visible bar; an invisible or gone bar is left as it is.
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void showProgressBar() {
        // Only a gone bar becomes visible; an invisible one stays invisible.
        if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
