/*
 * Declares one no-argument callback, setCurMonth, for implementers to handle.
 */
package com.obritra.appsourcehub.interfaces;

public interface FragmentCalendarInterface {

     void setCurMonth();
}
