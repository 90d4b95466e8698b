/*
 * Loads the detail page for a red packet. getPacketDetail stores the packet and queries the
 * PacketDetailModel. The success callback then uses the stored chat type, direction and style to
 * pick a single-packet or group view. getPacketDetail must be called before a result arrives,
 * because the callback reads the stored packet.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.contract.RPDetailContract;
import com.ralnebex.redpacketsdk.model.impl.PacketDetailModel;
import com.ralnebex.redpacketsdk.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;

public class PacketDetailPresenter extends BasePresenter<RPDetailContract.View> implements PacketDetailModel.PacketDetailView, RPDetailContract.Presenter<RPDetailContract.View> {
    private PacketDetailModel mPacketDetailModel = new PacketDetailModel();
    /**
     * Packet from the latest getPacketDetail call. A later call replaces it, so results are judged
     * against the newest request.
     */
    private RedPacketInfo mRedPacketInfo;

    public PacketDetailPresenter() {
        this.mPacketDetailModel.setCallback(this);
    }

    @Override
    public void onPacketDetailSuccess(HashMap<String, Object> results) {
        int chatType = this.mRedPacketInfo.chatType;
        String direct = this.mRedPacketInfo.messageDirect;
        if (chatType == 1) {
            RedPacketInfo head = (RedPacketInfo) results.get("head");
            ArrayList<Object> objectList = (ArrayList) results.get("list");
            // Each list entry overwrites the head's recipient fields, so with several entries the
            // last one wins. An empty list leaves those fields as the server sent them.
            for (int i = 0; i < objectList.size(); i++) {
                RedPacketInfo info = (RedPacketInfo) objectList.get(i);
                head.toUserId = info.toUserId;
                head.toNickName = info.toNickName;
                head.redPacketAmount = info.redPacketAmount;
                head.date = info.date;
                head.toAvatarUrl = info.toAvatarUrl;
            }
            head.messageDirect = direct;
            this.mView.showSinglePacketDetail(head);
            return;
        }
        String style = this.mRedPacketInfo.redPacketType;
        if (this.mRedPacketInfo.messageDirect.equals("RECEIVE")) {
            // For received packets of style "avg", "randpri" or "member", only the head is shown,
            // with the recipient name and avatar taken from the stored packet. Other received
            // styles fall through to the group view.
            if (style.equals("avg") || style.equals("randpri") || style.equals("member")) {
                RedPacketInfo receiveInfo = (RedPacketInfo) results.get("head");
                receiveInfo.messageDirect = direct;
                receiveInfo.toNickName = this.mRedPacketInfo.toNickName;
                receiveInfo.toAvatarUrl = this.mRedPacketInfo.toAvatarUrl;
                this.mView.showSinglePacketDetail(receiveInfo);
                return;
            }
            this.mView.showGroupPacketDetail(results, direct, this.mRedPacketInfo.toNickName, this.mRedPacketInfo.toAvatarUrl);
            return;
        }
        // Sent packets outside chat type 1 always get the group view with the full results map.
        this.mView.showGroupPacketDetail(results, direct, this.mRedPacketInfo.toNickName, this.mRedPacketInfo.toAvatarUrl);
    }

    @Override
    public void onPacketDetailError(String code, String message) {
        this.mView.showDetailError(code, message);
    }

    @Override
    public void getPacketDetail(RedPacketInfo redPacketInfo, int pageNo, int pageSize) {
        this.mRedPacketInfo = redPacketInfo;
        this.mPacketDetailModel.queryPacketDetail(redPacketInfo.redPacketId, pageNo, pageSize);
    }

    @Override
    public void detach(boolean isFinish) {
        super.detach(isFinish);
        this.mPacketDetailModel.detach();
    }
}
