/*
 * Runs a time-limited Bluetooth LE scan through a lazily created singleton and reports matching
 * iBeacons to one listener. scan() starts the adapter scan and posts a 15-second stop. Each scan
 * callback parses the record and, when the proximity UUID matches a fixed value, passes the
 * iBeacon to the handler, which calls scanning() on its own thread. stopScan is reached by the
 * timeout, by forceStop or by a failed start; it clears the flag, cancels the timeout and stops
 * the adapter scan.
 */
package com.pelralia.coldchain.hiron.ble.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;

import com.pelralia.coldchain.hiron.ble.IBeaconClass;

public class ScanManager {
    private static final String TAG = "ScanManager";
    private static final int SCAN_RESULT = 0x11;
    private boolean isLeScanning = false;
    /**
     * Static and replaced on every getInstance call, so only the most recent caller's listener is
     * notified.
     */
    private static ScanListener mScanListener;
    /**
     * Handler() binds to the looper of the thread that creates the singleton, so listener
     * callbacks run there instead of on the Bluetooth callback thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SCAN_RESULT) {
                getScanResult(msg);
            }
        }
    };

    private static class ScanManagerHolder {
        private final static ScanManager ins = new ScanManager();

    }

    private ScanManager() {
    }

    public static ScanManager getInstance(ScanListener scanListener) {
        mScanListener = scanListener;
        return ScanManagerHolder.ins;
    }

    private final int SCAN_TIMEOUT = 15 * 1000; // 15 secs
    private Runnable stopScanCallback = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };

    public boolean scan() {
        BluetoothAdapter adapter = BluetoothStateManager.getInstance().getAdapter();
        // A running scan counts as success and neither restarts it nor extends its timeout.
        if (isLeScanning) {
            return true;
        } else {
            if (adapter == null || !BluetoothStateManager.getInstance().isBluetoothEnabled()) {
                Log.i(TAG, "isLeScanning = " + isLeScanning + ",bluetoothAdapter = " +
                        (adapter == null) + " ,bluetoothState = " +
                        BluetoothStateManager.getInstance().getBluetoothState()
                        + ",bleSupport = " + BluetoothStateManager.getInstance().isBluetoothSupported()
                );
                return false;
            }
            isLeScanning = true;
            if (mScanListener != null) {
                mScanListener.startScanning();
            }
            // Removing first keeps at most one pending timeout.
            handler.removeCallbacks(stopScanCallback);
            handler.postDelayed(stopScanCallback, SCAN_TIMEOUT);
            boolean ok = adapter.startLeScan(mleScanCallBack);
            Log.i(TAG, "mleScanCallBack " + ok);
            // Undoes the start so isLeScanning does not stay true and the listener receives
            // stopScanning.
            if (!ok) {
                stopScan();
            }
            return ok;
        }

    }

    // force stop ble scan
    public void forceStop() {
        stopScan();
    }

    private void getScanResult(Message msg) {
        if (mScanListener != null && msg != null && msg.getData() != null) {
            IBeaconClass.IBeacon iBeacon = msg.getData().getParcelable("ibeacon");
            if (iBeacon != null) {
                mScanListener.scanning(iBeacon);
            }
        }
    }

    private void stopScan() {
        isLeScanning = false;
        handler.removeCallbacks(stopScanCallback);
        BluetoothAdapter adapter = BluetoothStateManager.getInstance().getAdapter();
        // Without an adapter the listener gets no stopScanning call.
        if (adapter != null) {
            adapter.stopLeScan(mleScanCallBack);
            if (mScanListener != null) {
                mScanListener.stopScanning();
            }
        }
    }

    private BluetoothAdapter.LeScanCallback mleScanCallBack = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            Log.i(TAG, device.toString());

            IBeaconClass.IBeacon iBeacon = IBeaconClass.fromScanData(device, rssi, scanRecord);
            // Only iBeacons whose proximity UUID equals this fixed string, ignoring case, reach
            // the listener; all others are dropped here.
            if (iBeacon != null && "fda50693-a4e2-4fb1-afcf-c6eb07647825".equalsIgnoreCase(iBeacon.proximityUuid)) {
                Message message = Message.obtain();
                Bundle bundle = new Bundle();
                // The key "ibeacon" must match the one getScanResult reads.
                bundle.putParcelable("ibeacon", iBeacon);
                message.what = SCAN_RESULT;
                message.setData(bundle);
                handler.sendMessage(message);
            }

        }
    };

    public interface ScanListener {
        void startScanning();

        /**
         * scan project devices
         */
        void scanning(@NonNull IBeaconClass.IBeacon iBeacon);

        void stopScanning();
    }
}
