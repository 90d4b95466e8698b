/*
 * Drives a three-level bank picker and the completion of withdrawal bank details. Each load method
 * fires a BankCardPresenter query and records the caller's tag in mEventTag. The shared
 * onBankInfoSuccess callback then uses that tag to decide whether the list goes to the province,
 * city or branch view. completeBankInfo sends the WithdrawInfo, and on success the view is asked
 * to complete and refresh.
 */
package com.ralnebex.redpacketsdk.presenter.impl;

import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.bean.WithdrawInfo;
import com.ralnebex.redpacketsdk.contract.BankInfoContract;
import com.ralnebex.redpacketsdk.network.request.BankCardPresenter;
import com.ralnebex.redpacketsdk.presenter.BasePresenter;

import java.util.ArrayList;

public class BankInfoPresenter extends BasePresenter<BankInfoContract.View> implements BankCardPresenter.BankView, BankInfoContract.Presenter<BankInfoContract.View> {
    private BankCardPresenter mBankInfoModel = new BankCardPresenter();
    /**
     * Tag of the latest load call. Tags 276, 286 and 296 route results to the province, city and
     * branch lists, and any other value makes onBankInfoSuccess drop them.
     */
    private int mEventTag;

    public BankInfoPresenter() {
        this.mBankInfoModel.setCallback(this);
    }

    @Override
    public void onBankInfoError(String code, String message) {
        this.mView.onBankInfoError(code, message);
    }

    @Override
    public void onBankInfoSuccess(ArrayList<BankInfo> result) {
        // An empty list, or tag 266, produces no view call at all.
        if (result.size() > 0 && this.mEventTag !=266) {
            if (this.mEventTag == 276) {
                this.mView.showProvinceList(result);
            } else if (this.mEventTag == 286) {
                this.mView.showCityList(result);
            } else if (this.mEventTag == 296) {
                // The first entry alone decides the prefix. For example, if its name has the
                // marker at index 4, index becomes 6, and those first six characters are removed
                // wherever they occur in every entry's name.
                String start = result.get(0).branchName;
                String bankName = "";
                if (start.contains("公司")) {
                    // strip the common company prefix from every branch name
                    int index = start.indexOf("公司") + 2;
                    // When the first name ends right at the marker, bankName stays empty and the
                    // names are left as they are.
                    if (start.length() > index) {
                        bankName = start.substring(0, index);
                    }
                    for (int i = 0; i < result.size(); i++) {
                        BankInfo info = result.get(i);
                        info.branchName = info.branchName.replace(bankName, "");
                    }
                }
                this.mView.showBankBranchList(result, bankName);
            }
        }
    }

    @Override
    public void loadBankProvince(int tag) {
        this.mBankInfoModel.queryBanks();
        this.mEventTag = tag;
    }

    @Override
    public void loadBankCity(String bankCode, int tag) {
        this.mBankInfoModel.queryBranches(bankCode);
        this.mEventTag = tag;
    }

    @Override
    public void loadBankBranch(String bankCode, String province, String city, int tag) {
        this.mBankInfoModel.queryBankCardInfo(bankCode, province, city);
        this.mEventTag = tag;
    }

    @Override
    public void onCompleteError(String code, String message) {
        this.mView.onCompleteError(code, message);
    }

    @Override
    public void onCompleteSuccess() {
        this.mView.completeAndRefresh();
    }

    @Override
    public void completeBankInfo(WithdrawInfo withdrawInfo) {
        this.mBankInfoModel.updateCardInfo(withdrawInfo);
    }

    @Override
    public void detach(boolean isFinish) {
        super.detach(isFinish);
        this.mBankInfoModel.detach();
    }
}
