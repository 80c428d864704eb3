// Stand-in for Google Play services com.google.android.gms.maps.model.BitmapDescriptor: remembers the
// drawable resource it was made from (getResourceId is the stand-in's own read-back).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
