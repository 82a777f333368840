/*
 * Lets the user type a place, shows place suggestions fetched from a web endpoint, and turns a
 * chosen suggestion into coordinates that are returned to the calling activity. Each text change
 * starts a getPlaces request unless one is already running. When a request finishes it refills the
 * list and, if the text changed in the meantime, requests again. Tapping a row runs getLocation,
 * which saves lat/lng to preferences and calls Location(). Location() reverse-geocodes the point
 * into city, state, country and street preferences, then starts getTimeZone. When getTimeZone
 * completes it saves the time zone id, sets the result and closes the screen, so the three tasks
 * must run in that order over shared fields and preferences.
 */
package com.dradaro.qibla.appsourcehub.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.dradaro.qibla.appsourcehub.R;
import com.dradaro.qibla.appsourcehub.adpater.PickupLocationAdapter;
import com.dradaro.qibla.appsourcehub.utils.LogUtils;
import com.dradaro.qibla.appsourcehub.utils.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("StaticFieldLeak")
public class ActivityManual extends Utils implements View.OnClickListener, AdapterView.OnItemClickListener {
    Activity activity;
    EditText pl_address;
    ImageView pl_close, pl_search;
    ListView pl_searchlist;
    ProgressBar pl_loader;
    ArrayList<String> arr_description = new ArrayList<>();
    PickupLocationAdapter adapter;
    /**
     * True while the text box is empty and false for any non-empty text. A getPlaces result that
     * arrives while it is true is thrown away instead of shown.
     */
    boolean check = false;
    boolean bn_value = false, bn_hint = false;
    /**
     * Set in getPlaces.onPreExecute and cleared only when a completion finds no newer text. While
     * it is true, typing only updates place and starts no request, so at most one suggestion chain
     * runs at a time.
     */
    boolean placecheck = false;
    boolean networkCheck = false;
    /**
     * Built in getLocation.onPostExecute but handed to setResult only later, when getTimeZone
     * finishes.
     */
    Intent returnIntent;
    com.obritra.appsourcehub.utils.Utils utils;
    /**
     * place holds the URL-encoded latest non-empty text, str_placecheck holds the place seen at
     * the previous getPlaces completion, and drop holds the chosen suggestion's text up to its
     * first comma.
     */
    String request = "", drop = "", value = "", vehicleType = "", place = "", str_placecheck = "";

