package com.obritra.appsourcehub.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes and scales pictures so that they fit inside a box while keeping their proportions.
 */
public class ScalingUtilities {

    public enum ScalingLogic {
        FIT
    }

    /**
     * Decodes the file at path, sampled down by powers of two while the result still covers the box.
     */
    public static Bitmap decodeFile(String path, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the dimensions into outWidth and outHeight and allocates no
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Example: 4000x3000 into 800x600 goes 1 → 2 → 4 and stops before 8 (500x375), so it
        // decodes at 1000x750. The result never drops below the box unless the file was already
        // smaller.
        while (options.outWidth / (options.inSampleSize * 2) >= dstWidth
                && options.outHeight / (options.inSampleSize * 2) >= dstHeight) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Scales the bitmap to the largest size that fits inside dstWidth x dstHeight.
     */
    public static Bitmap createScaledBitmap(Bitmap unscaledBitmap, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        // The smaller ratio makes both sides fit: 1000x750 into 800x800 gives a scale of 0.8 and a
        // size of 800x600.
        float scale = Math.min((float) dstWidth / unscaledBitmap.getWidth(), (float) dstHeight / unscaledBitmap.getHeight());
        // The minimum of 1 keeps a very thin picture from rounding to a zero size.
        int width = Math.max(1, Math.round(unscaledBitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(unscaledBitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(unscaledBitmap, width, height, true);
    }
}
