/*
 * Mutable client record that can also travel in a Parcel between components. Identity is its id
 * alone, so lists and sets treat two copies with different names or a different defaulted flag as
 * the same client. The Parcel write and read methods must list the fields in matching order.
 */
package com.pelralia.coldchain.hiron.data.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A client as listed by client/getClients. defaulted marks the client currently chosen.
 */
public class Client implements Parcelable {

    /**
     * The only field equals and hashCode look at.
     */
    private String id;
    private String clientName;
    private String clientAddress;
    private String contractPerson;
    private String phone;
    /**
     * Per-record flag with no rule here that only one client holds it. Callers keep that
     * themselves.
     */
    private boolean defaulted;

    public Client() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientAddress() {
        return clientAddress;
    }

    public void setClientAddress(String clientAddress) {
        this.clientAddress = clientAddress;
    }

    public String getContractPerson() {
        return contractPerson;
    }

    public void setContractPerson(String contractPerson) {
        this.contractPerson = contractPerson;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isDefaulted() {
        return defaulted;
    }

    public void setDefaulted(boolean defaulted) {
        this.defaulted = defaulted;
    }

    /**
     * Two Clients are equal when their ids are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Client)) return false;
        // TextUtils.equals is null-safe, so two Clients that both lack an id are equal.
        return TextUtils.equals(id, ((Client) o).id);
    }

    @Override
    public int hashCode() {
        // Null ids hash to 0, which matches equals treating them as equal.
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
        dest.writeString(clientName);
        dest.writeString(clientAddress);
        dest.writeString(contractPerson);
        dest.writeString(phone);
        // A Parcel has no boolean write here, so the flag goes as byte 1 or 0.
        dest.writeByte((byte) (defaulted ? 1 : 0));
    }

    protected Client(Parcel in) {
        id = in.readString();
        clientName = in.readString();
        clientAddress = in.readString();
        contractPerson = in.readString();
        phone = in.readString();
        // Any nonzero byte reads back as true.
        defaulted = in.readByte() != 0;
    }

    public static final Creator<Client> CREATOR = new Creator<Client>() {
        @Override
        public Client createFromParcel(Parcel in) {
            return new Client(in);
        }

        @Override
        public Client[] newArray(int size) {
            return new Client[size];
        }
    };
}
