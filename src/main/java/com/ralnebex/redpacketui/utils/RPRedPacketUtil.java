/*
 * Gives one shared entry point, created lazily under a class lock, that starts the
 * RPChangeActivity screen from whatever Context the caller holds.
 */
package com.ralnebex.redpacketui.utils;

import android.content.Context;
import android.content.Intent;

import com.ralnebex.redpacketui.ui.activity.RPChangeActivity;

/**
 * desc : 红包界面入口工具类
 */
public class RPRedPacketUtil {

    private static RPRedPacketUtil instance;

    private RPRedPacketUtil() {
    }

    public static synchronized RPRedPacketUtil getInstance() {
        if (instance == null) {
            instance = new RPRedPacketUtil();
        }
        return instance;
    }

    /**
     * 打开零钱界面
     */
    public void startChangeActivity(Context context) {
        Intent intent = new Intent(context, RPChangeActivity.class);
        // Only an Activity has a task to start into, so from an application or service context the
        // start needs NEW_TASK or the platform refuses it.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
