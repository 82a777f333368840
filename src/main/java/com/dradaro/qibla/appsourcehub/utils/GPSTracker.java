/*
 * Obtains a one-off device location from the LocationManager returned by
 * Utils.getLocationManagerInstance. It tries the network provider first and asks GPS only when
 * that produced nothing, storing the result in location, latitude and longitude for the getters.
 * The context constructor runs getLocation at once. requestLocationUpdates registers this object
 * as a listener, but its callbacks are empty, so stored values change only when getLocation runs
 * again. stopUsingGPS unregisters the listener and calls Utils.clearGPSInstance. getAddress
 * reverse-geocodes the stored coordinates into the static title and snippet.
 */
package com.dradaro.qibla.appsourcehub.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.dradaro.qibla.appsourcehub.activity.MyApplication;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GPSTracker extends Service implements LocationListener {
    /**
     * Used only by getAddress for the Geocoder; it stays null when the no-arg constructor is used.
     */
    private Context mContext                        = null;
    // flag for GPS status
    boolean isGPSEnabled                            = false;
    // flag for network status
    boolean isNetworkEnabled                        = false;
    // flag for whether a location was obtained
    boolean canGetLocation                          = false;

    Location    location; // location
    /**
     * latitude and longitude stay 0.0 until a location has been read.
     */
    double      latitude; // latitude
    double      longitude; // longitude

    // The minimum distance to change Updates in meters
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES   = 10; // 10 meters
    // The minimum time between updates in milliseconds
    private static final long MIN_TIME_BW_UPDATES               = 1000 * 10; // 10 seconds

    /**
     * Android instantiates a Service through a no-arg constructor; this one reads no location.
     */
    public GPSTracker() {   }
    public GPSTracker( Context context ) {
        mContext                = MyApplication.getGlobalContext();
        getLocation();
    }

    public Location getLocation() {
        // Any exception, including a SecurityException from the provider calls, is printed, and
        // the method returns whatever location already held.
        try {
            // getting GPS status
            isGPSEnabled            = Utils.getLocationManagerInstance().isProviderEnabled( LocationManager.GPS_PROVIDER );
            // getting network status
            isNetworkEnabled        = Utils.getLocationManagerInstance().isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With both providers off nothing is requested, and the returned location is
            // unchanged, which is null on the first call.
            if ( !isGPSEnabled && !isNetworkEnabled ) {

            } else {
                // Both fine and coarse permission must be granted; if either is missing, no
                // provider is queried and location stays as it was.
                if(ActivityCompat.checkSelfPermission( MyApplication.getGlobalContext(), android.Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission( MyApplication.getGlobalContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION ) == PackageManager.PERMISSION_GRANTED ) {
                    //First get location from Network Provider
                    Log.d("getLocation ", isNetworkEnabled + " gps " + isGPSEnabled);
                    if (isNetworkEnabled) {

                        // Registers this listener and then reads the cached fix.
                        // getLastKnownLocation can return null if the provider has never had a
                        // fix, leaving canGetLocation false.
                        Utils.getLocationManagerInstance().requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                        if (Utils.getLocationManagerInstance() != null) {
                            location = Utils.getLocationManagerInstance().getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            if (location != null) {
                                canGetLocation = true;
                                latitude   = location.getLatitude();
                                longitude  = location.getLongitude();
                                Log.d("isNetworkEnabled ", isNetworkEnabled + " lat " + latitude + " lng " + longitude);
                            }
                        }
                    }

                    //get the location by gps
                    if (isGPSEnabled) {
                        // GPS is consulted only if the network step left location null. For
                        // example, with the network provider on and a cached network fix, GPS is
                        // never registered.
                        if (location == null) {
                            Utils.getLocationManagerInstance().requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                            if (Utils.getLocationManagerInstance() != null) {
                                location = Utils.getLocationManagerInstance().getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                if (location != null) {
                                    canGetLocation = true;
                                    latitude    = location.getLatitude();
                                    longitude   = location.getLongitude();
                                    Log.d("isGPSEnabled ", isGPSEnabled + " lat " + latitude + " lng " + longitude);
                                }
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return location;
    }

    public void stopUsingGPS() {
        if(Utils.getLocationManagerInstance() != null ) {
            // Without both permissions, removeUpdates is skipped, but Utils.clearGPSInstance still
            // runs.
            if(ActivityCompat.checkSelfPermission( MyApplication.getGlobalContext(), android.Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission( MyApplication.getGlobalContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION ) == PackageManager.PERMISSION_GRANTED ) {
                // A single removeUpdates call unregisters this listener from both providers, since
                // the same listener was registered for each.
                Utils.getLocationManagerInstance().removeUpdates( GPSTracker.this );
            }
        }
        Utils.clearGPSInstance();
    }

    public double getLatitude(){
        // Refreshes the field from location when one exists; otherwise it returns the last stored
        // value, or 0.0 if none was ever read.
        if( location != null ) {
            latitude    = location.getLatitude();
        }
        // return latitude
        return latitude;
    }

    public double getLongitude(){
        if( location !=null ){
            longitude   = location.getLongitude();
        }
        // return longitude
        return longitude;
    }

    /**
     * Static, so the result of the last getAddress call is shared by every instance.
     */
    public static String title, snippet;
    public void getAddress (){
        List<Address> addresses     = null;
        Geocoder geocoder           = new Geocoder( mContext, Locale.getDefault());
        try {
            // Uses the latitude and longitude fields, so a prior getLocation or getter call
            // determines which place is looked up. Requests at most one result.
            addresses               = geocoder.getFromLocation( latitude, longitude,1);

        } catch ( IOException e ) {
            // After an IOException, addresses stays null, and the check below returns with title
            // and snippet unchanged.
            e.printStackTrace();
        }
        if ( addresses == null || addresses.isEmpty() ) {
            return;
        }
        // The loop runs once per address line, but it always writes lines 0 and 1. For example, a
        // max index of 0 (one line) writes the title and a null snippet; a max index of 2 writes
        // the same pair three times.
        for ( int i = 0; i <= addresses.get( 0 ).getMaxAddressLineIndex() ; i++ ){
            title   = addresses.get( 0 ).getAddressLine( 0 );
            snippet = addresses.get( 0 ).getAddressLine( 1 );

        }
    }

    /**
     * Whether a last known location was obtained
     * @return boolean
     * */
    public boolean canGetLocation() {
        return this.canGetLocation;
    }



    @Override
    public IBinder onBind( Intent arg0 ) {
        // Returning null makes the service refuse binding.
        return null;
    }

    @Override
    public void onLocationChanged( Location location ) {

    }

    @Override
    public void onProviderEnabled( String provider ) {

    }

    @Override
    public void onStatusChanged( String provider, int status, Bundle extras ) {

    }
    @Override
    public void onProviderDisabled(String provider) {
    }
    public boolean isFromMock() {
        // Reports false when no location is stored or on versions below KITKAT.
        if (location != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return location.isFromMockProvider();
        }
        return false;
    }
}
