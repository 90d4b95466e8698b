/*
 * Two-step device verification. applySmsCode asks the DeviceVerifyModel for a device change, and
 * its success hands the view a billRef. verifySmsCode then sends the entered code together with
 * that billRef. The results and errors of each step come back through the callbacks registered in
 * the constructor and go to the matching view method.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import com.ralnebex.redpacketsdk.contract.DeviceVerifyContract;
import com.ralnebex.redpacketsdk.model.impl.DeviceVerifyModel;
import com.ralnebex.redpacketsdk.presenter.BasePresenter;

public class DeviceVerifyPresenter extends BasePresenter<DeviceVerifyContract.View> implements DeviceVerifyModel.DeviceVerifyView, DeviceVerifyContract.Presenter<DeviceVerifyContract.View> {
    private DeviceVerifyModel mDeviceVerifyModel = new DeviceVerifyModel();

    public DeviceVerifyPresenter() {
        this.mDeviceVerifyModel.setCallback(this);
    }

    @Override
    public void onApplySmsCodeSuccess(String billRef) {
        // The billRef returned here must be passed back to verifySmsCode.
        this.mView.onApplySmsSuccess(billRef);
    }

    @Override
    public void onApplySmsCodeError(String code, String message) {
        this.mView.onApplySmsError(code, message);
    }

    @Override
    public void onVerifySmsCodeSuccess() {
        this.mView.onVerifySmsSuccess();
    }

    @Override
    public void onVerifySmsCodeError(String code, String message) {
        this.mView.onVerifySmsError(code, message);
    }

    @Override
    public void applySmsCode() {
        this.mDeviceVerifyModel.requestDeviceChange();
    }

    @Override
    public void verifySmsCode(String smsCode, String billRef) {
        // Both values go to the model unchanged. The presenter stores no billRef, so the view must
        // supply the one it received.
        this.mDeviceVerifyModel.verifyDevice(smsCode, billRef);
    }

    @Override
    public void detach(boolean isFinish) {
        super.detach(isFinish);
        this.mDeviceVerifyModel.detach();
    }
}
