package com.obritra.appsourcehub;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.obritra.appsourcehub.utils.Utils;

import java.io.IOException;

/**
 * Registers this device with Google Cloud Messaging once; the id is kept under "gcm_id", where
 * Utils.getGCMDeviceId keeps it too.
 */
public class GCMClientManager {

    private final Context context;
    private final String senderId;

    public GCMClientManager(Context context, String senderId) {
        this.context = context;
        this.senderId = senderId;
    }

    /**
     * Only onSuccess must be given; failures are ignored unless onFailure is overridden.
     */
    public abstract static class RegistrationCompletedHandler {
        public abstract void onSuccess(String registrationId, boolean isNewRegistration);

        public void onFailure(String ex) {
        }
    }

    /** Hands back the kept id at once, or registers in the background and hands back the new one. */
    public void registerIfNeeded(final RegistrationCompletedHandler handler) {
        final Utils utils = Utils.getInstance(context);
        String kept = utils.loadString("gcm_id");
        // An empty kept value counts as not registered.
        if (!kept.isEmpty()) {
            // Runs at once on the caller's thread with isNewRegistration false.
            handler.onSuccess(kept, false);
            return;
        }
        new AsyncTask<Void, Void, String>() {
            String error;

            @Override
            protected String doInBackground(Void... voids) {
                try {
                    // register is a blocking network call, so it runs in the background.
                    return GoogleCloudMessaging.getInstance(context).register(senderId);
                } catch (IOException e) {
                    // The message may be null; it is passed on as it is.
                    error = e.getMessage();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String registrationId) {
                if (registrationId == null) {
                    handler.onFailure(error);
                } else {
                    // Saved before the handler runs, so later calls get it at once.
                    utils.saveString("gcm_id", registrationId);
                    handler.onSuccess(registrationId, true);
                }
            }
        }.execute();
    }
}
