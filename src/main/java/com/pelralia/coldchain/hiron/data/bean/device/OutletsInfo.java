/*
 * Holds outlet details: name, phone, contact person, address, three channel information strings
 * and an int type. writeToParcel writes all eight fields, and the protected Parcel constructor
 * reads them back in the same order, so a round trip restores every field. The four contact
 * setters return this for chaining, while the channel and type setters return nothing.
 */
package com.pelralia.coldchain.hiron.data.bean.device;

import android.os.Parcel;
import android.os.Parcelable;

public class OutletsInfo implements Parcelable {
    private String outletsName;
    private String outletsPhone;
    private String outletsContractPerson;
    private String outletsAddress;

    private String firstChannelInformation;

    private String secondChannelInformation;

    private String thirdChannelInformation;
    /**
     * Plain int that defaults to 0 when never set; no range is checked.
     */
    private int outletsType;

    public String getOutletsName() {
        return outletsName;
    }

    public OutletsInfo setOutletsName(String outletsName) {
        this.outletsName = outletsName;
        return this;
    }

    public String getOutletsPhone() {
        return outletsPhone;
    }

    public OutletsInfo setOutletsPhone(String outletsPhone) {
        this.outletsPhone = outletsPhone;
        return this;
    }

    public String getOutletsContractPerson() {
        return outletsContractPerson;
    }

    public OutletsInfo setOutletsContractPerson(String outletsContractPerson) {
        this.outletsContractPerson = outletsContractPerson;
        return this;
    }

    public String getOutletsAddress() {
        return outletsAddress;
    }

    public OutletsInfo setOutletsAddress(String outletsAddress) {
        this.outletsAddress = outletsAddress;
        return this;
    }

    public OutletsInfo(){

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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes seven strings and then one int. The constructor reads in this exact order, so any
        // new field must be added at the same position in both.
        dest.writeString(this.outletsName);
        dest.writeString(this.outletsPhone);
        dest.writeString(this.outletsContractPerson);
        dest.writeString(this.outletsAddress);
        dest.writeString(this.firstChannelInformation);
        dest.writeString(this.secondChannelInformation);
        dest.writeString(this.thirdChannelInformation);
        dest.writeInt(this.outletsType);
    }

    protected OutletsInfo(Parcel in) {
        // Reads by position, mirroring writeToParcel; a null string written there comes back as
        // null here.
        this.outletsName = in.readString();
        this.outletsPhone = in.readString();
        this.outletsContractPerson = in.readString();
        this.outletsAddress = in.readString();
        this.firstChannelInformation = in.readString();
        this.secondChannelInformation = in.readString();
        this.thirdChannelInformation = in.readString();
        this.outletsType = in.readInt();
    }

    /**
     * createFromParcel delegates to the protected constructor, and newArray returns an array of
     * the requested size filled with nulls.
     */
    public static final Parcelable.Creator<OutletsInfo> CREATOR = new Parcelable.Creator<OutletsInfo>() {
        @Override
        public OutletsInfo createFromParcel(Parcel source) {
            return new OutletsInfo(source);
        }

        @Override
        public OutletsInfo[] newArray(int size) {
            return new OutletsInfo[size];
        }
    };

    public String getFirstChannelInformation() {
        return firstChannelInformation;
    }

    public void setFirstChannelInformation(String firstChannelInformation) {
        this.firstChannelInformation = firstChannelInformation;
    }

    public String getSecondChannelInformation() {
        return secondChannelInformation;
    }

    public void setSecondChannelInformation(String secondChannelInformation) {
        this.secondChannelInformation = secondChannelInformation;
    }

    public String getThirdChannelInformation() {
        return thirdChannelInformation;
    }

    public void setThirdChannelInformation(String thirdChannelInformation) {
        this.thirdChannelInformation = thirdChannelInformation;
    }
}
