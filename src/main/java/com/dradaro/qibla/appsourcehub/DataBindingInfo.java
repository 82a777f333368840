/*
 * Empty data-binding class whose compiler warnings are all suppressed.
 */
package com.dradaro.qibla.appsourcehub;

@SuppressWarnings("all")
public class DataBindingInfo {
}
