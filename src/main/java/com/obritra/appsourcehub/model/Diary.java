package com.obritra.appsourcehub.model;

import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * One diary entry, kept only on the device through Sugar ORM (table DIARY, columns USERID and
 * POSTDATE among them). post_date is written as dd-MM-yyyy HH:mm:ss; image_path is a file on the
 * device or null.
 */
public class Diary extends SugarRecord implements Serializable {

    /**
     * userid is kept as text here, while User keeps it as an int.
     */
    private String userid;
    private String message;
    private String post_date;
    private String image_path;
    private String username;

    /**
     * Sugar ORM uses this no-argument constructor to build records read from the table.
     */
    public Diary() {
    }

    /**
     * post_date must follow dd-MM-yyyy HH:mm:ss. Pass null for image_path when there is no
     * picture.
     */
    public Diary(String userid, String message, String post_date, String image_path, String username) {
        this.userid = userid;
        this.message = message;
        this.post_date = post_date;
        this.image_path = image_path;
        this.username = username;
    }

    public String getUserid() {
        return userid;
    }

    public String getMessage() {
        return message;
    }

    public String getPost_date() {
        return post_date;
    }

    public String getImage_path() {
        return image_path;
    }

    public String getUsername() {
        return username;
    }
}
