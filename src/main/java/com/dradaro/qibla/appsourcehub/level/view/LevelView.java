/*
 * Hosts the level display on a SurfaceView and drives a LevelPainter from the surface lifecycle.
 * The painter is built in surfaceCreated from the default shared preferences, resized in
 * surfaceChanged, paused when window focus is lost and discarded in surfaceDestroyed. Orientation
 * readings and touch-down positions are handed to it in between. Every callback checks painter for
 * null, because it exists only between surface creation and destruction.
 */
package com.dradaro.qibla.appsourcehub.level.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.dradaro.qibla.appsourcehub.level.config.DisplayType;
import com.dradaro.qibla.appsourcehub.level.config.Viscosity;
import com.dradaro.qibla.appsourcehub.level.orientation.Orientation;
import com.dradaro.qibla.appsourcehub.level.painter.LevelPainter;

public class LevelView extends SurfaceView implements SurfaceHolder.Callback,
        View.OnTouchListener {
    /**
     * Null before the first surfaceCreated and again after surfaceDestroyed.
     */
    private LevelPainter painter;

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registering this view as the holder callback is what makes surfaceCreated,
        // surfaceChanged and surfaceDestroyed run, so no painter would exist without it.
        getHolder().addCallback(this);
        setFocusable(true);
        setOnTouchListener(this);
    }

    public void onWindowFocusChanged(boolean focus) {
        // Losing focus pauses the painter, and regaining it unpauses it.
        if (null != painter)
            painter.pause(!focus);
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        if (null != painter) {
            // Passes the real surface size, which replaces the getWidth/getHeight values given
            // when the painter was built.
            painter.setSurfaceSize(width, height);
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {

        // Each preference falls back to a default when unset. valueOf throws
        // IllegalArgumentException if a stored string is not a constant name of DisplayType or
        // Viscosity.
        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getContext());
        // create painter when surface is first created
        if (painter == null)
            painter = new LevelPainter(
                    holder,
                    getContext(),
                    new Handler(),
                    getWidth(),
                    getHeight(),
                    prefs.getBoolean("preference_show_angle", false),
                    DisplayType.valueOf(prefs.getString(
                            "preference_display_type", "ANGLE")),
                    Viscosity.valueOf(prefs.getString("preference_viscosity",
                            "MEDIUM")), prefs
                    .getBoolean("preference_lock", true), prefs
                    .getBoolean("preference_economy", false));

    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        if (null != painter) {
            // Pause comes before clean, and the field is then nulled so the next surfaceCreated
            // builds a new painter with the current preferences.
            painter.pause(true);
            painter.clean();
            painter = null;

        }
        // Only asks the JVM to collect; it does not force it.
        System.gc();
    }

    public void onOrientationChanged(Orientation orientation, float azimuth,
                                     float pitch, float roll) {
        if (null != painter)
            painter.onOrientationChanged(Orientation.LANDING, azimuth, pitch, roll);
    }

    public boolean onTouch(View view, MotionEvent event) {
        // Only the initial press is forwarded, with coordinates truncated to int; moves and
        // releases are ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (painter != null)
                painter.onTouch((int) event.getX(), (int) event.getY());
        }
        // Returning true consumes every event, so the rest of each gesture keeps coming to this
        // listener.
        return true;
    }

}
