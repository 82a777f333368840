package com.obritra.appsourcehub;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The device's geocoder in tests: every Geocoder the app makes answers with the place set here. */
@Implements(Geocoder.class)
public class DeviceGeocoder {

    /**
     * Shared by every Geocoder. An empty list means no place is found; AppTest clears it before
     * each test.
     */
    static final List<Address> places = new ArrayList<>();

    /** The place the geocoder names for any point from now on. */
    public static void answer(String city, String state, String country) {
        Address place = new Address(Locale.ENGLISH);
        place.setLocality(city);
        place.setAdminArea(state);
        place.setCountryName(country);
        place.setAddressLine(0, city + ", " + country);
        // Cleared first, so only the latest answer is ever given.
        places.clear();
        places.add(place);
    }

    @Implementation
    protected static boolean isPresent() {
        // Geocoder.isPresent() reports true, as on a device with a geocoding backend.
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // Returns a new copy on each call, so callers cannot change the kept place; maxResults is
        // ignored.
        return new ArrayList<>(places);
    }
}
