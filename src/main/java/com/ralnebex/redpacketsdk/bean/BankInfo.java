/*
 * Holds the details of one bank card as public mutable fields: card, account holder, branch
 * location, verification and limit details. It moves them between Android components through
 * Parcelable. The Parcel constructor and writeToParcel must handle the same fields in the same
 * order, because the stream one writes is read back value by value by the other. PayInfo appends
 * its own fields after this layout. Most string fields start as empty strings, while cardSuffix
 * and color start as null.
 */
package com.ralnebex.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Bank Info
 *
 */
public class BankInfo implements Parcelable {
    /**
     * Bank name
     */
    public String bankName = "";
    /**
     * Bank code
     */
    public String bankId = "";
    /**
     * 易宝 bankNo
     */
    public String bankNo = "";
    /**
     * Card info:card length
     */
    public int cardNoLength = 0;
    /**
     * Card info:card No
     */
    public String cardNo = "";
    /**
     * Bank card suffix
     */
    public String cardSuffix;

    /**
     * Bank info:phone No
     */
    public String phoneNo = "";
    /**
     * Bank info:bank card Id
     */
    public String bankCardId = "";
    /**
     * Like its neighbouring strings, this starts as an empty string and is null only if a null is
     * assigned or read back from a parcel.
     */
    public String bankCode = "";
    /**
     * User info:realName
     */
    public String realName = "";
    public String IDNo = "";
    /**
     * Bank info:province and city
     */
    public String province = "";
    public String provinceNo = "";
    public String city = "";
    public String cityNo = "";
    /**
     * Bank info:branch info
     */
    public String branchName = "";
    public String branchCode = "";
    /**
     * SMS code
     */
    public String smsCode = "";
    /**
     * request password
     */
    public String payPassword = "";
    /**
     * security order
     */
    public String billRef = "";

    /**
     * limit info
     */
    public String quotaSingleDay = "";
    public String quotaSingleItem = "";
    /**
     * bank icon color
     */
    public String color;

    /**
     * Defaults to 0 and is the last value in the parcel stream.
     */
    public int itemType = 0;

    /**
     * Leaves every field at its initializer value: strings are empty except cardSuffix and color,
     * which are null, and both ints are 0. Subclass constructors that do not call super(in) also
     * end up here.
     */
    public BankInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel stores no field names,
     * so swapping two reads, say bankId and bankNo, gives each the other's value. Moving
     * cardNoLength's readInt shifts every later read.
     */
    protected BankInfo(Parcel in) {
        bankName = in.readString();
        bankId = in.readString();
        bankNo = in.readString();
        // cardNoLength is the fourth value and is read as an int, matching the writeInt at the
        // same position.
        cardNoLength = in.readInt();
        cardNo = in.readString();
        cardSuffix = in.readString();
        phoneNo = in.readString();
        bankCardId = in.readString();
        bankCode = in.readString();
        realName = in.readString();
        IDNo = in.readString();
        province = in.readString();
        provinceNo = in.readString();
        city = in.readString();
        cityNo = in.readString();
        branchName = in.readString();
        branchCode = in.readString();
        smsCode = in.readString();
        payPassword = in.readString();
        billRef = in.readString();
        quotaSingleDay = in.readString();
        quotaSingleItem = in.readString();
        color = in.readString();
        itemType = in.readInt();
    }

    /**
     * Android uses this field to rebuild instances from a parcel, which lets a BankInfo travel in
     * Intent extras and Bundles.
     */
    public static final Creator<BankInfo> CREATOR = new Creator<BankInfo>() {
        @Override
        public BankInfo createFromParcel(Parcel in) {
            return new BankInfo(in);
        }

        @Override
        public BankInfo[] newArray(int size) {
            return new BankInfo[size];
        }
    };

    /**
     * Returns 0 because none of the fields is a file descriptor or another special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lists all 24 fields in declaration order; null fields print as the text null.
     */
    @Override
    public String toString() {
        return "BankInfo{" +
                "bankName='" + bankName + '\'' +
                ", bankId='" + bankId + '\'' +
                ", bankNo='" + bankNo + '\'' +
                ", cardNoLength=" + cardNoLength +
                ", cardNo='" + cardNo + '\'' +
                ", cardSuffix='" + cardSuffix + '\'' +
                ", phoneNo='" + phoneNo + '\'' +
                ", bankCardId='" + bankCardId + '\'' +
                ", bankCode='" + bankCode + '\'' +
                ", realName='" + realName + '\'' +
                ", IDNo='" + IDNo + '\'' +
                ", province='" + province + '\'' +
                ", provinceNo='" + provinceNo + '\'' +
                ", city='" + city + '\'' +
                ", cityNo='" + cityNo + '\'' +
                ", branchName='" + branchName + '\'' +
                ", branchCode='" + branchCode + '\'' +
                ", smsCode='" + smsCode + '\'' +
                ", payPassword='" + payPassword + '\'' +
                ", billRef='" + billRef + '\'' +
                ", quotaSingleDay='" + quotaSingleDay + '\'' +
                ", quotaSingleItem='" + quotaSingleItem + '\'' +
                ", color='" + color + '\'' +
                ", itemType=" + itemType +
                '}';
    }

    /**
     * Writes 22 strings and 2 ints. A null string, such as cardSuffix or color before assignment,
     * is written as a null marker and read back as null, so null survives a round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankName);
        dest.writeString(bankId);
        dest.writeString(bankNo);
        dest.writeInt(cardNoLength);
        dest.writeString(cardNo);
        dest.writeString(cardSuffix);
        dest.writeString(phoneNo);
        dest.writeString(bankCardId);
        dest.writeString(bankCode);
        dest.writeString(realName);
        dest.writeString(IDNo);
        dest.writeString(province);
        dest.writeString(provinceNo);
        dest.writeString(city);
        dest.writeString(cityNo);
        dest.writeString(branchName);
        dest.writeString(branchCode);
        dest.writeString(smsCode);
        dest.writeString(payPassword);
        dest.writeString(billRef);
        dest.writeString(quotaSingleDay);
        dest.writeString(quotaSingleItem);
        dest.writeString(color);
        // itemType is written last, and PayInfo writes its own fields straight after it. A new
        // field has to be added at the same position here and in the Parcel constructor.
        dest.writeInt(itemType);
    }
}
