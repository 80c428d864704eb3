package com.pelralia.coldchain.hiron.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A department a message can be sent to (message/deptList).
 */
public class MessageConstant implements Parcelable {

    private String name;
    private String aid;

    public MessageConstant() {
    }

    public String getName() {
        return name;
    }

    public String getAid() {
        return aid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Field by field in declaration order; the Parcel
    // constructor reads them in the same order.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(aid);
    }

    protected MessageConstant(Parcel in) {
        name = in.readString();
        aid = in.readString();
    }

    public static final Creator<MessageConstant> CREATOR = new Creator<MessageConstant>() {
        @Override
        public MessageConstant createFromParcel(Parcel in) {
            return new MessageConstant(in);
        }

        @Override
        public MessageConstant[] newArray(int size) {
            return new MessageConstant[size];
        }
    };
}
