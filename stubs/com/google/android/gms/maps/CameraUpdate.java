// Stand-in for Google Maps (play-services-maps draws through the Play services app, which this
// machine lacks; see GoogleMap): a change of the camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {

    abstract CameraPosition apply(CameraPosition camera);
}
