/*
 * Decides whether navigation from the user's current position to a device can start, and opens a
 * MapDialog with both positions when it can. When either position is missing or unusable, it shows
 * a short toast instead. The validity check is public, so callers can use it alone.
 */
package com.pelralia.coldchain.hiron.ui.fragment.device.presenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.device.DeviceInfo;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.fragment.device.view.LocationView;
import com.pelralia.coldchain.hiron.util.TextUtil;
import com.pelralia.coldchain.hiron.widget.dialog.MapDialog;

public class LocationPresenter extends BasePresenter<LocationView> {

    public void startNavigation(Fragment fragment, DeviceInfo deviceInfo, AMapLocation location) {
        FragmentActivity activity = fragment.getActivity();
        // A fragment that is not attached has no activity to show a toast or dialog in, so the
        // call is dropped.
        if (activity == null) return;

        if (location == null) {
            Toast.makeText(activity, activity.getResources().getString(R.string.location_failed), Toast.LENGTH_SHORT).show();
        } else if (!isLocationValid(deviceInfo)) {
            Toast.makeText(activity, activity.getResources().getString(R.string.device_location_failed), Toast.LENGTH_SHORT).show();
        } else {
            // Device coordinates are passed as the device object holds them. The user's
            // coordinates are turned into strings by concatenating them with "".
            new MapDialog(activity, deviceInfo.getLatitude(),
                    deviceInfo.getLongitude(), deviceInfo.getLocationAddress(), location.getAddress(),
                    location.getLatitude() + "", location.getLongitude() + "").show();
        }
    }

    /**
     * Rejects a null device, a latitude or longitude of exactly 0, and an address that
     * TextUtil.isNull flags. For example, latitude 0 with longitude 120 counts as invalid.
     */
    public boolean isLocationValid(DeviceInfo deviceInfo) {
        return deviceInfo != null
                && deviceInfo.getLatitude() != 0
                && deviceInfo.getLongitude() != 0
                && !TextUtil.isNull(deviceInfo.getLocationAddress());
    }
}
