/*
 * Shows a device's stored position and address on a Google map, and lets the user start navigation
 * from the phone's own position to it. Device data reaches showLocationInfo in two ways: from the
 * host DeviceDetailActivity when the view is built, and from DeviceInfo messages on the device
 * bus, including the last sticky one, which is replayed when the fragment registers. The device
 * record is kept in freezer and the latest AMap fix in location. Both are handed to the presenter
 * when the navigation icon is tapped.
 */
package com.pelralia.coldchain.hiron.ui.fragment.device.state;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.device.DeviceInfo;
import com.pelralia.coldchain.hiron.event.EventBusFactory;
import com.pelralia.coldchain.hiron.event.MessageEvent;
import com.pelralia.coldchain.hiron.ui.activity.device.DeviceDetailActivity;
import com.pelralia.coldchain.hiron.ui.base.BaseLocationFragment;
import com.pelralia.coldchain.hiron.ui.fragment.device.presenter.LocationPresenter;
import com.pelralia.coldchain.hiron.ui.fragment.device.view.LocationView;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocationGoogleMapFragment extends BaseLocationFragment<LocationPresenter,LocationView> implements View.OnClickListener {

    private TextView address;
    private View addressLayout;
    private DeviceInfo freezer;
    private AMapLocation location;

    public static LocationGoogleMapFragment newInstance() {
        return new LocationGoogleMapFragment();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        Log.d("Location", "LocationGoogleMapFragment.initView");
        // The map lives in the activity's framework fragment manager, so it is looked up there and
        // not among this fragment's children; the cast expects a MapFragment with this id in the
        // layout.
        MapFragment fragment = (MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.fm_google_map);
        // 用 getMapAsync() 为 fragment 设置回调，地图实例可用时触发。
        fragment.getMapAsync(this);
        Log.d("Location", "initView");

        address = (TextView) view.findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.tv_address);
        addressLayout = view.findViewById(R.id.rl_address);
        view.findViewById(R.id.iv_address).setOnClickListener(this);
        // Registering replays the latest sticky MessageEvent at once, which can call
        // showLocationInfo, so the address views above must already be looked up.
        EventBusFactory.getDeviceBus().register(this);
        DeviceDetailActivity activity = (DeviceDetailActivity) getActivity();
        if (activity != null) {
            showLocationInfo(activity.getDeviceInfo());
        }
    }

    @Override
    protected void placeMarkerOnMap(LatLng location) {
        Log.i("onConnection", "LocationGoogleMapFragment.placeMarkerOnMap");
        // Uses the device coordinates kept in freezer, not the passed location; a fix that comes
        // before the device detail has nothing to show.
        if (freezer != null) {
            showGoogleLocation(new LatLng(freezer.getLatitude(), freezer.getLongitude()));
        }

    }
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_device_location_google_map;
    }

    @Override
    protected LocationView getMyView() {
        return null;
    }

    @Override
    protected LocationPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new LocationPresenter();
    }

    /**
     * The record is stored first, so placeMarkerOnMap and onClick can see it even when the
     * presenter reports its location invalid; only a valid location shows the address row and
     * moves the map.
     */
    private void showLocationInfo(DeviceInfo info) {
        this.freezer = info;
        if (mPresenter.isLocationValid(this.freezer)) {
            addressLayout.setVisibility(View.VISIBLE);
            address.setText(info.getLocationAddress());
            showGoogleLocation(new LatLng(this.freezer.getLatitude(), this.freezer.getLongitude()));
        } else {
            addressLayout.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onLocationChanged(AMapLocation location) {
        this.location = location;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_address) {
            // freezer or location may still be null here if no device data or fix has arrived yet;
            // they are passed on as they are.
            mPresenter.startNavigation(this, freezer, location);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusFactory.getDeviceBus().unregister(this);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopGoogleLocation();
        } else {
            startGoogleLocation();
        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event != null && event.getMessage() != null) {
            if (event.getMessage() instanceof DeviceInfo) {
                showLocationInfo((DeviceInfo) event.getMessage());
            }
        }
    }
}
