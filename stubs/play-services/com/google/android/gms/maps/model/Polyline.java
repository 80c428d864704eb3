// Stand-in for Google Play services com.google.android.gms.maps.model.Polyline: its points, width and
// colour; remove() takes it off the map that added it.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polyline {

    private final List<LatLng> points;
    private final float width;
    private final int color;
    private final Collection<Polyline> owner;

    /** Made by GoogleMap.addPolyline, which passes the collection the line is kept in. */
    public Polyline(PolylineOptions options, Collection<Polyline> owner) {
        points = new ArrayList<>(options.getPoints());
        width = options.getWidth();
        color = options.getColor();
        this.owner = owner;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public void remove() {
        owner.remove(this);
    }
}
