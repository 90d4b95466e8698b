package com.ralnebex.redpacketsdk.presenter;

/**
 * Base of every contract's presenter: the screen attaches itself as the view and detaches when it
 * goes away.
 */
public interface IBasePresenter<V> {

    void attach(V view);

    /**
     * The implementations shown clear the view, so later results are dropped.
     */
    void detach(boolean isFinish);
}
