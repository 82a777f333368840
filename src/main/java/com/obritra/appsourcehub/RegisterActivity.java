/*
 * Sign-up form built on the edit-profile layout, with the old-password field hidden and the button
 * relabelled. onCreate loads country names from the country.json asset into an autocomplete list
 * and starts GCM registration, whose id fills gcm when it arrives. Tapping the picture opens the
 * image picker and shows the copied file. The button runs register, which checks the form and
 * sends it through the Retrofit ApiInterface, with the picture as an extra part when chosen. A
 * success reply opens LoginActivity and closes this screen.
 */
package com.obritra.appsourcehub;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.dradaro.qibla.appsourcehub.utils.Utils;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.obritra.appsourcehub.model.Country;
import com.obritra.appsourcehub.model.Response_Login;
import com.obritra.appsourcehub.rest.ApiClient;
import com.obritra.appsourcehub.rest.ApiInterface;
import com.obritra.appsourcehub.ui.CircleImageView;
import com.obritra.appsourcehub.utils.ServerResponse;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Signs a new user up on the server (register), with a profile picture if one is chosen; the
 * user can then log in. The form is EditProfile's, without the old password.
 */
public class RegisterActivity extends Utils implements View.OnClickListener {

    private static final int SELECT_PHOTO = 1;
    EditText et_fname, et_lname, et_email, et_pwd, et_con_pwd;
    AutoCompleteTextView et_country;
    RadioGroup rg_gender;
    CircleImageView iv_profile_pic;
    final List<String> countries = new ArrayList<>();
    /**
     * gcm stays "" until an id arrives; onFailure is not overridden, so a sign-up sent before
     * registration completes, or after it fails, carries an empty id.
     */
    String photo_path, gcm = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        Actionbar(getString(R.string.str_sign_up));
        et_fname = findViewById(R.id.et_fname);
        et_lname = findViewById(R.id.et_lname);
        et_email = findViewById(R.id.et_email);
        et_pwd = findViewById(R.id.et_new_pwd);
        // The new-password field serves as the password, with a plain password hint.
        et_pwd.setHint(R.string.hint_pwd);
        et_con_pwd = findViewById(R.id.et_con_pwd);
        findViewById(R.id.et_old_pwd).setVisibility(View.GONE);
        et_country = findViewById(R.id.et_country);
        rg_gender = findViewById(R.id.rg_gender);
        iv_profile_pic = findViewById(R.id.iv_profile_pic);
        ((Button) findViewById(R.id.btn_signup)).setText(R.string.str_sign_up);
        // Only names are kept; they serve both as suggestions and as the list an entered country
        // must match.
        for (Country country : new Gson().fromJson(new ServerResponse().loadJSONReaderFromAsset(this, "country.json"), Country[].class)) {
            countries.add(country.getName());
        }
        et_country.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, countries));
        iv_profile_pic.setOnClickListener(this);
        findViewById(R.id.btn_signup).setOnClickListener(this);
        // A kept id comes back at once through onSuccess; otherwise registration runs in the
        // background and sets gcm later.
        new GCMClientManager(this, com.obritra.appsourcehub.utils.Utils.SENDER_ID).registerIfNeeded(new GCMClientManager.RegistrationCompletedHandler() {
            @Override
            public void onSuccess(String registrationId, boolean isNewRegistration) {
                gcm = registrationId;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the picture and the sign-up button get this listener, so any other id is the
        // button.
        if (view.getId() == R.id.iv_profile_pic) {
            startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), SELECT_PHOTO);
        } else {
            register();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_PHOTO && resultCode == RESULT_OK && data != null) {
            photo_path = savePicture(data.getData());
            if (photo_path != null) {
                Picasso.with(this).load(new File(photo_path)).into(iv_profile_pic);
            }
        }
    }

    void register() {
        String fname = et_fname.getText().toString().trim(), lname = et_lname.getText().toString().trim();
        String email = et_email.getText().toString().trim(), password = et_pwd.getText().toString().trim();
        String country = et_country.getText().toString().trim();
        // Checks run in order and stop at the first failure: required fields and gender, email
        // pattern, matching passwords, then a listed country.
        if (fname.isEmpty() || lname.isEmpty() || password.isEmpty() || rg_gender.getCheckedRadioButtonId() == -1) {
            Snackbar.make(et_fname, R.string.lbl_signup_alert, Snackbar.LENGTH_SHORT).show();
        } else if (!email.matches(EditProfile.EMAIL_REGEX)) {
            et_email.setError(getString(R.string.msg_wrong_email));
        } else if (!password.equals(et_con_pwd.getText().toString().trim())) {
            et_con_pwd.setError(getString(R.string.msg_passwords_differ));
        } else if (!countries.contains(country)) {
            et_country.setError(getString(R.string.msg_incorrect_country));
        } else {
            // Any checked button other than rb_female sends "M".
            String gender = rg_gender.getCheckedRadioButtonId() == R.id.rb_female ? "F" : "M";
            // The user name is the part of the email before '@', so "name@host" gives "name".
            String uname = email.substring(0, email.indexOf('@'));
            ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
            // setRegister sends the text fields only; setRegister_image also sends the picture
            // file with a generic image type.
            Call<Response_Login> call = photo_path == null
                    ? api.setRegister(fname, lname, uname, gender, country, email, password, gcm)
                    : api.setRegister_image(fname, lname, uname, gender, country, email, password, gcm,
                    RequestBody.create(MediaType.parse("image/*"), new File(photo_path)));
            call.enqueue(new Callback<Response_Login>() {
                @Override
                public void onResponse(Call<Response_Login> call, Response<Response_Login> response) {
                    // Success is the string "1"; any other value shows the server's message.
                    if ("1".equals(response.body().getSuccess())) {
                        startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
                        finish();
                    } else {
                        Snackbar.make(et_fname, response.body().getMessage(), Snackbar.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Response_Login> call, Throwable t) {
                    // Any transport failure is reported as no network.
                    Snackbar.make(et_fname, R.string.str_no_net, Snackbar.LENGTH_SHORT).show();
                }
            });
        }
    }
}
