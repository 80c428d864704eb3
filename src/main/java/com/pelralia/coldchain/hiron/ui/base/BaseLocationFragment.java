package com.pelralia.coldchain.hiron.ui.base;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;

/**
 * A page that locates the phone and shows positions on a map: an AMap 2D map (language type 1)
 * or a Google map (type 2), whose fragment the subclass hands this class as OnMapReadyCallback.
 * Locating runs from start to stop with the client of the language type; fixes arrive in
 * onLocationChanged, and a Google fix also goes to placeMarkerOnMap.
 */
public abstract class BaseLocationFragment<P extends BasePresenter, V extends BaseView> extends BaseFragment<P, V>
        implements OnMapReadyCallback {

    private static final int ACCURACY_FILL_COLOR = 0x220A7BFF;
    private static final int ACCURACY_STROKE_COLOR = 0x880A7BFF;

    /**
     * Why locating failed, or null while it works.
     */
    protected String locationErrorMsg;

    /**
     * The Google map, null until it is ready.
     */
    protected GoogleMap mMap;

    /**
     * Set before showGoogleMyLocation when a new fix should move the shown own position.
     */
    protected boolean refreshMarker;

    /**
     * Whether the own-position marker is on the Google map; cleared when the map is cleared.
     */
    private boolean mFirstFix;
    private boolean cameraOnMyLocation;
    private Marker myMarker;
    private Circle myCircle;
    private Marker deviceMarker;
    private LatLng pendingDeviceLatLng;

    private com.amap.api.maps2d.model.Marker aMapDeviceMarker;
    private com.amap.api.maps2d.model.Marker aMapMyMarker;
    private com.amap.api.maps2d.model.Circle aMapMyCircle;

    private final LocationHelper locationHelper = new LocationHelper(new LocationHelper.Listener() {
        @Override
        public void onLocation(AMapLocation location, boolean google) {
            locationErrorMsg = null;
            if (google) {
                placeMarkerOnMap(new LatLng(location.getLatitude(), location.getLongitude()));
            }
            onLocationChanged(location);
        }

        @Override
        public void onLocationError() {
            locationErrorMsg = getContext().getString(R.string.location_failed);
        }
    });

    protected abstract void onLocationChanged(AMapLocation location);

    /**
     * Called on each Google fix, before onLocationChanged.
     */
    protected void placeMarkerOnMap(LatLng location) {
    }

    /**
     * Called once the Google map is ready and mMap is set.
     */
    public void onMapReadyAfter() {
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        onMapReadyAfter();
        if (pendingDeviceLatLng != null) {
            showGoogleLocation(pendingDeviceLatLng);
            pendingDeviceLatLng = null;
        }
    }

    public void setmFirstFix(boolean firstFix) {
        mFirstFix = firstFix;
    }

    /**
     * Starts locating with the client of the current language type.
     */
    protected void startLocation() {
        locationHelper.start();
    }

    protected void stopLocation() {
        locationHelper.stop();
    }

    protected void startGoogleLocation() {
        locationHelper.startGoogle();
    }

    protected void stopGoogleLocation() {
        locationHelper.stopGoogle();
    }

    @Override
    public void onStart() {
        super.onStart();
        startLocation();
    }

    @Override
    public void onStop() {
        stopLocation();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        locationHelper.destroy();
        super.onDestroy();
    }

    /**
     * Marks the device's position on the AMap map and centres the map on it.
     */
    protected void showLocation(AMap aMap, com.amap.api.maps2d.model.LatLng latLng) {
        if (aMapDeviceMarker != null) {
            aMapDeviceMarker.remove();
        }
        aMapDeviceMarker = aMap.addMarker(new com.amap.api.maps2d.model.MarkerOptions().position(latLng)
                .icon(com.amap.api.maps2d.model.BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_location_big)));
        aMap.moveCamera(com.amap.api.maps2d.CameraUpdateFactory.changeLatLng(latLng));
    }

    /**
     * Draws the phone's position with its accuracy circle on the AMap map, replacing the last one.
     * The map is centred on it the first time.
     */
    protected void showMyLocation(AMap aMap, com.amap.api.maps2d.model.LatLng latLng, float accuracy) {
        if (aMap == null) {
            return;
        }
        if (aMapMyMarker != null) {
            aMapMyMarker.remove();
            aMapMyCircle.remove();
        }
        aMapMyCircle = aMap.addCircle(new com.amap.api.maps2d.model.CircleOptions().center(latLng).radius(accuracy)
                .fillColor(ACCURACY_FILL_COLOR).strokeColor(ACCURACY_STROKE_COLOR).strokeWidth(1f));
        aMapMyMarker = aMap.addMarker(new com.amap.api.maps2d.model.MarkerOptions().position(latLng).anchor(0.5f, 0.5f)
                .icon(com.amap.api.maps2d.model.BitmapDescriptorFactory.fromResource(R.mipmap.icon_my_location)));
        if (!cameraOnMyLocation) {
            cameraOnMyLocation = true;
            aMap.moveCamera(com.amap.api.maps2d.CameraUpdateFactory.changeLatLng(latLng));
        }
    }

    /**
     * Marks the device's position on the Google map and centres the map on it. Before the map is
     * ready the position is kept and shown once it is.
     */
    protected void showGoogleLocation(LatLng latLng) {
        if (mMap == null) {
            pendingDeviceLatLng = latLng;
            return;
        }
        if (deviceMarker != null) {
            deviceMarker.remove();
        }
        deviceMarker = mMap.addMarker(new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_location_big)));
        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    /**
     * Draws the phone's position with its accuracy circle on the Google map. The first call after
     * setmFirstFix(false) adds them; later calls move them only when refreshMarker is set. The map
     * is centred on the position the first time.
     */
    protected void showGoogleMyLocation(LatLng latLng, float accuracy) {
        if (mMap == null) {
            return;
        }
        if (!mFirstFix) {
            mFirstFix = true;
            myCircle = mMap.addCircle(new CircleOptions().center(latLng).radius(accuracy)
                    .fillColor(ACCURACY_FILL_COLOR).strokeColor(ACCURACY_STROKE_COLOR).strokeWidth(1f));
            myMarker = mMap.addMarker(new MarkerOptions().position(latLng).anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_my_location)));
        } else if (refreshMarker) {
            myCircle.setCenter(latLng);
            myCircle.setRadius(accuracy);
            myMarker.setPosition(latLng);
        }
        refreshMarker = false;
        if (!cameraOnMyLocation) {
            cameraOnMyLocation = true;
            mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        }
    }
}
