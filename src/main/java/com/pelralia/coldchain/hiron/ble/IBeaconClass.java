/*
 * fromScanData scans raw advertisement bytes for the iBeacon marker and builds one IBeacon from
 * the 21 bytes that follow it. The RSSI and device address come from the caller. IBeacon is a
 * Parcelable holder whose equality covers only the beacon's identity, so repeated reports of one
 * beacon compare equal.
 */
package com.pelralia.coldchain.hiron.ble;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads iBeacon advertisements: Apple's manufacturer data 0x4C 0x00, then type 0x02 and length
 * 0x15, a 16-byte proximity UUID, big-endian major and minor, and the signed tx power at 1 m.
 */
public class IBeaconClass {

    /**
     * Plain mutable holder. Its fields are public and set directly by fromScanData.
     */
    public static class IBeacon implements Parcelable {
        public String proximityUuid;
        public int major;
        public int minor;
        public int txPower;
        public int rssi;
        public String bluetoothAddress;

        public IBeacon() {
        }

        /**
         * Reads in the same order writeToParcel writes: two strings around four ints. Reordering
         * either side corrupts every field after the change.
         */
        protected IBeacon(Parcel in) {
            proximityUuid = in.readString();
            major = in.readInt();
            minor = in.readInt();
            txPower = in.readInt();
            rssi = in.readInt();
            bluetoothAddress = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(proximityUuid);
            dest.writeInt(major);
            dest.writeInt(minor);
            dest.writeInt(txPower);
            dest.writeInt(rssi);
            dest.writeString(bluetoothAddress);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<IBeacon> CREATOR = new Creator<IBeacon>() {
            @Override
            public IBeacon createFromParcel(Parcel in) {
                return new IBeacon(in);
            }

            @Override
            public IBeacon[] newArray(int size) {
                return new IBeacon[size];
            }
        };

        /**
         * One beacon is its UUID, major and minor; the signal values change from report to report.
         */
        @Override
        public boolean equals(Object o) {
            // A null UUID becomes the text "null" through String.valueOf, so two beacons with null
            // UUIDs and the same major and minor compare equal.
            if (!(o instanceof IBeacon)) return false;
            IBeacon b = (IBeacon) o;
            return major == b.major && minor == b.minor && String.valueOf(proximityUuid).equals(String.valueOf(b.proximityUuid));
        }

        @Override
        public int hashCode() {
            // Uses the same three fields and the same null handling as equals, which keeps equal
            // beacons in the same hash bucket.
            return (String.valueOf(proximityUuid).hashCode() * 31 + major) * 31 + minor;
        }

        @Override
        public String toString() {
            return "IBeacon{" + proximityUuid + ", major=" + major + ", minor=" + minor + ", txPower=" + txPower
                    + ", rssi=" + rssi + ", " + bluetoothAddress + "}";
        }
    }

    /**
     * Returns null when the record holds no iBeacon data.
     */
    public static IBeacon fromScanData(BluetoothDevice device, int rssi, byte[] scanData) {
        if (scanData == null) return null;
        // Needs 25 bytes from i: a 4-byte marker, 16 bytes of UUID, 2 each for major and minor,
        // and 1 for tx power. The first match found wins.
        for (int i = 0; i + 25 <= scanData.length; i++) {
            if ((scanData[i] & 0xff) == 0x4c && scanData[i + 1] == 0x00
                    && scanData[i + 2] == 0x02 && scanData[i + 3] == 0x15) {
                StringBuilder hex = new StringBuilder();
                for (int j = 0; j < 16; j++) {
                    // Dashes before bytes 4, 6, 8 and 10 give the 8-4-4-4-12 hex grouping.
                    if (j == 4 || j == 6 || j == 8 || j == 10) hex.append('-');
                    hex.append(String.format("%02x", scanData[i + 4 + j] & 0xff));
                }
                IBeacon beacon = new IBeacon();
                beacon.proximityUuid = hex.toString();
                // Big-endian: bytes 0x01 and 0x02 give 0x0102, which is 258.
                beacon.major = ((scanData[i + 20] & 0xff) << 8) | (scanData[i + 21] & 0xff);
                beacon.minor = ((scanData[i + 22] & 0xff) << 8) | (scanData[i + 23] & 0xff);
                // The byte is widened with its sign, so 0xC5 becomes -59, the dBm value at 1 m.
                beacon.txPower = scanData[i + 24];
                beacon.rssi = rssi;
                beacon.bluetoothAddress = device != null ? device.getAddress() : null;
                return beacon;
            }
        }
        return null;
    }
}
