/*
 * Declares the bank info screen's View and Presenter pair. The Presenter loads provinces, then
 * cities by bank code, then branches by bank code, province and city, and last takes a
 * WithdrawInfo. The View gets an ArrayList of BankInfo for each level and has separate error
 * callbacks for loading and for completing.
 */
package com.ralnebex.redpacketsdk.contract;

import com.ralnebex.redpacketsdk.bean.BankInfo;
import com.ralnebex.redpacketsdk.bean.WithdrawInfo;
import com.ralnebex.redpacketsdk.presenter.IBasePresenter;

import java.util.ArrayList;

/**
 * BankInfoActivity contract
 */

public interface BankInfoContract {
    interface View{
        void showProvinceList(ArrayList<BankInfo> list);
        void showCityList(ArrayList<BankInfo> list);
        /**
         * Besides the list, this also receives a bankBranch string that sits apart from the
         * BankInfo entries.
         */
        void showBankBranchList(ArrayList<BankInfo> list, String bankBranch);
        void completeAndRefresh();
        void onBankInfoError(String errorCode, String errorMessage);
        void onCompleteError(String errorCode, String errorMessage);
    }
    interface Presenter<V> extends IBasePresenter<V>{
        /**
         * Each load method also takes an int counter next to its query keys.
         */
        void loadBankProvince(int counter);
        void loadBankCity(String bankCode, int counter);
        void loadBankBranch(String bankCode, String province, String city, int counter);
        void completeBankInfo(WithdrawInfo withdrawInfo);
    }

}
