package com.pelralia.coldchain.hiron.data.bean;

/**
 * One point of a device temperature chart.
 */
public class Temperature {

    private float temp; // -127 means the sensor reported an error
    private long time; // milliseconds since the epoch

    public Temperature() {
    }

    public float getTemp() {
        return temp;
    }

    public long getTime() {
        return time;
    }
}
