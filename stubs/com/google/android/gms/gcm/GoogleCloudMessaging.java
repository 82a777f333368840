// Stand-in for Google Cloud Messaging's client (play-services-gcm is not served and its service
// is gone): the members the app calls. register gives this install a registration id of its own.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /** Returns this install's id for the sender, made once and kept in the app's preferences. */
    public synchronized String register(String... senderIds) throws IOException {
        if (senderIds.length == 0) {
            throw new IOException("MISSING_SENDER");
        }
        String key = "gcm_registration_" + senderIds[0];
        String id = context.getSharedPreferences("gcm_standin", Context.MODE_PRIVATE).getString(key, null);
        if (id == null) {
            // A random id made on the device; the real client gets one from Google's servers.
            id = UUID.randomUUID().toString();
            context.getSharedPreferences("gcm_standin", Context.MODE_PRIVATE).edit().putString(key, id).commit();
        }
        return id;
    }
}
