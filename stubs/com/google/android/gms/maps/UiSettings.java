// Stand-in for Google Maps (play-services-maps draws through the Play services app, which this
// machine lacks; see GoogleMap): the map's settings.
package com.google.android.gms.maps;

public class UiSettings {

    private boolean zoomControls = true, myLocationButton = true, zoomGestures = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGestures;
    }
}
