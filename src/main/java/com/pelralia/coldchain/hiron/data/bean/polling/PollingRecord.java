/*
 * Read-only summary row of one inspection with getters only. It carries a subset of
 * PollingDetail's fields plus an id, so the row alone cannot show the outlet address, photos or
 * policies.
 */
package com.pelralia.coldchain.hiron.data.bean.polling;

/**
 * One inspection row of inspection/list.
 */
public class PollingRecord {

    private String id;
    private String assetNumber;
    private String brand;
    private String freezerModel;
    private String clientName;
    private String outletsName;
    private String inspectionPerson;
    /**
     * Defaults to 0 when never set, so a caller should treat 0 as missing before formatting it as
     * a time.
     */
    private long inspectionTime;

    public PollingRecord() {
    }

    public String getId() {
        return id;
    }

    public String getAssetNumber() {
        return assetNumber;
    }

    public String getBrand() {
        return brand;
    }

    public String getFreezerModel() {
        return freezerModel;
    }

    public String getClientName() {
        return clientName;
    }

    public String getOutletsName() {
        return outletsName;
    }

    public String getInspectionPerson() {
        return inspectionPerson;
    }

    public long getInspectionTime() {
        return inspectionTime;
    }
}
