package com.ralnebex.redpacketsdk.presenter.impl;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.bean.PageInfo;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.contract.RPRecordContract;
import com.ralnebex.redpacketsdk.presenter.BasePresenter;
import com.ralnebex.redpacketsdk.response.ReceivedRecordCallback;

import java.util.ArrayList;
import java.util.Map;

/**
 * Presenter for the record screens. Received and sent records share the ReceivedRecordCallback
 * parser, which reports here; the first page (offset 0) replaces the list, later pages are added
 * to it.
 */
public class RPRecordPresenter extends BasePresenter<RPRecordContract.View> implements RPValueCallback<Map<String, Object>>, RPRecordContract.Presenter<RPRecordContract.View> {
    public static final int TYPE_RECEIVED = 0;
    public static final int TYPE_SENT = 1;

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Map<String, Object> data) {
        // A result that arrives after detach is dropped.
        if (this.mView == null) {
            return;
        }
        // The map must hold "list" and "page". A missing "page" throws NullPointerException at the
        // offset check, and "head" is read only for the first page.
        ArrayList<RedPacketInfo> list = (ArrayList<RedPacketInfo>) data.get("list");
        PageInfo pageInfo = (PageInfo) data.get("page");
        if (pageInfo.offset == 0) {
            this.mView.refreshListData(list, (RedPacketInfo) data.get("head"), pageInfo);
        } else {
            this.mView.addMoreListData(list, pageInfo);
        }
    }

    @Override
    public void onError(String code, String message) {
        if (this.mView == null) {
            return;
        }
        this.mView.onLoadError(code, message);
    }

    @Override
    public void getRecordList(int type, int counter, int size) {
        ReceivedRecordCallback recordRequest = new ReceivedRecordCallback();
        recordRequest.setCallback(this);
        // counter is the offset of the page and size its length, e.g. 12 and 12 ask for the
        // second page of twelve.
        String path = type == TYPE_SENT ? "sent" : "received";
        // Any type other than TYPE_SENT loads the received list, not just TYPE_RECEIVED. For
        // example, counter 0 with size 12 loads the first page, which replaces the list.
        recordRequest.send("https://rpv2.packet-service.example/api/hongbao/" + path
                + "?offset=" + counter + "&length=" + size);
    }
}
