/*
 * Declares the red packet record screen's View and Presenter pair. The Presenter asks for one page
 * of records by type, counter and size. The View either replaces its list or appends to it, each
 * time with a PageInfo, or gets a code and message error.
 */
package com.ralnebex.redpacketsdk.contract;

import com.ralnebex.redpacketsdk.bean.PageInfo;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.presenter.IBasePresenter;

import java.util.ArrayList;

/**
 * RPRecordActivity contract
 */

public interface RPRecordContract {
    interface View{
        /**
         * A refresh also receives a separate RedPacketInfo named recAmount, which addMoreListData
         * does not take.
         */
        void  refreshListData(ArrayList<RedPacketInfo> list, RedPacketInfo recAmount, PageInfo pageInfo);
        void addMoreListData(ArrayList<RedPacketInfo> list, PageInfo pageInfo);
        void onLoadError(String errorCode, String errorMessage);
    }

    interface Presenter<V> extends IBasePresenter<V>{
        void getRecordList(int type, int counter, int size);
    }

}
