/*
 * Holds one shared UUID string constant, UUID_HIRON, for the ble package.
 */
package com.pelralia.coldchain.hiron.ble;

public class BleConstants {
    public static final String UUID_HIRON = "fda50693-a4e2-4fb1-afcf-c6eb07647825";
}
