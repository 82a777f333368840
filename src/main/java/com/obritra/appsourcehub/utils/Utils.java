/*
 * Collects app-wide helpers: it sets fonts on views, keeps key-value settings in a private
 * preferences file, checks connectivity, builds date lists and changes the app language. It also
 * uploads unsent prayer rows to the server, gets a GCM registration id and shrinks image files in
 * place. Most helpers run through the single instance from getInstance, which holds the Context
 * that every preference, connectivity and analytics call uses. syncDB relies on isNetworkAvailable
 * and on the ProgressDialog field it creates itself, and getGCMDeviceId stores its result through
 * saveString.
 */
package com.obritra.appsourcehub.utils;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.obritra.appsourcehub.R;
import com.obritra.appsourcehub.model.Response_Login;
import com.obritra.appsourcehub.model.rc_prayers;
import com.obritra.appsourcehub.rest.ApiInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Utils {
    /**
     * Keys for user details; they only name entries and hold no values themselves.
     */
    public final static String USER_ID = "user_id";
    public final static String USER_NAME = "user_name";
    public final static String USER_FIRST_NAME = "user_first_name";
    public final static String USER_LAST_NAME = "user_last_name";
    public final static String USER_PIC = "user_pic";
    public final static String USER_COUNTRY = "user_country";
    public final static String USER_EMAIL = "user_email";
    public final static String USER_GENDER = "user_gender";
    public final static String USER_LOGGED_IN = "user_logged_in";


    public static int RC_LOCATION=127;
    public final static boolean IS_DEBUG = true;
    public final static boolean SHOULD_PRINT_LOG = true;

    /**
     * Shared instance that getInstance creates on its first call and returns on every later call.
     */
    static Utils utils;
    /**
     * Static, so one tracker is shared by every Utils instance once getAnalytics has created it.
     */
    private static GoogleAnalytics analytics;

    Context ctx;
    public final static String PREF_IS_REMOVE_ADS_PURCHASED = "pref_is_remove_ads_purchased";

    public final static String Txtfont = "fonts/Raleway-Regular.ttf";

    public final static String Edtfont = "fonts/Raleway-Regular.ttf";
    public final static String RDBtnFont = "fonts/Raleway-Regular.ttf";
    public final static String Btnfont = "fonts/Raleway-Medium.ttf";

    public static String SENDER_ID = "YOUR_GCM_SENDER_ID";

    public static final String PROJECT_NUMBER = "YOUR_PROJECT_NUMBER";
    ProgressDialog mProgress;

    String registrationId = "";

    public static  DateFormat df_db;

    public Utils(Context ctx)
    {
        this.ctx=ctx;
    }

    public void setRadioTextFont(Typeface font, RadioButton... textViews) {
        for (RadioButton textView : textViews)
            textView.setTypeface(font);
    }
    /**
     * Created lazily from the held Context; synchronized so two threads calling at once cannot
     * both create a tracker.
     */
    synchronized public GoogleAnalytics getAnalytics() {
        if (analytics == null)
            analytics = GoogleAnalytics.getInstance(ctx);

        return analytics;
    }

    public void setTextViewFont(Typeface font, TextView... textViews) {
        for (TextView textView : textViews)
            textView.setTypeface(font);
    }

    public void setEditTextFont(Typeface font, EditText... textViews) {
        for (EditText textView : textViews)
            textView.setTypeface(font);
    }

    public void setButtonTextFont(Typeface font, Button... textViews) {
        for (Button textView : textViews)
            textView.setTypeface(font);
    }

    /**
     * The shared formatter is created once and reused by every caller. The hours, minutes and
     * seconds in its pattern are literal text, so each formatted value ends in "00:00:00" whatever
     * the time of day.
     */
    synchronized public static DateFormat getDFCurMonth() {
        if(df_db==null) {
            df_db = new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.ENGLISH);
        }

        return df_db;
    }

    /**
     * Later calls ignore the ctx argument and return the instance built from the first Context
     * passed.
     */
    static synchronized public Utils getInstance(Context ctx)
    {
        if(utils==null)
        {
            utils=new Utils(ctx);
        }
        return utils;
    }

    /**
     * The calendar's time of day is dropped, because the pattern prints only year, month and day
     * followed by literal zeros.
     */
    public String getDate(Calendar calendar) {
            final Date date = new Date(calendar.getTimeInMillis());
            return getDFCurMonth().format(date);


    }

    /**
     * Both arguments must start with a "yyyy-MM-dd" prefix, read from fixed positions. The result
     * lists every day from start to end inclusive, each formatted by getDate. For example, an end
     * date two days after the start gives three entries. If the start is after the end, the list
     * is empty.
     */
    public ArrayList<String> getList( String  startDate,  String  endDate)
    {


        Calendar c1= Calendar.getInstance();
        Calendar c2=Calendar.getInstance();
        // Clearing both calendars sets every field to zero, including hour and millisecond, so
        // compareTo below compares exact midnights rather than instants that carry the current
        // clock time.
        c1.clear();
        c2.clear();

        int y1=Integer.parseInt(startDate.substring(0,4).trim());
        // Calendar months are zero-based, so a month text of "03" becomes 2.
        int m1=Integer.parseInt(startDate.substring(5,7).trim())-1;
        int d1=Integer.parseInt(startDate.substring(8,10).trim());

        int y2=Integer.parseInt(endDate.substring(0,4).trim());
        int m2=Integer.parseInt(endDate.substring(5,7).trim())-1;
        int d2=Integer.parseInt(endDate.substring(8,10).trim());
        c1.set(y1,m1,d1);
        c2.set(y2,m2,d2);



        ArrayList<String> new_arr=new ArrayList<>();


        while(c1.compareTo(c2)<=0)
        {


            new_arr.add(getDate(c1));

            // Adding to DAY_OF_MONTH rolls over into the next month and year, so ranges that cross
            // month ends work.
            c1.add(Calendar.DAY_OF_MONTH, 1);
        }

        return new_arr;
    }

    /**
     * Returns true if any network reports CONNECTED, not only the active one. A missing service or
     * a null network array gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager==null)
        {
            return false;
        }
        NetworkInfo[] netArr=connectivityManager.getAllNetworkInfo();
        if(netArr!=null)
        {
        for(int i=0;i<netArr.length;i++)
        {
            if(netArr[i].getState() == NetworkInfo.State.CONNECTED)
            {
                return true;
            }
        }}
        return false;
    }

    public boolean app_launched(Context mContext)
    {
      // A missing key reads as 0, so the first launch stores 1. Launches 5 and 10 then return
      // true, and 4 does not.
      long launch_count= loadLong("launch_count") + 1;
        saveLong("launch_count",launch_count);
        LogUtils.i("launch_count",launch_count+"");
        // True on every fifth launch
            if(launch_count%5==0)
            {
                return true;
            }
        return false;
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Unlike isNetworkAvailable, this checks only the active network.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    public void saveLong(String key,long data)
    {
        SharedPreferences sharedPref = ctx.getSharedPreferences("ramadan_companion", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong(key, data);
        // commit writes synchronously, so the value is on disk before the method returns.
        editor.commit();
    }

    public  void saveInt(String key, int value) {
        SharedPreferences sharedPref = ctx.getSharedPreferences("ramadan_companion", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(key, value);
        editor.commit();
    }
    public  void saveString(String key, String value) {
        SharedPreferences sharedPref = ctx.getSharedPreferences("ramadan_companion", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public  void saveBoolean(String key, boolean value) {
        SharedPreferences sharedPref = ctx.getSharedPreferences("ramadan_companion", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * The loaders read the same preferences file that the save methods write. A missing key gives
     * 0, an empty string or false.
     */
    public  Long loadLong(String key) {
        SharedPreferences sharedPref = ctx.getSharedPreferences("ramadan_companion", Context.MODE_PRIVATE);
        return sharedPref.getLong(key, 0);
    }

    public  int loadInt(String key) {
        SharedPreferences sharedPref = ctx.getSharedPreferences("ramadan_companion", Context.MODE_PRIVATE);
        return sharedPref.getInt(key, 0);
    }

    public  String loadString(String key) {
        SharedPreferences sharedPref = ctx.getSharedPreferences("ramadan_companion", Context.MODE_PRIVATE);
        return sharedPref.getString(key, "");
    }

    public  boolean loadBoolean(String key) {
        SharedPreferences sharedPref = ctx.getSharedPreferences("ramadan_companion", Context.MODE_PRIVATE);
        return sharedPref.getBoolean(key, false);
    }

    /**
     * Returns the current moment moved back n days. A negative n moves it forward.
     */
    public Calendar getCalendar(int n) throws ParseException {
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE,-n);

        return cal;
    }

    public boolean isMyServiceRunning(Class<?> serviceClass,Context mContext) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by fully qualified class name against every running service the ActivityManager
        // reports.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the string from the last digit backwards, prepending the glyph at that digit's index.
     * For example, 205 gives the glyphs for 2, 0 and 5 in that order. The loop runs only while the
     * number is above zero.
     */
    public static String getPersianNumber(int number){
        String[] num = {"۰","۱","۲","۳","۴","۵","۶","۷","۸","۹"};
        String result = "";
        while (number > 0){
            int count = number % 10;
            number /= 10;
            result = num[count]+result;
        }
        return result;
    }


    public void changeLang(int position,Context context)
    {
        String lang="en";
        // Only position 1 selects "ar"; any other position keeps "en".
        switch(position)
        {
            case 1:lang="ar";break;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = prefs.edit();
        // The position is stored as a string under "app_lang" in the default preferences, not in
        // the file the save methods use.
        editor.putString("app_lang", "" + position);
        editor.commit();
        LogUtils.i("changeLang","" + position);

        Locale myLocale = new Locale(lang);
        // Sets the JVM default locale and updates the given context's resources, so strings loaded
        // from that context afterwards use the new language.
        Locale.setDefault(myLocale);
        android.content.res.Configuration config = new android.content.res.Configuration();
        config.locale = myLocale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /**
     * Rows with flag=1 are the ones not yet sent. They are sent as one JSON array and marked 0
     * only after the server answers success "1". On failure they stay at 1 and are sent again on
     * the next sync, as do rows saved while the request was in flight.
     */
    public void syncDB(final ApiInterface mApi, final boolean is_background, final Context context)
    {
        // Takes a snapshot of the unsent rows now. The callback marks exactly this list, not a
        // fresh query.
        List<rc_prayers> unsent= rc_prayers.find(rc_prayers.class,"flag=?","1");
        LogUtils.i(" ","SyncService"+" str_json "+unsent.size());

        if(unsent.size()>0 && isNetworkAvailable()) {
            // The dialog is created even for background syncs and is shown only for foreground
            // ones, so both callbacks can dismiss it without a null check.
            mProgress = new ProgressDialog(context);

            if(!is_background) {

                mProgress.setMessage(context.getString(R.string.str_db_sync_in_progress));
                mProgress.show();
            }


            // Gson serializes the whole list as a single JSON array string, which is sent in one
            // request.
            String str_json=new Gson().toJson(unsent);
            LogUtils.i(" ","SyncService"+" str_json "+str_json);

            Call<Response_Login> call_sync=mApi.syncDB(str_json);

            call_sync.enqueue(new Callback<Response_Login>() {
                @Override
                public void onResponse(Call<Response_Login> call, Response<Response_Login> response) {
                    // A null body, such as an error status, leaves success null, and that falls
                    // into the failure branch below.
                    String success=response.body() != null ? response.body().getSuccess() : null;
                    LogUtils.i("Response is" + success);
                    if("1".equals(success)) {
                        // This runs only after a confirmed success, and only for the rows sent:
                        // rows added while the request was in flight keep flag 1.
                        for (rc_prayers sent : unsent) {
                            // Each row is updated by its own id, so flags of rows not in the sent
                            // list are left unchanged.
                            rc_prayers.executeQuery("UPDATE RCPRAYERS SET FLAG=0 WHERE ID=?", String.valueOf(sent.getId()));
                        }

                        LogUtils.i("Response is " + success);

                        if(!is_background) {
                            Toast.makeText(context, context.getResources().getString(R.string.str_dbsync_success), Toast.LENGTH_SHORT).show();
                        }

                    }else{
                        if(!is_background) {
                            Toast.makeText(context, context.getResources().getString(R.string.str_dbsync_failure), Toast.LENGTH_SHORT).show();
                        }
                    }

                    mProgress.dismiss();

                }

                @Override
                public void onFailure(Call<Response_Login> call, Throwable t) {
                    // A transport failure leaves every sent row at flag 1 and shows no toast, even
                    // for a foreground sync.
                    LogUtils.i(t.toString());
                    mProgress.dismiss();

                }
            });
    }else{
            if(!is_background)
            {
                Toast.makeText(context, context.getResources().getString(R.string.str_dbsync_nothing), Toast.LENGTH_SHORT).show();
            }

        }

    }

    public String getGCMDeviceId(final Context context)
    {
        // Registration runs only when Play services report SUCCESS. Otherwise the current field
        // value is returned unchanged.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {


                    GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
                    try {
                        // gcm.register blocks on the network, so it runs inside doInBackground.
                        // The id is kept both in the field and under "gcm_id" in preferences.
                        registrationId = gcm.register(SENDER_ID);
                        saveString("gcm_id",registrationId);



                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    return null;
                }
            }.execute();


            // Returns the field as it stands when the task is started. The background task sets
            // the field later.
            return registrationId;
        }
        return registrationId;
    }

    /**
     * The method returns the same path in every case; its effect is on the file. An image larger
     * than the target box is scaled with FIT and written back over the original as a JPEG at
     * quality 75. An image that already fits is left untouched.
     */
    public String decodeFile(String path,int DESIREDWIDTH, int DESIREDHEIGHT) {
        String strMyImagePath = null;
        Bitmap scaledBitmap = null;

        try {
            // Part 1: Decode image
            Bitmap unscaledBitmap = ScalingUtilities.decodeFile(path, DESIREDWIDTH, DESIREDHEIGHT, ScalingUtilities.ScalingLogic.FIT);

            // The file is rewritten only if the decoded bitmap exceeds either dimension. For
            // example, 800x600 against a 1024x768 box keeps the file as it is.
            if (!(unscaledBitmap.getWidth() <= DESIREDWIDTH && unscaledBitmap.getHeight() <= DESIREDHEIGHT)) {
                // Part 2: Scale image
                scaledBitmap = ScalingUtilities.createScaledBitmap(unscaledBitmap, DESIREDWIDTH, DESIREDHEIGHT, ScalingUtilities.ScalingLogic.FIT);
            } else {
                // The bitmap is no longer needed on this branch, so its memory is freed before
                // returning.
                unscaledBitmap.recycle();
                return path;
            }

            // Overwrite the original file with the scaled image


            File f = new File(path);

            FileOutputStream fos=null;
            try {
                fos = new FileOutputStream(f);

                 scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);

                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {

                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This runs even when writing failed, because the exceptions above are caught and only
            // printed.
            scaledBitmap.recycle();
            strMyImagePath = path;
        } catch (Throwable e) {
        }

        // The Throwable catch leaves strMyImagePath null, so any error during decoding or scaling
        // still returns the original path.
        if (strMyImagePath == null) {
            return path;
        }
        return strMyImagePath;

    }


}
