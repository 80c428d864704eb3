/*
 * Read-only holder for one alarm record. It has no setters, so its fields are filled only by
 * something that writes private fields directly, such as reflection-based JSON parsing. Every
 * value, including readings and times, stays a String exactly as received, and nothing here parses
 * or checks it.
 */
package com.pelralia.coldchain.hiron.data.bean;

/**
 * One alarm row of alarm/list. clinetName keeps the server's spelling.
 */
public class AlarmInfo {

    /**
     * The getters return these values as stored, so an absent JSON field comes back as null.
     */
    private String outletsName;
    private String deviation;
    private String alarmValue;
    private String datumAddress;
    private String power;
    private String voltage;
    /**
     * The reading is text, not a number. Any formatting or unit handling happens where it is
     * shown.
     */
    private String temp;
    private String alarmTime;
    private String description;
    private String assetNumber;
    private String clinetName;
    private String locationAddress;
    private String startTime;

    public AlarmInfo() {
    }

    public String getOutletsName() {
        return outletsName;
    }

    public String getDeviation() {
        return deviation;
    }

    public String getAlarmValue() {
        return alarmValue;
    }

    public String getDatumAddress() {
        return datumAddress;
    }

    public String getPower() {
        return power;
    }

    public String getVoltage() {
        return voltage;
    }

    public String getTemp() {
        return temp;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public String getDescription() {
        return description;
    }

    public String getAssetNumber() {
        return assetNumber;
    }

    public String getClinetName() {
        return clinetName;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public String getStartTime() {
        return startTime;
    }
}
