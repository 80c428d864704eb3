/*
 * Read-only holder of six alarm counts kept as text, so a caller that needs arithmetic must parse
 * each one and handle null or non-numeric values itself. Nothing here converts or totals the
 * counts.
 */
package com.pelralia.coldchain.hiron.data.bean.devicedata;

/**
 * Alarm counts of dataCenter/getAlarmChart, each a number as text.
 */
public class DeviceAlarmInfo {

    /**
     * Each getter returns its string unchanged, or null if it was never filled.
     */
    private String inspectionAlarm;
    private String positionAlarm;
    private String powerAlarm;
    private String quakeAlarm;
    private String tempAlarm;
    private String doorMagneticAlarm;

    public DeviceAlarmInfo() {
    }

    public String getInspectionAlarm() {
        return inspectionAlarm;
    }

    public String getPositionAlarm() {
        return positionAlarm;
    }

    public String getPowerAlarm() {
        return powerAlarm;
    }

    public String getQuakeAlarm() {
        return quakeAlarm;
    }

    public String getTempAlarm() {
        return tempAlarm;
    }

    public String getDoorMagneticAlarm() {
        return doorMagneticAlarm;
    }
}
