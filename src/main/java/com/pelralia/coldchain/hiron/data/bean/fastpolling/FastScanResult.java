package com.pelralia.coldchain.hiron.data.bean.fastpolling;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A beacon found by the Bluetooth scan, sent in "querys" to inspection/quickInspection.
 */
public class FastScanResult implements Parcelable {

    private String major;
    private String minor;

    public FastScanResult() {
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public void setMinor(String minor) {
        this.minor = minor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Field by field in declaration order; the Parcel
    // constructor reads them in the same order.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(major);
        dest.writeString(minor);
    }

    protected FastScanResult(Parcel in) {
        major = in.readString();
        minor = in.readString();
    }

    public static final Creator<FastScanResult> CREATOR = new Creator<FastScanResult>() {
        @Override
        public FastScanResult createFromParcel(Parcel in) {
            return new FastScanResult(in);
        }

        @Override
        public FastScanResult[] newArray(int size) {
            return new FastScanResult[size];
        }
    };
}
