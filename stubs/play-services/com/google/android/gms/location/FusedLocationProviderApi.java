// Stand-in for Google Play services com.google.android.gms.location.FusedLocationProviderApi: hands a
// request on to the platform LocationManager's GPS provider, and its network provider when the device
// has one, at the request's interval; every fix of either reaches the listener on the main thread.
// Without location permission the platform throws SecurityException, as the real API does.
package com.google.android.gms.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public final class FusedLocationProviderApi {

    FusedLocationProviderApi() {
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        removeLocationUpdates(client, listener);
        android.location.LocationListener platformListener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        LocationManager lm = client.getLocationManager();
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (lm.getAllProviders().contains(provider)) {
                lm.requestLocationUpdates(provider, request.getInterval(), 0f, platformListener, Looper.getMainLooper());
            }
        }
        client.getLocationListeners().put(listener, platformListener);
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener platformListener = client.getLocationListeners().remove(listener);
        if (platformListener != null) client.getLocationManager().removeUpdates(platformListener);
    }
}
