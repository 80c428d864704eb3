/*
 * Write-only payload: it has setters and no getters, so the caller fills it in and nothing in this
 * class reads the values back.
 */
package com.pelralia.coldchain.hiron.data.bean.fastpolling;

/**
 * One quick inspection, sent in "infos" to inspection/quickAdd.
 */
public class SubmitScanInfo {

    private String assetNumber;
    private String inspectionAddress;
    /**
     * latitude and longitude are doubles that default to 0, so an unset position reads as 0,0
     * rather than as missing.
     */
    private double latitude;
    private double longitude;
    /**
     * Defaults to 0 if setInspectionTime is never called.
     */
    private long inspectionTime;

    public SubmitScanInfo() {
    }

    public void setAssetNumber(String assetNumber) {
        this.assetNumber = assetNumber;
    }

    public void setInspectionAddress(String inspectionAddress) {
        this.inspectionAddress = inspectionAddress;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setInspectionTime(long inspectionTime) {
        this.inspectionTime = inspectionTime;
    }
}
