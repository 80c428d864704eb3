/*
 * Holds one device's map position as float latitude and longitude, plus store, client, asset and
 * inspection details, and lets it cross Android component boundaries as a Parcelable. Only eight
 * fields go through the parcel, in the order the Parcel constructor and writeToParcel share:
 * latitude, longitude, assetNumber, freezerModel, lastInspectionTime, deviceType, outletsType,
 * deviceUseStatus. A rebuilt object has every other field at its default. locationAddress is a
 * single space, and the other strings and inspectionTime are null. Some setters return this for
 * chaining while others return nothing.
 */
package com.pelralia.coldchain.hiron.data.bean.devicedata;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceLocation implements Parcelable{

    /**
     * float keeps about seven significant digits, so a longitude such as 120.123456 is held only
     * to roughly five decimal places.
     */
    private float latitude;                                       //当前纬度

    private float longitude;                                      //当前经度

    private int deviceType;

    /**
     * Starts as a single space rather than null, so getLocationAddress gives a non-null value
     * until null is set explicitly. This initializer also runs for objects built from a Parcel.
     */
    private String locationAddress=" ";                           //当前地址

    private String outletsAddress;                            //门店地址

    private String outletsPhone;                              //门店联系方式

    private String clientName;                                //客户名称

    private String outletsName;                               //门店名称

    private String lastInspector;                             //最近巡检人

    private String assetNumber;    //   资产编号

    private String freezerModel;      // 冰柜型号

    private int outletsType;

    private String deviceUseStatus;

    /**
     * A timestamp kept as a String, separate from the Long inspectionTime below; only this string
     * form is parceled.
     */
    private String lastInspectionTime;//最后一次巡检时间戳

    /**
     * Boxed Long, so it is null until set, and a caller that unboxes it must check for that first.
     */
    private Long inspectionTime;

    public DeviceLocation(){}


    public String getOutletsAddress() {
        return outletsAddress;
    }

    public void setOutletsAddress(String outletsAddress) {
        this.outletsAddress = outletsAddress;
    }

    public String getOutletsPhone() {
        return outletsPhone;
    }

    public void setOutletsPhone(String outletsPhone) {
        this.outletsPhone = outletsPhone;
    }

    public float getLatitude() {
        return latitude;
    }

    /**
     * Returns this so calls can be chained, e.g. new
     * DeviceLocation().setLatitude(a).setLongitude(b).setAssetNumber(n).
     */
    public DeviceLocation setLatitude(float latitude) {
        this.latitude = latitude;
        return this;
    }

    public float getLongitude() {
        return longitude;
    }

    public DeviceLocation setLongitude(float longitude) {
        this.longitude = longitude;
        return this;
    }

    /**
     * Must read in the same order writeToParcel writes: two floats, three strings, two ints, one
     * string. Any mismatch misaligns every value read after it.
     */
    protected DeviceLocation(Parcel in) {
        latitude = in.readFloat();
        longitude = in.readFloat();
        assetNumber = in.readString();
        freezerModel = in.readString();
        lastInspectionTime = in.readString();
        deviceType=in.readInt();
        outletsType=in.readInt();
        deviceUseStatus=in.readString();
    }

    public static final Creator<DeviceLocation> CREATOR = new Creator<DeviceLocation>() {
        @Override
        public DeviceLocation createFromParcel(Parcel in) {
            return new DeviceLocation(in);
        }

        @Override
        public DeviceLocation[] newArray(int size) {
            return new DeviceLocation[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because nothing parceled here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values not written here (the addresses, phone, client and store names, inspector and
        // inspectionTime) do not survive a round trip through a Parcel.
        dest.writeFloat(latitude);
        dest.writeFloat(longitude);
        dest.writeString(assetNumber);
        dest.writeString(freezerModel);
        dest.writeString(lastInspectionTime);
        dest.writeInt(deviceType);
        dest.writeInt(outletsType);
        dest.writeString(deviceUseStatus);
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getOutletsName() {
        return outletsName;
    }

    public void setOutletsName(String outletsName) {
        this.outletsName = outletsName;
    }

    public String getLastInspector() {
        return lastInspector;
    }

    public void setLastInspector(String lastInspector) {
        this.lastInspector = lastInspector;
    }

    public String getDeviceUseStatus() {
        return deviceUseStatus;
    }

    public void setDeviceUseStatus(String deviceUseStatus) {
        this.deviceUseStatus = deviceUseStatus;
    }

    public Long getInspectionTime() {
        return inspectionTime;
    }

    public void setInspectionTime(Long inspectionTime) {
        this.inspectionTime = inspectionTime;
    }

    public String getAssetNumber() {
        return assetNumber;
    }

    public DeviceLocation setAssetNumber(String assetNumber) {
        this.assetNumber = assetNumber;
        return this;
    }

    public int getOutletsType() {
        return outletsType;
    }

    public void setOutletsType(int outletsType) {
        this.outletsType = outletsType;
    }

    public String getFreezerModel() {
        return freezerModel;
    }

    public DeviceLocation setFreezerModel(String freezerModel) {
        this.freezerModel = freezerModel;
        return this;
    }

    public String getLastInspectionTime() {
        return lastInspectionTime;
    }

    public DeviceLocation setLastInspectionTime(String lastInspectionTime) {
        this.lastInspectionTime = lastInspectionTime;
        return this;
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
}
