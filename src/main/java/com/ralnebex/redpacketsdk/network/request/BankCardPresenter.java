/*
 * Serves a bank-branch picker: it loads banks, the branches of one bank, or branch info filtered
 * by bank, province and city, and it saves a chosen branch back to a bound card. All three queries
 * share BankListCallback, so every list lands in onBankInfoSuccess and the view cannot tell which
 * query produced it. A caller that fires two queries at once must track which one it is waiting
 * for. updateCardInfo reports through CompleteCallback instead, and every callback returns early
 * once isDetached() is true.
 */
package com.ralnebex.redpacketsdk.network.request;

import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.bean.WithdrawInfo;
import com.ralnebex.redpacketsdk.network.BaseModel;
import com.ralnebex.redpacketsdk.response.BankCardInfoRequest;
import com.ralnebex.redpacketsdk.response.BankListRequest;
import com.ralnebex.redpacketsdk.response.BankRequest;
import com.ralnebex.redpacketsdk.response.CompleteCardCallback;
import com.ralnebex.redpacketsdk.utils.UrlHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BankCardPresenter extends BaseModel<BankCardPresenter.BankView> {

    /**
     * 更新绑定银行卡时，所选的支行号与支行名称
     */
    public void updateCardInfo(WithdrawInfo withdrawInfo){
        CompleteCardCallback updateCard = new CompleteCardCallback();
        updateCard.setCallback(new CompleteCallback());
        // Sends five fields from withdrawInfo: the card id plus the province, city, branch name
        // and branch code that were picked. withdrawInfo must be non-null.
        Map<String, String> param = new HashMap<>();
        param.put("CardId", withdrawInfo.bankCardId);
        param.put("Province", withdrawInfo.province);
        param.put("City", withdrawInfo.city);
        param.put("BankBranchName", withdrawInfo.branchName);
        param.put("BankBranchCode", withdrawInfo.branchCode);
        updateCard.send("https://rpv2.packet-service.example/api/hongbao/payment/update-card-info", param);
    }

    /**
     * 按银行查询银行信息列表
     */
    public void queryBranches(String bankId){
        BankListRequest bankListRequest = new BankListRequest();
        bankListRequest.setCallback(new BankListCallback());
        // Only the bank id narrows this query. queryBankCardInfo below also filters by province
        // and city.
        bankListRequest.send(UrlHelper.getInstance().getBranchListUrl(bankId));
    }

    /**
     * 按银行、省份、城市查询银行信息列表
     */
    public void queryBankCardInfo(String bankId, String province, String city){
        BankCardInfoRequest bankCardInfoRequest = new BankCardInfoRequest();
        bankCardInfoRequest.setCallback(new BankListCallback());
        bankCardInfoRequest.send(UrlHelper.getInstance().getBankCardInfoUrl(bankId, province, city));
    }

    /**
     * 查询银行列表
     */
    public void queryBanks(){
        BankRequest bankRequest = new BankRequest();
        bankRequest.setCallback(new BankListCallback());
        bankRequest.send(UrlHelper.getInstance().getBankListUrl());
    }

    public class CompleteCallback implements RPValueCallback<String> {

        /**
         * The server's result string is discarded. The view is told only that the update finished.
         */
        public void handleComplete(String result){
            if (isDetached()){
                return;
            }
            view.onCompleteSuccess();
        }

        @Override
        public void onError(String code, String message) {
            if (isDetached()){
                return;
            }
            view.onCompleteError(code, message);
        }

        @Override
        public void onSuccess(String data) {
            handleComplete(data);
        }
    }

    /**
     * Shared by queryBranches, queryBankCardInfo and queryBanks, so every list result reaches the
     * same view method.
     */
    public class BankListCallback implements RPValueCallback<ArrayList<BankInfo>> {

        public void handleBankList(ArrayList<BankInfo> bankInfos){
            if (isDetached()){
                return;
            }
            view.onBankInfoSuccess(bankInfos);
        }

        @Override
        public void onError(String code, String message) {
            if (isDetached()){
                return;
            }
            view.onBankInfoError(code, message);
        }

        @Override
        public void onSuccess(ArrayList<BankInfo> data) {
            handleBankList(data);
        }
    }

    public interface BankView{
        void onBankInfoSuccess(ArrayList<BankInfo> bankList);
        void onBankInfoError(String code, String message);
        void onCompleteSuccess();
        void onCompleteError(String code, String message);
    }
}
