/*
 * Declares a callback for an HTTP request's failure or its one- or two-string success.
 */
package com.obritra.appsourcehub.utils;

import java.io.IOException;

public interface HttpCallback {
    void onFailure(Object obj ,IOException e);
    void onSuccess(String s);
    void onSuccess(String s,String s1);
}
