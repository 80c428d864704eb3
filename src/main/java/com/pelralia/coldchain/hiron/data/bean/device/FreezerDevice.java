/*
 * Holds the summary shown for one freezer: store and shop names, terminal serial, check time,
 * model, asset number, brand, location, type, one temperature and last-online text. Fields are
 * protected so subclasses can use them directly. writeToParcel and the protected Parcel
 * constructor carry only the seven fields from freezerModel to onlineMsg, in the same order. The
 * two names, the serial and the check time are not carried and come back null.
 */
package com.pelralia.coldchain.hiron.data.bean.device;

import android.os.Parcel;
import android.os.Parcelable;

public class FreezerDevice implements Parcelable {


    //门店名称
    protected String clientName;

    // 店铺名称
    protected String outletsName;

    //终端Sn
    protected String terminalSN;

    //监测时间
    protected String inspectionTime;

    // 型号
    protected String freezerModel = "";

    //资产编号
    protected String assetNumber ="";

    // 品牌
    protected String brand="";

    // 位置
    protected String locationAddress;

    //机器类型
    protected String deviceType;

    // 温度
    protected float temp1;

    // 最后上线信息
    protected String onlineMsg;

    public FreezerDevice() {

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

    public String getTerminalSN() {
        return terminalSN;
    }

    public void setTerminalSN(String terminalSN) {
        this.terminalSN = terminalSN;
    }

    public String getInspectionTime() {
        return inspectionTime;
    }

    public void setInspectionTime(String inspectionTime) {
        this.inspectionTime = inspectionTime;
    }

    public String getFreezerModel() {
        return freezerModel;
    }

    /**
     * This setter and all later ones return this for chaining, while the four setters above return
     * nothing.
     */
    public FreezerDevice setFreezerModel(String freezerModel) {
        this.freezerModel = freezerModel;
        return this;
    }

    public String getAssetNumber() {
        return assetNumber;
    }

    public FreezerDevice setAssetNumber(String assetNumber) {
        this.assetNumber = assetNumber;
        return this;
    }

    public String getBrand() {
        return brand;
    }

    public FreezerDevice setBrand(String brand) {
        this.brand = brand;
        return this;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public FreezerDevice setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
        return this;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public FreezerDevice setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public float getTemp1() {
        return temp1;
    }

    public FreezerDevice setTemp1(float temp1) {
        this.temp1 = temp1;
        return this;
    }

    public String getOnlineMsg() {
        return onlineMsg;
    }

    public FreezerDevice setOnlineMsg(String onlineMsg) {
        this.onlineMsg = onlineMsg;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor slot for slot: six
        // strings, then a float at the sixth position, then the last string.
        dest.writeString(this.freezerModel);
        dest.writeString(this.assetNumber);
        dest.writeString(this.brand);
        dest.writeString(this.locationAddress);
        dest.writeString(this.deviceType);
        dest.writeFloat(this.temp1);
        dest.writeString(this.onlineMsg);
    }

    protected FreezerDevice(Parcel in) {
        this.freezerModel = in.readString();
        this.assetNumber = in.readString();
        this.brand = in.readString();
        this.locationAddress = in.readString();
        this.deviceType = in.readString();
        this.temp1 = in.readFloat();
        this.onlineMsg = in.readString();
    }

    /**
     * newArray returns an array of the requested size filled with nulls, and createFromParcel
     * delegates to the protected constructor.
     */
    public static final Parcelable.Creator<FreezerDevice> CREATOR = new Parcelable.Creator<FreezerDevice>() {
        @Override
        public FreezerDevice createFromParcel(Parcel source) {
            return new FreezerDevice(source);
        }

        @Override
        public FreezerDevice[] newArray(int size) {
            return new FreezerDevice[size];
        }
    };
}
