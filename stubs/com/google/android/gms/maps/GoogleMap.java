// Stand-in for Google Maps (play-services-maps draws through the Play services app, which this
// machine lacks; see GoogleMap): the map keeps its camera, type and settings, hands out the
// markers and lines it is asked for (keeping no list of them), and tells its camera listener of
// each camera change. The visible region
// follows the camera as a Web Mercator map of the fragment's size would (bearing left aside).
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;

public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final SupportMapFragment fragment;
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;
    private OnCameraChangeListener cameraListener;

    GoogleMap(SupportMapFragment fragment) {
        this.fragment = fragment;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera);
        if (cameraListener != null) {
            cameraListener.onCameraChange(camera);
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        // This jumps at once and calls onFinish before returning; the real map animates over
        // durationMs and finishes later.
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * The padding is ignored here; the real map shifts its camera centre and controls by it.
     */
    public void setPadding(int left, int top, int right, int bottom) {
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options);
    }

    public Polyline addPolyline(PolylineOptions options) {
        return new Polyline(options);
    }

    public Projection getProjection() {
        View view = fragment.getView();
        int width = view != null && view.getWidth() > 0 ? view.getWidth() : 1080;
        int height = view != null && view.getHeight() > 0 ? view.getHeight() : 1920;
        // degrees of longitude per pixel at this zoom (256 px tiles), and the same span in latitude
        double degreesPerPixel = 360 / (256 * Math.pow(2, camera.zoom));
        double latitudeScale = Math.cos(Math.toRadians(camera.target.latitude));
        LatLng c = camera.target;
        double halfLat = height / 2.0 * degreesPerPixel * latitudeScale, halfLng = width / 2.0 * degreesPerPixel;
        return new Projection(new VisibleRegion(new LatLngBounds(
                new LatLng(Math.max(-85, c.latitude - halfLat), c.longitude - halfLng),
                new LatLng(Math.min(85, c.latitude + halfLat), c.longitude + halfLng))));
    }
}
