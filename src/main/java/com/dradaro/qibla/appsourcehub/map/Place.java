/*
 * Serializable holder for one place record, with public fields named like JSON keys; coordinates
 * sit in geometry.location as lat and lng.
 */
package com.dradaro.qibla.appsourcehub.map;

import java.io.Serializable;

public class Place implements Serializable {

    public String id;
    public String name;
    public String reference;
    public String vicinity;
    public String icon;
    public Geometry geometry;
    public String formatted_address;
    public String formatted_phone_number;

    public static class Geometry implements Serializable {
        public Location location;
    }

    public static class Location implements Serializable {
        public double lat;
        public double lng;
    }

    @Override
    public String toString() {
        // Missing fields print as "null".
        return name + " - " + id + " - " + reference;
    }
}
