/*
 * Represents one outlet choice that can be passed between Android components as a Parcelable and
 * compared by id alone. The contact fields, outletsType and defaulted have setters so a chosen
 * outlet can be edited or marked, while id and clientName stay as received. Because equals and
 * hashCode use only id, a HashSet or an indexOf search treats two items with the same id as one,
 * even if their names or defaulted flags differ.
 */
package com.pelralia.coldchain.hiron.data.bean.polling;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * An outlet of outlets/list. defaulted marks the outlet currently chosen.
 */
public class SearchOutletsItem implements Parcelable {

    private String id;
    private String name;
    private String phone;
    private String contractPerson;
    private String address;
    private String clientName;
    private int outletsType;
    private boolean defaulted;

    public SearchOutletsItem() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getContractPerson() {
        return contractPerson;
    }

    public void setContractPerson(String contractPerson) {
        this.contractPerson = contractPerson;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getClientName() {
        return clientName;
    }

    public int getOutletsType() {
        return outletsType;
    }

    public void setOutletsType(int outletsType) {
        this.outletsType = outletsType;
    }

    public boolean isDefaulted() {
        return defaulted;
    }

    public void setDefaulted(boolean defaulted) {
        this.defaulted = defaulted;
    }

    /**
     * Two SearchOutletsItems are equal when their ids are equal.
     */
    @Override
    public boolean equals(Object o) {
        // The same reference is equal at once; anything that is not a SearchOutletsItem, null
        // included, fails the instanceof test and is unequal.
        if (this == o) return true;
        if (!(o instanceof SearchOutletsItem)) return false;
        // TextUtils.equals treats two null ids as equal, so two items that both lack an id compare
        // equal.
        return TextUtils.equals(id, ((SearchOutletsItem) o).id);
    }

    @Override
    public int hashCode() {
        // Kept in step with equals: a null id hashes to 0, and equal ids give equal String hash
        // codes, so items that are equal share a hash.
        return id == null ? 0 : id.hashCode();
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
        dest.writeString(phone);
        dest.writeString(contractPerson);
        dest.writeString(address);
        dest.writeString(clientName);
        dest.writeInt(outletsType);
        // The boolean is written as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (defaulted ? 1 : 0));
    }

    /**
     * The order must match writeToParcel: six strings, then the int, then the byte.
     */
    protected SearchOutletsItem(Parcel in) {
        id = in.readString();
        name = in.readString();
        phone = in.readString();
        contractPerson = in.readString();
        address = in.readString();
        clientName = in.readString();
        outletsType = in.readInt();
        // Any non-zero byte reads back as true, mirroring the 1 or 0 written above.
        defaulted = in.readByte() != 0;
    }

    public static final Creator<SearchOutletsItem> CREATOR = new Creator<SearchOutletsItem>() {
        @Override
        public SearchOutletsItem createFromParcel(Parcel in) {
            return new SearchOutletsItem(in);
        }

        @Override
        public SearchOutletsItem[] newArray(int size) {
            return new SearchOutletsItem[size];
        }
    };
}
