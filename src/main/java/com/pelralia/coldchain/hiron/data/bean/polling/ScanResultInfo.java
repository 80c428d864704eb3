/*
 * Holds the details of one freezer asset so they can be passed between Android components as a
 * Parcelable. These details are asset and chip identifiers, client and outlet contact data, three
 * channel codes with their names, delivery policy values, three permission flags, inspection
 * history and two separate coordinate pairs. Each field is reached through a getter and a setter,
 * and part of the setters return this so calls can be chained. writeToParcel and the protected
 * Parcel constructor share one fixed field order, and CREATOR calls that constructor when the
 * platform rebuilds an instance. clone gives a shallow copy, and toString prints only a subset of
 * the fields.
 */
package com.pelralia.coldchain.hiron.data.bean.polling;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelralia.coldchain.hiron.data.bean.device.DeviceState;

/**
 * Cloneable is what lets super.clone() in clone copy the object instead of throwing
 * CloneNotSupportedException.
 */
public class ScanResultInfo implements Parcelable,Cloneable {

    /**
     * warrantyPeriod, phone and contractPerson are plain Strings with no format checks; each is
     * written to and read from the parcel like the other string fields.
     */
    private String warrantyPeriod; //质保期
    private String phone;//电话号码
    private String contractPerson; //合同人

    public String getWarrantyPeriod() {
        return warrantyPeriod;
    }

    /**
     * Returns void, unlike setPhone and setContractPerson, so it cannot sit inside a chained call.
     */
    public void setWarrantyPeriod(String warrantyPeriod) {
        this.warrantyPeriod = warrantyPeriod;
    }

    private String freezerModel;//冰柜型号
    private String vendorProductCode;//客户商品码

    /**
     * Leaves every String field null except the three channel IDs, which start as empty strings.
     * Numbers start at 0, flags at false and deviceUseStatus at null.
     */
    public ScanResultInfo() {
    }

    public String getInspectionAddress() {
        return inspectionAddress;
    }

    /**
     * Returns this so setters can be chained, e.g. new
     * ScanResultInfo().setInspectionAddress(a).setInspectionLatitude(lat).setInspectionLongitude(lon).
     * setLatitude and setLongitude return void and end such a chain.
     */
    public ScanResultInfo setInspectionAddress(String inspectionAddress) {
        this.inspectionAddress = inspectionAddress;
        return this;
    }

    public double getInspectionLongitude() {
        return inspectionLongitude;
    }

    public ScanResultInfo setInspectionLongitude(double inspectionLongitude) {
        this.inspectionLongitude = inspectionLongitude;
        return this;
    }

    public double getInspectionLatitude() {
        return inspectionLatitude;
    }

    public ScanResultInfo setInspectionLatitude(double inspectionLatitude) {
        this.inspectionLatitude = inspectionLatitude;
        return this;
    }

    /**
     * latitude/longitude and inspectionLatitude/inspectionLongitude are independent pairs, and
     * nothing in this class derives one from the other. An unset value stays 0.0, which cannot be
     * told apart from a real reading of 0.0.
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * Returns void, so unlike the inspection coordinate setters it cannot be chained.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * 资产编号
     */
    private String assetNumber;
    /**
     * These four coordinates are written at the end of writeToParcel, after the three flags, and
     * read back in the same order.
     */
    private double latitude;
    private double longitude;
    private double inspectionLatitude;
    private double inspectionLongitude;
    /**
     * 集团编号
     */
    private String chipNumber;
    /**
     * sim卡卡号
     */
    private String imsi;
    private String planogramPicture; //缩略图路径
    public String getPlanogramPicture() {
        return planogramPicture;
    }

    public void setPlanogramPicture(String planogramPicture) {
        this.planogramPicture = planogramPicture;
    }
    /**
     * 冰柜编号
     */
    private String deviceNumber;
    /**
     * 客户地址
     */
    private String clientAddress;
    /**
     * 客户id
     */
    private String clientId;
    /**
     * 客户名称
     */
    private String clientName;
    /**
     * Plain int with no value list in this class; it is parcelled with writeInt just before type.
     */
    private int outletsType;
    /**
     * 标准版本传0
     * s2商品码管理传1
     * s2费用政策管理传2
     */
    private int type;

