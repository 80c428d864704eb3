// Stand-in for Google Play services com.google.android.gms.maps.model.Marker: keeps its position, icon,
// tag and info-window state (getIcon is the stand-in's own read-back); remove() takes it off the map
// that added it. GoogleMap.performMarkerClick clicks it.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {

    private LatLng position;
    private BitmapDescriptor icon;
    private Object tag;
    private boolean infoWindowShown;
    private final Collection<Marker> owner;

    /** Made by GoogleMap.addMarker, which passes the collection the marker is kept in. */
    public Marker(MarkerOptions options, Collection<Marker> owner) {
        position = options.getPosition();
        icon = options.getIcon();
        this.owner = owner;
    }

    public void setPosition(LatLng latlng) {
        position = latlng;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor descriptor) {
        icon = descriptor;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        owner.remove(this);
    }
}
