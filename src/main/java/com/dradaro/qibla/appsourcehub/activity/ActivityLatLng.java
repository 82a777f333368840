/*
 * Lets the user type a latitude and longitude, checks them, stores them in preferences and fills
 * in the saved place fields from a reverse geocode of that point. onCreate prefills both fields
 * from the saved values and wires the button, and save() then parses, range-checks, stores,
 * geocodes and hands the coordinates back to the caller as strings before closing.
 */
package com.dradaro.qibla.appsourcehub.activity;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dradaro.qibla.appsourcehub.R;
import com.dradaro.qibla.appsourcehub.utils.Utils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The location typed as latitude and longitude: saved with the place the Geocoder finds there, as
 * ActivityManual saves a searched place, and handed back as "lat" and "lng".
 */
public class ActivityLatLng extends Utils {

    EditText et_lat, et_lng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latlng);
        Actionbar(getString(R.string.str_latlng));
        et_lat = findViewById(R.id.et_lat);
        et_lng = findViewById(R.id.et_lng);
        et_lat.setText(LoadPref(USER_LAT));
        et_lng.setText(LoadPref(USER_LNG));
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    /**
     * Both kinds of error are shown on the latitude field, even when only the longitude is wrong.
     * Nothing is stored or returned in that case.
     */
    void save() {
        double lat, lng;
        try {
            lat = Double.parseDouble(et_lat.getText().toString().trim());
            lng = Double.parseDouble(et_lng.getText().toString().trim());
        } catch (NumberFormatException e) {
            et_lat.setError(getString(R.string.msg_wrong_latlng));
            return;
        }
        // The bounds themselves are accepted, so 90 and -180 pass while 90.5 or 181 are rejected.
        if (Math.abs(lat) > 90 || Math.abs(lng) > 180) {
            et_lat.setError(getString(R.string.msg_wrong_latlng));
            return;
        }
        // The coordinates are stored before geocoding, so they are kept even when the lookup
        // fails.
        saveString(USER_LAT, String.valueOf(lat));
        saveString(USER_LNG, String.valueOf(lng));
        try {
            // With maxResults 1 the loop runs at most once. An empty list leaves the previously
            // saved place fields as they were.
            List<Address> addresses = new Geocoder(this, Locale.ENGLISH).getFromLocation(lat, lng, 1);
            for (Address address : addresses) {
                SavePref("user_city", address.getLocality());
                SavePref(USER_STATE, address.getAdminArea());
                SavePref(USER_COUNTRY, address.getCountryName());
                SavePref(USER_STREET, address.getSubLocality());
            }
        } catch (IOException e) {
            // A geocoder I/O failure is only logged, and the screen still returns the coordinates
            // and finishes.
            e.printStackTrace();
        }
        setResult(RESULT_OK, new Intent().putExtra("lat", String.valueOf(lat)).putExtra("lng", String.valueOf(lng)));
        finish();
    }
}
