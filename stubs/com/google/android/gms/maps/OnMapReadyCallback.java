// Stand-in for Google Maps (play-services-maps draws through the Play services app, which this
// machine lacks; see GoogleMap): the callback of SupportMapFragment.getMapAsync.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
