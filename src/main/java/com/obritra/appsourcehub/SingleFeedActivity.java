/*
 * Shows a FeedData from the "feed_data" extra in the layout the diary screen also uses. It sets
 * the full name from the first and last name, the creation time, the text and the like count.
 * Glide then loads the message picture and Picasso the author's picture, each from a fixed server
 * path followed by the item's file name.
 */
package com.obritra.appsourcehub;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dradaro.qibla.appsourcehub.utils.Utils;
import com.obritra.appsourcehub.model.FeedItem;
import com.obritra.appsourcehub.ui.CircleImageView;
import com.squareup.picasso.Picasso;

/**
 * Shows one message of the board, handed over as "feed_data", with its picture and likes.
 */
public class SingleFeedActivity extends Utils {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_feed);
        Actionbar(getString(R.string.str_message_board));
        // The caller must store a FeedItem.FeedData under "feed_data"; any other type fails the
        // cast.
        FeedItem.FeedData item = (FeedItem.FeedData) getIntent().getSerializableExtra("feed_data");
        ((TextView) findViewById(R.id.name)).setText(item.getFname() + " " + item.getLname());
        ((TextView) findViewById(R.id.timestamp)).setText(item.getCreated_time());
        ((TextView) findViewById(R.id.txtStatusMsg)).setText(item.getMessage());
        ((TextView) findViewById(R.id.txtLike)).setText(item.getLikes() + " " + getString(item.getLikes() == 1 ? R.string.like : R.string.likes));
        ImageView picture = findViewById(R.id.feedImage1);
        // An empty img_src counts as no picture, and then the view keeps the visibility set in the
        // layout.
        if (item.getImg_src() != null && !item.getImg_src().isEmpty()) {
            picture.setVisibility(View.VISIBLE);
            Glide.with(this).load("http://feedhost.example/message_image/" + item.getImg_src()).into(picture);
        }
        // With a null name nothing is loaded; a failed load puts ic_avatar in the round view
        // instead.
        if (item.getProfile_img() != null) {
            Picasso.with(this).load("http://feedhost.example/profile/" + item.getProfile_img())
                    .error(R.drawable.ic_avatar).into((CircleImageView) findViewById(R.id.profilePic));
        }
    }
}
