/*
 * Draws a round bubble level on a SurfaceHolder, one frame each time the handler runs this
 * Runnable. onOrientationChanged only stores the target angles and their text. run() moves the
 * bubble a fixed share of the way toward those targets, draws, and reposts itself after the frame
 * delay, so frames continue until pause(true) or clean() removes the callback.
 */
package com.dradaro.qibla.appsourcehub.level.painter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.dradaro.qibla.appsourcehub.level.config.DisplayType;
import com.dradaro.qibla.appsourcehub.level.config.Viscosity;
import com.dradaro.qibla.appsourcehub.level.orientation.Orientation;
import com.dradaro.qibla.appsourcehub.level.orientation.OrientationProvider;

/**
 * Draws the bubble level on LevelView's surface, frame by frame on the given handler: a round
 * level, the bubble moved by azimuth and pitch (LevelView always passes the flat orientation,
 * LANDING). The bubble follows the readings as fast as the viscosity lets it; the angles are
 * written when showAngle is set. Economy mode draws fewer frames. A touch takes the current
 * reading as level.
 */
public class LevelPainter implements Runnable {

    /** Degrees that move the bubble to the edge of the level. */
    private static final float MAX_ANGLE = 30f;

    private final SurfaceHolder holder;
    private final Handler handler;
    private final boolean showAngle;
    private final DisplayType displayType;
    private final Viscosity viscosity;
    /**
     * 33 ms gives about 30 frames a second, and 100 ms in economy mode gives about 10.
     */
    private final long frameDelay;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int width, height;
    private boolean paused;
    private float targetX, targetY, bubbleX, bubbleY;
    private String angles = "";

    public LevelPainter(SurfaceHolder holder, Context context, Handler handler, int width, int height,
                        boolean showAngle, DisplayType displayType, Viscosity viscosity,
                        boolean lockEnabled, boolean ecoMode) {
        this.holder = holder;
        this.handler = handler;
        this.width = width;
        this.height = height;
        this.showAngle = showAngle;
        this.displayType = displayType;
        this.viscosity = viscosity;
        this.frameDelay = ecoMode ? 100 : 33;
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().density);
        // Drawing starts at construction. If the surface is not ready, lockCanvas returns null and
        // that frame is skipped.
        handler.post(this);
    }

    public void pause(boolean paused) {
        this.paused = paused;
        // Callbacks are removed first, so resuming never leaves two copies of this Runnable
        // queued.
        handler.removeCallbacks(this);
        if (!paused) {
            handler.post(this);
        }
    }

    public void setSurfaceSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void clean() {
        handler.removeCallbacks(this);
    }

    public void onOrientationChanged(Orientation orientation, float azimuth, float pitch, float roll) {
        // Only the targets change here, and orientation and roll are ignored. The bubble reaches
        // the targets over the next frames.
        targetX = azimuth;
        targetY = pitch;
        angles = displayType.format(azimuth) + "  " + displayType.format(pitch);
    }

    /**
     * The touch position is ignored. Any touch saves the current reading as level through the
     * shared provider.
     */
    public void onTouch(int x, int y) {
        OrientationProvider.getInstance().saveCalibration();
    }

    @Override
    public void run() {
        // A paused frame does not repost itself, so the loop stays stopped until pause(false)
        // posts it again.
        if (paused) {
            return;
        }
        // With coefficient 0.3 the bubble closes 30% of the gap each frame. For example, moving
        // from 0 toward 10 degrees it reads 3, then 5.1, then 6.57.
        bubbleX += (targetX - bubbleX) * viscosity.getCoeff();
        bubbleY += (targetY - bubbleY) * viscosity.getCoeff();
        Canvas canvas = holder.lockCanvas();
        if (canvas != null) {
            draw(canvas);
            holder.unlockCanvasAndPost(canvas);
        }
        handler.postDelayed(this, frameDelay);
    }

    private void draw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // The level's radius is 80% of half the shorter side, and the bubble's radius is a fifth
        // of that. The bubble travels at most radius minus bubble, so it stays inside the circle.
        float cx = width / 2f, cy = height / 2f, radius = Math.min(width, height) / 2f * 0.8f;
        float bubble = radius / 5;
        float dx = clamp(bubbleX) * (radius - bubble), dy = clamp(bubbleY) * (radius - bubble);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(160, 0xF9, 0xA8, 0x25));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.rgb(0x1B, 0x5E, 0x20));
        // The y offset is subtracted because canvas y grows downward, so a positive pitch moves
        // the bubble up.
        canvas.drawCircle(cx + dx, cy - dy, bubble, paint);
        paint.setStyle(Paint.Style.STROKE);
        // The outline ring, 1.2 times the bubble's radius, marks the centred position.
        canvas.drawCircle(cx, cy, bubble * 1.2f, paint);
        if (showAngle) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(angles, cx - paint.measureText(angles) / 2, cy + radius + paint.getTextSize() * 1.5f, paint);
        }
    }

    private static float clamp(float angle) {
        // Scales the angle to the range -1 to 1. For example, 15 degrees gives 0.5, and 45 degrees
        // is clamped to 1.
        return Math.max(-1, Math.min(1, angle / MAX_ANGLE));
    }
}
