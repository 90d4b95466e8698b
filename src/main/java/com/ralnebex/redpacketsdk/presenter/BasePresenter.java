package com.ralnebex.redpacketsdk.presenter;

/**
 * Holds the attached view in mView; detach drops it.
 */
public class BasePresenter<V> implements IBasePresenter<V> {
    protected V mView;

    @Override
    public void attach(V view) {
        this.mView = view;
    }

    @Override
    public void detach(boolean isFinish) {
        // isFinish is not read here, and the view is dropped either way.
        this.mView = null;
    }
}
