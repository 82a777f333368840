// Stand-in for Google Maps (play-services-maps draws through the Play services app, which this
// machine lacks; see GoogleMap): a marker on the map.
package com.google.android.gms.maps.model;

public final class Marker {

    private LatLng position;
    private float rotation;
    private boolean visible = true;
    private final String title;

    public Marker(MarkerOptions options) {
        position = options.position;
        rotation = options.rotation;
        title = options.title;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getRotation() {
        return rotation;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getTitle() {
        return title;
    }
}
