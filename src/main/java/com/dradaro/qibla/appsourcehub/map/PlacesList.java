/*
 * Serializable wrapper pairing a response status with a list of Place results.
 */
package com.dradaro.qibla.appsourcehub.map;

import java.io.Serializable;
import java.util.List;

public class PlacesList implements Serializable {

    public String status;
    public List<Place> results;
}
