/*
 * Drives sending a packet or a transfer through one RedPacketModel, which reports each step back
 * to this presenter. getPayInfo or getTransferInfo stores the RedPacketInfo and asks for an id.
 * The id is written into that info, and then the wallet is fetched. The pay info chooses between
 * setting a pay password, a low-balance tip and the password dialog. Send, transfer, status and
 * SMS results go on to the view, with the error codes of send, status and transfer turned into
 * ints.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import com.ralnebex.redpacketsdk.bean.PayInfo;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.contract.SendPacketContract;
import com.ralnebex.redpacketsdk.model.impl.RedPacketModel;
import com.ralnebex.redpacketsdk.presenter.BasePresenter;

import java.util.HashMap;

/**
 * Presenter for sending a packet or a transfer: its id first, then the wallet decides between
 * setting a pay password, a low-balance tip and the pay password dialog; the sent id goes to the
 * chat.
 */
public class SendPacketPresenter extends BasePresenter<SendPacketContract.View> implements RedPacketModel.RedPacketCallback, SendPacketContract.Presenter<SendPacketContract.View> {
    /**
     * One model lives as long as the presenter. The constructor registers this presenter as its
     * callback, and detach detaches the model.
     */
    private RedPacketModel mRedPacketModel = new RedPacketModel();
    /**
     * Set by getPayInfo or getTransferInfo; the id and pay-info callbacks read it, so one of those
     * two methods must be called first.
     */
    private RedPacketInfo mRedPacketInfo;

    public SendPacketPresenter() {
        this.mRedPacketModel.setCallback(this);
    }

    /**
     * Server codes are digits; the parsers' own error codes are not and go as -1.
     */
    private static int toCode(String code) {
        // For example, "1001" gives 1001 and "E_PARSE" gives -1.
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public void onGenerateIdSuccess(String redPacketId) {
        // Writing the id into the stored info means the same object later shown in the password
        // dialog carries it.
        this.mRedPacketInfo.redPacketId = redPacketId;
        this.mRedPacketModel.fetchWallet();
    }

    @Override
    public void onGenerateIdError(String code, String message) {
        this.mView.showPayInfoError(code, message);
    }

    @Override
    public void onPayInfoSuccess(PayInfo payInfo) {
        // Without a pay password it is set first (8 card bound, 9 none, as the change screen
        // routes); 0 only tips that the balance is too low.
        if (!payInfo.hasPwd) {
            this.mView.showPayTipDialog(payInfo.isBindCard ? 8 : 9, payInfo);
        } else if (payInfo.balance < Double.parseDouble(this.mRedPacketInfo.redPacketAmount)) {
            this.mView.showPayTipDialog(0, payInfo);
        } else {
            this.mView.showPwdDialog(this.mRedPacketInfo, payInfo);
        }
    }

    @Override
    public void onPayInfoError(String code, String message) {
        this.mView.showPayInfoError(code, message);
    }

    @Override
    public void onSendPacketSuccess(String redPacketId) {
        this.mView.sendPacketToChat(redPacketId);
    }

    @Override
    public void onSendPacketError(String code, String message) {
        this.mView.sendPacketError(toCode(code), message);
    }

    @Override
    public void onStatusSuccess(HashMap<String, Object> status) {
        // The id comes from the "head" entry of the status map and goes to the chat just as a
        // direct send would.
        this.mView.sendPacketToChat(((RedPacketInfo) status.get("head")).redPacketId);
    }

    @Override
    public void onStatusError(String code, String message) {
        this.mView.sendPacketError(toCode(code), message);
    }

    @Override
    public void onTransferSuccess(String ticket) {
        this.mView.sendTransferToChat(ticket);
    }

    @Override
    public void onTransferError(String code, String message) {
        this.mView.sendTransferError(toCode(code), message);
    }

    @Override
    public void onSendSmsSuccess(String billRef, String phoneNo) {
        this.mView.showDeviceSmsDialog(billRef, phoneNo);
    }

    @Override
    public void onSendSmsError(String code, String message) {
        this.mView.showPayInfoError(code, message);
    }

    @Override
    public void onGenerateTransferIdSuccess(String transferId) {
        // A transfer id takes the same path as a packet id: it is stored, then the wallet is
        // checked.
        onGenerateIdSuccess(transferId);
    }

    @Override
    public void onGenerateTransferIdError(String code, String message) {
        this.mView.showPayInfoError(code, message);
    }

    @Override
    public void sendStatistics() {
        this.mRedPacketModel.reportPageView();
    }

    @Override
    public void sendRedPacket(RedPacketInfo redPacketInfo) {
        // Goes straight to the model; the outcome comes back through onSendPacketSuccess or
        // onSendPacketError.
        this.mRedPacketModel.sendPacket(redPacketInfo);
    }

    @Override
    public void sendTransferPacket(RedPacketInfo redPacketInfo) {
        this.mRedPacketModel.transfer(redPacketInfo);
    }

    @Override
    public void getPayInfo(RedPacketInfo redPacketInfo) {
        this.mRedPacketInfo = redPacketInfo;
        this.mRedPacketModel.generatePacketId();
    }

    @Override
    public void getTransferInfo(RedPacketInfo redPacketInfo) {
        this.mRedPacketInfo = redPacketInfo;
        this.mRedPacketModel.generateTransferTicket();
    }

    @Override
    public void checkRedPacketStatus(String packetId, int status, int flag) {
        this.mRedPacketModel.queryStatus(packetId, status, flag);
    }

    @Override
    public void sendSms() {
        this.mRedPacketModel.requestDeviceChange();
    }

    @Override
    public void detach(boolean isFinish) {
        super.detach(isFinish);
        // The model is detached along with the view.
        this.mRedPacketModel.detach();
    }
}
