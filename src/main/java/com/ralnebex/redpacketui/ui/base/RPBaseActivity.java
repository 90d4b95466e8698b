/*
 * Fixes the onCreate order for subclasses: read extras, optionally make the status bar
 * translucent, set the layout, then init views. It also offers helpers for toasts, hiding the
 * keyboard and swapping a loading or error view into the place of the view returned by
 * getLoadingTargetView. At most one of those three sits in that slot at a time. showOverTarget
 * removes whatever occupies the slot and inserts the new view at the same child index, and
 * replacedTarget remembers the original view so restoreTarget can put it back.
 */
package com.ralnebex.redpacketui.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.netstatus.NetworkStatusUtil;

/**
 * desc : 红包界面 Activity 基类：取参数、设布局、初始化界面，
 * 在 getLoadingTargetView() 的位置显示加载中和错误界面
 */
public abstract class RPBaseActivity extends FragmentActivity {

    protected Context context;

    private View loadingView;
    private View errorView;
    /**
     * 加载或错误界面当前替换掉的目标 View，null 表示目标 View 正常显示
     */
    private View replacedTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Extras are read before setContentView, so getContentViewLayoutID and initViewsAndEvents
        // can use them.
        getBundleExtras(savedInstanceState);
        if (isApplyStatusBarTranslucency()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(getContentViewLayoutID());
        initViewsAndEvents(savedInstanceState);
    }

    /**
     * 读取 Intent 中的参数
     */
    protected abstract void getBundleExtras(Bundle savedInstanceState);

    protected abstract int getContentViewLayoutID();

    protected abstract void initViewsAndEvents(Bundle savedInstanceState);

    /**
     * 加载中和错误界面显示在这个 View 的位置上，null 表示不显示
     */
    protected abstract View getLoadingTargetView();

    /**
     * 网络连上时调用，默认无动作
     */
    protected void onNetworkConnected(NetworkStatusUtil.NetworkType networkType) {
    }

    /**
     * 网络断开时调用，默认无动作
     */
    protected void onNetworkDisconnected() {
    }

    protected abstract boolean isApplyStatusBarTranslucency();

    /**
     * 标题栏右侧按钮的点击动作，默认无
     */
    protected void onRightClick() {
    }

    public void showLoading() {
        if (loadingView == null) {
            // Inflated once with no parent and then reused; it takes the target's layout params
            // when it is inserted.
            loadingView = LayoutInflater.from(this).inflate(R.layout.rp_base_loading_view, null);
        }
        showOverTarget(loadingView);
    }

    public void hideLoading() {
        restoreTarget();
    }

    /**
     * 显示或隐藏错误界面；msg 为空时显示默认的网络错误文字，点击重试执行 onClickListener
     */
    public void toggleShowError(boolean toggle, String msg, View.OnClickListener onClickListener) {
        if (!toggle) {
            // Hiding restores the original target whichever overlay is shown, so this also removes
            // a visible loading view.
            restoreTarget();
            return;
        }
        if (errorView == null) {
            errorView = LayoutInflater.from(this).inflate(R.layout.rp_base_error_view, null);
        }
        // The text and the retry listener are set on every call, so the reused error view always
        // shows the latest message and action.
        TextView msgView = errorView.findViewById(R.id.rp_error_msg);
        msgView.setText(TextUtils.isEmpty(msg) ? getString(R.string.error_not_net_connect) : msg);
        errorView.findViewById(R.id.rp_error_retry).setOnClickListener(onClickListener);
        showOverTarget(errorView);
    }

    public void showToastMsg(String msg) {
        // An empty or null message shows no toast at all.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void hideSoftKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 用 view 顶替目标 View（或当前顶替它的界面）在父布局中的位置
     */
    private void showOverTarget(View view) {
        // While an overlay is in the slot, that overlay is what gets replaced, because the target
        // itself is detached.
        View current = replacedTarget != null ? findShown() : getLoadingTargetView();
        // Nothing happens when there is no target or when the requested view is already in the
        // slot.
        if (current == null || current == view) {
            return;
        }
        ViewGroup parent = (ViewGroup) current.getParent();
        int index = parent.indexOfChild(current);
        parent.removeViewAt(index);
        // The new view takes the slot's layout params, so it gets the same size and position as
        // the view it replaces.
        parent.addView(view, index, current.getLayoutParams());
        // Only the first swap records the target. Example: showLoading stores the target; a
        // following toggleShowError swaps loading for error, and replacedTarget still holds the
        // target.
        if (replacedTarget == null) {
            replacedTarget = current;
        }
    }

    private View findShown() {
        // The loading view counts as shown only while it has a parent; otherwise the error view is
        // assumed.
        if (loadingView != null && loadingView.getParent() != null) {
            return loadingView;
        }
        return errorView;
    }

    private void restoreTarget() {
        if (replacedTarget == null) {
            return;
        }
        View shown = findShown();
        // After a loading-to-error swap, hideLoading finds the error view here and removes it the
        // same way.
        if (shown != null && shown.getParent() != null) {
            ViewGroup parent = (ViewGroup) shown.getParent();
            int index = parent.indexOfChild(shown);
            parent.removeViewAt(index);
            parent.addView(replacedTarget, index, replacedTarget.getLayoutParams());
        }
        // Cleared even when no attached overlay was found, so the next show starts again from
        // getLoadingTargetView.
        replacedTarget = null;
    }
}
