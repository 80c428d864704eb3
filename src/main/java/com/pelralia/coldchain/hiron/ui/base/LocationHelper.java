package com.pelralia.coldchain.hiron.ui.base;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.pelralia.coldchain.hiron.app.MyApp;

/**
 * The location clients behind BaseLocationActivity and BaseLocationFragment: AMap's client for
 * language type 1, Google Play services' fused location for type 2. Every fix reaches the
 * listener as an AMapLocation; a Google fix is wrapped and so carries no address.
 */
class LocationHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    interface Listener {
        /**
         * google tells a Play services fix from an AMap one.
         */
        void onLocation(AMapLocation location, boolean google);

        void onLocationError();
    }

    private static final long INTERVAL = 10000;
    private static final long FASTEST_INTERVAL = 5000;

    private final Listener listener;
    private AMapLocationClient aMapClient;
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;

    private final AMapLocationListener aMapListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                listener.onLocation(location, false);
            } else {
                listener.onLocationError();
            }
        }
    };

    private final LocationListener googleListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            listener.onLocation(new AMapLocation(location), true);
        }
    };

    LocationHelper(Listener listener) {
        this.listener = listener;
    }

    void buildGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(MyApp.getInstance())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    void createLocationRequest() {
        locationRequest = LocationRequest.create()
                .setInterval(INTERVAL)
                .setFastestInterval(FASTEST_INTERVAL)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    boolean hasGoogleApiClient() {
        return googleApiClient != null;
    }

    /**
     * Starts the client of the current language type.
     */
    void start() {
        if (MyApp.getInstance().getLanguageType() == 2) {
            startGoogle();
        } else {
            startAMap();
        }
    }

    void stop() {
        stopAMap();
        stopGoogle();
    }

    void startAMap() {
        if (aMapClient == null) {
            aMapClient = new AMapLocationClient(MyApp.getInstance());
            aMapClient.setLocationListener(aMapListener);
        }
        aMapClient.startLocation();
    }

    void stopAMap() {
        if (aMapClient != null) {
            aMapClient.stopLocation();
        }
    }

    /**
     * Requests updates at once when connected; otherwise connects and requests them in
     * onConnected. The client and request are made here if not yet built.
     */
    void startGoogle() {
        if (googleApiClient == null) {
            buildGoogleApiClient();
        }
        if (locationRequest == null) {
            createLocationRequest();
        }
        if (googleApiClient.isConnected()) {
            requestGoogleUpdates();
        } else {
            googleApiClient.connect();
        }
    }

    /**
     * Ends the updates and the connection to Play services.
     */
    void stopGoogle() {
        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, googleListener);
            }
            googleApiClient.disconnect();
        }
    }

    void destroy() {
        stop();
        if (aMapClient != null) {
            aMapClient.onDestroy();
            aMapClient = null;
        }
    }

    private void requestGoogleUpdates() {
        try {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, googleListener);
        } catch (SecurityException e) {
            // The location permission has not been granted.
            listener.onLocationError();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        requestGoogleUpdates();
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        listener.onLocationError();
    }
}
