/*
 * Mutable holder for an outlet form, used both for a new outlet and for an edit of an existing
 * one. It is Parcelable so the form can be handed between screens. The Parcel write and read
 * methods must list all seven fields in the same order.
 */
package com.pelralia.coldchain.hiron.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An outlet being added (outlets/add) or edited (outlets/update).
 */
public class EditOutletsInfo implements Parcelable {

    /**
     * Stays null while a new outlet is being built, and holds the existing outlet's id for an
     * edit.
     */
    private String id;
    private String name;
    private String phone;
    private String contractPerson;
    private String address;
    /**
     * Links the outlet to a Client by that client's id.
     */
    private String clientId;
    /**
     * Primitive int, so an unset type reads as 0, not null.
     */
    private int outletsType;

    public EditOutletsInfo() {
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

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getContractPerson() {
        return contractPerson;
    }

    public void setContractPerson(String contractPerson) {
        this.contractPerson = contractPerson;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public int getOutletsType() {
        return outletsType;
    }

    public void setOutletsType(int outletsType) {
        this.outletsType = outletsType;
    }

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
        dest.writeString(phone);
        dest.writeString(contractPerson);
        dest.writeString(address);
        dest.writeString(clientId);
        // Written last as an int. The constructor must read it last with readInt.
        dest.writeInt(outletsType);
    }

    /**
     * Each read must match the write of the same position. Adding a field means adding it at the
     * same place in both methods.
     */
    protected EditOutletsInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        phone = in.readString();
        contractPerson = in.readString();
        address = in.readString();
        clientId = in.readString();
        outletsType = in.readInt();
    }

    /**
     * Android uses this static field to rebuild instances and arrays from a Parcel. The name
     * CREATOR is required.
     */
    public static final Creator<EditOutletsInfo> CREATOR = new Creator<EditOutletsInfo>() {
        @Override
        public EditOutletsInfo createFromParcel(Parcel in) {
            return new EditOutletsInfo(in);
        }

        @Override
        public EditOutletsInfo[] newArray(int size) {
            return new EditOutletsInfo[size];
        }
    };
}
