package com.pelralia.coldchain.hiron.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A choice in a short fixed list: its code in sort and its label in name.
 */
public class State implements Parcelable {

    private int sort;
    private String name;

    public State() {
    }

    public State(int sort, String name) {
        this.sort = sort;
        this.name = name;
    }

    public int getSort() {
        return sort;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Field by field in declaration order; the Parcel
    // constructor reads them in the same order.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sort);
        dest.writeString(name);
    }

    protected State(Parcel in) {
        sort = in.readInt();
        name = in.readString();
    }

    public static final Creator<State> CREATOR = new Creator<State>() {
        @Override
        public State createFromParcel(Parcel in) {
            return new State(in);
        }

        @Override
        public State[] newArray(int size) {
            return new State[size];
        }
    };
}
