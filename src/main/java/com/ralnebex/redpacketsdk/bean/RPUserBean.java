/*
 * A group member that is parcelled field by field. The class also acts as its own comparator,
 * ordering members by sortLetters.
 */
package com.ralnebex.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

/**
 * A group member; also the Comparator that sorts members by sortLetters: "$" first, then the
 * letters, "#" last.
 */
public class RPUserBean implements Parcelable, Comparator<RPUserBean> {
    public String userId;
    public String userNickname;
    public String userAvatar;
    public String sortLetters;

    public RPUserBean() {
    }

    /**
     * Reads the four strings in the same order writeToParcel writes them; changing the order on
     * one side breaks the other.
     */
    protected RPUserBean(Parcel in) {
        userId = in.readString();
        userNickname = in.readString();
        userAvatar = in.readString();
        sortLetters = in.readString();
    }

    public static final Creator<RPUserBean> CREATOR = new Creator<RPUserBean>() {
        @Override
        public RPUserBean createFromParcel(Parcel in) {
            return new RPUserBean(in);
        }

        @Override
        public RPUserBean[] newArray(int size) {
            return new RPUserBean[size];
        }
    };

    @Override
    public int compare(RPUserBean o1, RPUserBean o2) {
        // Every comparison reads sortLetters on both members, so a null value throws
        // NullPointerException.
        if (o1.sortLetters.equals(o2.sortLetters)) {
            return 0;
        }
        // "$" on the left or "#" on the right puts o1 first. For example, "$" vs "A" gives -1, "A"
        // vs "#" gives -1, and "$" vs "#" gives -1.
        if (o1.sortLetters.equals("$") || o2.sortLetters.equals("#")) {
            return -1;
        }
        // The mirror case: "#" on the left or "$" on the right puts o1 last. For example, "#" vs
        // "B" gives 1 and "#" vs "$" gives 1.
        if (o1.sortLetters.equals("#") || o2.sortLetters.equals("$")) {
            return 1;
        }
        // Any other values fall back to String order; for example, "A" vs "B" gives a negative
        // number.
        return o1.sortLetters.compareTo(o2.sortLetters);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userNickname);
        dest.writeString(userAvatar);
        dest.writeString(sortLetters);
    }
}
