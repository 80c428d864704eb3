/*
 * Holds the data of one polling submission. It keeps outlet, contact, address, survey, freezer and
 * accessory details as plain properties. On top of the state kept by ScanResultInfo it adds the
 * inspection results: goods and replenishment flags, time, place, coordinates, remark and device
 * use status id. It travels between Android components as a Parcelable: writeToParcel lets the
 * superclass write first and then appends eight of this class's fields, the protected Parcel
 * constructor reads them back in that same order, and CREATOR is what the platform calls to
 * rebuild single objects and arrays.
 */
package com.pelralia.coldchain.hiron.data.bean.polling;

import android.os.Parcel;
import android.os.Parcelable;

public class SubmitPollingInfo extends ScanResultInfo {
    /**
     * The fields from here through accessoriesList are set and read only through their accessors;
     * writeToParcel does not write them, so an object rebuilt from a Parcel holds null, 0 or false
     * in each of them.
     */
    private String outletName;
    private String contactName;
    private String streetName;
    private String houseNumber;
    private String rtOrRw;
    private String province;
    private String city;
    private String district;
    private String village;
    private String gpsAddress;
    /**
     * Integer codes are stored exactly as given; nothing in this class checks their range.
     */
    private int surveyResult;
    private String competitorBrand;
    private String otherBrand;
    private String competitorFreezerSize;
    private int outletStatus;
    private int buildingType;
    private int buildingLocation;
    private String electricalPower;
    private String otherElectricalPower;
    private String contactPerson;
    private String phoneNumber;
    private String address;
    private String relationshipType;
    private String freezerSize;
    private String otherFreezerSize;
    private String phoneNum;
    private String accessoryRemark;
    private String accessoriesList;
    /**
     * This field and the seven after it are the ones carried through a Parcel, in the order they
     * are declared here.
     */
    private boolean goodsNormal;
    private boolean needReplenishment;
    /**
     * Kept as a raw long with no conversion or check; a new or unset object holds 0.
     */
    private long inspectionTime;
    private String inspectionAddress;
    private double inspectionLongitude;
    private double inspectionLatitude;
    private String remark;
    private String deviceUseStatusId;

    public String getOutletName() {
        return outletName;
    }

