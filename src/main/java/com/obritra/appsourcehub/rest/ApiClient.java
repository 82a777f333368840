/*
 * getClient builds the Retrofit instance on its first call and returns that same instance
 * afterwards; synchronized stops two first calls from building two. The scalars converter is added
 * before Gson, so String and primitive bodies go to it and other types go to Gson. Callbacks are
 * posted to the main looper, so they can touch views.
 */
package com.obritra.appsourcehub.rest;

import android.os.Handler;
import android.os.Looper;

import com.obritra.appsourcehub.utils.API;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The one Retrofit client of the app, on API.BASE_URL, answering on the main thread.
 */
public class ApiClient {

    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(API.BASE_URL)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        final Handler main = new Handler(Looper.getMainLooper());

                        @Override
                        public void execute(Runnable command) {
                            main.post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
