/*
 * Uploads log text through a LogModel, with no view attached. After a successful upload,
 * FileUtil's deleteFile is called. Errors are ignored, so in that case the delete call is skipped
 * and nothing is reported.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import com.ralnebex.redpacketsdk.contract.LogContract;
import com.ralnebex.redpacketsdk.model.impl.LogModel;
import com.ralnebex.redpacketsdk.utils.FileUtil;

public class LogPresenter implements LogModel.LogView, LogContract.Presenter {
    private LogModel mLogModel = new LogModel();

    public LogPresenter() {
        this.mLogModel.setCallback(this);
    }

    @Override
    public void onLogError(String code, String message) {
    }

    @Override
    public void onLogSuccess(String result) {
        FileUtil.getInstance().deleteFile();
    }

    @Override
    public void uploadLog(String log) {
        this.mLogModel.uploadLog(log);
    }
}
