/*
 * Checks syncing of prayer rows and editing of the profile against a server started before each
 * test. loggedIn registers and logs in a user, then writes the login into preferences; both tests
 * start from it. The sync test saves flagged rows, runs SyncService and reads what the server
 * stored. The edit test drives EditProfile through a refused save, a camera picture and an
 * accepted save, then logs in with the new password to read the stored profile.
 */
package com.obritra.appsourcehub;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;

import com.obritra.appsourcehub.model.Response_Profile;
import com.obritra.appsourcehub.model.rc_prayers;
import com.obritra.appsourcehub.rest.ApiClient;
import com.obritra.appsourcehub.rest.ApiInterface;
import com.obritra.appsourcehub.utils.SyncService;
import com.obritra.appsourcehub.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    ApiInterface api;
    Context app;

    @Before
    public void startServer() throws Exception {
        server();
        api = ApiClient.getClient().create(ApiInterface.class);
        app = RuntimeEnvironment.getApplication();
    }

    /** Registers a user on the server and keeps it in the app as a login would. */
    Response_Profile loggedIn(String email) throws Exception {
        // The password secret1 registered here is the one the edit test must give as the old
        // password.
        api.setRegister("Amina", "Khan", "amina", "F", "Jordan", email, "secret1", "").execute();
        Response_Profile user = api.getLoginDetails(email, "secret1").execute().body();
        Utils utils = new Utils(app);
        // The saved first name is what EditProfile puts in et_fname when it opens, as the edit
        // test checks.
        utils.saveString("user_id", user.getUserid());
        utils.saveBoolean("user_logged_in", true);
        utils.saveString("user_email", email);
        utils.saveString("user_first_name", user.getFname());
        utils.saveString("user_gender", user.getGender());
        return user;
    }

    @Test
    public void syncSendsMarkedRowsAndClearsTheirFlag() throws Exception {
        String userid = loggedIn("sync@example.org").getUserid();
        // Two days, today and yesterday, are each flagged 1 as unsent. fajr is daysBack+1, so
        // yesterday's row carries 2.
        for (int daysBack = 0; daysBack < 2; daysBack++) {
            rc_prayers day = new rc_prayers();
            day.setPray_date(TrackerTest.day(daysBack));
            day.setUserid(userid);
            day.setFajr(daysBack + 1);
            day.setFlag(1);
            day.save();
        }

        // startCommand passes flags 0 and start id 1. The sync finishes off the test thread, so
        // the test polls until no row with flag 1 is left.
        Robolectric.buildService(SyncService.class).create().startCommand(0, 1);
        Screens.waitFor(() -> rc_prayers.find(rc_prayers.class, "flag=?", "1").isEmpty());
        List<rc_prayers> onServer = api.getUserDB(userid).execute().body();
        assertEquals(2, onServer.size());
        // The server lists the older day first, so index 0 is yesterday, whose fajr was 2.
        assertEquals(TrackerTest.day(1), onServer.get(0).getPray_date());
        assertEquals(2, onServer.get(0).getFajr());

        // With every flag cleared, a second sync through Utils finds nothing to send and reports
        // it in a toast. A plain Activity is enough to host it.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Utils.getInstance(app).syncDB(api, false, screen);
        assertEquals(app.getString(R.string.str_dbsync_nothing), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Native graphics make Bitmap.compress write a real JPEG, which ImageIO can decode at the end.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editingTheProfileChangesItOnTheServerWithThePicture() throws Exception {
        String userid = loggedIn("edit@example.org").getUserid();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // EditProfile's camera intent needs an activity to resolve to, so a camera component is
        // registered with an ACTION_IMAGE_CAPTURE filter. The DEFAULT category is added because
        // implicit activity starts only match filters that declare it.
        IntentFilter takesPictures = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        takesPictures.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("camera", "Camera"));
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("camera", "Camera"), takesPictures);
        EditProfile screen = Robolectric.buildActivity(EditProfile.class).setup().get();
        // The form opens filled from the saved login, here the first name.
        assertEquals("Amina", ((EditText) screen.findViewById(R.id.et_fname)).getText().toString());
        // a refused change says why and closes its dialog
        ((EditText) screen.findViewById(R.id.et_old_pwd)).setText("secret9");
        ((EditText) screen.findViewById(R.id.et_new_pwd)).setText("secret2");
        ((EditText) screen.findViewById(R.id.et_con_pwd)).setText("secret2");
        // The old password secret9 does not match secret1, so the save is refused. The snackbar
        // gives the reason and the latest dialog is no longer showing.
        screen.findViewById(R.id.btn_signup).performClick();
        Screens.waitFor(() -> "The old password is wrong".equals(Screens.snackbar(screen)));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        // Item 0 of the picture popup starts the camera for a result, and the target file already
        // exists under Pictures. The test writes a 640×480 JPEG into it and answers RESULT_OK with
        // no data, as a camera that saved to that file would.
        screen.findViewById(R.id.iv_profile_pic).performClick();
        Screens.tapPopupItem(0);
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        File[] taken = screen.getExternalFilesDir("Pictures").listFiles();
        try (FileOutputStream out = new FileOutputStream(taken[0])) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);

        ((EditText) screen.findViewById(R.id.et_fname)).setText("Aminah");
        ((EditText) screen.findViewById(R.id.et_old_pwd)).setText("secret1");
        ((EditText) screen.findViewById(R.id.et_new_pwd)).setText("secret2");
        ((EditText) screen.findViewById(R.id.et_con_pwd)).setText("secret2");
        ((EditText) screen.findViewById(R.id.et_country)).setText("Egypt");
        // This save gives the right old password. The test polls until the new first name reaches
        // preferences, which marks the save as done.
        screen.findViewById(R.id.btn_signup).performClick();
        Screens.waitFor(() -> new Utils(app).loadString("user_first_name").equals("Aminah"));

        assertEquals("Egypt", new Utils(app).loadString("user_country"));
        // Logging in with secret2 proves the password changed, and the same userid shows the
        // account was edited rather than a new one made.
        Response_Profile onServer = api.getLoginDetails("edit@example.org", "secret2").execute().body();
        assertEquals("1", onServer.getSuccess());
        assertEquals(userid, onServer.getUserid());
        assertEquals("Egypt", onServer.getCountry());
        assertNotNull(onServer.getProfile_img());
        assertEquals(onServer.getProfile_img(), new Utils(app).loadString("user_pic"));
        // The picture is fetched from the profile host by its stored name. It comes back 300
        // pixels wide from the 640 written, so it was resized before it was stored.
        byte[] picture = new URL("http://profile-host.example/profile/" + onServer.getProfile_img()).openStream().readAllBytes();
        assertEquals(300, ImageIO.read(new ByteArrayInputStream(picture)).getWidth());
    }
}
