/*
 * Describes one entry of PayInfo's bankInfoList: change balance text, four availability flags,
 * per-item and per-day limit strings and a type code, on top of the inherited BankInfo fields. Its
 * parcel format does not build on BankInfo's. It writes only its own eight fields plus cardSuffix,
 * so other inherited fields keep their initializer values after unparceling.
 */
package com.ralnebex.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PayTypeInfo extends BankInfo implements Parcelable {

    /**
     * available change money
     */
    public String changeBalance = "";
    /**
     * change red packet availability
     */
    public boolean changeAvailable;
    /**
     * alipay availability
     */
    public boolean aliPayAvailable;
    /**
     * WeChat pay availability
     */
    public boolean wxPayAvailable;
    /**
     * The other three availability flags start false, but this one starts true for a new object.
     */
    public boolean jdAvailable = true;


    /**
     * single item limit
     */
    public String singleLimit = "0";
    /**
     * single day limit
     */
    public String singleDayLimit = "0";

    /**
     * Parceled as an int, between cardSuffix and singleLimit.
     */
    public int payType = 0;

    public PayTypeInfo() {
        super();
    }

    /**
     * Does not call super(in). The implicit BankInfo() runs the field initializers, so inherited
     * strings such as bankName are empty instead of being read from the parcel.
     */
    protected PayTypeInfo(Parcel in) {
        changeBalance = in.readString();
        changeAvailable = in.readByte() != 0;
        aliPayAvailable = in.readByte() != 0;
        wxPayAvailable = in.readByte() != 0;
        jdAvailable = in.readByte() != 0;
        // cardSuffix is the only inherited field carried. It is read between the flags and payType
        // to match writeToParcel.
        cardSuffix = in.readString();
        payType = in.readInt();
        singleLimit = in.readString();
        singleDayLimit = in.readString();
    }

    public static final Creator<PayTypeInfo> CREATOR = new Creator<PayTypeInfo>() {
        @Override
        public PayTypeInfo createFromParcel(Parcel in) {
            return new PayTypeInfo(in);
        }

        @Override
        public PayTypeInfo[] newArray(int size) {
            return new PayTypeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Also prints bankName, phoneNo and bankCardId. Since these are not parceled, after a round
     * trip they show their empty initial values.
     */
    @Override
    public String toString(){
        return "PayTypeInfo{" +
                "changeBalance='" + changeBalance + '\'' +
                ", changeAvailable=" + changeAvailable +
                ", aliPayAvailable=" + aliPayAvailable +
                ", wxPayAvailable=" + wxPayAvailable +
                ", jdAvailable=" + jdAvailable +
                ", cardSuffix='" + cardSuffix + '\'' +
                ", bankName='" + bankName + '\'' +
                ", phoneNo='" + phoneNo + '\'' +
                ", bankCardId='" + bankCardId + '\'' +
                ", singleLimit='" + singleLimit + '\'' +
                ", singleDayLimit='" + singleDayLimit + '\'' +
                ", payType=" + payType +
                '}';
    }

    /**
     * Writes 9 values in the order the Parcel constructor reads them; changing one side alone
     * misaligns every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(changeBalance);
        dest.writeByte((byte) (changeAvailable ? 1 : 0));
        dest.writeByte((byte) (aliPayAvailable ? 1 : 0));
        dest.writeByte((byte) (wxPayAvailable ? 1 : 0));
        dest.writeByte((byte) (jdAvailable ? 1 : 0));
        dest.writeString(cardSuffix);
        dest.writeInt(payType);
        dest.writeString(singleLimit);
        dest.writeString(singleDayLimit);
    }
}
