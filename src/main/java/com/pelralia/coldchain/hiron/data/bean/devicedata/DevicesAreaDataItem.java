/*
 * Describes one row of area data and parcels it, so DevicesAreaData can carry a list of these
 * rows. A row is a customer or a province/city according to type. It holds placed and in-use
 * counts, the GT, MT, SP and RC counters, the GREEN, YELLOW and RED strings, and six color
 * strings. Field order in writeToParcel matches the reads in the Parcel constructor. getBroken and
 * setBroken have no field of their own: they read and write OrangeColor, so both names refer to
 * one value, which is parceled last.
 */
package com.pelralia.coldchain.hiron.data.bean.devicedata;

import android.os.Parcel;
import android.os.Parcelable;

public class DevicesAreaDataItem implements Parcelable{

    /**
     * A primitive int here, unlike the boxed type in DevicesAreaData, so it reads as 0 when never
     * set.
     */
    private int type;  // 1  客户 2 省，市

    private String name;

    private int allPutInNum;

    private int inUsePutInNum;

    /**
     * The color strings are separate from GREEN, YELLOW and RED. GreenColor and OrangeColor are
     * declared further down but belong to the same group of six.
     */
    private String BlackColor;

    private String YellowColor;

    private String GreyColor;

    private String RedColor;

    /**
     * Any change to OrangeColor, including one restored from a Parcel, shows up here.
     */
    public String getBroken() {
        return OrangeColor;
    }

    public void setBroken(String broken) {
        this.OrangeColor = broken;
    }

    public String getGreyColor() {
        return GreyColor;
    }

    public void setGreyColor(String grayColor) {
        this.GreyColor = grayColor;
    }

    public String getGreenColor() {
        return GreenColor;
    }

    public String getRedColor() {
        return RedColor;
    }

    public String getYellowColor() {
        return YellowColor;
    }

    public String getBlackColor() {
        return BlackColor;
    }

    public void setBlackColor(String blackColor) {
        this.BlackColor = blackColor;
    }

    public void setGreenColor(String greenColor) {
        this.GreenColor = greenColor;
    }

    public void setRedColor(String redColor) {
        this.RedColor = redColor;
    }

    public void setYellowColor(String yellowColor) {
        this.YellowColor = yellowColor;
    }

    private String GreenColor;
    private String OrangeColor;

    /**
     * The same three status strings and four counters as in DeviceInspection. Here they sit
     * between type and the color strings in parcel order.
     */
    private String GREEN;//当前温度在该温度设置正常下
    private String YELLOW;//当前温度连续三个点在该温度设置范围外
    private String RED;//当前温度连续两个点在该温度设置范围外
    private int GT;//正常
    private int MT;//中温
    private int SP;//中低温
    private int RC;//高温（冷藏）

    public DevicesAreaDataItem(){}

    public String getName() {
        return name;
    }

    /**
     * Returns this so it can start a chain of setup calls, while the other setters in this class
     * return void.
     */
    public DevicesAreaDataItem setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * Restores name, both counts, type, GT, MT, SP, RC, then GREEN, YELLOW, RED, then the six
     * *Color strings.
     */
    protected DevicesAreaDataItem(Parcel in) {
        name = in.readString();
        allPutInNum = in.readInt();
        inUsePutInNum = in.readInt();
        type = in.readInt();
        GT =in.readInt();
        MT=in.readInt();
        SP=in.readInt();
        RC=in.readInt();
        GREEN=in.readString();
        YELLOW=in.readString();
        RED=in.readString();
        BlackColor=in.readString();
        YellowColor=in.readString();
        GreyColor=in.readString();
        RedColor=in.readString();
        GreenColor=in.readString();
        OrangeColor=in.readString();
    }

    /**
     * Reached when DevicesAreaData's readArrayList rebuilds list elements using the class loader
     * it passes in.
     */
    public static final Creator<DevicesAreaDataItem> CREATOR = new Creator<DevicesAreaDataItem>() {
        @Override
        public DevicesAreaDataItem createFromParcel(Parcel in) {
            return new DevicesAreaDataItem(in);
        }

        @Override
        public DevicesAreaDataItem[] newArray(int size) {
            return new DevicesAreaDataItem[size];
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor. For example, swapping the
        // GreenColor and OrangeColor writes here alone would make getGreenColor return the orange
        // value after a round trip, and getBroken the green one.
        dest.writeString(name);
        dest.writeInt(allPutInNum);
        dest.writeInt(inUsePutInNum);
        dest.writeInt(type);
        dest.writeInt(GT);
        dest.writeInt(MT);
        dest.writeInt(SP);
        dest.writeInt(RC);
        dest.writeString(GREEN);
        dest.writeString(YELLOW);
        dest.writeString(RED);
        dest.writeString(BlackColor);
        dest.writeString(YellowColor);
        dest.writeString(GreyColor);
        dest.writeString(RedColor);
        dest.writeString(GreenColor);
        dest.writeString(OrangeColor);
    }
}
