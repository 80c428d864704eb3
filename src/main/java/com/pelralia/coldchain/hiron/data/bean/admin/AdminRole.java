/*
 * Carries a role's id and display name and can be passed between Android components as a
 * Parcelable. id can be replaced after creation, but name has no setter and keeps the value it was
 * given.
 */
package com.pelralia.coldchain.hiron.data.bean.admin;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A role of role/list.
 */
public class AdminRole implements Parcelable {

    private String id;
    private String name;

    public AdminRole() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    // Field by field in declaration order; the Parcel
    // constructor reads them in the same order.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    /**
     * Reads the two strings in the order writeToParcel wrote them; swapping these lines would put
     * the id into name and the name into id.
     */
    protected AdminRole(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    /**
     * Android uses this factory to rebuild AdminRole objects and arrays from a Parcel.
     */
    public static final Creator<AdminRole> CREATOR = new Creator<AdminRole>() {
        @Override
        public AdminRole createFromParcel(Parcel in) {
            return new AdminRole(in);
        }

        @Override
        public AdminRole[] newArray(int size) {
            return new AdminRole[size];
        }
    };
}
