/*
 * Collects full endpoint URLs and image folder URLs as static strings built on one base address.
 */
package com.obritra.appsourcehub.utils;

public class API {

    /**
     * Not final, but the constants below are computed from it once, when the class is first
     * initialised, so a later reassignment does not change them.
     */
    public static String BASE_URL="https://prayer-tracker.example/api/";

    public static final String API_REGISTER = BASE_URL + "register";

    public static final String API_LOGIN = BASE_URL + "logincheck";

    public static final String API_FORGOT_PWD = BASE_URL + "forgotpass";

    public static final String API_RESET_PWD = BASE_URL + "resetpass";

    public static final String API_EDIT_PROFILE = BASE_URL + "edituser";

    public static final String API_GET_PROFILE = BASE_URL + "getuser";

    public static final String API_ADD_POST = BASE_URL + "postmgs";

    public static final String API_EDIT_POST = BASE_URL + "editmgs";

    public static final String API_CHECK_VERSION = BASE_URL + "ramadan_vcheck.php";

    public static final String API_FEED_PIC="https://prayer-tracker.example/message_image/";

    public static final String API_PROFILE_PIC="https://prayer-tracker.example/profile/";

}
