/*
 * Hosts a screen that combines a Google map, a magnetometer-driven compass mode and a bubble
 * level, all aimed at fixed target coordinates set in onMapReady. Location fixes from the base
 * location activity arrive in onLocationChanged. On the first fix it seeds latitude and longitude,
 * draws the line and markers through updateMarker, and installs a camera listener that afterwards
 * moves that point with the map centre and refreshes the footer texts. Sensor events update the
 * heading (azimut), the magnetic-field strength and, in compass mode, the map bearing. Location is
 * only requested from onMapReady, so mMap is set before any fix arrives. Orientation events from
 * OrientationProvider drive the LevelView and an optional beep.
 */
package com.dradaro.qibla.appsourcehub.level;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dradaro.qibla.appsourcehub.R;
import com.dradaro.qibla.appsourcehub.level.orientation.Orientation;
import com.dradaro.qibla.appsourcehub.level.orientation.OrientationListener;
import com.dradaro.qibla.appsourcehub.level.orientation.OrientationProvider;
import com.dradaro.qibla.appsourcehub.level.view.LevelView;
import com.obritra.appsourcehub.utils.LogUtils;
import com.obritra.appsourcehub.utils.Utils;
import com.yayandroid.locationmanager.LocationBaseActivity;
import com.yayandroid.locationmanager.LocationConfiguration;
import com.yayandroid.locationmanager.LocationManager;
import com.yayandroid.locationmanager.constants.FailType;
import com.yayandroid.locationmanager.constants.LogType;
import com.yayandroid.locationmanager.constants.ProviderType;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The activity is its own click, sensor, map-ready and permission listener, so every callback
 * shares the fields below. Sensor listening is registered and unregistered as a whole on
 * sensorManager.
 */