    @SuppressLint({"CutPasteId", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_manual);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is wrapped in an HTML font tag so it shows in white.
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"" + "#ffffff" + "\">" + getString(R.string.enter_location)
                + "</font>"));
        utils = new com.obritra.appsourcehub.utils.Utils(this);
        activity = this;
        // Connectivity is read here, and again before each search and each lookup.
        networkCheck = isOnline();
        pl_address = findViewById(R.id.pl_address);
        pl_close = findViewById(R.id.pl_close);
        pl_search = findViewById(R.id.pl_search);
        pl_loader = findViewById(R.id.pl_loader);
        pl_searchlist = findViewById(R.id.pl_searchlist);
        pl_close.setOnClickListener(this);
        pl_address.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    check = false;
                    try {
                        // The text is URL-encoded as UTF-8 before it goes into the request URL, so
                        // a space becomes "+".
                        place = URLEncoder.encode(editable.toString(), "UTF-8");
                        networkCheck = isOnline();
                        Log.d("placecheck", placecheck + " networkCheck: " + networkCheck);
                        // Starts nothing while a request is in flight; getPlaces.onPostExecute
                        // picks up the latest place when it finishes.
                        if (!placecheck) {
                            if (networkCheck) {
                                new getPlaces().execute(place);
                            } else {
                                Toast.makeText(ActivityManual.this, getString(R.string.lbl_no_connection), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    pl_close.setVisibility(View.VISIBLE);
                    return;
                }
                // Empty text: mark check so a late response is dropped, and empty the suggestion
                // rows.
                check = true;
                arr_description.clear();
                // adapter stays null until the first getPlaces completes, so the notify call is
                // wrapped to ignore that case.
                try {
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
                pl_close.setVisibility(View.INVISIBLE);
            }
        });
        pl_searchlist.setOnItemClickListener(this);
        pl_address.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(pl_address, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // setText("") also fires afterTextChanged with empty text, which sets check and clears the
        // rows; the clear and notify here repeat that with a null guard.
        if (view.getId() == R.id.pl_close) {
            pl_address.setText("");
            pl_close.setVisibility(View.INVISIBLE);
            arr_description.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Starts the coordinate lookup for the tapped suggestion's full text, then derives drop. drop
     * is assigned after execute, but getLocation.onPostExecute runs on the main thread only after
     * this method returns, so it sees the new value.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            String encode = URLEncoder.encode(arr_description.get(position), "UTF-8");
            networkCheck = isOnline();
            if (networkCheck) {
                new getLocation().execute(encode);
            } else {
                Toast.makeText(this, getString(R.string.lbl_no_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String placeName = arr_description.get(position);
        try {
            // Example: "Main St, Springfield" gives "Main St". Text with no comma makes indexOf
            // return -1, substring throws, and the catch keeps the whole text.
            drop = placeName.substring(0, placeName.indexOf(","));
        } catch (Exception e) {
            drop = placeName;
        }

    }

    /**
     * Fetches suggestions for one encoded query and shows them, chaining another request if the
     * text moved on.
     */
    public class getPlaces extends AsyncTask<String, Void, String> {
        StringBuilder result = new StringBuilder();

        protected void onPreExecute() {
            super.onPreExecute();
            pl_loader.setVisibility(View.VISIBLE);
            pl_search.setVisibility(View.INVISIBLE);
            // Set on the main thread before the background request starts, so any text change from
            // now on only updates place.
            placecheck = true;
        }

        @SuppressLint("WrongThread")
        protected String doInBackground(String... args) {
            HttpURLConnection conn = null;
            try {
                // The URL comes from the place_url format resource, filled with the encoded query
                // and Utils.SERVER_KEY.
                String url = getString(R.string.place_url, args[0], Utils.SERVER_KEY);
                conn = (HttpURLConnection) new URL(url).openConnection();
                // The body is read line by line and joined without line breaks. On an I/O error
                // the text read so far is returned, which may be empty.
                BufferedReader rd = new BufferedReader(new InputStreamReader(new BufferedInputStream(conn.getInputStream())));
                while (true) {
                    String line = rd.readLine();
                    if (line != null) {
                        this.result.append(line);
                    } else {
                        conn.disconnect();
                        return this.result.toString();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                conn.disconnect();
                return this.result.toString();
            } catch (Throwable th) {
                conn.disconnect();
                throw th;
            }
        }

        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pl_loader.setVisibility(View.INVISIBLE);
            pl_search.setVisibility(View.VISIBLE);
            if (s == null) {
                return;
            }

            // An empty or non-JSON body throws JSONException after this clear, leaving
            // arr_description empty, so the list shows no rows.
            arr_description.clear();
            try {
                JSONObject json = new JSONObject(s);
                JSONArray predictionArray = new JSONArray(json.optString("predictions"));
                for (int i = 0; i < predictionArray.length(); i++) {
                    // Each prediction's "description" becomes one row, in response order.
                    String description = predictionArray.getJSONObject(i).optString("description");
                    arr_description.add(description);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If the text is still non-empty, a new adapter over arr_description replaces the old
            // one.
            if (!check) {
                adapter = new PickupLocationAdapter(ActivityManual.this, arr_description);
                pl_searchlist.setAdapter(adapter);
            } else {
                arr_description.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            // Search again if the text changed while this request was running
            if (!str_placecheck.equals(place)) {
                // Example: the previous completion recorded "Ka" and the user typed "Kab"
                // meanwhile, so "Kab" is requested; its own completion then finds str_placecheck
                // equal to place and clears placecheck.
                new getPlaces().execute(place);
            } else {
                placecheck = false;
            }
            // Recorded after the comparison, so the next completion compares against the place
            // requested now.
            str_placecheck = place;
        }
    }

    /**
     * Resolves one encoded suggestion text to coordinates through the locationurl format resource,
     * then hands off to Location().
     */
    public class getLocation extends AsyncTask<String, Void, String> {
        StringBuilder result = new StringBuilder();

        @SuppressLint({"WrongThread", "CommitPrefEdits"})
        protected String doInBackground(String... args) {
            HttpURLConnection conn = null;
            try {
                // Only the encoded text fills the locationurl format; the body is read the same
                // way as in getPlaces.
                URL urlname = new URL(getString(R.string.locationurl, args[0]));
                Log.v("place_url", urlname + "");
                conn = (HttpURLConnection) urlname.openConnection();
                BufferedReader rd = new BufferedReader(new InputStreamReader(new BufferedInputStream(conn.getInputStream())));
                while (true) {
                    String line = rd.readLine();
                    if (line != null) {
                        this.result.append(line);
                    } else {
                        conn.disconnect();
                        return this.result.toString();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                conn.disconnect();
                return this.result.toString();
            } catch (Throwable th) {
                conn.disconnect();
                throw th;
            }
        }

        protected void onPostExecute(String resultvalue) {
            super.onPostExecute(resultvalue);
            if (resultvalue == null) {
                return;
            }
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(pl_address.getWindowToken(), 0);
            try {
                Log.v("search_city", resultvalue + "");
                JSONObject json = new JSONObject(resultvalue);
                // Only the first result is used. An empty or missing "results" throws
                // JSONException, and then nothing is saved, the screen stays open and the user is
                // told the place was not found.
                JSONObject location = new JSONObject(new JSONObject(new JSONArray(json.optString("results")).getJSONObject(0).optString("geometry")).optString("location"));
                LogUtils.i("location " + location);
                returnIntent = new Intent();
                // Both branches return lat and lng as the response's strings and save them under
                // USER_LAT and USER_LNG; only when request is not "one" is drop also returned.
                if (request.equals("one")) {
                    returnIntent.putExtra("lat", location.optString("lat"));
                    returnIntent.putExtra("lng", location.optString("lng"));
                    saveString(USER_LAT, location.optString("lat"));
                    saveString(USER_LNG, location.optString("lng"));

                } else {
                    returnIntent.putExtra("lat", location.optString("lat"));
                    returnIntent.putExtra("lng", location.optString("lng"));
                    returnIntent.putExtra("drop", drop);
                    saveString(USER_LAT, location.optString("lat"));
                    saveString(USER_LNG, location.optString("lng"));
                }
                // Location() reads the coordinates back from the preferences saved just above, so
                // those saves must come first.
                Location();
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(ActivityManual.this, getString(R.string.place_not_found), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs on the main thread after a successful lookup, so the geocoder call below blocks the UI
     * while it works.
     */
    public void Location() {
        // Parses the stored strings back to doubles, e.g. "12.5" becomes 12.5.
        double lat = Double.parseDouble(LoadPref(USER_LAT));
        double lng = Double.parseDouble(LoadPref(USER_LNG));
        Geocoder gcd = new Geocoder(activity, Locale.ENGLISH);
        List<Address> addresses = null;
        String city = "", state = "", country = "", street = "";

        try {
            // Asks for at most one address with English names. An empty list skips the loop and
            // leaves the four preferences as they were.
            addresses = gcd.getFromLocation(lat, lng, 1);
            for (Address address : addresses) {
                LogUtils.i(address.getLocality() + " city " + address.getAdminArea() + " state " + address.getCountryName());
                if (address != null) {
                    city = address.getLocality();
                    country = address.getCountryName();
                    state = address.getAdminArea();
                    street = address.getSubLocality();
                    SavePref("user_city", city);
                    SavePref(USER_STATE, state);
                    SavePref(USER_COUNTRY, country);
                    SavePref(USER_STREET, street);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On IOException the four place preferences are set to empty strings, so no place from
            // an earlier lookup remains.
            SavePref("user_city", "");
            SavePref(USER_STATE, "");
            SavePref(USER_COUNTRY, "");
            SavePref(USER_STREET, "");
        }

        // Started whether or not geocoding succeeded; it is the step that finally closes the
        // screen.
        new getTimeZone().execute();
    }

    /**
     * Looks up the time zone for the saved coordinates, stores its id, then returns the result and
     * closes the activity.
     */
    public class getTimeZone extends AsyncTask<String, Void, String> {
        StringBuilder result = new StringBuilder();
        double lat = 0.0d;
        double lng = 0.0d;

        protected void onPreExecute() {
            // The coordinates are read from preferences on the main thread before the background
            // work starts.
            lat = Double.parseDouble(LoadPref(USER_LAT));
            lng = Double.parseDouble(LoadPref(USER_LNG));
            super.onPreExecute();
        }

        protected String doInBackground(String... args) {
            HttpURLConnection conn = null;
            try {
                // Seconds since the epoch, e.g. 5,500 ms becomes 5 s through integer division.
                long timeStamp = System.currentTimeMillis() / 1000;
                // The URL is formatted from the timezone_url resource with lat, lng, the seconds
                // and Utils.TIMEZONE_URL.
                URL url = new URL(getString(R.string.timezone_url, lat, lng, timeStamp, Utils.TIMEZONE_URL));
                LogUtils.i("url " + url);
                conn = (HttpURLConnection) url.openConnection();
                BufferedReader rd = new BufferedReader(new InputStreamReader(new BufferedInputStream(conn.getInputStream())));
                while (true) {
                    String line = rd.readLine();
                    if (line != null) {
                        this.result.append(line);
                    } else {
                        conn.disconnect();
                        return this.result.toString();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                conn.disconnect();
                return this.result.toString();
            } catch (Throwable th) {
                conn.disconnect();
                throw th;
            }
        }

        @SuppressLint("CommitPrefEdits")
        protected void onPostExecute(String json) {
            if (json != null) {
                try {
                    JSONObject object = new JSONObject(json);
                    final String timeZoneId = object.optString("timeZoneId");
                    LogUtils.i("timeZoneId " + timeZoneId);
                    // optString yields "" when timeZoneId is absent, so "" is what gets stored
                    // then.
                    saveString("timezone", timeZoneId);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onPostExecute(json);
            }
            // Runs even when parsing failed, so whenever this task completes the caller gets
            // RESULT_OK with returnIntent.
            setResult(RESULT_OK, returnIntent);
            finish();


        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Leaving through the home arrow skips setResult, so the caller receives
            // RESULT_CANCELED.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
