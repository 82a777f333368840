/*
 * Signs a user in against a REST service, then prepares the local database before leaving for the
 * main or settings screen. A successful login stores the profile in preferences and re-tags
 * existing local prayer rows with the returned user id. It then downloads that user's rows and
 * saves them through Sugar ORM on a background task, and only after that navigates. The activity
 * also offers sign-up, skip, and a two-step password reset: request a code by email, then submit
 * email, code and new password. Every network method uses apiService, assigned 100 ms after
 * onCreate, and shares the single mProgress dialog, which each callback dismisses.
 */
package com.obritra.appsourcehub;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.orm.SugarContext;
import com.orm.SugarRecord;
import com.dradaro.qibla.appsourcehub.activity.ActivityMain;
import com.dradaro.qibla.appsourcehub.activity.ActivitySettings;
import com.obritra.appsourcehub.model.Response_Login;
import com.obritra.appsourcehub.model.Response_Profile;
import com.obritra.appsourcehub.model.User;
import com.obritra.appsourcehub.model.rc_prayers;
import com.obritra.appsourcehub.rest.ApiClient;
import com.obritra.appsourcehub.rest.ApiInterface;
import com.obritra.appsourcehub.utils.LogUtils;
import com.obritra.appsourcehub.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for its four controls itself, so onClick dispatches on the view id
 * rather than using one listener per view.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btn_login, btn_signup, btn_skip;
    private EditText et_uname, et_pwd;
    private TextView tv_forgot_pwd, tv_appname;
    /**
     * Hold the trimmed username and password from the last Login() call; they are overwritten on
     * every press of the login button.
     */
    private String strUname, strPwd;
    private RelativeLayout rl_login;
    Handler handler;
    /**
     * One dialog is reused for login, sync, code and reset requests; each request sets its own
     * message before show().
     */
    private ProgressDialog mProgress;
    private Utils utils;
    Typeface mFont, mEditFont, mButtonFont;
    /**
     * et_promocode is reassigned by each dialog builder, so it always points at the field in the
     * most recently built dialog; et_otp and et_new_pass are set only by NewPwdAlert.
     */
    EditText et_promocode, et_otp, et_new_pass;

    /**
     * Set only by the delayed runnable in onCreate; every request method dereferences it, so
     * requests rely on that runnable having run.
     */
    ApiInterface apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI must follow setContentView because findViewById searches the inflated layout, and
        // the listener calls below need the fields initUI fills.
        setContentView(R.layout.activity_login);
        initUI();
        btn_login.setOnClickListener(this);
        btn_signup.setOnClickListener(this);
        tv_forgot_pwd.setOnClickListener(this);
        btn_skip.setOnClickListener(this);

        utils = new Utils(this);

        mFont = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Regular.ttf");
        mEditFont = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Regular.ttf");
        mButtonFont = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Medium.ttf");
        Utils.getInstance(this).setTextViewFont(mFont, tv_appname, tv_forgot_pwd);
        Utils.getInstance(this).setEditTextFont(mEditFont, et_uname, et_pwd);
        Utils.getInstance(this).setButtonTextFont(mButtonFont, btn_login, btn_signup);

        // Not cancelable, so back or outside taps cannot hide it; only the network callbacks and
        // getDb.onPostExecute dismiss it.
        mProgress = new ProgressDialog(this);
        mProgress.setCancelable(false);

        // The client is built on the main thread 100 ms after onCreate instead of inline; this
        // handler runs the runnable once.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                apiService = ApiClient.getClient().create(ApiInterface.class);
            }
        }, 100);

        handler = new Handler();

        //analytics
        Tracker mTracker1 = Utils.getInstance(this).getAnalytics().newTracker(R.xml.global_tracker);
        mTracker1.setScreenName("Login Activity");
        mTracker1.send(new HitBuilders.ScreenViewBuilder().build());
        // Sets up the Sugar ORM database that rc_prayers.listAll, findById, save and saveInTx in
        // the login and sync flow depend on.
        SugarContext.init(this);

    }

    public void initUI() {
        rl_login = (RelativeLayout) findViewById(R.id.rl_login);
        et_uname = (EditText) findViewById(R.id.et_uname);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_signup = (Button) findViewById(R.id.btn_signup);
        tv_forgot_pwd = (TextView) findViewById(R.id.tv_forgot_pwd);
        tv_appname = (TextView) findViewById(R.id.tv_appname);
        btn_skip = (Button) findViewById(R.id.btn_skip);
    }

    /**
     * Validates in a fixed order, username, then password, then network, and shows only the first
     * failing message; for example a username of three spaces trims to length 0 and gives
     * str_uname_req without checking the password.
     */
    public void Login() {

        strUname = et_uname.getText().toString().trim();
        strPwd = et_pwd.getText().toString().trim();

        if (strUname.length() != 0) {
            if (strPwd.length() != 0) {

                if (utils.isNetworkAvailable()) {
                    // login
                    Login(strUname, strPwd);

                } else {
                    Snackbar.make(rl_login, getResources().getString(R.string.str_no_net), Snackbar.LENGTH_SHORT).show();
                }
            } else {
                Snackbar.make(rl_login, getResources().getString(R.string.str_pwd_req), Snackbar.LENGTH_SHORT).show();
            }

        } else {
            Snackbar.make(rl_login, getResources().getString(R.string.str_uname_req), Snackbar.LENGTH_SHORT).show();
        }

    }

    /**
     * Called only by Login() after validation; Retrofit's enqueue runs the request off the main
     * thread and, on Android, delivers these callbacks on the main thread, so the views can be
     * touched directly.
     */
    public void Login(String uname, String pwd) {

        mProgress.setMessage(getString(R.string.str_please_wait));
        mProgress.show();

        LogUtils.i("ResponseLogin ");

        Call<Response_Profile> call = apiService.getLoginDetails(uname, pwd);
        call.enqueue(new Callback<Response_Profile>() {
            @Override
            public void onResponse(Call<Response_Profile> call, Response<Response_Profile> response) {

                // Dismissed before the result is checked because getUserDB shows the same dialog
                // again with a sync message on success.
                mProgress.dismiss();
                LogUtils.i("Response" + response.body());

                // Comparing "1".equals(...) keeps a null success value from throwing; a body with
                // success "0" or any other value, or no body at all, shows str_error and stays on
                // this screen.
                if (response.body() != null && "1".equals(response.body().getSuccess())) {

                    String fname = response.body().getFname();
                    String lname = response.body().getLname();
                    String email = response.body().getEmail();
                    String profile_img = response.body().getProfile_img();
                    String userid = response.body().getUserid();
                    String gender = response.body().getGender();
                    String country = response.body().getCountry();

                    // These preference keys are the stored profile; user_name joins first and last
                    // name with one space, so "Ana" and "Ruiz" become "Ana Ruiz".
                    utils.saveString("user_id", userid);
                    utils.saveBoolean("user_logged_in", true);
                    utils.saveString("user_name", fname + " " + lname);
                    utils.saveString("user_first_name", fname);
                    utils.saveString("user_last_name", lname);
                    utils.saveString("user_email", email);
                    utils.saveString("user_pic", profile_img);
                    utils.saveString("user_gender", gender);
                    utils.saveString("user_country", country);

                    LogUtils.i("user_name" + fname + lname);
                    LogUtils.i("user_email" + email);
                    LogUtils.i("user_pic" + profile_img);

                    // Each existing local row is loaded again by its id and saved with the new user
                    // id, so rows tracked before logging in are synced under this user.
                    List<rc_prayers> listAll = rc_prayers.listAll(rc_prayers.class);
                    for (int i = 0; i < listAll.size(); i++){
                        rc_prayers prayers = rc_prayers.findById(rc_prayers.class, listAll.get(i).getId());
                        prayers.setUserid(userid);
                        prayers.save();
                    }

                    // Local rows are re-tagged before the download starts, so the server rows
                    // saved later in getDb sit next to them under the same user id.
                    getUserDB(userid);

                } else {
                    Snackbar.make(rl_login, getResources().getString(R.string.str_error), Snackbar.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<Response_Profile> call, Throwable t) {
                // A transport failure only hides the dialog and logs; no message is shown and
                // nothing is saved.
                mProgress.dismiss();
                LogUtils.i(t.toString());
            }
        });
    }

    /**
     * Finishes any running ActivityMain, ActivitySettings or MessageBoard through their static
     * instance fields so the screen started here is not stacked over an older copy.
     */
    public void openMainActivity(){

        String city = utils.loadString("user_city");

        if (ActivityMain.instance != null){
            ActivityMain.instance.finish();
        }
        if (ActivitySettings.instance != null){
            ActivitySettings.instance.finish();
        }
        if (MessageBoard.instance != null){
            MessageBoard.instance.finish();
        }
        // An empty stored city sends the user to settings with menu_show set to true; any other
        // value opens the main screen; either way this activity finishes.
        if (city.equals("")){
            Intent intent = new Intent(LoginActivity.this, ActivitySettings.class);
            intent.putExtra("menu_show", true);
            startActivity(intent);
            finish();
        } else{
            Intent intent = new Intent(LoginActivity.this, ActivityMain.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Moves the database writes off the main thread: doInBackground runs on a worker thread and
     * onPostExecute back on the main thread, where the dialog and navigation are handled.
     */
    public class getDb extends AsyncTask<Void, Void, Void> {

        Response<List<rc_prayers>> response;
        String userid;

        public getDb(Response<List<rc_prayers>> response, String userid){
            this.response = response;
            this.userid = userid;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // userid must be a decimal integer string because parseInt reads it; for example "42"
            // gives a User built from 42, saved before any rows.
            User user = new User(Integer.parseInt(userid));
            user.save();

            // getUserDB hands on only a response with a body; an empty list skips the save and
            // goes straight to the main screen.
            if (response.body().size() > 0){
                List<rc_prayers> rc_listAll = new ArrayList<rc_prayers>();
                rc_listAll.addAll(response.body());
                LogUtils.i("Response" + response.body().get(0).getSadaqah() + " db size " + rc_listAll.size() + " " + rc_listAll.get(0).getSadaqah());

                // saveInTx writes the whole downloaded list in one transaction rather than one
                // save per row.
                SugarRecord.saveInTx(rc_listAll);

                // Reads the table back only to log its size and first value; get(0) is reached
                // only inside the size check above.
                List<rc_prayers> listAll = rc_prayers.listAll(rc_prayers.class);
                LogUtils.i("Response" + response.body().get(0).getSadaqah() + " db size " + listAll.size() + " " + listAll.get(0).getSadaqah());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // Closes the sync dialog shown by getUserDB, then navigates, which finishes this
            // activity.
            mProgress.dismiss();
            openMainActivity();
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Reached only from a successful login; it shows the sync message, downloads the user's rows
     * and passes them to getDb.
     */
    public void getUserDB(String userid) {

        mProgress.setMessage(getString(R.string.str_db_sync_in_progress));
        mProgress.show();

        Call<List<rc_prayers>> call = apiService.getUserDB(userid);
        call.enqueue(new Callback<List<rc_prayers>>() {
            @Override
            public void onResponse(Call<List<rc_prayers>> call, Response<List<rc_prayers>> response) {

                int statusCode = response.code();
                // An error status has no body: it fails as a network error does.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + statusCode));
                    return;
                }

                LogUtils.i("Response" + response.body().size());

                // The response and user id are handed to a new getDb task each time, because an
                // AsyncTask instance can be executed only once.
                new getDb(response, userid).execute();

            }

            @Override
            public void onFailure(Call<List<rc_prayers>> call, Throwable t) {
                // Shared by transport errors and the bodiless responses routed here above, so both
                // show str_dbsync_failure; the login data already saved stays in preferences.
                mProgress.dismiss();
                Snackbar.make(rl_login, getResources().getString(R.string.str_dbsync_failure), Snackbar.LENGTH_SHORT).show();
                LogUtils.i(t.toString());
            }
        });
    }

    /**
     * Finishes after starting registration, so back from that screen does not return here.
     */
    public void Register() {
        Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
        startActivity(intent);
        finish();
    }


    public void ForgotPassword() {
        forgotPwdAlert();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                Login();
                break;
            case R.id.btn_signup:
                Register();
                break;
            case R.id.tv_forgot_pwd:
                ForgotPassword();
                break;
            case R.id.btn_skip:
                // Skip opens the main or settings screen only when none of the three screens is
                // running; otherwise it just closes this activity and leaves the open screen in
                // place.
                if (ActivityMain.instance == null && ActivitySettings.instance == null && MessageBoard.instance == null) {
                    openMainActivity();
                } else
                    finish();
                break;
        }
    }

    /**
     * First step of the reset: asks for an email and, when one is entered and the network is up,
     * calls sendCode.
     */
    public void forgotPwdAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        View customLayout = getLayoutInflater().inflate(R.layout.alert_promocode, null);
        // set the custom layout
        builder.setView(customLayout)
                // add alert_promocode view
                .create();
        builder.setPositiveButton(getString(R.string.lbl_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                LogUtils.i(" positive ");
                if (!et_promocode.getText().toString().trim().equals("")) {
                    sendCode(et_promocode.getText().toString().trim());
                }
                dialog.dismiss();

            }
        }).setNegativeButton(getString(R.string.lbl_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        // Looked up in the inflated dialog layout, not the activity layout, and stored in the
        // shared field that the button handlers read.
        et_promocode = customLayout.findViewById(R.id.et_promocode);
        et_promocode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        Utils.getInstance(this).setEditTextFont(mEditFont, et_promocode);
        et_promocode.setHintTextColor(Color.DKGRAY);

        // Only this created dialog is shown; the buttons exist only after show(), so they are
        // changed in the show listener.
        final AlertDialog alert = builder.create();
        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Both buttons get weight 2 so they take equal widths.
                Button negativeButton = ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_NEGATIVE);
                Button positiveButton = ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 2);
                negativeButton.setLayoutParams(layoutParams);
                positiveButton.setLayoutParams(layoutParams);
                // Setting the listener on the button itself replaces the dialog's default click
                // handling, so the dialog stays open when the email is empty or the network is
                // down and closes only on a valid send.
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Order of checks: empty trimmed email gives lbl_signup_alert, no network
                        // gives str_no_net, otherwise the dialog closes and the code request
                        // starts.
                        if (!et_promocode.getText().toString().trim().equals("")) {
                            LogUtils.i(" positiveButton ");
                            if (utils.isNetworkAvailable()) {
                                alert.dismiss();
                                sendCode(et_promocode.getText().toString().trim());

                            } else {
                                Snackbar.make(rl_login, getResources().getString(R.string.str_no_net), Snackbar.LENGTH_SHORT).show();
                            }
                        } else {
                            Snackbar.make(rl_login, getResources().getString(R.string.lbl_signup_alert), Snackbar.LENGTH_SHORT).show();
                        }

                    }
                });
                // Redraws both buttons after their layout parameters change.
                negativeButton.invalidate();
                positiveButton.invalidate();
            }
        });
        alert.setTitle(getString(R.string.lbl_enter_email));
        alert.show();
    }

    /**
     * Second half of the forgot-password step; a reply with success "1" opens the reset dialog,
     * any other value shows the server's message text.
     */
    public void sendCode(String email) {

        mProgress.setMessage(getString(R.string.str_please_wait));
        mProgress.show();

        Call<Response_Login> call = apiService.sendCode(email);

        call.enqueue(new Callback<Response_Login>() {
            @Override
            public void onResponse(Call<Response_Login> call, Response<Response_Login> response) {

                int statusCode = response.code();
                // An error status has no body: it fails as a network error does.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + statusCode));
                    return;
                }

                LogUtils.i("resultsuccess", response.body().getSuccess());
                LogUtils.i("resultmessage", response.body().getMessage());
                mProgress.dismiss();
                String messages = response.body().getMessage();
                String success = response.body().getSuccess();

                // success is read without a null check, so a body is expected to carry it; only
                // the exact string "1" counts as sent.
                if (success.equals("1")) {

                    Snackbar.make(rl_login, getResources().getString(R.string.lbl_code_sent), Snackbar.LENGTH_SHORT).show();
                    // NewPwdAlert builds and shows a dialog, so it is posted to the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            NewPwdAlert();
                        }
                    });

                } else {
                    Snackbar.make(rl_login, messages, Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Response_Login> call, Throwable t) {
                // Also reached from the bodiless case above; it hides the dialog and logs, with no
                // message to the user.
                mProgress.dismiss();
                LogUtils.i(" ", t.toString());
            }
        });
    }

    /**
     * Reuses the alert_promocode layout and additionally shows the code and new password fields,
     * so one layout serves both reset steps.
     */
    public void NewPwdAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        View customLayout = getLayoutInflater().inflate(R.layout.alert_promocode, null);
        // set the custom layout
        builder.setView(customLayout)
                // add alert_promocode view
                .create();
        builder.setPositiveButton(getString(R.string.lbl_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

            }
        }).setNegativeButton(getString(R.string.lbl_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        // Replaces the reference to the earlier dialog's email field, so later reads of
        // et_promocode see this dialog's input.
        et_promocode = customLayout.findViewById(R.id.et_promocode);
        et_promocode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        et_otp = customLayout.findViewById(R.id.et_otp);
        et_new_pass = customLayout.findViewById(R.id.et_new_pass);
        Utils.getInstance(this).setEditTextFont(mEditFont, et_promocode, et_otp, et_new_pass);
        et_promocode.setHintTextColor(Color.GRAY);
        et_otp.setHintTextColor(Color.GRAY);
        et_new_pass.setHintTextColor(Color.GRAY);

        et_new_pass.setVisibility(View.VISIBLE);
        et_otp.setVisibility(View.VISIBLE);

        final AlertDialog alert = builder.create();
        alert.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {

                Button negativeButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
                Button positiveButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2);
                negativeButton.setLayoutParams(layoutParams);
                positiveButton.setLayoutParams(layoutParams);

                positiveButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // All three trimmed fields must be non-empty; if any is blank,
                        // lbl_signup_alert is shown and the dialog stays open.
                        if (!et_promocode.getText().toString().trim().equals("") && !et_otp.getText().toString().trim().equals("") && !et_new_pass.getText().toString().trim().equals("")) {
                            LogUtils.i(" positiveButton ");
                            if (utils.isNetworkAvailable()) {
                                alert.dismiss();
                                // Arguments go in the order email, code, new password, matching
                                // ResetPwd's parameters.
                                ResetPwd(et_promocode.getText().toString().trim(), et_otp.getText().toString().trim(), et_new_pass.getText().toString().trim());

                            } else {
                                Snackbar.make(rl_login, getResources().getString(R.string.str_no_net), Snackbar.LENGTH_SHORT).show();
                            }
                        } else {
                            Snackbar.make(rl_login, getResources().getString(R.string.lbl_signup_alert), Snackbar.LENGTH_SHORT).show();
                        }

                    }
                });

                negativeButton.invalidate();
                positiveButton.invalidate();
            }
        });
        alert.setTitle(getString(R.string.lbl_reset_pwd));
        alert.show();

    }

    /**
     * Final reset step; outcomes are shown with fixed strings, lbl_reset_success for success "1"
     * and lbl_reset_error for any other value or a missing body.
     */
    public void ResetPwd(String email, String otp, String newpass) {

        mProgress.setMessage(getString(R.string.str_please_wait));
        mProgress.show();
        Call<Response_Login> call = apiService.resetpassword(email, otp, newpass);

        call.enqueue(new Callback<Response_Login>() {
            @Override
            public void onResponse(Call<Response_Login> call, Response<Response_Login> response) {

                // An error status has no body, and the password was not changed.
                if (response.body() == null) {
                    mProgress.dismiss();
                    Snackbar.make(rl_login, R.string.lbl_reset_error, Snackbar.LENGTH_SHORT).show();
                    return;
                }

                LogUtils.i("resultsuccess", response.body().getSuccess());
                LogUtils.i("resultmessage", response.body().getMessage());
                mProgress.dismiss();
                String success = response.body().getSuccess();

                if (success.equals("1")) {

                    Snackbar.make(rl_login, R.string.lbl_reset_success, Snackbar.LENGTH_SHORT).show();
                } else {
                    Snackbar.make(rl_login, R.string.lbl_reset_error, Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Response_Login> call, Throwable t) {
                // A transport failure only hides the dialog and logs; the user gets no reset
                // message.
                mProgress.dismiss();
                LogUtils.i(" ", t.toString());
            }

        });

    }

}
