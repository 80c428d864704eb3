/*
 * Holds a client type's display name and code and is Parcelable, so a chosen type can be passed
 * between Android components. name can be changed after creation, but code cannot.
 */
package com.pelralia.coldchain.hiron.data.bean.customer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A client type of client/clientTypes.
 */
public class CustomerType implements Parcelable {

    private String name;
    private String code;

    public CustomerType() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns 0 because only strings are written and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    // Field by field in declaration order; the Parcel
    // constructor reads them in the same order.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
    }

    /**
     * Reads name then code, the order writeToParcel writes them; changing either side alone would
     * swap the two values.
     */
    protected CustomerType(Parcel in) {
        name = in.readString();
        code = in.readString();
    }

    public static final Creator<CustomerType> CREATOR = new Creator<CustomerType>() {
        @Override
        public CustomerType createFromParcel(Parcel in) {
            return new CustomerType(in);
        }

        @Override
        public CustomerType[] newArray(int size) {
            return new CustomerType[size];
        }
    };
}
