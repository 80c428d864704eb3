/*
 * Read-only set of four identifiers for one device. The class has only getters and no logic, so
 * any matching or lookup by these numbers is outside this class.
 */
package com.pelralia.coldchain.hiron.data.bean.fastpolling;

/**
 * A device inspection/quickInspection allows to be inspected quickly.
 */
public class FastScanDevice {

    private String assetNumber;
    private String chipNumber;
    private String deviceNumber;
    private String terminalSN;

    public FastScanDevice() {
    }

    public String getAssetNumber() {
        return assetNumber;
    }

    public String getChipNumber() {
        return chipNumber;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public String getTerminalSN() {
        return terminalSN;
    }
}
