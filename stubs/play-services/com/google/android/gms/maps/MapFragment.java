// Stand-in for Google Play services com.google.android.gms.maps.MapFragment: a platform Fragment whose
// view is a plain View. getMapAsync posts to the main thread: the callback gets this fragment's one
// GoogleMap, then the map counts as loaded (its on-map-loaded callback runs).
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        if (map == null) map = new GoogleMap();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
                map.onLoaded();
            }
        });
    }
}
