/*
 * Builds a focusable popup, sized to its inflated content, whose two menu entries both report to
 * the single listener the caller passes in.
 */
package com.ralnebex.redpacketui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ralnebex.redpacketui.R;

/**
 * desc : 红包记录页右上角的选择菜单：发出的红包 / 收到的红包，两项的点击交给 onClickListener
 */
public class ChooserPopupWindow extends PopupWindow {

    public ChooserPopupWindow(Context context, View.OnClickListener onClickListener) {
        super(LayoutInflater.from(context).inflate(R.layout.rp_popup_chooser, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View contentView = getContentView();
        // Both entries share one listener, so it must tell them apart by the clicked view's id.
        contentView.findViewById(R.id.tv_choose_send).setOnClickListener(onClickListener);
        contentView.findViewById(R.id.tv_choose_received).setOnClickListener(onClickListener);
        // 点击菜单外部时关闭
        setOutsideTouchable(true);
        // On older platform versions a non-null background is what lets an outside touch dismiss
        // the popup; transparent keeps the layout's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
