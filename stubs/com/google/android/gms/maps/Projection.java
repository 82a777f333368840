// Stand-in for Google Maps (play-services-maps draws through the Play services app, which this
// machine lacks; see GoogleMap): the part of the map that the camera shows.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.VisibleRegion;

public class Projection {

    private final VisibleRegion region;

    Projection(VisibleRegion region) {
        this.region = region;
    }

    public VisibleRegion getVisibleRegion() {
        return region;
    }
}
