package com.gallerel.ttgz.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gallerel.ttgz.R;
import com.gallerel.ttgz.project.main.MainActivity;
import com.gallerel.ttgz.utils.Configs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * 提示框: 两个按钮各去一页; 账户标签只留"确定"
 */
@RunWith(RobolectricTestRunner.class)
public class AlertDialogCustomTest {

    /** 点击按钮, 返回宿主页面打开的页面地址 */
    private String press(String msg, int tag, int button) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialogCustom dialog = new AlertDialogCustom(host, msg, tag);
        dialog.show();
        assertEquals(tag == 2 ? View.GONE : View.VISIBLE, dialog.findViewById(R.id.btn_goFirst).getVisibility());
        assertEquals(msg != null ? msg : host.getString(R.string.nolog_alert_message),
                ((TextView) dialog.findViewById(R.id.nolog_alert_message)).getText().toString());
        if (tag == 2) {
            assertEquals("确定", ((TextView) dialog.findViewById(R.id.btn_submit)).getText().toString());
        }
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(next != null, host.isFinishing());
        if (next == null) {
            return null;
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("indexUrl");
    }

    @Test
    public void twoButtonsOpenCenterOrFirstPage() {
        assertEquals(Configs.URl_fourth, press(null, 0, R.id.btn_submit));
        assertEquals(Configs.URl_FIRST, press(null, 0, R.id.btn_goFirst));
    }

    @Test
    public void accountTagKeepsOnlyConfirm() {
        assertNull(press("余额不足", 2, R.id.btn_submit));
    }
}
