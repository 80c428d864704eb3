package com.pelralia.coldchain.hiron.ble.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/**
 * Holds the Bluetooth adapter and its last known state for ScanManager and the scan screen.
 */
public class BluetoothStateManager {

    private static final BluetoothStateManager ins = new BluetoothStateManager();
    private BluetoothAdapter adapter;
    private int bluetoothState = BluetoothAdapter.ERROR;

    private BluetoothStateManager() {
    }

    public static BluetoothStateManager getInstance() {
        return ins;
    }

    public void initManager(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager != null ? manager.getAdapter() : null;
        bluetoothState = adapter != null ? adapter.getState() : BluetoothAdapter.ERROR;
    }

    public BluetoothAdapter getAdapter() {
        return adapter;
    }

    public boolean isBluetoothSupported() {
        return adapter != null;
    }

    public boolean isBluetoothEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    public int getBluetoothState() {
        return bluetoothState;
    }

    /**
     * Called with each adapter state broadcast. When Bluetooth has just come on and the context
     * listens for scans (the scan screen after the enable request), a scan starts for it.
     */
    public void setBluetoothState(int state, Context context) {
        bluetoothState = state;
        if (state == BluetoothAdapter.STATE_ON && context instanceof ScanManager.ScanListener) {
            ScanManager.getInstance((ScanManager.ScanListener) context).scan();
        }
    }
}
