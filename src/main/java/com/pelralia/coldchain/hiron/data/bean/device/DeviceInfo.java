/*
 * Holds the detail record of one device: temperature and position readings, identifiers, asset and
 * model data, state, and policy and deposit strings. Values arrive either through setters or from
 * a Parcel. writeToParcel and the protected Parcel constructor move a fixed sequence of nineteen
 * fields, so the two must match field by field and type by type. Three setters return this for
 * chaining, and the rest return nothing. toString lists the same nineteen fields for logging.
 */
package com.pelralia.coldchain.hiron.data.bean.device;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceInfo implements Parcelable {
    /**
     * Stored and parcelled as a double, so the value survives the round trip unchanged; it is 0.0
     * when never set.
     */
    private double temp;
    /**
     * Latitude and longitude both default to 0.0 when never set, which a caller cannot tell apart
     * from a real zero coordinate.
     */
    private double latitude;
    private String terminalSN;
    private String locationAddress;
    private String deviceNumber;
    private String assetNumber;
    private String putOnYear;
    private String freezerModel;
    private String assetsClass;
    private String online;
    /**
     * Plain int that defaults to 0 when never set; nothing here checks its range.
     */
    private int deviceState;
    private String power;
    private double longitude;
    private String chipNumber;
    private String refundPolicy;
    /**
     * Plain int that defaults to 0 when never set and is parcelled with writeInt.
     */
    private int deviation;
    private String brand;
    private String assetProperties;
    private String useStatus;

    /**
     * These two are set and read only through the accessors below, and neither appears in
     * writeToParcel, the Parcel constructor or toString.
     */
    private String lastInspectionTime;
    private String lastInspectionPerson;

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

    public double getTemp() {
        return temp;
    }

    public void setTemp(double temp) {
        this.temp = temp;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getTerminalSN() {
        return terminalSN;
    }

    public void setTerminalSN(String terminalSN) {
        this.terminalSN = terminalSN;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public String getAssetNumber() {
        return assetNumber;
    }

    public void setAssetNumber(String assetNumber) {
        this.assetNumber = assetNumber;
    }

    public String getPutOnYear() {
        return putOnYear;
    }

    public void setPutOnYear(String putOnYear) {
        this.putOnYear = putOnYear;
    }

    public String getFreezerModel() {
        return freezerModel;
    }

    public void setFreezerModel(String freezerModel) {
        this.freezerModel = freezerModel;
    }

    public String getAssetsClass() {
        return assetsClass;
    }

    public void setAssetsClass(String assetsClass) {
        this.assetsClass = assetsClass;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public int getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(int deviceState) {
        this.deviceState = deviceState;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public DeviceInfo(){

    }

    public String getChipNumber() {
        return chipNumber;
    }

    /**
     * Unlike most setters in this class, this one returns this, so chip number, refund policy and
     * deviation can be set in one chained expression.
     */
    public DeviceInfo setChipNumber(String chipNumber) {
        this.chipNumber = chipNumber;
        return this;
    }

    //终端派送政策描述
    private String terminalDeliveryPolicyDescription;

    // 终端派送政策
    private String terminalDeliveryPolicy ;

    // 现金押金
    private String rmbDeposit ;

    // 现金返点（年返点）
    private String yearRefund;

    /**
     * Kept as a string like the other money fields; no parsing or arithmetic is done on it here.
     */
    private String rmbRefund ;


    public String getTerminalDeliveryPolicyDescription() {
        return terminalDeliveryPolicyDescription;
    }

    public void setTerminalDeliveryPolicyDescription(String terminalDeliveryPolicyDescription) {
        this.terminalDeliveryPolicyDescription = terminalDeliveryPolicyDescription;
    }

    public String getTerminalDeliveryPolicy() {
        return terminalDeliveryPolicy;
    }

    public void setTerminalDeliveryPolicy(String terminalDeliveryPolicy) {
        this.terminalDeliveryPolicy = terminalDeliveryPolicy;
    }

    public String getRmbDeposit() {
        return rmbDeposit;
    }

    public void setRmbDeposit(String rmbDeposit) {
        this.rmbDeposit = rmbDeposit;
    }

    public String getYearRefund() {
        return yearRefund;
    }

    public void setYearRefund(String yearRefund) {
        this.yearRefund = yearRefund;
    }

    public String getRmbRefund() {
        return rmbRefund;
    }

    public void setRmbRefund(String rmbRefund) {
        this.rmbRefund = rmbRefund;
    }

    @Override
    public String toString() {
        // Concatenates the same nineteen fields in the same order as writeToParcel; a null string
        // field appears as the text null.
        return "DeviceInfo{" +
                "temp=" + temp +
                ", terminalSN='" + terminalSN + '\'' +
                ", locationAddress='" + locationAddress + '\'' +
                ", deviceNumber='" + deviceNumber + '\'' +
                ", assetNumber='" + assetNumber + '\'' +
                ", putOnYear='" + putOnYear + '\'' +
                ", freezerModel='" + freezerModel + '\'' +
                ", assetsClass='" + assetsClass + '\'' +
                ", online='" + online + '\'' +
                ", deviceState=" + deviceState +
                ", power='" + power + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", chipNumber='" + chipNumber + '\'' +
                ", refundPolicy='" + refundPolicy + '\'' +
                ", deviation='" + deviation + '\'' +
                ", brand='" + brand + '\'' +
                ", assetProperties='" + assetProperties + '\'' +
                ", useStatus='" + useStatus + '\'' +
                '}';
    }

    public String getRefundPolicy() {
        return refundPolicy;
    }

    public DeviceInfo setRefundPolicy(String refundPolicy) {
        this.refundPolicy = refundPolicy;
        return this;
    }

    public int getDeviation() {
        return deviation;
    }

    public DeviceInfo setDeviation(int deviation) {
        this.deviation = deviation;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format, because the Parcel constructor reads back by
        // position. Inserting, removing or reordering a write without the matching read shifts
        // every later value. For example, swapping the latitude and longitude writes here would
        // silently swap the coordinates on the receiving side.
        dest.writeDouble(this.temp);
        dest.writeString(this.terminalSN);
        dest.writeString(this.locationAddress);
        dest.writeString(this.deviceNumber);
        dest.writeString(this.assetNumber);
        dest.writeString(this.putOnYear);
        dest.writeString(this.freezerModel);
        dest.writeString(this.assetsClass);
        dest.writeString(this.online);
        dest.writeInt(this.deviceState);
        dest.writeString(this.power);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.chipNumber);
        dest.writeString(this.refundPolicy);
        dest.writeInt(this.deviation);
        dest.writeString(this.brand);
        dest.writeString(this.assetProperties);
        dest.writeString(this.useStatus);
    }

    protected DeviceInfo(Parcel in) {
        // Reads must follow writeToParcel slot for slot, with doubles, ints and strings in the
        // same positions. Any field not read here keeps its default, which is null for strings.
        this.temp = in.readDouble();
        this.terminalSN = in.readString();
        this.locationAddress = in.readString();
        this.deviceNumber = in.readString();
        this.assetNumber = in.readString();
        this.putOnYear = in.readString();
        this.freezerModel = in.readString();
        this.assetsClass = in.readString();
        this.online = in.readString();
        this.deviceState = in.readInt();
        this.power = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.chipNumber = in.readString();
        this.refundPolicy = in.readString();
        this.deviation = in.readInt();
        this.brand = in.readString();
        this.assetProperties = in.readString();
        this.useStatus = in.readString();
    }

    /**
     * Lets the framework rebuild single instances and typed arrays; newArray returns an array of
     * the requested size filled with nulls.
     */
    public static final Parcelable.Creator<DeviceInfo> CREATOR = new Parcelable.Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel source) {
            return new DeviceInfo(source);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getAssetProperties() {
        return assetProperties;
    }

    public void setAssetProperties(String assetProperties) {
        this.assetProperties = assetProperties;
    }

    public String getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(String useStatus) {
        this.useStatus = useStatus;
    }


}
