/*
 * Groups one device's client, device and outlet records into a single object that can be passed
 * through an Android Parcel, for example between screens. Each part is written with
 * writeParcelable and read back by the protected constructor that CREATOR calls. The reads use the
 * same order as the writes, so the two must stay in step whenever a part is added or moved. The
 * image list is held only in memory.
 */
package com.pelralia.coldchain.hiron.data.bean.device;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DeviceDetail implements Parcelable {

    private ClientInfo clientInfo;
    private DeviceInfo deviceInfo;
    private OutletsInfo outletsInfo;

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    /**
     * Returns this so the three parts can be set in one chained expression on a freshly built
     * instance.
     */
    public DeviceDetail setClientInfo(ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
        return this;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public DeviceDetail setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        return this;
    }

    public OutletsInfo getOutletsInfo() {
        return outletsInfo;
    }

    public DeviceDetail setOutletsInfo(OutletsInfo outletsInfo) {
        this.outletsInfo = outletsInfo;
        return this;
    }

    // 图片不写入 Parcel
    private List<String> images ;

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public DeviceDetail(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before the contents, and a null part is written
        // as a null marker and comes back as null on the receiving side.
        dest.writeParcelable(this.clientInfo, flags);
        dest.writeParcelable(this.deviceInfo, flags);
        dest.writeParcelable(this.outletsInfo, flags);
    }

    protected DeviceDetail(Parcel in) {
        // Each read passes the part's own class loader so that part's CREATOR can be found; the
        // order must match writeToParcel exactly.
        this.clientInfo = in.readParcelable(ClientInfo.class.getClassLoader());
        this.deviceInfo = in.readParcelable(DeviceInfo.class.getClassLoader());
        this.outletsInfo = in.readParcelable(OutletsInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<DeviceDetail> CREATOR = new Parcelable.Creator<DeviceDetail>() {
        @Override
        public DeviceDetail createFromParcel(Parcel source) {
            return new DeviceDetail(source);
        }

        @Override
        public DeviceDetail[] newArray(int size) {
            return new DeviceDetail[size];
        }
    };
}
