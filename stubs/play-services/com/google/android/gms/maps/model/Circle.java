// Stand-in for Google Play services com.google.android.gms.maps.model.Circle: its centre, radius
// (metres) and colours.
package com.google.android.gms.maps.model;

public final class Circle {

    private LatLng center;
    private double radius;
    private final int fillColor;
    private final int strokeColor;

    /** Made by GoogleMap.addCircle. */
    public Circle(CircleOptions options) {
        // Drops the stroke width and fixes the colours; a Play services circle can set both.
        center = options.getCenter();
        radius = options.getRadius();
        fillColor = options.getFillColor();
        strokeColor = options.getStrokeColor();
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public LatLng getCenter() {
        return center;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public double getRadius() {
        return radius;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }
}
