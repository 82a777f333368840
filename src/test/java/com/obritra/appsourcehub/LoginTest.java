/*
 * Tests sign-in, skip, password reset and sign-up against the server that server() starts before
 * each test. An ApiInterface from ApiClient sets up accounts and later checks the server's state.
 * Each test opens its screen with Robolectric, types into fields by id and clicks. It then waits
 * with Screens.waitFor for replies that arrive on other threads. Finally it checks Snackbar text,
 * saved Utils preferences, local records and the next started activity. register() calls the API
 * directly, so it only works after startServer has run.
 */
package com.obritra.appsourcehub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.dradaro.qibla.appsourcehub.activity.ActivityMain;
import com.obritra.appsourcehub.model.Response_Profile;
import com.obritra.appsourcehub.model.User;
import com.obritra.appsourcehub.model.rc_prayers;
import com.obritra.appsourcehub.rest.ApiClient;
import com.obritra.appsourcehub.rest.ApiInterface;
import com.obritra.appsourcehub.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.Api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    Context app = RuntimeEnvironment.getApplication();
    ApiInterface api;
    /**
     * The handle returned by server(); the reset test reads the mailed code from it.
     */
    Api server;
    /**
     * Set by openLogin; every test that touches it calls openLogin first.
     */
    LoginActivity login;

    @Before
    public void startServer() throws Exception {
        server = server();
        // Created once the server is running; the tests use it to prepare and verify data without
        // going through the screens.
        api = ApiClient.getClient().create(ApiInterface.class);
    }

    void openLogin() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Lets 150 ms of main-looper time pass, so work posted during setup runs before the test
        // touches the screen.
        Screens.idle(150);
    }

    void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Registers with fixed names and the password "first", then logs in to read back the user id
     * the server assigned; each execute() runs its call synchronously.
     */
    String register(String email) throws Exception {
        api.setRegister("Hana", "Said", "hana", "F", "Morocco", email, "first", "").execute();
        return api.getLoginDetails(email, "first").execute().body().getUserid();
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheRightOneBringsTheUserAndTheirDays() throws Exception {
        String userid = register("login@example.org");
        // A record for TrackerTest.day(2) with Fajr 2 exists only on the server for this user; a
        // successful login must bring it into the local table.
        rc_prayers day = new rc_prayers();
        day.setPray_date(TrackerTest.day(2));
        day.setUserid(userid);
        day.setFajr(2);
        api.syncDB(new com.google.gson.Gson().toJson(java.util.Collections.singletonList(day))).execute();
        new Utils(app).saveString("user_city", "Rabat");
        // A local record for day(5) with an empty userid, made before signing in; the login must
        // stamp it with the signed-in user's id.
        rc_prayers before = new rc_prayers();
        before.setPray_date(TrackerTest.day(5));
        before.setUserid("");
        before.save();

        openLogin();
        type(login, R.id.et_uname, "login@example.org");
        // A wrong password must be refused with the str_error Snackbar while the screen stays
        // open.
        type(login, R.id.et_pwd, "wrong");
        login.findViewById(R.id.btn_login).performClick();
        Screens.waitFor(() -> Screens.snackbar(login) != null);
        assertEquals(app.getString(R.string.str_error), Screens.snackbar(login));

        type(login, R.id.et_pwd, "first");
        login.findViewById(R.id.btn_login).performClick();
        // After the right password the screen finishes, and then the test checks five things. The
        // user id and full name are saved. Exactly one User row exists. The server's day is stored
        // locally with Fajr 2. The earlier local day carries the user id. ActivityMain is the next
        // screen.
        Screens.waitFor(login::isFinishing);
        Utils saved = new Utils(app);
        assertEquals(userid, saved.loadString("user_id"));
        assertEquals("Hana Said", saved.loadString("user_name"));
        assertEquals(1, User.count(User.class));
        assertEquals(2, rc_prayers.find(rc_prayers.class, "PRAYDATE=?", TrackerTest.day(2)).get(0).getFajr());
        assertEquals(userid, rc_prayers.find(rc_prayers.class, "PRAYDATE=?", TrackerTest.day(5)).get(0).getUserid());
        assertEquals(ActivityMain.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skipOpensTheNextScreen() {
        openLogin();
        login.findViewById(R.id.btn_skip).performClick();
        // Skip must open ActivitySettings, named here by its class name string.
        assertEquals("com.dradaro.qibla.appsourcehub.activity.ActivitySettings", shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheMailedCode() throws Exception {
        register("forgot@example.org");
        openLogin();
        // The forgot link shows an AlertDialog asking for the e-mail; idle(0) lets it appear
        // before it is read.
        login.findViewById(R.id.tv_forgot_pwd).performClick();
        Screens.idle(0);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming with the e-mail field empty must show lbl_signup_alert and keep the dialog,
        // so the same dialog is filled in and confirmed again below.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> Screens.snackbar(login) != null);
        assertEquals(app.getString(R.string.lbl_signup_alert), Screens.snackbar(login));

        ((EditText) ask.findViewById(R.id.et_promocode)).setText("forgot@example.org");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Once the e-mail is accepted a second dialog takes over; comparing identity with the
        // first dialog tells when it has appeared.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != ask);
        Screens.idle(0);
        AlertDialog reset = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) reset.findViewById(R.id.et_promocode)).setText("forgot@example.org");
        ((EditText) reset.findViewById(R.id.et_otp)).setText(server.codeFor("forgot@example.org"));
        ((EditText) reset.findViewById(R.id.et_new_pass)).setText("second");
        // The code comes from server.codeFor, the one the server issued for this address, so the
        // reset must succeed and "second" must then log in with success "1".
        reset.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> app.getString(R.string.lbl_reset_success).equals(Screens.snackbar(login)));
        assertEquals("1", api.getLoginDetails("forgot@example.org", "second").execute().body().getSuccess());
    }

    @Test
    public void signingUpWithAPictureThenTheSameEmailAgain() throws Exception {
        // A 200 x 200 JPEG in the app's cache is what the photo picker hands back below.
        File photo = new File(app.getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The identical sign-up runs twice: the first must finish and open LoginActivity, the
        // second must be refused because the e-mail is taken.
        for (int attempt = 0; attempt < 2; attempt++) {
            RegisterActivity signUp = Robolectric.buildActivity(RegisterActivity.class).setup().get();
            type(signUp, R.id.et_fname, "Omar");
            type(signUp, R.id.et_lname, "Farooq");
            type(signUp, R.id.et_email, "omar@example.org");
            type(signUp, R.id.et_new_pwd, "pass1");
            type(signUp, R.id.et_con_pwd, "pass1");
            type(signUp, R.id.et_country, "Pakistan");
            signUp.findViewById(R.id.rb_male).performClick();
            signUp.findViewById(R.id.iv_profile_pic).performClick();
            // Answers the activity that the profile-picture tap started for a result with
            // RESULT_OK and the photo's file Uri, as a picker would.
            shadowOf(signUp).receiveResult(shadowOf(signUp).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(photo)));
            signUp.findViewById(R.id.btn_signup).performClick();
            if (attempt == 0) {
                Screens.waitFor(signUp::isFinishing);
                assertEquals(LoginActivity.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
            } else {
                Screens.waitFor(() -> Screens.snackbar(signUp) != null);
                assertEquals("This e-mail is already registered", Screens.snackbar(signUp));
            }
        }
        Response_Profile omar = api.getLoginDetails("omar@example.org", "pass1").execute().body();
        assertEquals("Omar", omar.getFname());
        String picture = omar.getProfile_img();
        assertNotNull(picture);
        // The uploaded picture must be downloadable under the profile path and exceed 100 bytes,
        // showing that real image data reached the server.
        assertTrue(new java.net.URL("http://feedhost.example/profile/" + picture).openStream().readAllBytes().length > 100);
    }
}