    /**
     * 网点编号
     */
    private String outletsId;
    /**
     * 网点名称
     */
    private String outletsName;
    /**
     * 网点地址
     */
    private String outletsAddress;
    /**
     * 网点联系人
     */
    private String outletsContractPerson;
    /**
     * 网点联系电话
     */
    private String outletsPhone;
    /**
     * This field is written to the parcel after the four coordinates.
     */
    private String inspectionAddress;//巡检地址
    public String getAssetNumber() {
        return assetNumber;
    }

    /**
     * Returns this for chaining, like the other setters of the identifier and client fields.
     */
    public ScanResultInfo setAssetNumber(String assetNumber) {
        this.assetNumber = assetNumber;
        return this;
    }

    public int getOutletsType() {
        return outletsType;
    }

    public void setOutletsType(int outletsType) {
        this.outletsType = outletsType;
    }

    /**
     * 成列条码
     */
    private String firstChannelInformationId = "";
    /**
     * 一列条码
     */
    private String secondChannelInformationId = "";
    /**
     * 二列条码
     */
    private String thirdChannelInformationId = "";
    /**
     * 品牌
     */
    private String brand;
    /**
     * 资产属性
     */
    private String assetProperties;
    /**
     * 投放年份
     */
    private String putOnYear;
    /**
     * 成列条码名称
     */
    private String firstChannelInformationName;
    /**
     * 一列条码名称
     */
    private String secondChannelInformationName;
    /**
     * 二列条码名称
     */
    private String thirdChannelInformationName;
    /**
     * 冰柜类型
     */
    private String freezerType;
    /**
     * 终端使用状态
     */
    private DeviceState deviceUseStatus;
    /**
     * 投放策略
     */
    private String terminalDeliveryPolicy;
    /**
     * 游客免押金下限
     */
    private String rmbDeposit;
    /**
     * 最低投放年限
     */
    private String yearRefund;
    /**
     * 下线返还
     */
    private String rmbRefund;
    /**
     * 策略说明
     */
    private String terminalDeliveryPolicyDescription;
    /**
     * 手动输入权限
     */
    private boolean manualInputPermission;
    /**
     * 标准版本传true
     * 标准和s2陈列图传权限 标准版本传false
     */
    private boolean canUpdate;
    /**
     * true：已审核
     * false：未审核
     */
    private boolean auditStatus;
    /**
     * 最后以次巡检人
     */
    private String lastInspectionPerson;
    /**
     * 最后一次巡检时间
     */
    private String lastInspectionTime;
    /**
     * 开始巡检时间
     */
    private long startInspectionTime;

    /**
     * Rebuilds an instance by reading the fields in exactly the order writeToParcel wrote them. A
     * Parcel carries no field names, so one read out of step shifts every later value. For
     * example, swapping two readString calls silently swaps their contents, and a misplaced
     * readInt would consume bytes that belong to a string.
     */
    protected ScanResultInfo(Parcel in) {
        planogramPicture = in.readString();
        lastInspectionTime = in.readString();
        lastInspectionPerson = in.readString();
        // Read as a long to match writeLong. Reading it with readInt would take only 4 of the 8
        // bytes and misalign everything after it.
        startInspectionTime = in.readLong();
        assetNumber = in.readString();
        chipNumber = in.readString();
        imsi = in.readString();
        deviceNumber = in.readString();
        warrantyPeriod = in.readString();
        clientAddress = in.readString();
        clientId = in.readString();
        clientName = in.readString();
        phone = in.readString();
        contractPerson = in.readString();
        freezerModel = in.readString();
        vendorProductCode = in.readString();
        outletsId = in.readString();
        outletsName = in.readString();
        outletsAddress = in.readString();
        outletsContractPerson = in.readString();
        outletsPhone = in.readString();
        outletsType = in.readInt();
        type = in.readInt();
        // These reads replace the empty-string defaults, so a channel ID that was null when
        // written comes back null.
        firstChannelInformationId = in.readString();
        secondChannelInformationId = in.readString();
        thirdChannelInformationId = in.readString();
        brand = in.readString();
        assetProperties = in.readString();
        putOnYear = in.readString();
        freezerType = in.readString();
        // readParcelable needs a class loader that can find DeviceState. A null written by
        // writeParcelable comes back as null.
        deviceUseStatus = in.readParcelable(DeviceState.class.getClassLoader());
        firstChannelInformationName = in.readString();
        secondChannelInformationName = in.readString();
        thirdChannelInformationName = in.readString();
        terminalDeliveryPolicy = in.readString();
        rmbDeposit = in.readString();
        yearRefund = in.readString();
        rmbRefund = in.readString();
        terminalDeliveryPolicyDescription = in.readString();
        // Flags travel as one byte each, and any non-zero byte reads as true. The setters only
        // assign, so this equals direct field assignment.
        setManualInputPermission(in.readByte() != 0);
        setCanUpdate(in.readByte() != 0);
        setAuditStatus(in.readByte() != 0);
        latitude = in.readDouble();
        longitude = in.readDouble();
        inspectionLatitude = in.readDouble();
        inspectionLongitude = in.readDouble();
        inspectionAddress = in.readString();
    }

