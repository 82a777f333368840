package com.obritra.appsourcehub.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads JSON data that ships with the app.
 */
public class ServerResponse {

    /** The text of the asset fileName, or null when it cannot be read. */
    public String loadJSONReaderFromAsset(Context context, String fileName) {
        // try-with-resources closes the asset stream on every path, including the exception path.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decoding happens only after all bytes are read, so a multi-byte character split
            // across two buffers stays intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // Returns null instead of throwing, so callers must check for null.
            return null;
        }
    }
}
