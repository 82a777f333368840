/*
 * Holds the data-binding property id table, where _all is id 0.
 */
package com.dradaro.qibla.appsourcehub;

public class BR {
    public static final int _all = 0;
}
