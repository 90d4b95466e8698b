package com.ralnebex.redpacketsdk.network;

/**
 * Base of the network models: results go to the view set with setCallback, and are dropped once
 * detach has run.
 */
public class BaseModel<V> {
    protected V view;

    public void setCallback(V view) {
        this.view = view;
    }

    /**
     * This is also true before setCallback is first called, since view starts as null.
     */
    public boolean isDetached() {
        return view == null;
    }

    public void detach() {
        this.view = null;
    }
}
