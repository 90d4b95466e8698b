package com.ralnebex.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Balance and bound card of the change screen; parcels the full BankInfo layout first and then
 * its own fields.
 */
public class WithdrawInfo extends BankInfo implements Parcelable {
    /**
     * account balance, as the server sends it
     */
    public String balance;
    /**
     * 1 a card is bound, 0 none
     */
    public int isBindCard;
    public boolean isPayPwd;
    /**
     * The bound card has its branch info
     */
    public boolean isCompleteCard;

    public WithdrawInfo() {
    }

    protected WithdrawInfo(Parcel in) {
        super(in);
        balance = in.readString();
        isBindCard = in.readInt();
        isPayPwd = in.readByte() != 0;
        isCompleteCard = in.readByte() != 0;
    }

    public static final Creator<WithdrawInfo> CREATOR = new Creator<WithdrawInfo>() {
        @Override
        public WithdrawInfo createFromParcel(Parcel in) {
            return new WithdrawInfo(in);
        }

        @Override
        public WithdrawInfo[] newArray(int size) {
            return new WithdrawInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(balance);
        dest.writeInt(isBindCard);
        dest.writeByte((byte) (isPayPwd ? 1 : 0));
        dest.writeByte((byte) (isCompleteCard ? 1 : 0));
    }
}
