package com.obritra.appsourcehub;

import com.obritra.appsourcehub.utils.Utils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;

import standin.Api;
import standin.Server;

/**
 * Each test runs a new app: what the app keeps for its process from an earlier test's app (Utils,
 * the location service, the open screens, the snackbar queue) is dropped, and the device's geocoder knows no place.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void forgetTheEarlierApp() throws Exception {
        // Utils keeps its instance in the static field "utils"; if that field is renamed, this
        // lookup throws.
        Field kept = Utils.class.getDeclaredField("utils");
        kept.setAccessible(true);
        kept.set(null, null);
        com.dradaro.qibla.appsourcehub.utils.Utils.clearGPSInstance();
        com.dradaro.qibla.appsourcehub.activity.ActivityMain.instance = null;
        com.dradaro.qibla.appsourcehub.activity.ActivitySettings.instance = null;
        MessageBoard.instance = null;
        // The geocoder's places are static, so without this they would outlive the test.
        DeviceGeocoder.places.clear();
        // a snackbar of the earlier app, whose timeout went with its looper, would hold back the next
        Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
    }

    /** The stand-in server, with this JVM's proxy pointed at it. */
    public static Api server() throws Exception {
        // The path is resolved against the working directory the tests run in.
        return Server.start(new File("target/standin")).api;
    }
}
