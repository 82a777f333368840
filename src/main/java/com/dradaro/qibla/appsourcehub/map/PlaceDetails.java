/*
 * Serializable wrapper pairing a response status with a single Place result.
 */
package com.dradaro.qibla.appsourcehub.map;

import java.io.Serializable;

public class PlaceDetails implements Serializable {

    public String status;
    public Place result;

    @Override
    public String toString() {
        // Falls back to Object's default text when result is null.
        return result != null ? result.toString() : super.toString();
    }
}
