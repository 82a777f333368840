package com.obritra.appsourcehub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dradaro.qibla.appsourcehub.activity.SplashActivity;
import com.obritra.appsourcehub.utils.Utils;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.Places;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the host's part of launching the app. It starts the stand-in
 * server, launches SplashActivity as Android launches an app, lets the splash time pass, and
 * follows each screen that opens, saving a picture of each to target/screens. With a city as
 * argument, the device already holds that city of the stand-in's place table (its country,
 * coordinates and time zone), as after an earlier run of the app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    /**
     * An unknown city stops the run with exit code 2 before any test starts, so exit code 1 still
     * means a failed launch.
     */
    public static void main(String[] args) {
        // the run happens in Robolectric's own class loader: the city reaches it as a property
        String city = args.length > 0 ? args[0] : "";
        try {
            if (!city.isEmpty()) Places.city(city);
        } catch (IllegalArgumentException e) {
            System.err.println(e.getMessage());
            System.exit(2);
        }
        System.setProperty("launch.city", city);
        Result result = new JUnitCore().run(Launch.class);
        result.getFailures().forEach(failure -> failure.getException().printStackTrace());
        // Exit code 0 when the launch test passed and 1 when it failed; each failure's stack trace
        // is printed first.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        AppTest.server();
        String city = System.getProperty("launch.city", "");
        if (!city.isEmpty()) {
            // saved as the location screens save a place
            Places.Place place = Places.city(city);
            Utils saved = new Utils(RuntimeEnvironment.getApplication());
            saved.saveString("user_city", place.name);
            // The country is what follows the first ", " of the description; "Paris, France" gives
            // "France".
            saved.saveString("user_country", place.description.substring(place.description.indexOf(", ") + 2));
            saved.saveString("user_lat", String.valueOf(place.lat));
            saved.saveString("user_lng", String.valueOf(place.lng));
            saved.saveString("timezone", place.timeZoneId);
        }
        Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // Follows the chain of started activities until a screen starts none; numbering from 1
        // keeps the picture files in opening order.
        for (int screen = 1; next != null; screen++) {
            Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            Screens.idle(3500);
            // Only the first screen waits 3.2 s of real time on top of 3.5 s of looper time, so
            // the splash time passes before it is drawn.
            Thread.sleep(screen == 1 ? 3200 : 0);
            Screens.idle(100);
            View window = shown.getWindow().getDecorView();
            // A window that was never laid out has width or height 0, which createBitmap refuses;
            // 1 x 1 keeps the capture going.
            Bitmap picture = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(picture));
            File file = new File("target/screens/" + screen + "-" + shown.getClass().getSimpleName() + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen " + screen + ": " + shown.getClass().getName() + " -> " + file);
            // Null when the shown screen started nothing, which ends the loop.
            next = shadowOf(shown).getNextStartedActivity();
        }
    }
}
