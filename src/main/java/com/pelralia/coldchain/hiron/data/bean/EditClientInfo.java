/*
 * Mutable holder for the client and outlet fields of an update request. Callers fill it with
 * setters before sending. It does no validation, and unset fields stay null.
 */
package com.pelralia.coldchain.hiron.data.bean;

/**
 * Client and outlet fields sent by device/updateClientInfo.
 */
public class EditClientInfo {

    /**
     * Names the device being updated.
     */
    private String assetNumber;
    /**
     * The id of the Client to link, as in Client.getId. It is not the client's name.
     */
    private String clientId;
    private String outletsName;
    private String outletsPhone;
    private String outletsContractPerson;
    private String outletsAddress;

    public EditClientInfo() {
    }

    public String getAssetNumber() {
        return assetNumber;
    }

    public void setAssetNumber(String assetNumber) {
        this.assetNumber = assetNumber;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getOutletsName() {
        return outletsName;
    }

    public void setOutletsName(String outletsName) {
        this.outletsName = outletsName;
    }

    public String getOutletsPhone() {
        return outletsPhone;
    }

    public void setOutletsPhone(String outletsPhone) {
        this.outletsPhone = outletsPhone;
    }

    public String getOutletsContractPerson() {
        return outletsContractPerson;
    }

    public void setOutletsContractPerson(String outletsContractPerson) {
        this.outletsContractPerson = outletsContractPerson;
    }

    public String getOutletsAddress() {
        return outletsAddress;
    }

    public void setOutletsAddress(String outletsAddress) {
        this.outletsAddress = outletsAddress;
    }
}
