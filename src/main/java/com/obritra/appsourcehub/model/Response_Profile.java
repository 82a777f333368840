/*
 * Adds the profile fields to Response_Login's success and message. Each one is a String, userid
 * included, and stays null when the reply leaves it out.
 */
package com.obritra.appsourcehub.model;

/**
 * Reply to logincheck and getuser: the user's profile.
 */
public class Response_Profile extends Response_Login {

    private String userid, fname, lname, email, profile_img, gender, country;

    public String getUserid() {
        return userid;
    }

    public String getFname() {
        return fname;
    }

    public String getLname() {
        return lname;
    }

    public String getEmail() {
        return email;
    }

    public String getProfile_img() {
        return profile_img;
    }

    public String getGender() {
        return gender;
    }

    public String getCountry() {
        return country;
    }
}
