/*
 * Posts an already-serialized log string and reports the server's reply or error to LogView,
 * skipping both once isDetached() is true.
 */
package com.ralnebex.redpacketsdk.model.impl;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.network.BaseModel;
import com.ralnebex.redpacketsdk.response.LogRequest;

/**
 * Model that uploads a log payload that has already been serialized.
 */
public class LogModel extends BaseModel<LogModel.LogView>{

    /**
     * 上传日志
     */
    public void uploadLog(String logJson){
        LogRequest uploadLogRequest = new LogRequest();
        uploadLogRequest.setCallback(new LogCallback());
        // logJson is sent as the raw body string. Nothing here parses or validates it, so its
        // format is up to the caller.
        uploadLogRequest.send("https://rpv2.packet-service.example/log", logJson);
    }

    public class LogCallback implements RPValueCallback<String>{

        public void handleLog(String message){
            if (isDetached()) {
                return;
            }
            view.onLogSuccess(message);
        }

        @Override
        public void onError(String code, String message) {
            if (isDetached()) {
                return;
            }
            view.onLogError(code, message);
        }

        @Override
        public void onSuccess(String data) {
            handleLog(data);
        }
    }

    public interface LogView {
        void onLogSuccess(String message);
        void onLogError(String code, String message);
    }
}
