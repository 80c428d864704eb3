/*
 * Shows the device's position and address on an AMap 2D map and lets the user start navigation
 * from their own location to it. The presenter decides whether a DeviceInfo has a usable location
 * and launches navigation. The base class delivers the user's location through onLocationChanged,
 * and that value is kept for the navigation request. Device data comes from DeviceDetailActivity
 * in initView and later as sticky DeviceInfo events on the device bus. The fragment forwards its
 * lifecycle calls to the MapView and stops or starts location updates as it is hidden or shown.
 */
package com.pelralia.coldchain.hiron.ui.fragment.device.state;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.device.DeviceInfo;
import com.pelralia.coldchain.hiron.event.EventBusFactory;
import com.pelralia.coldchain.hiron.event.MessageEvent;
import com.pelralia.coldchain.hiron.ui.activity.device.DeviceDetailActivity;
import com.pelralia.coldchain.hiron.ui.base.BaseLocationFragment;
import com.pelralia.coldchain.hiron.ui.fragment.device.presenter.LocationPresenter;
import com.pelralia.coldchain.hiron.ui.fragment.device.view.LocationView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 定位信息
 */

public class LocationFragment extends BaseLocationFragment<LocationPresenter, LocationView>
        implements View.OnClickListener{

    private MapView mapView;
    private AMap aMap;
    private TextView address;
    private View addressLayout;
    /**
     * Last device shown. onClick passes it to navigation; it stays null until data arrives.
     */
    private DeviceInfo freezer;
    /**
     * Latest own location from the base class; it stays null until the first update.
     */
    private AMapLocation location;

    public static LocationFragment newInstance() {
        return new LocationFragment();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        Log.d("Location", "LocationFragment.initView");
        mapView = (MapView)view.findViewById(R.id.map);
        // The MapView needs onCreate with the saved state before getMap and its other lifecycle
        // calls.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        // Camera and control setup errors are only printed, so the rest of the view still
        // initialises.
        try {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(10));
            UiSettings settings = aMap.getUiSettings();
            settings.setAllGesturesEnabled(true);
            settings.setZoomControlsEnabled(true);
            settings.setZoomPosition(1);
        } catch(Exception e) {
            e.printStackTrace();
        }
        // Returning false keeps the map's default marker click behaviour.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return false;
            }
        });
        address = (TextView) view.findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.tv_address);
        addressLayout = view.findViewById(R.id.rl_address);
        view.findViewById(R.id.iv_address).setOnClickListener(this);
        // Registration comes after the map and address views are set because a sticky DeviceInfo
        // may be delivered during registration, and showLocationInfo uses those views.
        EventBusFactory.getDeviceBus().register(this);

        DeviceDetailActivity parent = (DeviceDetailActivity) getActivity();
        if (parent != null) {
            showLocationInfo(parent.getDeviceInfo());
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_device_location;
    }

    @Override
    protected LocationPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new LocationPresenter();
    }

    @Override
    protected LocationView getMyView() {
        return null;
    }

    private void showLocationInfo(DeviceInfo freezer) {
        // The device is stored even when its location is invalid, so a later navigation tap still
        // passes it to the presenter.
        this.freezer = freezer;
        // A valid location shows the address bar and moves the map via showLocation; otherwise the
        // address bar is hidden.
        if (mPresenter.isLocationValid(this.freezer)) {
            addressLayout.setVisibility(View.VISIBLE);
            address.setText(freezer.getLocationAddress());
            showLocation(aMap, new LatLng(this.freezer.getLatitude(), this.freezer.getLongitude()));
        } else {
            addressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onLocationChanged(AMapLocation amapLocation) {
        location = amapLocation;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_address) {
            // Passes the current device and the last own location; either may still be null.
            mPresenter.startNavigation(this, freezer, location);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The map is cleared and released, and the MapView destroyed, before unregistering from
        // the bus. aMap is null from here on.
        if(aMap != null) {
            aMap.clear();
        }
        aMap = null;
        mapView.onDestroy();
        EventBusFactory.getDeviceBus().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Location updates run only while the fragment is visible; for example, they stop while it
        // is a hidden tab.
        if (hidden) {
            stopLocation();
        } else {
            startLocation();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(MessageEvent event){
        if (event!=null && event.getMessage()!=null && event.getMessage() instanceof DeviceInfo) {
            showLocationInfo((DeviceInfo) event.getMessage());
        }
    }
}