    /**
     * The platform finds this static field by name to rebuild instances. createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an array of nulls of the
     * requested size.
     */
    public static final Creator<ScanResultInfo> CREATOR = new Creator<ScanResultInfo>() {
        @Override
        public ScanResultInfo createFromParcel(Parcel in) {
            return new ScanResultInfo(in);
        }

        @Override
        public ScanResultInfo[] newArray(int size) {
            return new ScanResultInfo[size];
        }
    };

    public String getChipNumber() {
        return chipNumber;
    }

    public ScanResultInfo setChipNumber(String chipNumber) {
        this.chipNumber = chipNumber;
        return this;
    }

    public String getImsi() {
        return imsi;
    }

    public ScanResultInfo setImsi(String imsi) {
        this.imsi = imsi;
        return this;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public ScanResultInfo setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
        return this;
    }

    public String getClientAddress() {
        return clientAddress;
    }

    public ScanResultInfo setClientAddress(String clientAddress) {
        this.clientAddress = clientAddress;
        return this;
    }

    public String getClientId() {
        return clientId;
    }

    public ScanResultInfo setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public String getClientName() {
        return clientName;
    }

    public ScanResultInfo setClientName(String clientName) {
        this.clientName = clientName;
        return this;
    }

    public String getPhone() {
        return phone;
    }

    public ScanResultInfo setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public String getContractPerson() {
        return contractPerson;
    }

    public ScanResultInfo setContractPerson(String contractPerson) {
        this.contractPerson = contractPerson;
        return this;
    }

    public int getType() {
        return type;
    }

    public ScanResultInfo setType(int type) {
        this.type = type;
        return this;
    }

    public String getFreezerModel() {
        return freezerModel;
    }

    public ScanResultInfo setFreezerModel(String freezerModel) {
        this.freezerModel = freezerModel;
        return this;
    }

    public String getVendorProductCode() {
        return vendorProductCode;
    }

    public ScanResultInfo setVendorProductCode(String vendorProductCode) {
        this.vendorProductCode = vendorProductCode;
        return this;
    }

    public String getOutletsName() {
        return outletsName;
    }

    public ScanResultInfo setOutletsName(String outletsName) {
        this.outletsName = outletsName;
        return this;
    }

    public String getOutletsAddress() {
        return outletsAddress;
    }

    public ScanResultInfo setOutletsAddress(String outletsAddress) {
        this.outletsAddress = outletsAddress;
        return this;
    }

    public String getOutletsContractPerson() {
        return outletsContractPerson;
    }

    public ScanResultInfo setOutletsContractPerson(String outletsContractPerson) {
        this.outletsContractPerson = outletsContractPerson;
        return this;
    }



    public String getOutletsPhone() {
        return outletsPhone;
    }

    public ScanResultInfo setOutletsPhone(String outletsPhone) {
        this.outletsPhone = outletsPhone;
        return this;
    }

