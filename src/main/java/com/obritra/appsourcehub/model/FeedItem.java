/*
 * Holds the messages of one reply as a list of FeedData. Only likes and liked have setters, and no
 * constructor sets any field, so the rest get values only through reflective filling such as a
 * JSON converter's. FeedData is Serializable so that one item can travel to a screen through an
 * intent extra.
 */
package com.obritra.appsourcehub.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to getmgs: one page of the message board.
 */
public class FeedItem {

    /**
     * Stays null unless the reply fills it, so getFeed can return null rather than an empty list.
     */
    private List<FeedData> feed;

    public List<FeedData> getFeed() {
        return feed;
    }

    /**
     * One message with its author, picture and likes; liked is "1" when the asking user liked it.
     */
    public static class FeedData implements Serializable {

        private String id, userid, fname, lname, message, img_src, profile_img, created_time, liked;
        /**
         * An int, so a missing count reads as 0.
         */
        private int likes;

        public String getId() {
            return id;
        }

        public String getUserid() {
            return userid;
        }

        public String getFname() {
            return fname;
        }

        public String getLname() {
            return lname;
        }

        public String getMessage() {
            return message;
        }

        public String getImg_src() {
            return img_src;
        }

        public String getProfile_img() {
            return profile_img;
        }

        public String getCreated_time() {
            return created_time;
        }

        public int getLikes() {
            return likes;
        }

        public void setLikes(int likes) {
            this.likes = likes;
        }

        public String getLiked() {
            return liked;
        }

        public void setLiked(String liked) {
            this.liked = liked;
        }
    }
}
