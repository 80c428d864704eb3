/*
 * Holds a single unread flag as a Parcelable so it can travel in Intents or Bundles. The flag is
 * written as one byte, 1 for true and 0 for false, and any non-zero byte reads back as true.
 */
package com.pelralia.coldchain.hiron.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

//Bean类存储数据是否被读取
public class MessageIsRead implements Parcelable{
    private boolean unread;
    public boolean isUnread() {
        return unread;
    }
    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    /**
     * With no other constructor declared, instances come from CREATOR or from subclasses.
     */
    protected MessageIsRead(Parcel in) {
        unread = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (unread ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MessageIsRead> CREATOR = new Creator<MessageIsRead>() {
        @Override
        public MessageIsRead createFromParcel(Parcel in) {
            return new MessageIsRead(in);
        }

        @Override
        public MessageIsRead[] newArray(int size) {
            return new MessageIsRead[size];
        }
    };
}
