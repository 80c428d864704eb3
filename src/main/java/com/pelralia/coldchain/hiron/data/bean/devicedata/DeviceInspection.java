/*
 * Carries inspection figures for the area named by name, so they can be passed between Android
 * components as a Parcelable. The figures are placed, in-use and inspected counts and an inspected
 * percentage. Alongside them sit four int counters (GT, MT, SP, RC) and three status strings
 * (GREEN, YELLOW, RED). The Parcel constructor and writeToParcel must handle the same twelve
 * values in the same order: name, the four figures, GT, MT, SP, RC, then GREEN, YELLOW, RED.
 * CREATOR is how Parcel reaches that constructor.
 */
package com.pelralia.coldchain.hiron.data.bean.devicedata;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceInspection implements Parcelable {

    private String name;        // 省，市名称

    private int allPutInNum;    // 全部投放

    private int inUsePutInNum;  // 在用投放

    private int inspectedNum;   // 巡检数量

    /**
     * Held as an int, so any fractional share has already been rounded or truncated by whoever
     * sets it.
     */
    private int inspectedPercentage;    //巡检占比

    /**
     * The three status values are strings, not counts or flags, and they are the last three values
     * in the parcel.
     */
    private String GREEN;//当前温度在该温度设置正常下
    private String YELLOW;//当前温度连续三个点在该温度设置范围外
    private String RED;//当前温度连续两个点在该温度设置范围外
    private int GT;//正常
    private int MT;//中温
    private int SP;//中低温
    private int RC;//高温（冷藏）

    public DeviceInspection() {
    }

    /**
     * Reads back in exactly the order writeToParcel writes. If a field is added or moved on one
     * side only, every later read shifts. For example, an extra int written after name would land
     * in allPutInNum, and inUsePutInNum would get the old allPutInNum value.
     */
    protected DeviceInspection(Parcel in) {
        setName(in.readString());
        setAllPutInNum(in.readInt());
        setInUsePutInNum(in.readInt());
        setInspectedNum(in.readInt());
        setInspectedPercentage(in.readInt());
        GT =in.readInt();
        MT=in.readInt();
        SP=in.readInt();
        RC=in.readInt();
        GREEN=in.readString();
        YELLOW=in.readString();
        RED=in.readString();
    }

    /**
     * Android rebuilds instances through this static CREATOR, both single objects and arrays;
     * newArray only allocates a sized array of null slots.
     */
    public static final Creator<DeviceInspection> CREATOR = new Creator<DeviceInspection>() {
        @Override
        public DeviceInspection createFromParcel(Parcel in) {
            return new DeviceInspection(in);
        }

        @Override
        public DeviceInspection[] newArray(int size) {
            return new DeviceInspection[size];
        }
    };

    public String getGREEN() {
        return GREEN;
    }

    public void setGREEN(String GREEN) {
        this.GREEN = GREEN;
    }

    public String getYELLOW() {
        return YELLOW;
    }

    public void setYELLOW(String YELLOW) {
        this.YELLOW = YELLOW;
    }

    public String getRED() {
        return RED;
    }

    public void setRED(String RED) {
        this.RED = RED;
    }

    public int getGT() {
        return GT;
    }

    public void setGT(int GT) {
        this.GT = GT;
    }

    public int getMT() {
        return MT;
    }

    public void setMT(int MT) {
        this.MT = MT;
    }

    public int getSP() {
        return SP;
    }

    public void setSP(int SP) {
        this.SP = SP;
    }

    public int getRC() {
        return RC;
    }

    public void setRC(int RC) {
        this.RC = RC;
    }

    public int getAllPutInNum() {
        return allPutInNum;
    }

    public void setAllPutInNum(int allPutInNum) {
        this.allPutInNum = allPutInNum;
    }

    public int getInUsePutInNum() {
        return inUsePutInNum;
    }

    public void setInUsePutInNum(int inUsePutInNum) {
        this.inUsePutInNum = inUsePutInNum;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getInspectedNum() {
        return inspectedNum;
    }

    public void setInspectedNum(int inspectedNum) {
        this.inspectedNum = inspectedNum;
    }

    public int getInspectedPercentage() {
        return inspectedPercentage;
    }

    public void setInspectedPercentage(int inspectedPercentage) {
        this.inspectedPercentage = inspectedPercentage;
    }

    @Override
    public int describeContents() {
        // 0 because none of the parceled values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getName());
        dest.writeInt(getAllPutInNum());
        dest.writeInt(getInUsePutInNum());
        dest.writeInt(getInspectedNum());
        dest.writeInt(getInspectedPercentage());
        dest.writeInt(GT);
        dest.writeInt(MT);
        dest.writeInt(SP);
        dest.writeInt(RC);
        dest.writeString(GREEN);
        dest.writeString(YELLOW);
        dest.writeString(RED);
    }
}