    @Override
    public String toString() {
        // Prints the asset, chip, SIM, device, client, outlet contact, type, channel ID, brand,
        // asset property, put-on year and freezer type fields. It leaves out the coordinates,
        // flags, policy values, deviceUseStatus, warrantyPeriod, outletsId, outletsType, channel
        // names and inspection fields. Null strings print as "null".
        return "ScanResultInfo{" + "assetNumber='" + assetNumber + '\'' + ", chipNumber='" + chipNumber + '\'' + ", imsi='" + imsi + '\'' + ", deviceNumber='" + deviceNumber + '\'' + ", clientAddress='" + clientAddress + '\'' + ", clientId='" + clientId + '\'' + ", clientName='" + clientName + '\'' + ", phone='" + phone + '\'' + ", contractPerson='" + contractPerson + '\'' + ", freezerModel='" + freezerModel + '\'' + ", vendorProductCode='" + vendorProductCode + '\'' + ", outletsName='" + outletsName + '\'' + ", outletsAddress='" + outletsAddress + '\'' + ", outletsContractPerson='" + outletsContractPerson + '\'' + ", outletsPhone='" + outletsPhone + '\'' + ", type=" + type + ", firstChannelInformationId=" + firstChannelInformationId + ", secondChannelInformationId=" + secondChannelInformationId + ", thirdChannelInformationId=" + thirdChannelInformationId + ", brand=" + brand + ", assetProperties=" + assetProperties + ", putOnYear=" + putOnYear + ", freezerType=" + freezerType + '}';
    }

