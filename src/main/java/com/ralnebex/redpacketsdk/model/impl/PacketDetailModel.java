/*
 * Loads one page of a packet's detail records and passes the untyped result map to
 * PacketDetailView. The single callback drops both success and error once isDetached() is true.
 */
package com.ralnebex.redpacketsdk.model.impl;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.network.BaseModel;
import com.ralnebex.redpacketsdk.response.PacketDetailPageRequest;
import com.ralnebex.redpacketsdk.utils.UrlHelper;

import java.util.HashMap;

/**
 * Model that loads one page of a red packet's detail records.
 */
public class PacketDetailModel extends BaseModel<PacketDetailModel.PacketDetailView>{

    /**
     * 获取更多记录（分页）
     */
    public void queryPacketDetail(String packetId, int start, int num){
        PacketDetailPageRequest packetDetail = new PacketDetailPageRequest();
        packetDetail.setCallback(new PacketDetailCallback());
        // packetId, start and num all go into the URL built by UrlHelper, so no body is sent.
        packetDetail.send(UrlHelper.getInstance().getPacketDetailPageUrl(packetId, start, num));
    }

    public class PacketDetailCallback implements RPValueCallback<HashMap<String, Object>> {

        /**
         * Values are typed as Object and the map is forwarded unread, so the view must cast each
         * entry it uses.
         */
        public void handlePacketDetail(HashMap<String, Object> packetData) {
            if(isDetached()){
                return;
            }
            view.onPacketDetailSuccess(packetData);
        }

        @Override
        public void onSuccess(HashMap<String, Object> data) {
            handlePacketDetail(data);
        }

        @Override
        public void onError(String code, String message) {
            if(isDetached()){
                return;
            }
            view.onPacketDetailError(code, message);
        }
    }

    public interface PacketDetailView{
        void onPacketDetailSuccess(HashMap<String, Object> packetData);
        void onPacketDetailError(String code, String message);
    }
}
