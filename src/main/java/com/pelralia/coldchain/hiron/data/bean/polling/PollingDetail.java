/*
 * Read-only view of one inspection. It groups freezer identity (asset, chip and device numbers,
 * model, brand), the outlet and client, the three channel ids, refund and delivery policy text,
 * the goods and replenishment flags, and the photo list. Every field has a getter that returns it
 * unchanged. The only setter is for terminalDeliveryPolicyDescription, so that one text can be
 * replaced after loading while every other field keeps its received value.
 */
package com.pelralia.coldchain.hiron.data.bean.polling;

import java.util.List;

/**
 * One inspection of inspection/detail. Times are milliseconds since the epoch.
 */
public class PollingDetail {

    private String inspectionPerson;
    private String address;
    private String freezerType;
    private String assetNumber;
    private String chipNumber;
    private String freezerModel;
    private String deviceNumber;
    private String brand;
    private String assetProperties;
    private String putOnYear;
    private String useStatus;
    private String accessories;
    private String clientName;
    private String outletsName;
    private String outletsAddress;
    private String outletsContractPerson;
    private String outletsPhone;
    /**
     * The three channel fields hold ids rather than display text, so a screen that shows channel
     * names has to map each id to a name itself.
     */
    private String firstChannelInformationId;
    private String secondChannelInformationId;
    private String thirdChannelInformationId;
    private String refundPolicy;
    private String terminalDeliveryPolicy;
    private String terminalDeliveryPolicyDescription;
    /**
     * Money and year amounts are kept as strings, so this class does no numeric formatting or
     * rounding; a caller that sums them must parse them and cope with null.
     */
    private String rmbRefund;
    private String yearRefund;
    private String rmbDeposit;
    private String remark;
    private String accessoryRemark;
    /**
     * The two times are independent fields, and nothing here checks that startInspectionTime comes
     * before inspectionTime or that either is non-zero.
     */
    private long inspectionTime;
    private long startInspectionTime;
    /**
     * outletsType is an int code that defaults to 0 when absent; this class gives its values no
     * meaning.
     */
    private int outletsType;
    /**
     * Both flags default to false, so an absent value reads as goods not normal and no
     * replenishment needed.
     */
    private boolean goodsNormal;
    private boolean needReplenishment;
    /**
     * getImages returns this list itself, not a copy, so a caller that modifies the returned list
     * changes this object; it is null when no images were set.
     */
    private List<String> images;

    public PollingDetail() {
    }

    public String getInspectionPerson() {
        return inspectionPerson;
    }

    public String getAddress() {
        return address;
    }

    public String getFreezerType() {
        return freezerType;
    }

    public String getAssetNumber() {
        return assetNumber;
    }

    public String getChipNumber() {
        return chipNumber;
    }

    public String getFreezerModel() {
        return freezerModel;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public String getBrand() {
        return brand;
    }

    public String getAssetProperties() {
        return assetProperties;
    }

    public String getPutOnYear() {
        return putOnYear;
    }

    public String getUseStatus() {
        return useStatus;
    }

    public String getAccessories() {
        return accessories;
    }

    public String getClientName() {
        return clientName;
    }

    public String getOutletsName() {
        return outletsName;
    }

    public String getOutletsAddress() {
        return outletsAddress;
    }

    public String getOutletsContractPerson() {
        return outletsContractPerson;
    }

    public String getOutletsPhone() {
        return outletsPhone;
    }

    public String getFirstChannelInformationId() {
        return firstChannelInformationId;
    }

    public String getSecondChannelInformationId() {
        return secondChannelInformationId;
    }

    public String getThirdChannelInformationId() {
        return thirdChannelInformationId;
    }

    public String getRefundPolicy() {
        return refundPolicy;
    }

    public String getTerminalDeliveryPolicy() {
        return terminalDeliveryPolicy;
    }

    public String getTerminalDeliveryPolicyDescription() {
        return terminalDeliveryPolicyDescription;
    }

    /**
     * Replaces only the description; terminalDeliveryPolicy itself has no setter and stays as
     * loaded.
     */
    public void setTerminalDeliveryPolicyDescription(String terminalDeliveryPolicyDescription) {
        this.terminalDeliveryPolicyDescription = terminalDeliveryPolicyDescription;
    }

    public String getRmbRefund() {
        return rmbRefund;
    }

    public String getYearRefund() {
        return yearRefund;
    }

    public String getRmbDeposit() {
        return rmbDeposit;
    }

    public String getRemark() {
        return remark;
    }

    public String getAccessoryRemark() {
        return accessoryRemark;
    }

    public long getInspectionTime() {
        return inspectionTime;
    }

    public long getStartInspectionTime() {
        return startInspectionTime;
    }

    public int getOutletsType() {
        return outletsType;
    }

    public boolean isGoodsNormal() {
        return goodsNormal;
    }

    public boolean isNeedReplenishment() {
        return needReplenishment;
    }

    public List<String> getImages() {
        return images;
    }
}
