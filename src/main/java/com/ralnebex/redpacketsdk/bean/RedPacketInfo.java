package com.ralnebex.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Red packet info: the packet, its sender and receiver, the chat it belongs to, and the totals of
 * the detail and record lists.
 */
public class RedPacketInfo implements Parcelable {
    /**
     * Packet info
     */
    public String redPacketId;
    /**
     * Money and time values stay strings and are carried without parsing.
     */
    public String redPacketAmount;
    public String redPacketGreeting;
    /**
     * "const", "avg", "rand", "randpri", "member", "advertisement"
     */
    public String redPacketType;
    public String transferTime;
    public String logoURL;
    public int status;
    /**
     * Pay password and the bill of a card payment, sent with the packet or transfer (not
     * parcelled); empty when none is asked or paid from the balance
     */
    public String payPwd = "";
    /**
     * payPwd and tradeNo are not in the parcel. After unparcelling they hold "" from these
     * initializers, not the sender's values.
     */
    public String tradeNo = "";
    /**
     * Sender info
     */
    public String fromUserId;
    public String fromNickName;
    public String fromAvatarUrl;
    /**
     * Receiver info (the group in a group chat)
     */
    public String toUserId;
    public String toNickName;
    public String toAvatarUrl;
    public String toGroupId;
    /**
     * Chat info: chat type 1 single, 2 group; direction "SEND" or "RECEIVE"
     */
    public int chatType;
    public String messageDirect;
    /**
     * Detail and record totals
     */
    public int totalCount;
    public int takenCount;
    public int bestCount;
    public String totalMoney;
    public String takenMoney;
    public String myAmount;
    public String timeLength;
    public String moneyMessage;
    public String date;
    public boolean isBest;
    /**
     * 0 head item, 1 list item
     */
    public int itemType;

    public RedPacketInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or moving a
     * field must change both, or every later field is read shifted.
     */
    protected RedPacketInfo(Parcel in) {
        redPacketId = in.readString();
        redPacketAmount = in.readString();
        redPacketGreeting = in.readString();
        redPacketType = in.readString();
        transferTime = in.readString();
        logoURL = in.readString();
        status = in.readInt();
        fromUserId = in.readString();
        fromNickName = in.readString();
        fromAvatarUrl = in.readString();
        toUserId = in.readString();
        toNickName = in.readString();
        toAvatarUrl = in.readString();
        toGroupId = in.readString();
        chatType = in.readInt();
        messageDirect = in.readString();
        totalCount = in.readInt();
        takenCount = in.readInt();
        bestCount = in.readInt();
        totalMoney = in.readString();
        takenMoney = in.readString();
        myAmount = in.readString();
        timeLength = in.readString();
        moneyMessage = in.readString();
        date = in.readString();
        // One byte, 1 for true and 0 for false, as writeToParcel writes it.
        isBest = in.readByte() != 0;
        itemType = in.readInt();
    }

    /**
     * Android uses this to rebuild the object from an Intent or Bundle.
     */
    public static final Creator<RedPacketInfo> CREATOR = new Creator<RedPacketInfo>() {
        @Override
        public RedPacketInfo createFromParcel(Parcel in) {
            return new RedPacketInfo(in);
        }

        @Override
        public RedPacketInfo[] newArray(int size) {
            return new RedPacketInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(redPacketId);
        dest.writeString(redPacketAmount);
        dest.writeString(redPacketGreeting);
        dest.writeString(redPacketType);
        dest.writeString(transferTime);
        dest.writeString(logoURL);
        dest.writeInt(status);
        dest.writeString(fromUserId);
        dest.writeString(fromNickName);
        dest.writeString(fromAvatarUrl);
        dest.writeString(toUserId);
        dest.writeString(toNickName);
        dest.writeString(toAvatarUrl);
        dest.writeString(toGroupId);
        dest.writeInt(chatType);
        dest.writeString(messageDirect);
        dest.writeInt(totalCount);
        dest.writeInt(takenCount);
        dest.writeInt(bestCount);
        dest.writeString(totalMoney);
        dest.writeString(takenMoney);
        dest.writeString(myAmount);
        dest.writeString(timeLength);
        dest.writeString(moneyMessage);
        dest.writeString(date);
        dest.writeByte((byte) (isBest ? 1 : 0));
        dest.writeInt(itemType);
    }
}
