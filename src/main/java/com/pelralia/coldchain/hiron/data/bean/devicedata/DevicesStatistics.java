package com.pelralia.coldchain.hiron.data.bean.devicedata;

/**
 * One pie slice: a label and its device count.
 */
public class DevicesStatistics {

    private String name;
    private int value;

    public DevicesStatistics() {
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