public class Level extends LocationBaseActivity implements OrientationListener, SensorEventListener,
		OnMapReadyCallback, View.OnClickListener, EasyPermissions.PermissionCallbacks {

	private final static int DIALOG_CALIBRATE_ID = 1;
	private final static int TOAST_DURATION = 10 * 1000; // 10 seconds
	/**
	 * Holds the latest created instance so static getContext()/getProvider() can reach it; it is
	 * overwritten in every onCreate and cleared when that instance is destroyed.
	 */
	private static Level CONTEXT;
	LinearLayout banner_container;
	ImageView btn_compass;
	DecimalFormat df;
	ImageView btn_map_type;
	/**
	 * Button icons for the three map types, indexed by mtype after onClick increments it.
	 */
	int[] map_type = {R.drawable.map_type_1, R.drawable.map_type_2, R.drawable.map_type_3};
	ImageView iv_zoomin, iv_zoomout;
	private TextView tv_qibla_degree, tv_qibla_compass_degree;
	AdView mAdmobView;
	Typeface tf, tf1;
	TextView tv_kabah_distance;
	private float mapBearing;
	/**
	 * Target coordinates, assigned in onMapReady and used by every bearing, distance, line and
	 * target-marker calculation.
	 */
	double lat_qibla, lon_qibla;
	LatLngBounds bounds;
	int mtype = 0;
	RelativeLayout lyt_compass;
	private float currentDegree = 0f;
	/* Degree qibla */
	String angleFormated = "0";
	int sensorValue = 0;
	private float[] geomag = new float[3];
	private SensorManager sensorManager = null;
	private float[] mRotationMatrix = new float[16];
	/**
	 * True while compass mode is on. It gates map rotation, accelerometer registration in
	 * onResume, marker visibility and the camera listener's updates.
	 */
	private boolean mStateBtnCompass = false;
	/**
	 * The point that the markers and footer describe: first the first fix, then the camera target
	 * set by the camera listener. A latitude of exactly 0.0 is taken to mean no fix has been used
	 * yet.
	 */
	double latitude = 0, longitude = 0;
	float defaultZoom = 18f;
	private TextView tv_latlng,tv_magnetometer;
	RelativeLayout lyt_magnetometer;
	private TextView tv_latlng_location;
	ImageView level_notif;
	ImageView magnetometer_notif,iv_gps,iv_compass;
	/**
	 * Latest accelerometer and magnetometer value arrays. Both must be non-null before a rotation
	 * matrix is computed, and unregisterCompass clears mGravity.
	 */
	float[] mGravity = null;
	float[] mGeomagnetic = null;
	private LevelView view;
	private OrientationProvider provider;
	private SoundPool soundPool;
	private int bipSoundID;
	private boolean soundEnabled;
	/**
	 * Minimum milliseconds between two beeps, read from an integer resource.
	 */
	private int bipRate;
	private long lastBip;
	private Location mLocation;
	private GoogleMap mMap;
	private float mDeclination;
	public double x;
	public double y;
	public double z;
	/**
	 * Holds the previous heading in degrees, compared with the new one in onSensorChanged. The
	 * local float named angle inside the magnetometer branch there is a separate variable.
	 */
	public double angle;
	/**
	 * Length of the last magnetometer vector, shown as an integer.
	 */
	public double magnetometer_val;
	Sensor accelerometer;
	private SensorManager mSensorManager;
	Sensor magnetometer;
	/**
	 * Device heading in degrees, converted from getOrientation's azimuth, so it lies between -180
	 * and 180.
	 */
	double azimut;
	Marker marker_mecca, marker_north, marker_mylocation, marker_south;
	Polyline polyline;
	/**
	 * Last compass difference shown, used to skip text updates under half a degree from it.
	 */
	float prev_degree = 0;

	/**
	 * Builds the views and wires the listeners but registers no sensor listener; that happens in
	 * onResume. The map is requested asynchronously, so mMap stays null until onMapReady.
	 */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.main);
		// The screen stays on while this activity is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		CONTEXT = this;
		Utils.getInstance(this).isOnline();
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(Html.fromHtml("<font color=\"" + "#ffffff" + "\">" + getString(R.string.tlt_qibla) + "</font>"));
		tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
		tf1 = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		lyt_compass = (RelativeLayout) findViewById(R.id.lyt_compass);
		mAdmobView = (AdView) findViewById(R.id.banner_container);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("TEST_DEVICE_ID_PLACEHOLDER").build();
		// The banner is hidden when the stored remove-ads flag is set, and also whenever no
		// network is available.
		if (!Utils.getInstance(this).loadBoolean("pref_is_remove_ads_purchased")) {
			mAdmobView.loadAd(adRequest);
		} else {
			mAdmobView.setVisibility(View.GONE);
		}
		if(!Utils.getInstance(getApplicationContext()).isNetworkAvailable()){
			mAdmobView.setVisibility(View.GONE);
		}
		df = new DecimalFormat("##.##");
		lyt_magnetometer = (RelativeLayout) findViewById(R.id.lyt_magnetometer);
		view = (LevelView) findViewById(R.id.level);
		tv_magnetometer=(TextView)findViewById(R.id.tv_magnetometer);
		tv_latlng = (TextView) findViewById(R.id.tv_latlng);
		tv_kabah_distance = (TextView) findViewById(R.id.tv_kabah_distance);
		btn_compass = (ImageView) findViewById(R.id.btn_compass);
		btn_map_type = (ImageView) findViewById(R.id.btn_map_type);
		tv_latlng_location = (TextView) findViewById(R.id.tv_latlng_location);
		iv_zoomin = (ImageView) findViewById(R.id.iv_zoomin);
		iv_zoomout = (ImageView) findViewById(R.id.iv_zoomout);
		level_notif= (ImageView) findViewById(R.id.level_notif);
		magnetometer_notif= (ImageView) findViewById(R.id.magnetometer_notif);
		iv_gps= (ImageView) findViewById(R.id.iv_gps);
		iv_compass= (ImageView) findViewById(R.id.iv_compass);
		tv_qibla_degree = (TextView) findViewById(R.id.tv_qibla_degree);
		tv_qibla_compass_degree = (TextView) findViewById(R.id.tv_qibla_compass_degree);
		tv_qibla_compass_degree.setTypeface(tf1);
		tv_qibla_degree.setTypeface(tf1);
		tv_latlng_location.setTypeface(tf1);
		tv_latlng.setTypeface(tf1);
		tv_magnetometer.setTypeface(tf1);
		btn_compass.setOnClickListener(this);
		iv_zoomin.setOnClickListener(this);
		iv_zoomout.setOnClickListener(this);
		btn_map_type.setOnClickListener(this);
		iv_gps.setOnClickListener(this);
		iv_compass.setOnClickListener(this);
		lyt_compass.setOnClickListener(this);
		// Draws the level surface above the map with a translucent pixel format, so the map shows
		// through its transparent parts.
		view.setZOrderOnTop(true);
		view.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		// One simultaneous stream on the ring channel; onOrientationChanged plays the loaded beep
		// on it.
		soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
		bipSoundID = soundPool.load(this, R.raw.bip, 1);
		bipRate = getResources().getInteger(R.integer.bip_rate);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
		LocationManager.setLogType(LogType.GENERAL);
		// Same system service as sensorManager, used here only to look up the two default sensors.
		// Either sensor can be null on a device without it.
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		magnetometer = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		mStateBtnCompass = false;
		// Without a magnetometer the strength text is hidden, and btn_compass only shows a toast.
		if (magnetometer == null) {
			tv_magnetometer.setVisibility(View.GONE);
		}
		LogUtils.i("Level onCreate ");
	}

	@Override
	public void onClick(View view) {
		// Uses the camera zoom rounded to an integer, or 18 before the map is ready, for the zoom
		// limits below.
		int zoom_value = Math.round(defaultZoom);
		if (mMap != null) {
			float currentZoom = mMap.getCameraPosition().zoom;
			zoom_value = Math.round(currentZoom);
		}
		switch (view.getId()) {
			// Recomputes the bearing text and turns the map back to north-up. Any exception,
			// including one from a null map, is swallowed.
			case R.id.iv_compass: {
				try {
					double angle = bearing(latitude, longitude, lat_qibla, lon_qibla);
					angleFormated = df.format(angle);
					CameraPosition oldPos = mMap.getCameraPosition();
					CameraPosition pos = CameraPosition.builder(oldPos).bearing(0).build();
					mMap.moveCamera(CameraUpdateFactory.newCameraPosition(pos));
				} catch (Exception e) {
				}
			}
			break;
			case R.id.btn_compass:
				if (magnetometer == null) {
					Toast.makeText(this, getString(R.string.no_sensor), Toast.LENGTH_SHORT).show();
				} else {
					if (mMap != null && mLocation != null) {
						// Entering compass mode: north/south markers hidden, camera centred on the
						// last fix at zoom 18, zoom gestures and buttons disabled. Before the first
						// fix the tap does nothing.
						if (mStateBtnCompass == false) {
							try {
								marker_north.setVisible(false);
							} catch (Throwable e) {
								e.printStackTrace();
							}
							marker_south.setVisible(false);
							CameraUpdate center = CameraUpdateFactory.newLatLng(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()));
							CameraUpdate zoom = CameraUpdateFactory.zoomTo(defaultZoom);
							mMap.moveCamera(center);
							mMap.animateCamera(zoom, 2000, null);
							btn_compass.setImageResource(R.drawable.ic_pause);
							iv_compass.setVisibility(View.GONE);
							tv_magnetometer.setVisibility(View.VISIBLE);
							lyt_magnetometer.setVisibility(View.VISIBLE);
							this.view.setVisibility(View.VISIBLE);
							updateMarker(mLocation.getLatitude(), mLocation.getLongitude());
							iv_zoomin.setBackground(ContextCompat.getDrawable(Level.this, R.drawable.zoomin_disable));
							iv_zoomout.setBackground(ContextCompat.getDrawable(Level.this, R.drawable.zoomout_disable));
							mMap.getUiSettings().setZoomGesturesEnabled(false);
							mStateBtnCompass = true;
							// After 500 ms the accelerometer is added to the listeners, and the
							// markers are redrawn now that compass mode hides the north and south
							// ones.
							Handler mHandler = new Handler();
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									registerCompass();
									updateMarker(mLocation.getLatitude(), mLocation.getLongitude());
								}
							}, 500);
						} else {
							marker_north.setVisible(true);
							marker_south.setVisible(true);
							iv_zoomout.setBackground(ContextCompat.getDrawable(Level.this, R.drawable.zoomout));
							btn_compass.setImageResource(R.drawable.ic_play);
							iv_compass.setVisibility(View.VISIBLE);
							tv_magnetometer.setVisibility(View.GONE);
							lyt_magnetometer.setVisibility(View.GONE);
							this.view.setVisibility(View.GONE);
							mMap.getUiSettings().setZoomGesturesEnabled(true);
							mStateBtnCompass = false;
							// Leaving compass mode drops back to magnetometer-only listening after
							// 500 ms.
							Handler mHandler = new Handler();
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									unregisterCompass();
								}
							}, 500);
						}
					}
				}
				break;
			case R.id.btn_map_type:
				// mtype is incremented before use, so clicks go 1, 2, 0, 1 …; after index 2 it is
				// set to -1 so the next click lands on 0. The image is indexed before the map type
				// is chosen; before the map is ready the tap does nothing.
				if (mMap == null)
					break;
				mtype++;
				btn_map_type.setImageResource(map_type[mtype]);
				if (mtype == 0)
					mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				else if (mtype == 1)
					mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
				else if (mtype == 2)
					mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
				if (mtype == 2)
					mtype = -1;
				break;
			// Zooming in is allowed below 18 and only outside compass mode. At 18 or more the
			// button just shows its disabled image. Zooming out mirrors this with a floor of 2.
			case R.id.iv_zoomin:
				int distance_zoom = zoom_value;
				if (distance_zoom < 18) {
					if (mStateBtnCompass == false)
						zoomMap(0);
				} else {
					iv_zoomin.setBackground(ContextCompat.getDrawable(Level.this, R.drawable.zoomin_disable));
				}
				break;
			case R.id.iv_zoomout:
				distance_zoom = zoom_value;
				if (distance_zoom > 2) {
					if (mStateBtnCompass == false)
						zoomMap(1);
				} else {
					iv_zoomout.setBackground(ContextCompat.getDrawable(Level.this, R.drawable.zoomout_disable));
				}
				break;
			// Recentres on the last fix at zoom 18, whether or not compass mode is on.
			case R.id.iv_gps:
				zoomMap(2);
				break;

		}
	}

	/**
	 * funtion which zoomIn and zoomOut the google maps
	 *
	 * @param i int
	 */
	public void zoomMap(int i) {
		if (mMap == null) {
			return;
		}
		float currentZoom = mMap.getCameraPosition().zoom;
		int duration = 1000;
		float zoom_value = currentZoom;
		switch (i) {
			case 0:
				zoom_value = currentZoom + 1f;
				break;
			case 1:
				zoom_value = currentZoom - 1f;
				break;
			case 2:
				// Before any fix mLocation is null, so the point falls back to 0,0.
				try {
					latitude = mLocation.getLatitude();
					longitude = mLocation.getLongitude();
				} catch (Exception e) {
					latitude = 0.0;
					longitude = 0.0;
				}
				zoom_value = 18f;
				break;
		}

		CameraUpdate center=
				CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude));
		CameraUpdate zoom= CameraUpdateFactory.zoomTo(zoom_value);
		// Recentring jumps first and then animates the zoom over 5 s. The markers are redrawn
		// after 1 s at the new point.
		if(i==2){
			mMap.moveCamera(center);
			mMap.animateCamera(zoom, 5000, null);
			Handler mHandler = new Handler();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					updateMarker(latitude, longitude);
				}
			}, 1000);
		}else{
			mMap.animateCamera(zoom, duration, null);
		}
		if (zoom_value > 2) {
			iv_zoomout.setBackground(ContextCompat.getDrawable(Level.this, R.drawable.zoomout));
		}
		if (zoom_value < 18) {
			iv_zoomin.setBackground(ContextCompat.getDrawable(Level.this, R.drawable.zoom));
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		// Only the first fix, while latitude is still 0.0, moves the tracked point. Later fixes
		// just replace mLocation and recentre the camera on the tracked point, which the camera
		// listener may have moved. The camera zoom is kept unless compass mode or the first fix
		// forces 18.
		float zoom = defaultZoom;
		if (!mStateBtnCompass)
			zoom = mMap.getCameraPosition().zoom;
		mLocation = location;
		if (latitude == 0.0) {
			zoom = defaultZoom;
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			updateMarker(latitude, longitude);
			// The camera listener is installed only here, on the first fix.
			onCameraChange();
		}
		CameraUpdate center =
				CameraUpdateFactory.newLatLng(new LatLng(latitude,longitude));
		CameraUpdate zoomm=
				CameraUpdateFactory.zoomTo(zoom);
		mMap.moveCamera(center);
		mMap.animateCamera(zoomm);
		if (marker_mylocation == null) {
			marker_mylocation = mMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title(getString(R.string.my_location)));
		} else {
			marker_mylocation.setPosition(new LatLng(latitude, longitude));
		}
	}

	/**
	 * Replaces any previous line with a 4 px blue geodesic line from the given point to the
	 * target, so at most one line is drawn at a time.
	 */
	public void addPolyline(double lat1, double lng1) {
		PolylineOptions opt = new PolylineOptions();
		opt.color(Color.BLUE).width(4);
		LatLng myPosition = new LatLng(lat1, lng1);
		LatLng mecca = new LatLng(lat_qibla, lon_qibla);
		opt.add(myPosition);
		opt.add(mecca);
		if (polyline != null) {
			polyline.remove();
		}
		polyline = mMap.addPolyline(opt);
		polyline.setGeodesic(true);
	}

	/**
	 * Jumps to the tracked point at zoom 18, then listens for camera moves. While the stored
	 * mMapIsTouched flag is false and compass mode is off, the camera target becomes the tracked
	 * point, and the markers and footer follow it.
	 */
	public void onCameraChange() {
		if (mMap != null) {
			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude),
					defaultZoom));
			mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

				private float currentZoom = -1;

				@Override
				public void onCameraChange(CameraPosition pos) {
					if (Utils.getInstance(Level.this).loadBoolean("mMapIsTouched") == false && mStateBtnCompass==false) {
						currentZoom = Math.round(pos.zoom);
						latitude = pos.target.latitude;
						longitude = pos.target.longitude;
						updateMarker(latitude, longitude);
						updateFooter();
					}
				}
			});
		}
	}

	/**
	 * Shows the last computed bearing text, the point with up to two decimals, the distance in
	 * kilometres from distFrom, and the geocoded address.
	 */
	public void updateFooter() {
		tv_qibla_degree.setText(getString(R.string.qibla_degree,
				angleFormated));
		tv_latlng.setText(getString(R.string.latlng_current,
				df.format(latitude), df.format(longitude)));
		tv_kabah_distance.setText(getString(R.string.kabah_distance,
				df.format(distFrom(latitude, longitude, lat_qibla, lon_qibla))));
		getAddress();
	}

	/**
	 * Recomputes the bearing and lays out the line and markers relative to the visible region, so
	 * it needs a ready map. Markers are created on the first call. On later calls the north and
	 * south markers sit halfway to the top and bottom edges outside compass mode and are hidden in
	 * it. The target marker moves along the bearing, halfway to the west edge.
	 */
	public void updateMarker(double latitude, double longitude) {

		double angle = bearing(latitude, longitude, lat_qibla, lon_qibla);
		angleFormated = df.format(angle);
		LatLngBounds visibleBounds = mMap.getProjection().getVisibleRegion().latLngBounds;
		addPolyline(latitude, longitude);
		if (marker_mylocation == null) {
			marker_mylocation = mMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title("Marker"));
		} else {
			marker_mylocation.setPosition(new LatLng(latitude, longitude));
		}
		if (marker_north == null) {
			// When created, the north marker is placed at the southern latitude of the visible
			// region; the next call moves it.
			marker_north = mMap.addMarker(new MarkerOptions().position(new LatLng(visibleBounds.southwest.latitude, longitude)).anchor(0.5f, 0.5f).
					flat(false).
					icon(BitmapDescriptorFactory.fromResource(R.drawable.north_marker)));
		} else {
			if (mStateBtnCompass == false) {
				marker_north.setVisible(true);
				// Halfway toward the top edge along bearing 0. For example, a 4 km span to the
				// edge puts the marker 2 km north.
				float distance = getDistance(new LatLng(latitude, longitude), new LatLng(visibleBounds.northeast.latitude, longitude));
				Location loc1 = GetDestinationPoint(new LatLng(latitude, longitude), 0, distance / 2);
				marker_north.setPosition(new LatLng(loc1.getLatitude(), loc1.getLongitude()));
				// Counter-rotates by the camera bearing, so the icon keeps pointing north on a
				// rotated map.
				marker_north.setRotation(360 - mMap.getCameraPosition().bearing);
			} else {
				marker_north.setVisible(false);
			}
		}
		if (marker_south == null) {
			marker_south = mMap.addMarker(new MarkerOptions().position(new LatLng(visibleBounds.southwest.latitude, longitude)).anchor(0.5f, 0.5f).flat(false).
					rotation(180).
					icon(BitmapDescriptorFactory.fromResource(R.drawable.south_marker)));
		} else {
			if (mStateBtnCompass == false) {
				marker_south.setVisible(true);
				float distance1 = getDistance(new LatLng(latitude, longitude), new LatLng(visibleBounds.southwest.latitude, longitude));
				// A negative distance along bearing 0 moves the point south.
				Location loc2 = GetDestinationPoint(new LatLng(latitude, longitude), 0, -distance1 / 2);
				marker_south.setPosition(new LatLng(loc2.getLatitude(), loc2.getLongitude()));
				marker_south.setRotation(180 - mMap.getCameraPosition().bearing);
			} else {
				marker_south.setVisible(false);
			}
		}
		if (marker_mecca == null) {
			marker_mecca = mMap.addMarker(new MarkerOptions().position(new LatLng(lat_qibla, lon_qibla)).anchor(0.5f, 0.5f).flat(false).title(getString(R.string.lbl_mecca)).
					icon(BitmapDescriptorFactory.fromResource(R.drawable.mecca_marker)));
		} else {
			float angle1=0;
			try{
				// Parses the two-decimal bearing text back into a number. If parsing fails, the
				// marker is placed along bearing 0.
				angle1 = df.parse(angleFormated).floatValue();

			}catch (Exception e){

			}
			// The distance used is half the span from the point to the visible west edge at the
			// same latitude.
			Location loc3 = GetDestinationPoint(new LatLng(latitude, longitude), angle1, getDistance(new LatLng(latitude, longitude), new LatLng(latitude, visibleBounds.southwest.longitude)) / 2);
			marker_mecca.setPosition(new LatLng(loc3.getLatitude(), loc3.getLongitude()));
		}
	}

	/**
	 * Returns kilometres, converted from the metres that Location.distanceTo gives; for example,
	 * 1500 m becomes 1.5.
	 */
	public static float getDistance(LatLng latLng1, LatLng latLng2) {
		Location loc1 = new Location("newLocation");
		Location loc2 = new Location("center");
		loc2.setLatitude(latLng1.latitude);
		loc2.setLongitude(latLng1.longitude);
		loc1.setLatitude(latLng2.latitude);
		loc1.setLongitude(latLng2.longitude);
		float distanceInMeters = loc2.distanceTo(loc1);
		return (distanceInMeters / 1000);
	}

	/**
	 * Spherical destination formula with a 6371 km radius, taking a start point, a bearing in
	 * degrees and a distance in km. For example, from 10,10 with bearing 0 and 111.19 km the
	 * result is about 11,10. If either resulting coordinate is exactly zero radians, 0,0 is
	 * returned.
	 */
	public static Location GetDestinationPoint(LatLng startPoint, float brng, float distInKm) {
		Location loc2 = new Location("newLocation");
		double earthRadiusInKm = 6371;
		double lat1 = Math.toRadians(startPoint.latitude);
		double lon1 = Math.toRadians(startPoint.longitude);
		double brngRad = Math.toRadians(brng);
		double distRatio = distInKm / earthRadiusInKm;
		double lat2 = Math.asin(Math.sin(lat1) * Math.cos(distRatio) + Math.cos(lat1) * Math.sin(distRatio) * Math.cos(brngRad));
		double lon2 = lon1 + Math.atan2(Math.sin(brngRad) * Math.sin(distRatio) * Math.cos(lat1), Math.cos(distRatio) - Math.sin(lat1) * Math.sin(lat2));
		// Wraps an eastward overflow; for example, 190° becomes -170°.
		lon2 = (lon2 + Math.PI) % (2 * Math.PI) - Math.PI;
		if (lat2 != 0 && lon2 != 0) {
			loc2.setLatitude(Math.toDegrees(lat2));
			loc2.setLongitude(Math.toDegrees(lon2));
		} else {
			loc2.setLatitude(0.0);
			loc2.setLongitude(0.0);
		}
		return loc2;
	}

	/**
	 * Uses the first result's lines 0 and 1; a missing line 1 is left out.
	 */
	public void getAddress() {
		Geocoder geocoder = new Geocoder(this, Locale.ENGLISH);
		try {
			List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
			if (addresses.size() > 0) {
				// String.valueOf turns a missing second line into the text null, which replace
				// removes, leaving a trailing space.
				String address = addresses.get(0)
						.getAddressLine(0)
						+ " "
						+ String.valueOf(addresses.get(0).getAddressLine(1)).replace("null", "");
				tv_latlng_location.setText(address);
			}
		} catch (IOException e) {
			// A geocoder failure or a null result list only prints a stack trace and keeps the
			// previous address text.
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Initial great-circle bearing from the first point to the second, in degrees clockwise from
	 * north, in the range 0 to under 360. For example, from 0,0 to 0,10 it is 90, and to 0,-10 it
	 * is 270.
	 */
	public static double bearing(double lat1, double lon1, double lat2, double lon2) {
		double latitude1 = Math.toRadians(lat1);
		double latitude2 = Math.toRadians(lat2);
		double longDiff = Math.toRadians(lon2 - lon1);
		double y = Math.sin(longDiff) * Math.cos(latitude2);
		double x = Math.cos(latitude1) * Math.sin(latitude2) - Math.sin(latitude1)
				* Math.cos(latitude2) * Math.cos(longDiff);

		return (radToBearing(Math.atan2(y, x)));
	}

	/**
	 * Adding 360 before the modulo brings negative angles into range; for example, -90 becomes
	 * 270.
	 */
	public static double radToBearing(double rad) {
		return (Math.toDegrees(rad) + 360) % 360;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.level, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home closes the screen, and the preferences item opens LevelPreferences. Any other item
		// returns false.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			case R.id.preferences:
				startActivity(new Intent(this, LevelPreferences.class));
				return true;
		}
		return false;
	}


	@Override
	public void onSensorChanged(SensorEvent event) {
		// Accelerometer events only store the gravity vector. Magnetometer events update the
		// compass text and field strength. Once both vectors exist, each event recomputes the
		// heading and, in compass mode, rotates the map when the heading has moved over 0.8° since
		// the last one computed.
		synchronized (this) {
			Sensor sensor = event.sensor;
			if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				mGravity = event.values;
			}
			if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
				// The device heading (azimut, from the last rotation matrix) is subtracted from the
				// Qibla bearing. The text is only updated for positive bearings and when it differs
				// from the angle shown by over 0.5°.
				x = event.values[0];
				float angle = 0;
				try {
					angle = df.parse(angleFormated).floatValue();
				} catch (Exception e) {
				}
				if (angle > 0) {
					// For example, a bearing of 60 with a heading of -30 shows 90.
					float degree = angle - (float) azimut;
					String formatedDegree = df.format(degree);
					if (Math.abs(degree - prev_degree) > 0.5) {
						tv_qibla_compass_degree.setText(getString(R.string.qibla_compass_degree, formatedDegree));
						prev_degree = degree;
					}
				}
				y = event.values[1];
				z = event.values[2];
				mGeomagnetic = event.values;
				// Field strength as the vector length. Components 30, 0 and 40 give 50, which is
				// not above 68, so the warning icon is hidden.
				magnetometer_val = Math.sqrt((x * x + y * y + z * z));
				int magneto = (int) magnetometer_val;
				tv_magnetometer.setText(getString(R.string.magenetometer_val, String.valueOf(magneto)));
				if(magneto>68){
					 magnetometer_notif.setVisibility(View.VISIBLE);
				}else{
					 magnetometer_notif.setVisibility(View.GONE);
				}
			}
			if (mGravity != null && mGeomagnetic != null) {
				float R[] = new float[9];
				float I[] = new float[9];
				// getRotationMatrix can return false, for example in free fall; the heading then
				// keeps its old value.
				boolean success = SensorManager.getRotationMatrix(R, I, mGravity,
						mGeomagnetic);
				if (success) {
					float orientation[] = new float[3];
					SensorManager.getOrientation(R, orientation);
					azimut = Math.toDegrees(orientation[0]);
					float azimutNew = (float) azimut;
					// Here angle is the field holding the previous heading, not the local bearing
					// from the magnetometer branch.
					if (Math.abs(Math.toDegrees(orientation[0]) - angle) >0.8 && mStateBtnCompass == true) {
						updateCamera(azimutNew);
					}
					angle = Math.toDegrees(orientation[0]);
				}
			}
			// Declination for the last fix at the current time, recomputed on every sensor event
			// once a fix exists.
			if (mLocation != null) {
				mDeclination = new GeomagneticField((float) mLocation.getLatitude(),
						(float) mLocation.getLongitude(), (float) mLocation.getAltitude(),
						System.currentTimeMillis()).getDeclination();
			}

		}

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * function return distance between two given geo points
	 * @param lat1 double
	 * @param lng1 double
	 * @param lat2 double
	 * @param lng2 double
	 * @return distance between cords
	 */
	public static float distFrom(double lat1, double lng1, double lat2, double lng2) {
		// Haversine with a 6371000 m radius, returned in kilometres. One degree of latitude comes
		// out near 111.19.
		double earthRadius = 6371000;// meters
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double sindLat = Math.sin(dLat / 2);
		double sindLng = Math.sin(dLng / 2);
		double a = Math.pow(sindLat, 2)
				+ Math.pow(sindLng, 2) * Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2));
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		float dist = (float) (earthRadius * c);
		return dist / 1000;
	}

	/**
	 * funtion update camera with rotation angle
	 * @param azimut float
	 */
	private void updateCamera(float azimut) {
		// Keeps the target, zoom and tilt and sets only the bearing, so the map turns with the
		// device heading. Before the map is ready it does nothing.
		if (mMap != null) {
			CameraPosition curCenter = mMap.getCameraPosition();
			CameraPosition pos = CameraPosition.builder(curCenter).bearing(azimut).build();
			mMap.moveCamera(CameraUpdateFactory.newCameraPosition(pos));
		}

	}


	@Override
	protected void onResume() {
		// Starts the orientation provider, reads the sound preference and registers the
		// magnetometer. The accelerometer is added only if compass mode was on, matching
		// registerCompass.
		super.onResume();
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		provider = OrientationProvider.getInstance();
		soundEnabled = preferences.getBoolean("preference_sound", false);

		if (provider.isSupported()) {
			provider.startListening(this);
		} else {
			Toast.makeText(this, getText(R.string.not_supported),
					Toast.LENGTH_SHORT).show();
		}
		sensorManager.registerListener(this, magnetometer,
				SensorManager.SENSOR_DELAY_GAME);
		if(mStateBtnCompass){
			sensorManager.registerListener(this, accelerometer,
					SensorManager.SENSOR_DELAY_GAME);
		}

	}

	public void unregisterCompass() {
		// Clearing mGravity stops heading updates until an accelerometer event arrives again; only
		// the magnetometer stays registered.
		mGravity = null;
		sensorManager.unregisterListener(this);
		sensorManager.registerListener(this, magnetometer,
				SensorManager.SENSOR_DELAY_GAME);
	}

	public void registerCompass() {
		// Starts from an empty set of registrations, then adds both sensors at game rate.
		sensorManager.unregisterListener(this);
		sensorManager.registerListener(this, accelerometer,
				SensorManager.SENSOR_DELAY_GAME);
		sensorManager.registerListener(this, magnetometer,
				SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	protected void onStop() {
		// All sensor listening ends here; onResume restores it.
		super.onStop();
		sensorManager.unregisterListener(this);
	}

	@Override
	protected void onPause() {
		// Stops only the orientation provider; sensor listeners stay registered until onStop.
		super.onPause();

		if (provider.isListening()) {
			provider.stopListening();
		}
	}

	@Override
	public void onDestroy() {
		// We must release the SoundPool resources
		if (soundPool != null) {
			soundPool.release();
		}
		if(mAdmobView!=null) {
			mAdmobView.destroy();
		}
		// CONTEXT is cleared only if it still points here, because a newer instance may already
		// have replaced it.
		if (CONTEXT == this) {
			CONTEXT = null;
		}

		super.onDestroy();
	}


	@Override
	public void onOrientationChanged(Orientation orientation, float pitch,
									 float roll, float accuracy) {
		// While the device is level, beeps at most once per bipRate ms. The volume is the ring
		// stream's fraction of its maximum; for example, 5 of 7 gives about 0.71. The view is
		// updated on every event, beep or not.
		if (soundEnabled) {
			if (orientation.isLevel(pitch, roll, accuracy, provider.getSensibility())
					&& System.currentTimeMillis() - lastBip > bipRate) {
				AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				float streamVolume = (float) audioManager
						.getStreamVolume(AudioManager.STREAM_RING)
						/ (float) audioManager
						.getStreamMaxVolume(AudioManager.STREAM_RING);
				lastBip = System.currentTimeMillis();
				soundPool.play(bipSoundID, streamVolume, streamVolume, 1, 0, 1.0f);
			}
		}

		view.onOrientationChanged(orientation, pitch, roll, accuracy);

	}

	@Override
	public void onCalibrationReset(boolean success) {
		Toast.makeText(this,
				success ? R.string.calibrate_restored : R.string.calibrate_failed,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCalibrationSaved(boolean success) {
		Toast.makeText(this,
				success ? R.string.calibrate_saved : R.string.calibrate_failed,
				Toast.LENGTH_SHORT).show();
	}

	public static Level getContext() {
		return CONTEXT;
	}

	public static OrientationProvider getProvider() {
		// Throws if no Level is alive, since CONTEXT is then null.
		return Level.getContext().provider;
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		LogUtils.i("Level onMapReady ");
		// The target coordinates are set before location updates start, so every later bearing and
		// distance uses them.
		lat_qibla = 21.42251;
		lon_qibla = 39.826168;
		mMap=googleMap;
		mMap.getUiSettings().setZoomControlsEnabled(false);
		mMap.getUiSettings().setMyLocationButtonEnabled(false);

		// Six density-independent pixels converted to whole pixels. At density 2 this gives 12,
		// because 12.5 is truncated.
		final int PADDING = (int) (6 * getResources().getDisplayMetrics().density + 0.5f);
		mMap.setPadding(PADDING, PADDING, PADDING, PADDING);
		getLocation();
	}

	@Override
	public LocationConfiguration getLocationConfiguration() {
		// Keeps tracking after the first fix, sets a minimum accuracy of 1000, and waits 5 s for
		// Play Services, 10 s for GPS and 5 s for the network provider.
		return new LocationConfiguration()
				.keepTracking(true)
				.askForGooglePlayServices(true)
				.setMinAccuracy(1000f)
				.setWaitPeriod(ProviderType.GOOGLE_PLAY_SERVICES, 5 * 1000L)
				.setWaitPeriod(ProviderType.GPS, 10 * 1000L)
				.setWaitPeriod(ProviderType.NETWORK, 5 * 1000L)
				.setGPSMessage("Please turn GPS on?")
				.setRationalMessage("Give the permission!");
	}

	@Override
	public void onLocationFailed(int failType) {
		// Each failure code shows a message in the distance text. A denied permission also asks
		// again for the location permissions on API 23 and above.
		switch (failType) {
			case FailType.PERMISSION_DENIED: {
				tv_kabah_distance.setText(getString(R.string.permission_denied));
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					ActivityCompat.requestPermissions(this, new String[]{
							Manifest.permission.ACCESS_FINE_LOCATION,
							Manifest.permission.ACCESS_COARSE_LOCATION
					}, Utils.RC_LOCATION);
				}
				break;
			}

			case FailType.GP_SERVICES_NOT_AVAILABLE:
			case FailType.GP_SERVICES_CONNECTION_FAIL: {
				tv_kabah_distance.setText(getString(R.string.play_service));
				break;
			}

			case FailType.NETWORK_NOT_AVAILABLE: {
				tv_kabah_distance.setText(getString(R.string.ntwrk_access));
				break;
			}
			case FailType.TIMEOUT: {
				tv_kabah_distance.setText(getString(R.string.loc_timeout));
				break;
			}

			case 6: {
				tv_kabah_distance.setText(getString(R.string.api_dialog));
				break;
			}

			case 7: {
				tv_kabah_distance.setText(getString(R.string.provider_alert));
				break;
			}
		}
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {

	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {

	}
}
