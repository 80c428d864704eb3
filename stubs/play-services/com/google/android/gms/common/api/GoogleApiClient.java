// Stand-in for Google Play services com.google.android.gms.common.api.GoogleApiClient: the location
// API behind it is the platform LocationManager (see location.FusedLocationProviderApi). connect()
// connects on the main thread, after the current task: onConnected(null) when the device has a
// LocationManager, else onConnectionFailed(SERVICE_MISSING). disconnect() also stops this client's
// location updates.
package com.google.android.gms.common.api;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        int CAUSE_SERVICE_DISCONNECTED = 1;
        int CAUSE_NETWORK_LOST = 2;

        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        /** Only LocationServices.API exists here, so the API is not recorded. */
        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private boolean connecting;
    private boolean connected;
    /** Platform listeners of this client's location requests, keyed by the caller's listener. */
    private final Map<Object, android.location.LocationListener> locationListeners = new HashMap<>();

    private GoogleApiClient(Builder b) {
        context = b.context;
        callbacks = b.callbacks;
        failedListeners = b.failedListeners;
    }

    public void connect() {
        if (connected || connecting) return;
        connecting = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!connecting) return;
                connecting = false;
                if (getLocationManager() == null) {
                    for (OnConnectionFailedListener l : failedListeners) {
                        l.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
                    }
                    return;
                }
                connected = true;
                for (ConnectionCallbacks c : callbacks) c.onConnected(null);
            }
        });
    }

    public void disconnect() {
        for (android.location.LocationListener l : locationListeners.values()) getLocationManager().removeUpdates(l);
        locationListeners.clear();
        connecting = false;
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /** The platform LocationManager, or null when the device has none. */
    public LocationManager getLocationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The requests this client holds, for location.FusedLocationProviderApi. */
    public Map<Object, android.location.LocationListener> getLocationListeners() {
        return locationListeners;
    }
}
