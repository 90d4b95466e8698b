/*
 * Extends the bank card record with the data a payment screen needs. This covers account balance
 * and password status, plus limit totals, remainders and messages for several payment channels. It
 * also holds flags saying which channels are supported or available, a list of selectable cards as
 * PayTypeInfo, and a list of mode strings. Parceling first writes the whole BankInfo layout
 * through super, then appends these fields; the Parcel constructor reads them back in the same
 * order after super(in). Booleans travel as single bytes, and the card list is rebuilt with
 * PayTypeInfo.CREATOR.
 */
package com.ralnebex.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Android looks up CREATOR on the concrete class name it wrote, so the CREATOR declared below is
 * the one that rebuilds a PayInfo.
 */
public class PayInfo extends BankInfo implements Parcelable {

    /*-----------chang balance----------*/
    /**
     * account balance is used for display
     */
    public double balance;

    /**
     * User has set the password or not
     */
    public boolean hasPwd;

    /**
     * The four Supported flags start true for a new object; a parcel round trip replaces them with
     * whatever values were written.
     */
    public boolean isJdPaySupported = true;

    public boolean isAliPaySupported = true;

    public boolean isChangeSupported = true;

    public boolean isWxPaySupported = true;

    /**
     * Total monthly limit
     */
    public double total;
    /**
     * Margin limit
     */
    public double remain;
    /**
     * Max temporary limit
     */
    public double maxJdAvailable;
    /**
     * Message display
     */
    public String message;

    /*-----------chang balance end----------*/

    /*-----------jd pay----------*/
    /**
     * Total monthly limit
     */
    public double jdTotal;
    /**
     * Margin limit
     */
    public double jdRemain;
    /**
     * Message display
     */
    public String jdMessage;
    /*-----------jd pay end----------*/


    /*-----------single limit----------*/
    /**
     * Total monthly limit
     */
    public double singleTotal;
    /**
     * Margin limit
     */
    public double singleRemain;
    /**
     * Message display
     */
    public String singleMessage;

    /*-----------transfer----------*/
    /**
     * Total monthly limit
     */
    public double transferTotal;
    /**
     * Margin limit
     */
    public double transferRemain;
    /**
     * Message display
     */
    public String transferMessage;

    /*-----------Ali Pay----------*/
    /**
     * Total monthly limit display
     */

    public String aliPayTotal;
    /**
     * Margin limit display
     */
    public String aliPayRemain;
    /**
     * Message display
     */
    public String aliPayMessage;

    /*-----------WeChat Pay----------*/
    /**
     * Total monthly limit display
     */

    public String wxPayTotal;
    /**
     * Margin limit display
     */
    public String wxPayRemain;
    /**
     * Message display
     */
    public String wxPayMessage;

    /*-----------common,used to show uiand conditional judgment----------*/
    public int payType;

    /**
     * These UI flags have no logic here. They default to false and are parceled as bytes right
     * after payType.
     */
    public boolean isTransfer;

    public boolean isRecharge;

    public boolean isBindCard;

    /**
     * The Available flags are stored and parceled separately from the Supported flags, and this
     * class never derives one kind from the other.
     */
    public boolean isChangeAvailable;

    public boolean isAliPayAvailable;

    public boolean isWxPayAvailable;

    public boolean isShowNoPwdPrompt;

    /**
     * Null until assigned. writeTypedList writes a length of -1 for null and createTypedArrayList
     * turns that back into null, so an unset list stays null after parceling.
     */
    public ArrayList<PayTypeInfo> bankInfoList;

    /**
     * Same null handling as bankInfoList, through writeStringList and createStringArrayList.
     */
    public ArrayList<String> payModeList;

    /**
     * Starts from BankInfo's defaults: doubles are 0, strings and lists are null, and booleans are
     * false except the four Supported flags.
     */
    public PayInfo() {

    }

