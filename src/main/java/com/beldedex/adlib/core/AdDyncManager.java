/*
 * Lazily created process-wide holder for the single ad core. The first getInstance call fixes the
 * application context, and the Context passed on later calls is ignored. init builds the core once
 * and hands it that application context. Until init has run, getAdDync returns null, and callers
 * such as HTAdView treat null as "core not ready".
 */
package com.beldedex.adlib.core;

import android.content.Context;

import com.beldedex.adlib.adline.AdDyncCore;
import com.beldedex.adlib.adline.interfaces.IAdDync;

/**
 * 持有广告核心(IAdDync)；init() 之前 getAdDync() 为 null
 */
public class AdDyncManager {
    private static AdDyncManager instance;

    private Context appContext;
    private IAdDync adDync;

    public static AdDyncManager getInstance(Context context) {
        if (null == instance) instance = new AdDyncManager(context);
        return instance;
    }

    private AdDyncManager(Context context) {
        // Keeps the application context rather than an Activity, so the singleton does not pin a
        // screen in memory.
        appContext = context.getApplicationContext();
    }

    public void init() {
        // Repeated init calls do nothing, so the core is built and initialised only once.
        if (null != adDync) return;
        adDync = new AdDyncCore();
        adDync.init(appContext);
    }

    public IAdDync getAdDync() {
        return adDync;
    }
}
