/*
 * Lets a signed-in user edit the profile stored on the device and on the server. The form is
 * filled from values kept through Utils, and the country box only accepts names from the bundled
 * country.json list. The picture can come from the camera or the gallery. Saving posts every
 * field, plus the photo when one resolves, to the edit-profile endpoint. A reply whose success is
 * "1" starts a second request that fetches the profile, stores it again through Utils and redraws
 * the form through refreshUI. photo_path, photofile and gcm are filled by the photo and
 * push-registration callbacks and read only when saving.
 */
package com.obritra.appsourcehub;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obritra.appsourcehub.model.Country;
import com.obritra.appsourcehub.model.Response_Profile;
import com.obritra.appsourcehub.rest.ApiClient;
import com.obritra.appsourcehub.rest.ApiInterface;
import com.obritra.appsourcehub.ui.CircleImageView;
import com.obritra.appsourcehub.utils.API;
import com.obritra.appsourcehub.utils.CircleTransform;
import com.obritra.appsourcehub.utils.HttpCallback;
import com.obritra.appsourcehub.utils.LogUtils;
import com.obritra.appsourcehub.utils.ServerResponse;
import com.obritra.appsourcehub.utils.Utils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;

/**
 * Serves as its own click listener, as the HttpCallback that postProfile reports to, and as the
 * receiver of EasyPermissions callbacks.
 */
