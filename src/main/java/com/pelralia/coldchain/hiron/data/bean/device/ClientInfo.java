/*
 * Read-mostly client summary that can travel between Android components as a Parcelable. Only the
 * two last-inspection fields have setters, so a caller can refresh them after a new inspection
 * while name, address, contact and phone stay as received. writeToParcel and the Parcel
 * constructor handle the same six strings in the same order.
 */
package com.pelralia.coldchain.hiron.data.bean.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The client part of device/detail.
 */
public class ClientInfo implements Parcelable {

    private String name;
    private String clientAddress;
    private String contractPerson;
    private String phone;
    /**
     * Kept as a String rather than a number, so this class does no date parsing or formatting.
     */
    private String lastInspectionTime;
    private String lastInspectionPerson;

    public ClientInfo() {
    }

    public String getName() {
        return name;
    }

    public String getClientAddress() {
        return clientAddress;
    }

    public String getContractPerson() {
        return contractPerson;
    }

    public String getPhone() {
        return phone;
    }

    public String getLastInspectionTime() {
        return lastInspectionTime;
    }

    public void setLastInspectionTime(String lastInspectionTime) {
        this.lastInspectionTime = lastInspectionTime;
    }

    public String getLastInspectionPerson() {
        return lastInspectionPerson;
    }

    public void setLastInspectionPerson(String lastInspectionPerson) {
        this.lastInspectionPerson = lastInspectionPerson;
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
        dest.writeString(clientAddress);
        dest.writeString(contractPerson);
        dest.writeString(phone);
        dest.writeString(lastInspectionTime);
        dest.writeString(lastInspectionPerson);
    }

    /**
     * Reads six strings. A new field has to go at the same position here and in writeToParcel,
     * otherwise every later field is read shifted by one.
     */
    protected ClientInfo(Parcel in) {
        name = in.readString();
        clientAddress = in.readString();
        contractPerson = in.readString();
        phone = in.readString();
        lastInspectionTime = in.readString();
        lastInspectionPerson = in.readString();
    }

    /**
     * Android uses this to recreate ClientInfo instances and arrays.
     */
    public static final Creator<ClientInfo> CREATOR = new Creator<ClientInfo>() {
        @Override
        public ClientInfo createFromParcel(Parcel in) {
            return new ClientInfo(in);
        }

        @Override
        public ClientInfo[] newArray(int size) {
            return new ClientInfo[size];
        }
    };
}
