/*
 * Wrapper for one page of messages, filled from JSON and read through getList only. Each entry is
 * a ListBean. ListBean is Parcelable so a single message can be passed to another screen, while
 * the wrapper itself is not.
 */
package com.pelralia.coldchain.hiron.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One page of message/list.
 */
public class MessageListData {

    /**
     * Null when the response has no list. Callers check for that before looping.
     */
    private List<ListBean> list;

    public MessageListData() {
    }

    /**
     * Returns the stored list itself, so changes a caller makes show up here.
     */
    public List<ListBean> getList() {
        return list;
    }

    /**
     * One message. messageTime3 is the same time as shown on the detail page.
     */
    public static class ListBean implements Parcelable {

        /**
         * All five fields are Strings. Times stay text as received and are not parsed.
         */
        private String id;
        private String title;
        private String content;
        private String messageTime;
        /**
         * Only the getter reads it. How it differs from messageTime is set by the server.
         */
        private String messageTime3;

        public ListBean() {
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getMessageTime() {
            return messageTime;
        }

        public String getMessageTime3() {
            return messageTime3;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        // Field by field in declaration order; the Parcel
        // constructor reads them in the same order.
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Five strings in declaration order. The Parcel constructor reads them back in the
            // same order.
            dest.writeString(id);
            dest.writeString(title);
            dest.writeString(content);
            dest.writeString(messageTime);
            dest.writeString(messageTime3);
        }

        /**
         * Reading must follow the write order. A swap would silently exchange values between the
         * String fields.
         */
        protected ListBean(Parcel in) {
            id = in.readString();
            title = in.readString();
            content = in.readString();
            messageTime = in.readString();
            messageTime3 = in.readString();
        }

        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }
}