    @Override
    public ScanResultInfo clone(){
        try {
            // Object.clone copies each field value, so String and DeviceState references are
            // shared with the original. Changing the shared DeviceState's own state is seen
            // through both objects, while replacing a field with a setter affects only one of
            // them.
            return (ScanResultInfo)super.clone();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int describeContents() {
        // 0 reports that the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write order is the format read back by ScanResultInfo(Parcel), so both lists must
        // stay in step. Coordinates and inspectionAddress are written last.
        parcel.writeString(planogramPicture);
        parcel.writeString(lastInspectionTime);
        parcel.writeString(lastInspectionPerson);
        // Written as a long, so the constructor must read it with readLong at this same position.
        parcel.writeLong(startInspectionTime);
        parcel.writeString(assetNumber);
        parcel.writeString(chipNumber);
        parcel.writeString(imsi);
        parcel.writeString(deviceNumber);
        parcel.writeString(warrantyPeriod);
        parcel.writeString(clientAddress);
        parcel.writeString(clientId);
        parcel.writeString(clientName);
        parcel.writeString(phone);
        parcel.writeString(contractPerson);
        parcel.writeString(freezerModel);
        parcel.writeString(vendorProductCode);
        parcel.writeString(outletsId);
        parcel.writeString(outletsName);
        parcel.writeString(outletsAddress);
        parcel.writeString(outletsContractPerson);
        parcel.writeString(outletsPhone);
        parcel.writeInt(outletsType);
        parcel.writeInt(type);
        parcel.writeString(firstChannelInformationId);
        parcel.writeString(secondChannelInformationId);
        parcel.writeString(thirdChannelInformationId);
        parcel.writeString(brand);
        parcel.writeString(assetProperties);
        parcel.writeString(putOnYear);
        parcel.writeString(freezerType);
        // The flags argument is passed on to DeviceState. A null deviceUseStatus is written as a
        // null marker and read back as null.
        parcel.writeParcelable(deviceUseStatus, i);
        parcel.writeString(firstChannelInformationName);
        parcel.writeString(secondChannelInformationName);
        parcel.writeString(thirdChannelInformationName);
        parcel.writeString(terminalDeliveryPolicy);
        parcel.writeString(rmbDeposit);
        parcel.writeString(yearRefund);
        parcel.writeString(rmbRefund);
        parcel.writeString(terminalDeliveryPolicyDescription);
        // Each boolean becomes one byte, 1 for true and 0 for false, read through the is...
        // getters. The constructor turns the bytes back with != 0.
        parcel.writeByte((byte) (isManualInputPermission() ? 1 : 0));
        parcel.writeByte((byte) (isCanUpdate() ? 1 : 0));
        parcel.writeByte((byte) (isAuditStatus() ? 1 : 0));
        parcel.writeDouble(latitude);
        parcel.writeDouble(longitude);
        parcel.writeDouble(inspectionLatitude);
        parcel.writeDouble(inspectionLongitude);
        parcel.writeString(inspectionAddress);
    }

    public String getOutletsId() {
        return outletsId;
    }

    public void setOutletsId(String outletsId) {
        this.outletsId = outletsId;
    }

    public String getFirstChannelInformationId() {
        return firstChannelInformationId;
    }

    /**
     * A null argument replaces the empty-string default, and null is what a later parcel round
     * trip then carries.
     */
    public void setFirstChannelInformationId(String firstChannelInformationId) {
        this.firstChannelInformationId = firstChannelInformationId;
    }

    public String getSecondChannelInformationId() {
        return secondChannelInformationId;
    }

    public void setSecondChannelInformationId(String secondChannelInformationId) {
        this.secondChannelInformationId = secondChannelInformationId;
    }

    public String getThirdChannelInformationId() {
        return thirdChannelInformationId;
    }

    public void setThirdChannelInformationId(String thirdChannelInformationId) {
        this.thirdChannelInformationId = thirdChannelInformationId;
    }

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

    public String getPutOnYear() {
        return putOnYear;
    }

    public void setPutOnYear(String putOnYear) {
        this.putOnYear = putOnYear;
    }

    public String getFirstChannelInformationName() {
        return firstChannelInformationName;
    }

    public void setFirstChannelInformationName(String firstChannelInformationName) {
        this.firstChannelInformationName = firstChannelInformationName;
    }

    public String getSecondChannelInformationName() {
        return secondChannelInformationName;
    }

    public void setSecondChannelInformationName(String secondChannelInformationName) {
        this.secondChannelInformationName = secondChannelInformationName;
    }

    public String getThirdChannelInformationName() {
        return thirdChannelInformationName;
    }

    public void setThirdChannelInformationName(String thirdChannelInformationName) {
        this.thirdChannelInformationName = thirdChannelInformationName;
    }

    public String getFreezerType() {
        return freezerType;
    }

    public void setFreezerType(String freezerType) {
        this.freezerType = freezerType;
    }

    /**
     * Returns the stored reference itself, so changes made on it are shared with this object and
     * with any clone made from it.
     */
    public DeviceState getDeviceUseStatus() {
        return deviceUseStatus;
    }

    /**
     * Takes the given reference as is, so the caller and this object share one DeviceState.
     */
    public void setDeviceUseStatus(DeviceState deviceUseStatus) {
        this.deviceUseStatus = deviceUseStatus;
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

    public String getTerminalDeliveryPolicyDescription() {
        return terminalDeliveryPolicyDescription;
    }

    public void setTerminalDeliveryPolicyDescription(String terminalDeliveryPolicyDescription) {
        this.terminalDeliveryPolicyDescription = terminalDeliveryPolicyDescription;
    }

    public boolean isManualInputPermission() {
        return manualInputPermission;
    }

    public void setManualInputPermission(boolean manualInputPermission) {
        this.manualInputPermission = manualInputPermission;
    }

    public boolean isCanUpdate() {
        return canUpdate;
    }

    public void setCanUpdate(boolean canUpdate) {
        this.canUpdate = canUpdate;
    }

    public boolean isAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(boolean auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getLastInspectionPerson() {
        return lastInspectionPerson;
    }

    public void setLastInspectionPerson(String lastInspectionPerson) {
        this.lastInspectionPerson = lastInspectionPerson;
    }

    public String getLastInspectionTime() {
        return lastInspectionTime;
    }

    public void setLastInspectionTime(String lastInspectionTime) {
        this.lastInspectionTime = lastInspectionTime;
    }

    public long getStartInspectionTime() {
        return startInspectionTime;
    }

    /**
     * Stored as a raw long; this class neither converts nor checks it, and it is parcelled fourth
     * with writeLong.
     */
    public void setStartInspectionTime(long startInspectionTime) {
        this.startInspectionTime = startInspectionTime;
    }
}
