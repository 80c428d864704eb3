/*
 * Splits a raw Bluetooth LE advertising record into its length-type-value structures and keeps a
 * few decoded values: flags, local name, the first 16 bits of manufacturer-specific data, and a
 * complete 128-bit service UUID. parseData walks the record once, front to back. Values whose
 * structure is absent keep their initial values, and the getters and toString only read what it
 * stored.
 */
package com.pelralia.coldchain.hiron.ble.scan;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class ParsedAd {

    private byte flags;
    private String localName = "";
    private short manufacturer;
    private List<UUID> UUIDs = new ArrayList<>();
    private UUID complete128UUID;
    /**
     * parseData always replaces this with its mac argument, even when that argument is null.
     */
    private String deviceMac = "FFFFFFFFFFFF";
    private byte[] scanResult;

    public static ParsedAd parseData(byte[] data, String mac) {
        ParsedAd parsedAd = new ParsedAd();
        parsedAd.deviceMac = mac;
        parsedAd.scanResult = data;

        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // A structure is a length byte, a type byte and length-1 payload bytes, so fewer than 3
        // remaining bytes cannot start another structure.
        while (buffer.remaining() > 2) {
            int length = buffer.get() & 0xFF;
            // A zero length marks trailing padding and an oversize length marks a truncated
            // structure; both end parsing and keep what was already decoded.
            if (length == 0 || length > buffer.remaining()) break;
            byte type = buffer.get();
            --length;
            switch (type) {
                case 0x01:
                    if (length >= 1) {
                        parsedAd.flags = buffer.get(); //Flags
                        --length;
                    }
                    break;
                case 0x02://Partial list of 16-bit UUIDs
                case 0x03://Complete list of 16-bit UUIDs
                case 0x04://Partial list of 32 bit service UUIDs
                case 0x05://Complete list of 32 bit service UUIDs
                case 0x06: //Partial list of 128-bit UUIDs
                    break;
                case 0x07: //Complete list of 128-bit UUIDs
                    // Each UUID is 16 little-endian bytes, low half first; a later UUID overwrites
                    // an earlier one, so only the last is kept.
                    while (length >= 16) {
                        long lsb = buffer.getLong();
                        long msb = buffer.getLong();
                        parsedAd.complete128UUID = new UUID(msb, lsb);
                        length -= 16;
                    }
                    break;
                case 0x09: //Complete local device name
                case 0x08: //Shortened local device name
                    byte sb[] = new byte[length];
                    buffer.get(sb, 0, length);
                    length = 0;
                    parsedAd.localName = new String(sb).trim();
                    break;
                case 0x0A: // TX Power
                    break;
                case (byte) 0xFF: // Manufacturer Specific data
                    if (length >= 2) {
                        // Read little-endian, so payload bytes 4C 00 give 0x004C; the rest of the
                        // payload is skipped below.
                        parsedAd.manufacturer = buffer.getShort();
                        length -= 2;
                    }
                    break;
                default: // skip
                    break;
            }
            // length now holds the unread payload bytes; for TX Power 02 0A C5 it is 1, so the
            // position jumps past C5 to the next length byte.
            if (length > 0) {
                ((Buffer) buffer).position(buffer.position() + length);
            }
        }
        return parsedAd;
    }

    public byte getFlags() {
        return flags;
    }

    public UUID getComplete128UUID() {
        return complete128UUID;
    }

    public String getLocalName() {
        return localName;
    }

    public short getManufacturer() {
        return manufacturer;
    }

    public List<UUID> getUUIDs() {
        return UUIDs;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    @Override
    public String toString() {
        return "ParsedAd{" +
                "flags=" + flags +
                ", localName='" + localName + '\'' +
                ", manufacturer=" + manufacturer +
                ", UUIDs=" + UUIDs +
                ", complete128UUID=" + complete128UUID +
                ", deviceMac='" + deviceMac + '\'' +
                ", scanResult=" + Arrays.toString(scanResult) +
                '}';
    }
}
