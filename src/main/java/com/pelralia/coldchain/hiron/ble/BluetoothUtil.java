package com.pelralia.coldchain.hiron.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

public class BluetoothUtil {

    /**
     * Shows the system request to turn Bluetooth on. The answer arrives as an adapter state
     * broadcast, not as an activity result.
     */
    public static void requestBluetooth(Activity activity) {
        activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
    }
}
