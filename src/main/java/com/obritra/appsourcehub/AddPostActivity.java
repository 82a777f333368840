/*
 * Reuses the diary form and picture picking but sends the message to the board's server. save
 * builds a multipart form with the stored user id, the message and, when one was picked, the
 * picture file, then posts it with OkHttp asynchronously. Both callbacks run on a worker thread,
 * so they hop to the main looper before touching views. posted then reads the JSON reply.
 */
package com.obritra.appsourcehub;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.material.snackbar.Snackbar;
import com.obritra.appsourcehub.utils.API;
import com.obritra.appsourcehub.utils.Utils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

/**
 * Writes a message of the board, with a picture if one is chosen, and posts it (postmgs). Then
 * the board opens again.
 */
public class AddPostActivity extends AddDiaryActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so this title replaces the diary title set there.
        Actionbar(getString(R.string.str_message_board));
    }

    @Override
    void save() {
        String message = et_message.getText().toString().trim();
        if (message.isEmpty() && image_path == null) {
            et_message.setError(getString(R.string.msg_empty_post));
            return;
        }
        MultipartBuilder form = new MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart("userid", Utils.getInstance(this).loadString("user_id"))
                .addFormDataPart("message", message);
        if (image_path != null) {
            // The picture goes as file part "message_img", named after its copy in the app's
            // files, with a generic image type.
            form.addFormDataPart("message_img", new File(image_path).getName(),
                    RequestBody.create(MediaType.parse("image/*"), new File(image_path)));
        }
        Request request = new Request.Builder().url(API.API_ADD_POST)
                .post(form.build()).build();
        final Handler main = new Handler(Looper.getMainLooper());
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        Snackbar.make(et_message, R.string.str_no_net, Snackbar.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read here on the worker thread, because reading it does network I/O.
                final String reply = response.body().string();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        posted(reply);
                    }
                });
            }
        });
    }

    void posted(String reply) {
        try {
            JSONObject result = new JSONObject(reply);
            // success "1" opens the board and closes this screen; otherwise the server's message
            // is shown. Malformed JSON or missing keys fall to the generic error.
            if (result.getString("success").equals("1")) {
                startActivity(new Intent(this, MessageBoard.class));
                finish();
            } else {
                Snackbar.make(et_message, result.getString("message"), Snackbar.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Snackbar.make(et_message, R.string.str_error, Snackbar.LENGTH_SHORT).show();
        }
    }
}
