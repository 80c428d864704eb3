/*
 * Carries app version data between Android components as a Parcelable: a platform and type code,
 * version strings for iOS and Android, and a download address, with a plain getter and setter for
 * each field.
 */
package com.pelralia.coldchain.hiron.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionItem implements Parcelable {
    private int  platform;
    private int type;
    private String iosVersionCode;
    private String androidVersionCode;
    private String downLoadUrl;

    /**
     * A Parcel is read back in write order, so this must match writeToParcel: two ints, then three
     * strings. A new field must go at the same position in both, or later fields come back
     * shifted.
     */
    protected VersionItem(Parcel in) {
        platform = in.readInt();
        type = in.readInt();
        iosVersionCode = in.readString();
        androidVersionCode = in.readString();
        downLoadUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(platform);
        dest.writeInt(type);
        dest.writeString(iosVersionCode);
        dest.writeString(androidVersionCode);
        dest.writeString(downLoadUrl);
    }

    /**
     * Android looks this field up by name when unparceling, so it must stay public static final
     * and be named CREATOR.
     */
    public static final Creator<VersionItem> CREATOR = new Creator<VersionItem>() {
        @Override
        public VersionItem createFromParcel(Parcel in) {
            return new VersionItem(in);
        }

        @Override
        public VersionItem[] newArray(int size) {
            return new VersionItem[size];
        }
    };

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIosVersionCode() {
        return iosVersionCode;
    }

    public void setIosVersionCode(String iosVersionCode) {
        this.iosVersionCode = iosVersionCode;
    }

    public String getAndroidVersionCode() {
        return androidVersionCode;
    }

    public void setAndroidVersionCode(String androidVersionCode) {
        this.androidVersionCode = androidVersionCode;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    /**
     * A value of 0 declares that no file descriptors are among the written fields.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
