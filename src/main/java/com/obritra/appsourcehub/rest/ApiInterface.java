/*
 * Declares the Retrofit endpoints the app posts to, each returning a Call that the caller must
 * execute or enqueue. SyncService builds an instance through ApiClient.getClient().create, so
 * every path here is resolved against that client's base URL. Most methods send form-encoded
 * fields, while the two image variants send multipart parts instead.
 */
package com.obritra.appsourcehub.rest;

import com.obritra.appsourcehub.model.DeleteFeedResponse;
import com.obritra.appsourcehub.model.FeedItem;
import com.obritra.appsourcehub.model.LikeFeedResponse;
import com.obritra.appsourcehub.model.Response_Login;
import com.obritra.appsourcehub.model.Response_Profile;
import com.obritra.appsourcehub.model.rc_prayers;
import okhttp3.RequestBody;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiInterface {

    /**
     * Credentials go as plain form fields email and password, and the reply is parsed as a profile
     * rather than the Response_Login type most other calls use.
     */
    @FormUrlEncoded
    @POST("logincheck")
    Call<Response_Profile> getLoginDetails(@Field("email") String email,@Field("password") String password);

    @FormUrlEncoded
    @POST("getprayer")
    Call<List<rc_prayers>> getUserDB(@Field("userid") String userid);

    /**
     * The whole set of prayer records travels as one JSON string in the prayerjson field, so the
     * caller must serialise the list before calling.
     */
    @FormUrlEncoded
    @POST("updateprayer")
    Call<Response_Login> syncDB(@Field("prayerjson") String jsonarray);

    /**
     * The user id goes in the like_uid field, and limit is sent as its decimal text.
     */
    @FormUrlEncoded
    @POST("getmgs")
    Call<FeedItem> getMessageBoard(@Field("like_uid")String userid,@Field("limit")int limit);

    /**
     * Same path as the call above but with no fields, so it posts an empty body; a FormUrlEncoded
     * method would need at least one field.
     */
    @POST("getmgs")
    Call<FeedItem> getMessageBoard();

    @FormUrlEncoded
    @POST("likemgs")
    Call<LikeFeedResponse> likeFeed(@Field("like_uid")String userid, @Field("mid") String messageid);

    @FormUrlEncoded
    @POST("dislikemgs")
    Call<LikeFeedResponse> disLikeFeed(@Field("like_uid")String userid,@Field("mid") String messageid);

    @FormUrlEncoded
    @POST("deletemgs")
    Call<DeleteFeedResponse> deleteFeed(@Field("mid") String messageid);

    /**
     * Argument order here is message id then user id, the reverse of likeFeed and disLikeFeed, so
     * callers must not swap them.
     */
    @FormUrlEncoded
    @POST("reportmgs")
    Call<DeleteFeedResponse> reportFeed(@Field("mid") String messageid,@Field("like_uid")String userid);

    @FormUrlEncoded
    @POST("getuser")
    Call<Response_Profile> getUserprofile(@Field("userid") String userid);

    @FormUrlEncoded
    @POST("updategcm")
    Call<Response_Login> updateGCM(@Field("gcm_id") String gcm,@Field("userid") String userid);

    //USER

    @FormUrlEncoded
    @POST("register")
    Call<Response_Login> setRegister(@Field("fname") String fname,@Field("lname") String lname,@Field("uname") String uname
            ,@Field("gender") String gender,@Field("country") String country,@Field("email") String email,
                                     @Field("password") String password,@Field("gcm_id") String gcm);


    @FormUrlEncoded
    @POST("forgotpass")
    Call<Response_Login> sendCode(@Field("email") String email);

    @FormUrlEncoded
    @POST("resetpass")
    Call<Response_Login> resetpassword(@Field("email") String email,@Field("code") String code,@Field("newpass") String newpass);

    /**
     * Posts only the profile_img part to the register path, with none of the user fields that
     * setRegister sends.
     */
    @Multipart
    @POST("register")
    Call<Response_Login> set_image(
            @Part("profile_img") RequestBody file
    );

    /**
     * Same register path as setRegister, but multipart so the profile image part can travel with
     * the text fields in one request.
     */
    @Multipart
    @POST("register")
    Call<Response_Login> setRegister_image(@Part("fname") String fname,@Part("lname") String lname,@Part("uname") String uname
            ,@Part("gender") String gender,@Part("country") String country,@Part("email") String email,
                                     @Part("password") String password,@Part("gcm_id") String gcm,@Part("profile_img")  RequestBody part);
}
