/*
 * Shows a map centred on the saved place and marks the mosques returned by a nearby-places web
 * request. onCreate reads the coordinates and asks for the map. onMapReady moves the camera, marks
 * the user's spot and starts NearbyMosques, which fetches the JSON and parses it with Gson off the
 * main thread, then adds one marker per result and shows the count in the header.
 */
package com.dradaro.qibla.appsourcehub.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.dradaro.qibla.appsourcehub.R;
import com.dradaro.qibla.appsourcehub.map.Place;
import com.dradaro.qibla.appsourcehub.map.PlacesList;
import com.dradaro.qibla.appsourcehub.utils.Utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The mosques near the saved place, found by the places web service, as markers on the map.
 */
public class MapActivity extends Utils implements OnMapReadyCallback {

    /** How far from the saved place mosques are looked for, in metres. */
    static final int RADIUS = 5000;
    GoogleMap map;
    LatLng here;
    /**
     * Markers added for mosque results. The user's own marker is not kept here.
     */
    final List<Marker> mosques = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        Actionbar(getResources().getStringArray(R.array.arr_categoty_title1)[9]);
        // Both preferences are parsed as doubles, so coordinates are expected to be saved before
        // this screen opens.
        here = new LatLng(Double.parseDouble(LoadPref(USER_LAT)), Double.parseDouble(LoadPref(USER_LNG)));
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(here, 13));
        map.addMarker(new MarkerOptions().position(here).title(getString(R.string.my_location)));
        // The request is started here rather than in onCreate because onPostExecute adds markers
        // to map, which is only set once this callback has run.
        new NearbyMosques().execute(getString(R.string.nearby_url, here.latitude, here.longitude, RADIUS, SERVER_KEY));
    }

    class NearbyMosques extends AsyncTask<String, Void, PlacesList> {
        @Override
        protected PlacesList doInBackground(String... url) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url[0]).openConnection();
                // try-with-resources closes the reader and the finally block disconnects, on
                // success and on failure alike.
                try (InputStreamReader reply = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                    return new Gson().fromJson(reply, PlacesList.class);
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                // Any failure, whether network, HTTP or unparsable JSON, becomes null, which
                // onPostExecute reports as no connection.
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(PlacesList places) {
            TextView found = findViewById(R.id.tv_header);
            // A null reply, or a reply without a results field, shows the no-connection label and
            // adds no markers.
            if (places == null || places.results == null) {
                found.setText(R.string.lbl_no_connection);
                return;
            }
            for (Place place : places.results) {
                mosques.add(map.addMarker(new MarkerOptions().title(place.name)
                        .position(new LatLng(place.geometry.location.lat, place.geometry.location.lng))));
            }
            // The count is the number of results returned, and it is zero when the list is empty.
            found.setText(getString(R.string.str_mosques_found, places.results.size()));
        }
    }
}
