/*
 * Holds one use-status choice, an id plus a display name, and is Parcelable so the chosen status
 * can be passed between Android components. id can be replaced after creation; name cannot.
 */
package com.pelralia.coldchain.hiron.data.bean.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device use status of inspection/listDeviceUseStatus.
 */
public class DeviceState implements Parcelable {

    private String id;
    private String name;

    public DeviceState() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Field by field in declaration order; the Parcel
    // constructor reads them in the same order.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    /**
     * Reads id then name, matching writeToParcel; a null written with writeString comes back as
     * null.
     */
    protected DeviceState(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    /**
     * Android's factory for DeviceState instances and arrays.
     */
    public static final Creator<DeviceState> CREATOR = new Creator<DeviceState>() {
        @Override
        public DeviceState createFromParcel(Parcel in) {
            return new DeviceState(in);
        }

        @Override
        public DeviceState[] newArray(int size) {
            return new DeviceState[size];
        }
    };
}
