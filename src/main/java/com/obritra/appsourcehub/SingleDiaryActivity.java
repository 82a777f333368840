/*
 * Fills the single-feed layout with a Diary read from the "feed_data" extra. It shows the author,
 * the saved date string and the text, hides the like row, and shows the picture only when the
 * entry has a file path.
 */
package com.obritra.appsourcehub;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradaro.qibla.appsourcehub.utils.Utils;
import com.obritra.appsourcehub.model.Diary;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Shows one diary entry, handed over as "feed_data".
 */
public class SingleDiaryActivity extends Utils {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_feed);
        Actionbar(getString(R.string.str_diary));
        // The caller must put a Diary under "feed_data". Without one the extra is null and the
        // next line throws.
        Diary diary = (Diary) getIntent().getSerializableExtra("feed_data");
        ((TextView) findViewById(R.id.name)).setText(diary.getUsername());
        ((TextView) findViewById(R.id.timestamp)).setText(diary.getPost_date());
        ((TextView) findViewById(R.id.txtStatusMsg)).setText(diary.getMessage());
        // Diary entries carry no likes, so the like row of the shared layout is hidden.
        findViewById(R.id.ly_feed_like).setVisibility(View.GONE);
        ImageView picture = findViewById(R.id.feedImage1);
        if (diary.getImage_path() != null) {
            Picasso.with(this).load(new File(diary.getImage_path())).into(picture);
            picture.setVisibility(View.VISIBLE);
        } else {
            picture.setVisibility(View.GONE);
        }
    }
}
