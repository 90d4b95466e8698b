/*
 * Opens a red packet. openRedPacket queries the PacketDetailModel, and the success callback then
 * decides whether the view shows a detail page, a random-style detail page or the open dialog. It
 * bases this on the packet held since construction. That RedPacketInfo supplies the direction,
 * chat type, id and sender, which are copied onto the server's head object.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import android.text.TextUtils;

import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.contract.OpenPacketContract;
import com.ralnebex.redpacketsdk.model.impl.PacketDetailModel;
import com.ralnebex.redpacketsdk.presenter.BasePresenter;

import java.util.HashMap;

public class OpenPacketPresenter extends BasePresenter<OpenPacketContract.View> implements PacketDetailModel.PacketDetailView, OpenPacketContract.Presenter<OpenPacketContract.View> {
    private PacketDetailModel mPacketDetailModel;
    private RedPacketInfo mRedPacketInfo;

    public OpenPacketPresenter(RedPacketInfo redPacketInfo) {
        this.mRedPacketInfo = redPacketInfo;
        this.mPacketDetailModel = new PacketDetailModel();
        this.mPacketDetailModel.setCallback(this);
    }

    @Override
    public void onPacketDetailSuccess(HashMap<String, Object> head) {
        String direct = this.mRedPacketInfo.messageDirect;
        int type = this.mRedPacketInfo.chatType;
        String id = this.mRedPacketInfo.redPacketId;
        String userId = this.mRedPacketInfo.fromUserId;
        RedPacketInfo info = (RedPacketInfo) head.get("head");
        // The id, chat type and direction always come from the packet passed to the constructor,
        // overwriting whatever the response held.
        info.redPacketId = id;
        info.chatType = type;
        info.messageDirect = direct;
        String amount = info.myAmount;
        String style = info.redPacketType;
        // For sent packets in chat type 1, only the style matters. In other chats, "avg", "member"
        // and a "rand" packet with an amount show detail, and a "rand" packet without an amount
        // opens the dialog. Any other style shows nothing.
        if (direct.equals("SEND")) {
            if (type == 1) {
                if (!TextUtils.isEmpty(style) && style.equals("const")) {
                    this.mView.showRandomDetail(info);
                } else {
                    this.mView.showPacketDetail(info);
                }
            } else if (style.equals("avg")) {
                this.mView.showPacketDetail(info);
            } else if (TextUtils.isEmpty(amount) && style.equals("rand")) {
                this.mView.openPacketDialog(info, userId);
            } else if (!TextUtils.isEmpty(amount) && style.equals("rand")) {
                this.mView.showPacketDetail(info);
            } else if (style.equals("member")) {
                this.mView.showPacketDetail(info);
            }
        } else if (!TextUtils.isEmpty(style) && style.equals("const")) {
            this.mView.showRandomDetail(info);
        } else if (!TextUtils.isEmpty(amount)) {
            this.mView.showPacketDetail(info);
        } else {
            this.mView.openPacketDialog(info, userId);
        }
    }

    @Override
    public void onPacketDetailError(String code, String message) {
        this.mView.onOpenPacketError(code, message);
    }

    @Override
    public void openRedPacket(String redPacketId, int pageNo, int pageSize) {
        this.mPacketDetailModel.queryPacketDetail(redPacketId, pageNo, pageSize);
    }

    @Override
    public void detach(boolean isFinish) {
        super.detach(isFinish);
        this.mPacketDetailModel.detach();
    }
}