    /**
     * super(in) must run first because writeToParcel writes the BankInfo fields before these.
     * Reading them in any other position would shift every value.
     */
    protected PayInfo(Parcel in) {
        super(in);
        balance = in.readDouble();
        // Any nonzero byte counts as true, and writeToParcel only ever writes 1 or 0.
        hasPwd = in.readByte() != 0;
        total = in.readDouble();
        remain = in.readDouble();
        maxJdAvailable = in.readDouble();
        message = in.readString();
        jdTotal = in.readDouble();
        jdRemain = in.readDouble();
        jdMessage = in.readString();
        singleTotal = in.readDouble();
        singleRemain = in.readDouble();
        singleMessage = in.readString();
        transferTotal = in.readDouble();
        transferRemain = in.readDouble();
        transferMessage = in.readString();
        // The Alipay and WeChat totals and remainders are strings, unlike the doubles used for the
        // other channels, so readString is used at these positions.
        aliPayTotal = in.readString();
        aliPayRemain = in.readString();
        aliPayMessage = in.readString();
        wxPayTotal = in.readString();
        wxPayRemain = in.readString();
        wxPayMessage = in.readString();
        payType = in.readInt();
        isTransfer = in.readByte() != 0;
        isRecharge = in.readByte() != 0;
        isBindCard = in.readByte() != 0;
        isChangeAvailable = in.readByte() != 0;
        isAliPayAvailable = in.readByte() != 0;
        isWxPayAvailable = in.readByte() != 0;
        isShowNoPwdPrompt = in.readByte() != 0;
        // The Supported flags come after isShowNoPwdPrompt in the stream even though they are
        // declared earlier. The order here follows writeToParcel, not the field declarations.
        isJdPaySupported = in.readByte() != 0;
        isAliPaySupported = in.readByte() != 0;
        isChangeSupported = in.readByte() != 0;
        isWxPaySupported = in.readByte() != 0;
        // Each element is rebuilt by PayTypeInfo.CREATOR, which restores only PayTypeInfo's own
        // fields and cardSuffix. The elements' other inherited fields come back at their
        // initializer values.
        bankInfoList = in.createTypedArrayList(PayTypeInfo.CREATOR);
        payModeList = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Prints only PayInfo's own fields and leaves out inherited ones such as bankName.
     * bankInfoList prints through PayTypeInfo.toString.
     */
    @Override
    public String toString() {
        return "PayInfo{" +
                "balance=" + balance +
                ", hasPwd=" + hasPwd +
                ", total=" + total +
                ", remain=" + remain +
                ", maxJdAvailable=" + maxJdAvailable +
                ", message='" + message + '\'' +
                ", jdTotal=" + jdTotal +
                ", jdRemain=" + jdRemain +
                ", jdMessage='" + jdMessage + '\'' +
                ", singleTotal=" + singleTotal +
                ", singleRemain=" + singleRemain +
                ", singleMessage='" + singleMessage + '\'' +
                ", transferTotal=" + transferTotal +
                ", transferRemain=" + transferRemain +
                ", transferMessage='" + transferMessage + '\'' +
                ", aliPayTotal=" + aliPayTotal +
                ", aliPayRemain=" + aliPayRemain +
                ", aliPayMessage='" + aliPayMessage + '\'' +
                ", wxPayTotal=" + wxPayTotal +
                ", wxPayRemain=" + wxPayRemain +
                ", wxPayMessage='" + wxPayMessage + '\'' +
                ", payType=" + payType +
                ", isTransfer=" + isTransfer +
                ", isRecharge=" + isRecharge +
                ", isBindCard=" + isBindCard +
                ", isChangeAvailable=" + isChangeAvailable +
                ", isAliPayAvailable=" + isAliPayAvailable +
                ", isWxPayAvailable=" + isWxPayAvailable +
                ", isShowNoPwdPrompt=" + isShowNoPwdPrompt +
                ", isJdPaySupported=" + isJdPaySupported +
                ", isAliPaySupported=" + isAliPaySupported +
                ", isChangeSupported=" + isChangeSupported +
                ", isWxPaySupported=" + isWxPaySupported +
                ", bankInfoList=" + bankInfoList +
                ", payModeList=" + payModeList +
                '}';
    }

    /**
     * This field is what Android finds by name on PayInfo, so it rebuilds a PayInfo with all
     * subclass fields rather than a plain BankInfo.
     */
    public static final Creator<PayInfo> CREATOR = new Creator<PayInfo>() {
        @Override
        public PayInfo createFromParcel(Parcel in) {
            return new PayInfo(in);
        }

        @Override
        public PayInfo[] newArray(int size) {
            return new PayInfo[size];
        }
    };

    /**
     * The order is: BankInfo fields, balance, hasPwd, each channel's limits and message, payType,
     * the seven UI flags, the four Supported flags, then the two lists. For example, hasPwd true
     * writes byte 1 right after the balance double.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeDouble(balance);
        dest.writeByte((byte) (hasPwd ? 1 : 0));
        dest.writeDouble(total);
        dest.writeDouble(remain);
        dest.writeDouble(maxJdAvailable);
        dest.writeString(message);
        dest.writeDouble(jdTotal);
        dest.writeDouble(jdRemain);
        dest.writeString(jdMessage);
        dest.writeDouble(singleTotal);
        dest.writeDouble(singleRemain);
        dest.writeString(singleMessage);
        dest.writeDouble(transferTotal);
        dest.writeDouble(transferRemain);
        dest.writeString(transferMessage);
        dest.writeString(aliPayTotal);
        dest.writeString(aliPayRemain);
        dest.writeString(aliPayMessage);
        dest.writeString(wxPayTotal);
        dest.writeString(wxPayRemain);
        dest.writeString(wxPayMessage);
        dest.writeInt(payType);
        dest.writeByte((byte) (isTransfer ? 1 : 0));
        dest.writeByte((byte) (isRecharge ? 1 : 0));
        dest.writeByte((byte) (isBindCard ? 1 : 0));
        dest.writeByte((byte) (isChangeAvailable ? 1 : 0));
        dest.writeByte((byte) (isAliPayAvailable ? 1 : 0));
        dest.writeByte((byte) (isWxPayAvailable ? 1 : 0));
        dest.writeByte((byte) (isShowNoPwdPrompt ? 1 : 0));
        dest.writeByte((byte) (isJdPaySupported ? 1 : 0));
        dest.writeByte((byte) (isAliPaySupported ? 1 : 0));
        dest.writeByte((byte) (isChangeSupported ? 1 : 0));
        dest.writeByte((byte) (isWxPaySupported ? 1 : 0));
        // writeTypedList writes no class names, so the reader must know the element type; the
        // Parcel constructor supplies it through PayTypeInfo.CREATOR.
        dest.writeTypedList(bankInfoList);
        dest.writeStringList(payModeList);
    }
}