    public void setOutletName(String outletName) {
        this.outletName = outletName;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public String getRtOrRw() {
        return rtOrRw;
    }

    public void setRtOrRw(String rtOrRw) {
        this.rtOrRw = rtOrRw;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public String getGpsAddress() {
        return gpsAddress;
    }

    public void setGpsAddress(String gpsAddress) {
        this.gpsAddress = gpsAddress;
    }

    public int getSurveyResult() {
        return surveyResult;
    }

    public void setSurveyResult(int surveyResult) {
        this.surveyResult = surveyResult;
    }

    public String getCompetitorBrand() {
        return competitorBrand;
    }

    public void setCompetitorBrand(String competitorBrand) {
        this.competitorBrand = competitorBrand;
    }

    public String getOtherBrand() {
        return otherBrand;
    }

    public void setOtherBrand(String otherBrand) {
        this.otherBrand = otherBrand;
    }

    public String getCompetitorFreezerSize() {
        return competitorFreezerSize;
    }

    public void setCompetitorFreezerSize(String competitorFreezerSize) {
        this.competitorFreezerSize = competitorFreezerSize;
    }

    public int getOutletStatus() {
        return outletStatus;
    }

    public void setOutletStatus(int outletStatus) {
        this.outletStatus = outletStatus;
    }

    public int getBuildingType() {
        return buildingType;
    }

    public void setBuildingType(int buildingType) {
        this.buildingType = buildingType;
    }

    public int getBuildingLocation() {
        return buildingLocation;
    }

    public void setBuildingLocation(int buildingLocation) {
        this.buildingLocation = buildingLocation;
    }

    public String getElectricalPower() {
        return electricalPower;
    }

    public void setElectricalPower(String electricalPower) {
        this.electricalPower = electricalPower;
    }

    public String getOtherElectricalPower() {
        return otherElectricalPower;
    }

    public void setOtherElectricalPower(String otherElectricalPower) {
        this.otherElectricalPower = otherElectricalPower;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRelationshipType() {
        return relationshipType;
    }

    public void setRelationshipType(String relationshipType) {
        this.relationshipType = relationshipType;
    }

    public String getFreezerSize() {
        return freezerSize;
    }

    public void setFreezerSize(String freezerSize) {
        this.freezerSize = freezerSize;
    }

    public String getOtherFreezerSize() {
        return otherFreezerSize;
    }

    public void setOtherFreezerSize(String otherFreezerSize) {
        this.otherFreezerSize = otherFreezerSize;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getAccessoryRemark() {
        return accessoryRemark;
    }

    public void setAccessoryRemark(String accessoryRemark) {
        this.accessoryRemark = accessoryRemark;
    }

    public String getAccessoriesList() {
        return accessoriesList;
    }

    public void setAccessoriesList(String accessoriesList) {
        this.accessoriesList = accessoriesList;
    }

    public boolean isGoodsNormal() {
        return goodsNormal;
    }

    /**
     * Unlike the setters above, which return void, the setters for the inspection fields return
     * this so calls can be chained, e.g.
     * info.setGoodsNormal(true).setNeedReplenishment(false).setRemark("ok").
     */
    public SubmitPollingInfo setGoodsNormal(boolean goodsNormal) {
        this.goodsNormal = goodsNormal;
        return this;
    }

    public boolean isNeedReplenishment() {
        return needReplenishment;
    }

    public SubmitPollingInfo setNeedReplenishment(boolean needReplenishment) {
        this.needReplenishment = needReplenishment;
        return this;
    }

    public long getInspectionTime() {
        return inspectionTime;
    }

    public SubmitPollingInfo setInspectionTime(long inspectionTime) {
        this.inspectionTime = inspectionTime;
        return this;
    }

    /**
     * Overrides the ScanResultInfo accessor but returns this class's own inspectionAddress field
     * rather than anything kept by the superclass.
     */
    @Override
    public String getInspectionAddress() {
        return inspectionAddress;
    }

    @Override
    public SubmitPollingInfo setInspectionAddress(String inspectionAddress) {
        this.inspectionAddress = inspectionAddress;
        return this;
    }

    /**
     * Longitude and latitude follow the same pattern as the address: overridden accessors backed
     * by fields of this class, holding 0.0 until set.
     */
    @Override
    public double getInspectionLongitude() {
        return inspectionLongitude;
    }

    @Override
    public SubmitPollingInfo setInspectionLongitude(double inspectionLongitude) {
        this.inspectionLongitude = inspectionLongitude;
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public SubmitPollingInfo setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    /**
     * Leaves every field at its Java default; the Parcel constructor below is the other way an
     * instance is created.
     */
    public SubmitPollingInfo() {
    }

    @Override
    public double getInspectionLatitude() {
        return inspectionLatitude;
    }

    @Override
    public SubmitPollingInfo setInspectionLatitude(double inspectionLatitude) {
        this.inspectionLatitude = inspectionLatitude;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass must write its part first because the Parcel constructor calls super(in)
        // before reading, and a Parcel is read strictly in write order; moving, adding or removing
        // a write here needs the same change in the constructor.
        super.writeToParcel(dest, flags);
        // Booleans are sent as one byte, 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte(this.goodsNormal ? (byte) 1 : (byte) 0);
        dest.writeByte(this.needReplenishment ? (byte) 1 : (byte) 0);
        dest.writeLong(this.inspectionTime);
        // Strings may be null; writeString and readString carry a null through unchanged.
        dest.writeString(this.inspectionAddress);
        dest.writeDouble(this.inspectionLongitude);
        dest.writeDouble(this.inspectionLatitude);
        dest.writeString(this.remark);
        dest.writeString(this.deviceUseStatusId);
    }

    protected SubmitPollingInfo(Parcel in) {
        super(in);
        // Reads mirror writeToParcel field for field: two flag bytes, a long, a string, two
        // doubles, then two strings; any mismatch would shift every later value.
        this.goodsNormal = in.readByte() != 0;
        this.needReplenishment = in.readByte() != 0;
        this.inspectionTime = in.readLong();
        this.inspectionAddress = in.readString();
        this.inspectionLongitude = in.readDouble();
        this.inspectionLatitude = in.readDouble();
        this.remark = in.readString();
        this.deviceUseStatusId = in.readString();
    }

    /**
     * Parcelable requires this public static CREATOR; createFromParcel delegates to the protected
     * constructor and newArray only allocates a typed array of the given size.
     */
    public static final Parcelable.Creator<SubmitPollingInfo> CREATOR = new Parcelable.Creator<SubmitPollingInfo>() {
        @Override
        public SubmitPollingInfo createFromParcel(Parcel source) {
            return new SubmitPollingInfo(source);
        }

        @Override
        public SubmitPollingInfo[] newArray(int size) {
            return new SubmitPollingInfo[size];
        }
    };

    public String getDeviceUseStatusId() {
        return deviceUseStatusId;
    }

    public void setDeviceUseStatusId(String deviceUseStatusId) {
        this.deviceUseStatusId = deviceUseStatusId;
    }

    /**
     * Returns 0 because nothing written holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
