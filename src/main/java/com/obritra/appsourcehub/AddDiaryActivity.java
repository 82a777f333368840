/*
 * Collects a diary message and an optional picture and saves them as a local Diary entry for user
 * "1", stamped with the current time. A pick goes through ACTION_PICK, is copied into the app's
 * files by savePicture and is previewed, and image_path holds the copy until save runs.
 * AddPostActivity reuses these fields and the picker, overriding save.
 */
package com.obritra.appsourcehub;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.view.View;

import com.dradaro.qibla.appsourcehub.utils.Utils;
import com.obritra.appsourcehub.model.Diary;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes a new diary entry, its text and a picture if one is chosen, then returns to the diary.
 */
public class AddDiaryActivity extends Utils {

    /**
     * Matches the picker's result in onActivityResult; subclasses inherit it.
     */
    private static final int SELECT_PHOTO = 1;
    EditText et_message;
    ImageView iv_picture;
    /** The chosen picture, copied into the app's files, or null. */
    String image_path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_post);
        Actionbar(getString(R.string.str_diary));
        et_message = findViewById(R.id.et_message);
        iv_picture = findViewById(R.id.iv_picture);
        findViewById(R.id.btn_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setType("image/*");
                startActivityForResult(pick, SELECT_PHOTO);
            }
        });
        findViewById(R.id.btn_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_PHOTO && resultCode == RESULT_OK && data != null) {
            // A failed copy sets image_path to null, dropping an earlier pick, while the old
            // preview stays visible.
            image_path = savePicture(data.getData());
            if (image_path != null) {
                iv_picture.setVisibility(View.VISIBLE);
                Picasso.with(this).load(new File(image_path)).into(iv_picture);
            }
        }
    }

    /** The diary lists the entries of user id "1" (DiaryActivity's mUser_id). */
    void save() {
        String message = et_message.getText().toString().trim();
        // An entry needs text or a picture; whitespace-only text counts as empty after trim.
        if (message.isEmpty() && image_path == null) {
            et_message.setError(getString(R.string.msg_empty_post));
            return;
        }
        String name = com.obritra.appsourcehub.utils.Utils.getInstance(this).loadString("user_name");
        // Timestamp is day-month-year with a 24-hour time; an empty stored user name is saved as a
        // null author.
        new Diary("1", message, new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH).format(new Date()),
                image_path, name.isEmpty() ? null : name).save();
        // RESULT_OK tells the calling screen an entry was added.
        setResult(RESULT_OK);
        finish();
    }
}
