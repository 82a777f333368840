// Stand-in for Google Maps (play-services-maps draws through the Play services app, which this
// machine lacks; see GoogleMap): how a new marker looks.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    LatLng position;
    String title;
    float rotation;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions rotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        // Ignored here; Google's anchor sets which point of the icon marks the position.
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        return this;
    }
}