public class EditProfile extends AppCompatActivity implements View.OnClickListener,
        HttpCallback, EasyPermissions.PermissionCallbacks {
    /**
     * Folder name under the public Pictures directory where createImageFile4 places camera shots
     * on pre-Lollipop devices.
     */
    private static final String IMAGE_DIRECTORY_NAME = "Muslim Companion";
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * a camera shot from a gallery pick.
     */
    private static final int TAKENPHOTO = 0;
    private static final int SELECT_PHOTO = 1;
    private static final int RC_READ_STORAGE_PERM = 123;
    /**
     * Content type of the image part in the multipart upload; it is a wildcard image type, not PNG
     * only.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/*");
    /**
     * Snapshot of the form that saveProfile takes just before posting.
     */
    private String strFname, strLname, strEmail, strCountry, strGender, strOldPwd, strNewPwd, strConPwd;
    /**
     * Absolute path of the captured or picked image; it stays null until onActivityResult sets it.
     */
    private String photo_path;
    /**
     * Set when the country box loses focus while holding text that is not in arraylist_country,
     * and saveProfile refuses to post while it is true. It starts false, so a country that was
     * never focused is never checked.
     */
    private boolean inCorrectCountry;
    private Utils utils;
    private Uri imageUri;
    /**
     * File the camera app is told to write into; it is set before the capture starts and read back
     * when the TAKENPHOTO result arrives.
     */
    private File photofile;
    ApiInterface apiService;
    private ProgressDialog mProgress;
    private RelativeLayout rl_signup;
    private EditText et_fname, et_lname, et_con_pwd, et_old_pwd, et_new_pwd;
    private AutoCompleteTextView et_country;
    private RadioGroup rg_gender;
    /**
     * Trimmed country names from country.json; loadjson fills the list before the dropdown adapter
     * wraps it.
     */
    private ArrayList<String> arraylist_country = new ArrayList<>();
    private ArrayAdapter<String> adapter_country;
    private RadioButton rg_gender1, rb_male, rb_female;
    private CircleImageView iv_profile_pic;
    private EditText et_email;
    private Button btn_signup;
    final static String EMAIL_REGEX =
            "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /**
     * Set to 1 whenever a camera or gallery result comes back.
     */
    private int isLocalUpload = 0;
    /**
     * Push registration id, empty until registerIfNeeded succeeds; a save made before that posts
     * an empty gcm_id.
     */
    private String gcm = "";

    //font
    Typeface mEditFont, mRadioFont, mButtonFont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before Actionbar and initUI look up views in it.
        setContentView(R.layout.activity_edit_profile);

        Actionbar(getString(R.string.app_name));
        initUI();
        // loadjson fills arraylist_country before the adapter is built on that same list.
        loadjson();
        mProgress = new ProgressDialog(this);
        apiService = ApiClient.getClient().create(ApiInterface.class);

        adapter_country = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, arraylist_country);
        et_country.setAdapter(adapter_country);
        et_country.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Checked only when focus leaves the box. indexOf uses exact equality against the
                // trimmed names, so "france" or "France " fails when the list holds "France". An
                // empty list flags every entry.
                if (!hasFocus) {
                    if (arraylist_country.size() == 0 || (arraylist_country.indexOf(et_country.getText().toString()) == -1)) {
                        et_country.setError(getString(R.string.msg_incorrect_country));
                        inCorrectCountry = true;
                    } else {
                        inCorrectCountry = false;
                    }
                }
            }
        });


        btn_signup.setOnClickListener(this);
        iv_profile_pic.setOnClickListener(this);

        // utils must exist before the stored-profile block at the end of onCreate, and before any
        // save.
        utils = new Utils(this);
        
        //GA
        Tracker t = Utils.getInstance(this).getAnalytics().newTracker(R.xml.global_tracker);
        // One screen-view hit is sent each time the activity is created.
        t.setScreenName("EditProfile Activity");
        t.send(new HitBuilders.ScreenViewBuilder().build());

        //font
        mEditFont
                = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Regular.ttf");
        mRadioFont
                = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Regular.ttf");
        mButtonFont
                = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Medium.ttf");
        // The same Regular face is applied to every edit field, including the country box; the
        // buttons get the Medium face.
        Utils.getInstance(this)
                .setEditTextFont(mEditFont, et_fname, et_lname, et_email, et_old_pwd, et_new_pwd, et_con_pwd, et_country);
        Utils.getInstance(this)
                .setRadioTextFont(mRadioFont, rb_male, rb_female);
        Utils.getInstance(this)
                .setButtonTextFont(mButtonFont, btn_signup);

        //GCM registration
        GCMClientManager pushClientManager = new GCMClientManager(this, "YOUR_GCM_SENDER_ID");
        // The id arrives asynchronously and is only kept in gcm for the next save.
        pushClientManager.registerIfNeeded(new GCMClientManager.RegistrationCompletedHandler() {
            @Override
            public void onSuccess(String registrationId, boolean isNewRegistration) {

                LogUtils.d("reg id " + registrationId);
                gcm   = registrationId;

            }

            @Override
            public void onFailure(String ex) {
                // On failure gcm keeps its previous value, empty unless an earlier registration
                // succeeded.
                super.onFailure(ex);
            }

        });

        // Fills the form from stored values, as refreshUI does but with a 150 by 150 picture. An
        // exception here leaves the remaining fields unfilled without ending the activity.
        try {
            // The picture URL is a fixed prefix plus the stored file name; if the load fails,
            // ic_avatar is shown instead.
            String profile_pic = "http://profile-host.example/profile/"+utils.loadString("user_pic");
            LogUtils.i("profile_pic", profile_pic);
            Picasso.with(this).load(profile_pic).resize(150, 150).error(R.drawable.ic_avatar).transform(new CircleTransform()).into(iv_profile_pic);
            String gender = utils.loadString("user_gender");
            // Gender is stored as "F" or "M"; any other value leaves both radio buttons unchecked.
            if(gender.equals("F")) {
                rb_female.setChecked(true);
            }
            else if(gender.equals("M")) {
                rb_male.setChecked(true);
            }
            et_email.setText(utils.loadString("user_email"));
            // The email is shown read-only, yet saveProfile still reads it and sends it.
            et_email.setEnabled(false);
            et_fname.setText(utils.loadString("user_first_name"));
            et_lname.setText(utils.loadString("user_last_name"));
            et_country.setText(utils.loadString("user_country"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    //actionbar
    public void Actionbar(String from) {
        // Installs the layout toolbar as the action bar with a custom back arrow, and renders the
        // given title through Html.fromHtml in white.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SpannableString s = new SpannableString(from);
        s.setSpan(new TypefaceSpan("MyTypeface.otf"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + s + "</font>"));
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_back);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }

    public void initUI() {
        // Binds each widget that onCreate and saveProfile use; it must run after setContentView.
        rl_signup = (RelativeLayout) findViewById(R.id.rl_signup);
        et_fname = (EditText) findViewById(R.id.et_fname);
        et_lname = (EditText) findViewById(R.id.et_lname);
        et_email = (EditText) findViewById(R.id.et_email);
        et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        et_con_pwd = (EditText) findViewById(R.id.et_con_pwd);
        et_country = (AutoCompleteTextView) findViewById(R.id.et_country);
        iv_profile_pic = (CircleImageView) findViewById(R.id.iv_profile_pic);
        rg_gender = (RadioGroup) findViewById(R.id.rg_gender);
        btn_signup = (Button) findViewById(R.id.btn_signup);
        rb_male = (RadioButton) findViewById(R.id.rb_male);
        rb_female = (RadioButton) findViewById(R.id.rb_female);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The back arrow closes the screen without saving.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void loadjson() {
        // Gson parses the country.json asset into a Country array; each name is trimmed before it
        // is added, and duplicates are kept as they are.
        Gson gson = new GsonBuilder().create();
        ServerResponse jsonResponse = new ServerResponse();
        String jsondata = jsonResponse.loadJSONReaderFromAsset(this, "country.json");
        List<Country> countries = Arrays.asList(gson.fromJson(jsondata, Country[].class));
        for (int i = 0; i < countries.size(); i++) {
            arraylist_country.add(countries.get(i).getName().trim());
        }
    }

    public void saveProfile() {
        // Every field is trimmed. Empty password fields are sent unchanged, and new and confirm
        // are not compared here.
        strFname = et_fname.getText().toString().trim();
        strLname = et_lname.getText().toString().trim();
        strEmail = et_email.getText().toString().trim();
        strOldPwd = et_old_pwd.getText().toString().trim();
        strNewPwd = et_new_pwd.getText().toString().trim();
        strConPwd = et_con_pwd.getText().toString().trim();
        strCountry = et_country.getText().toString().trim();

        // The label of the checked radio button maps "Male" to "M" and "Female" to "F"; any other
        // label is sent as it reads.
        rg_gender1 = (RadioButton) findViewById(rg_gender.getCheckedRadioButtonId());
        strGender = rg_gender1.getText().toString().trim();
        LogUtils.i("gender : "+strGender);
        if(strGender.equals("Male")){
            strGender = "M";
        }
        else if(strGender.equals("Female")){
            strGender = "F";
        }
        LogUtils.i("gender L : "+strGender);

        // The country check comes first, so with a bad country and no network only the country
        // error appears.
        if (inCorrectCountry) {
            et_country.setError(getString(R.string.msg_incorrect_country));
        } else if (utils.isNetworkAvailable()) {
            // Passing this routes the reply to onSuccess and onFailure in this class.
            postProfile(strFname, strLname, strGender, strEmail, strOldPwd,
                    strNewPwd, strConPwd, strCountry ,photo_path, photofile, gcm ,this);
        } else {
            Snackbar.make(rl_signup, getResources().getString(R.string.str_no_net), Snackbar.LENGTH_SHORT).show();
        }

    }

    public boolean isValid(EditText editText, String regex) {
        String text = editText.getText().toString().trim();
        if (Pattern.matches(regex, text)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the picture opens the photo menu, and the button starts a save.
        switch (v.getId()) {
            case R.id.iv_profile_pic:
                selectImage();
                break;
            case R.id.btn_signup:
                LogUtils.i("Signup Button Clicked");
                saveProfile();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwards the result so EasyPermissions can run the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * With both storage permissions it shows the photo menu anchored to the picture; otherwise it
     * asks for them. After a grant the annotation calls this method again, so the menu appears
     * without a second tap.
     */
    @AfterPermissionGranted(RC_READ_STORAGE_PERM)
    public void selectImage() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,};
        if (EasyPermissions.hasPermissions(this, perms)) {
            PopupMenu popupMenu = new PopupMenu(this, iv_profile_pic);

            MenuInflater menuInflater = popupMenu.getMenuInflater();
            menuInflater.inflate(R.menu.profile, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    switch (item.getItemId()) {
                        case R.id.camera:
                            LogUtils.i("camera", "camera");
                            // Makes sure a "ramadan" folder exists under the external storage
                            // root; the capture methods below choose their own directories.
                            File rootDir = new File(Environment.getExternalStorageDirectory() + "/ramadan");
                            if (!rootDir.exists()) {
                                rootDir.mkdirs();
                            }
                            // API 21 and up pass a FileProvider content URI to the camera, and
                            // older versions pass a plain file URI.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                captureImage();
                            } else {
                                captureImage2();
                            }
                            break;
                        case R.id.gallery:
                            LogUtils.i("gallery", "gallery");
                            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                            photoPickerIntent.setType("image/*");
                            // The result comes back under SELECT_PHOTO.
                            startActivityForResult(Intent.createChooser(photoPickerIntent, "Complete action using"), SELECT_PHOTO);
                            break;
                    }
                    // Returns true for any item, marking the click as handled.
                    return true;
                }
            });

            popupMenu.show();
        } else {
            // Ask for the storage permissions
            EasyPermissions.requestPermissions(this, getString(R.string.requires_storage),
                    RC_READ_STORAGE_PERM, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    /**
     * Does nothing when no app can take the picture. The FileProvider authority string must match
     * the provider declared in the manifest, or getUriForFile throws. The catch then only logs,
     * and no capture starts.
     */
    private void captureImage() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            try {
                photofile = createImageFile();
                LogUtils.i("RegisterActivity captureImage photofile path" + photofile.getAbsolutePath());
                if (photofile != null) {
                    Uri photoURI = FileProvider.getUriForFile(this, "com.obritra.appsourcehub.fileprovider", photofile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, TAKENPHOTO);
                }
            } catch (Exception ex) {
                // Error occurred while creating the File
                LogUtils.i("RegisterActivity captureImage catch err msg " + ex.getMessage().toString());
            }
        }
    }

    /**
     * Does nothing if createImageFile4 returns null, which happens when its folder cannot be made.
     */
    private void captureImage2() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            photofile = createImageFile4();
            if (photofile != null) {
                LogUtils.i("RegisterActivity captureImage2 photofile path" + photofile.getAbsolutePath());
                Uri photoURI = Uri.fromFile(photofile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(intent, TAKENPHOTO);
            }
        } catch (Exception ex) {
            LogUtils.i("RegisterActivity captureImage2 catch err msg " + ex.getMessage().toString());
        }
    }

    private File createImageFile() throws IOException {
        // No Locale is given, so the timestamp digits follow the device's default locale.
        String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";

        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        // createTempFile puts generated digits between prefix and suffix, giving
        // JPEG_<timestamp>_<digits>.jpg in the app's own external Pictures directory.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        return image;
    }

    private File createImageFile4() {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);

        // Create storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // Names have one-second resolution, so two shots taken in the same second get the same
        // IMG_<timestamp>.jpg name.
        String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault()).format(new Date());
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        return mediaFile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The camera wrote into photofile, so the path is taken from it, not from the result
        // intent.
        if (requestCode == TAKENPHOTO && resultCode == Activity.RESULT_OK) {
            try {
                isLocalUpload = 1;
                photo_path = photofile.getAbsolutePath();
                LogUtils.i("", photo_path + " TAKENPHOTO " + photofile.getPath());
                File file = new File(photofile.getPath());
                Picasso.with(this).load(file).placeholder(R.drawable.ic_avatar).noFade().fit().into(iv_profile_pic);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == SELECT_PHOTO && resultCode == RESULT_OK) {
            isLocalUpload = 1;
            // The picked content Uri is resolved to a file path through its DATA column, because
            // the upload works from a filesystem path.
            Uri selectedImage = intent.getData();
            String[] filePath = {MediaStore.Images.Media.DATA};
            Cursor c = getContentResolver().query(selectedImage, filePath, null, null, null);
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePath[0]);
            photo_path = c.getString(columnIndex);
            c.close();
            try {
                LogUtils.i("", "SELECT_PHOTO " + photo_path);
                File file = new File(photo_path);
                Picasso.with(this).load(file).placeholder(R.drawable.ic_avatar).noFade().fit().into(iv_profile_pic);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void postProfile(final String fname, final String lname, final String gender, final String email, final String old
            , final String newPwd, final String confirm, final String country, String filepath, File file, final
                             String gcmId ,final HttpCallback cb) {
        // The photo path goes through Utils.decodeFile with 300 by 300 bounds. Only a non-null
        // result leads to a multipart upload with the image; otherwise the fields are
        // form-encoded.
        String f = utils.decodeFile(filepath,300,300);
        LogUtils.i("filepath : "+f);

        // A new client is created for each save.
        final OkHttpClient client = new OkHttpClient();
        mProgress.setTitle(getString(R.string.str_loading_title));
        mProgress.setMessage(getString(R.string.str_please_wait));
        // The dialog stays up until onSuccess or onFailure dismisses it.
        mProgress.show();
        RequestBody postBody = null;
        if (f != null) {
            LogUtils.i("filepath != null");
            LogUtils.i("filepath", f);
            File imgfile = new File(f);
            // The image part is named profile_img, with the decoded path as its file name; the
            // text fields and their names match the form-encoded branch.
            postBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("profile_img", f,
                            RequestBody.create(MEDIA_TYPE_PNG, imgfile))
                    .addFormDataPart("fname", fname)
                    .addFormDataPart("lname", lname)
                    .addFormDataPart("gender", gender)
                    .addFormDataPart("country", country)
                    .addFormDataPart("email", email)
                    .addFormDataPart("gcm_id", gcmId)
                    .addFormDataPart("userid", utils.loadString("user_id"))
                    .addFormDataPart("old", old)
                    .addFormDataPart("new", newPwd)
                    .addFormDataPart("confrim", confirm)
                    .build();
        } else {
            LogUtils.i("filepath == null");
            // Same fields and names as the multipart branch, without the image.
            postBody = new FormEncodingBuilder()
                    .add("fname", fname)
                    .add("lname", lname)
                    .add("gender", gender)
                    .add("country", country)
                    .add("email", email)
                    .add("gcm_id", gcmId)
                    .add("userid", utils.loadString("user_id"))
                    .add("old", old)
                    .add("new", newPwd)
                    .add("confrim", confirm)
                    .build();
        }
        Request request = new Request.Builder()
                .url(API.API_EDIT_PROFILE)
                .post(postBody)
                .build();

        // The callback runs on a background thread. The handler bound to the main looper posts the
        // results to the UI thread, where the callbacks touch views.
        client.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
            Handler mainHandler = new Handler(getMainLooper());
            @Override
            public void onFailure(Request request, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onFailure(null, e);
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Closes the body to release the connection, then reports the response through
                // onFailure.
                if (!response.isSuccessful()) {
                    response.body().close();
                    cb.onFailure(response, null);
                    return;
                }
                // The body is read here because string() blocks. Only the resulting text is posted
                // to the main thread.
                final String result = response.body().string().trim();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        cb.onSuccess(result);
                    }
                });
            }
        });
    }

    /**
     * onSuccess calls this with the stored user_id. The fetched profile replaces the stored one,
     * and the form is redrawn either way.
     */
    public void getUserProfile(String strEmail) {
        mProgress.setMessage(getString(R.string.str_please_wait));
        mProgress.show();
        LogUtils.i("ResponseLogin ");
        //Defining the call

        Call<Response_Profile> call = apiService.getUserprofile(strEmail);

        //Enqueuing the call
        call.enqueue(new retrofit2.Callback<Response_Profile>() {
            @Override
            public void onResponse(Call<Response_Profile> call, retrofit2.Response<Response_Profile>
                    response) {
                int code = response.code();
                // An error status has no body: it fails as a network error does.
                if (response.body() == null) {
                    // Routing to onFailure closes the dialog and redraws from storage without
                    // touching the stored values.
                    onFailure(call, new Throwable("HTTP " + code));
                    return;
                }
                // Dismissed only after the null check, since the failure path dismisses it itself.
                mProgress.dismiss();
                LogUtils.i("Response" + response.body());
                String success = response.body().getSuccess();
                String fname = response.body().getFname();
                String lname = response.body().getLname();
                String email = response.body().getEmail();
                String profile_img = response.body().getProfile_img();
                String userid = response.body().getUserid();
                String gender = response.body().getGender();
                String country = response.body().getCountry();

                // Each stored key is overwritten with the fetched value, and user_logged_in is set
                // to true.
                utils.saveString("user_id", userid);
                utils.saveBoolean("user_logged_in", true);
                // The display name joins first and last with a space; for example, "Sam" and "Lee"
                // give "Sam Lee".
                utils.saveString("user_name", fname + " " + lname);
                utils.saveString("user_first_name", fname );
                utils.saveString("user_last_name", lname);
                utils.saveString("user_email", email);
                utils.saveString("user_pic", profile_img);
                utils.saveString("user_gender", gender);
                utils.saveString("user_country", country);

                LogUtils.i("user_name" + fname + lname);
                LogUtils.i("user_email" + email);
                LogUtils.i("user_pic" + profile_img);
                refreshUI();
            }

            @Override
            public void onFailure(Call<Response_Profile> call, Throwable t) {
                LogUtils.i(t.toString());
                // The screen shows the profile as it was last stored.
                mProgress.dismiss();
                // The screen shows the profile as it was last stored.
                refreshUI();
            }
        });
    }

    /**
     * Redraws the form from stored values, as onCreate does but with a 75 by 75 picture. An
     * exception stops the remaining fields from updating.
     */
    public void refreshUI(){
        try {

            String profile_pic = "http://profile-host.example/profile/"+utils.loadString("user_pic");
            LogUtils.i("profile_pic", profile_pic);
            Picasso.with(this).load(profile_pic).resize(75, 75).error(R.drawable.ic_avatar).transform(new CircleTransform()).into(iv_profile_pic);
            String gender = utils.loadString("user_gender");
            if(gender.equals("F")) {
                rb_female.setChecked(true);
            }
            else if(gender.equals("M")) {
                rb_male.setChecked(true);
            }
            et_email.setText(utils.loadString("user_email"));
            et_email.setEnabled(false);
            et_fname.setText(utils.loadString("user_first_name"));
            et_lname.setText(utils.loadString("user_last_name"));
            et_country.setText(utils.loadString("user_country"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * postProfile only calls the one-argument onSuccess, so this overload stays empty.
     */
    @Override
    public void onSuccess(String url, String result) {

    }

    @Override
    public void onFailure(Object url, IOException e) {
        // A failed save only closes the dialog; no message is shown.
        mProgress.dismiss();
    }

    @Override
    public void onSuccess(String result) {
        // The edit request's dialog closes on any reply; a profile reload opens it again.
        mProgress.dismiss();
        // A reply such as {"success":"0","message":"..."} shows the message in a snackbar, while
        // success "1" starts the profile reload. If either key is missing, getString throws, and
        // the catch leaves the screen as it is.
        if (result != null) {
            LogUtils.i(  "Response : " + result);
            try {
                JSONObject jobj = new JSONObject(result);
                String success = jobj.getString("success");
                String message = jobj.getString("message");
                if (success.equals("1")) {
                    getUserProfile(utils.loadString("user_id"));
                } else {
                    Snackbar.make(rl_signup, message, Snackbar.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
