/*
 * Holds one freezer's summary row and parcels it: model, asset number, brand, location, device
 * type, inspection flag, last inspection time and person, a temperature reading and a terminal
 * serial. writeToParcel and the Parcel constructor move these fields in one shared order.
 * inspectionTime is not among them, so an instance rebuilt from a parcel has inspectionTime null.
 */
package com.pelralia.coldchain.hiron.data.bean.polling;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchOutletsDetail implements Parcelable {
    //冰柜型号
    private String freezerModel;
    //资产编号
    private String assetNumber;
    //品牌
    private String brand;
    //当前位置
    private String locationAddress;
    //设备类型
    private int deviceType;
    //是否检查
    private boolean inspection;
    //最后一次检测时间
    private String lastInspectionTime;
    //巡检时间
    private Long inspectionTime;
    /**
     * 冷柜temp1
     */
    private float temp1;

    /**
     * 终端号
     */
    private String terminalSN;

    /**
     * Leaves strings and inspectionTime null, deviceType and temp1 at 0, and inspection false.
     */
    public SearchOutletsDetail() {
    }

    /**
     * inspectionTime is a boxed Long and is null until set. Unboxing a null result into a long
     * throws NullPointerException.
     */
    public Long getInspectionTime() {
        return inspectionTime;
    }

    public void setInspectionTime(Long inspectionTime) {
        this.inspectionTime = inspectionTime;
    }
    //最后一次巡检人
    private String lastInspectionPerson;
    public String getFreezerModel() {
        return freezerModel;
    }

    public void setFreezerModel(String freezerModel) {
        this.freezerModel = freezerModel;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getLastInspectionTime() {
        return lastInspectionTime;
    }

    public void setLastInspectionTime(String lastInspectionTime) {
        this.lastInspectionTime = lastInspectionTime;
    }

    public String getAssetNumber() {
        return assetNumber;
    }

    public void setAssetNumber(String assetNumber) {
        this.assetNumber = assetNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The constructor reads in this same order. temp1 and terminalSN go through their getters,
        // which return the fields directly. Inserting a field anywhere means inserting the
        // matching read at the same position.
        parcel.writeString(freezerModel);
        parcel.writeString(assetNumber);
        parcel.writeString(brand);
        parcel.writeString(locationAddress);
        parcel.writeInt(deviceType);
        // The flag is stored as one byte, 1 for true and 0 for false.
        parcel.writeByte((byte) (isInspection() ? 1 : 0));
        parcel.writeString(lastInspectionTime);
        // Written as a float, so it must be read with readFloat at this exact position.
        parcel.writeFloat(getTemp1());
        parcel.writeString(getTerminalSN());
        parcel.writeString(lastInspectionPerson);
    }

    /**
     * Reads the fields back in writeToParcel's order. A single out-of-order read shifts every
     * later value, for example putting the brand into locationAddress.
     */
    protected SearchOutletsDetail(Parcel in) {
        freezerModel = in.readString();
        assetNumber = in.readString();
        brand = in.readString();
        locationAddress = in.readString();
        deviceType = in.readInt();
        // Any non-zero byte restores true.
        setInspection(in.readByte() != 0);
        lastInspectionTime = in.readString();
        // setTemp1 and setTerminalSN only assign, so using them here equals assigning the fields
        // directly.
        setTemp1(in.readFloat());
        setTerminalSN(in.readString());
        lastInspectionPerson = in.readString();
    }

    /**
     * The platform looks up this static field by name. createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of nulls of the given size.
     */
    public static final Creator<SearchOutletsDetail> CREATOR = new Creator<SearchOutletsDetail>() {
        @Override
        public SearchOutletsDetail createFromParcel(Parcel in) {
            return new SearchOutletsDetail(in);
        }

        @Override
        public SearchOutletsDetail[] newArray(int size) {
            return new SearchOutletsDetail[size];
        }
    };

    public boolean isInspection() {
        return inspection;
    }

    public void setInspection(boolean inspection) {
        this.inspection = inspection;
    }

    public float getTemp1() {
        return temp1;
    }

    public void setTemp1(float temp1) {
        this.temp1 = temp1;
    }

    public String getTerminalSN() {
        return terminalSN;
    }

    public void setTerminalSN(String terminalSN) {
        this.terminalSN = terminalSN;
    }

    public String getLastInspectionPerson() {
        return lastInspectionPerson;
    }

    public void setLastInspectionPerson(String lastInspectionPerson) {
        this.lastInspectionPerson = lastInspectionPerson;
    }
}
