/*
 * Lets the user pick a place by panning a map, turns the map centre into a street address, and
 * hands that address and its coordinates to AddAddressActivity. On creation it requests
 * fine-location permission on API 23 and above. If a GPS provider exists but is off, it asks the
 * user to turn location on. It then centres the map on coordinates passed in for an edit, or on
 * GPSTracker's position otherwise. Each camera move writes the rounded centre to the "Maplocatin1"
 * preferences and starts an AddressTask, which fills the title and formatted_address. The next
 * button reads those stored coordinates back, so it depends on at least one camera change having
 * run.
 */
package tormebex.brownbear;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.brownbear.util.ConnectionDetector;
import tormebex.brownbear.util.GPSTracker;

public class LocationActivity extends FragmentActivity {
	LinearLayout next;
	private ImageView back;

	private GoogleApiClient googleApiClient;
	/**
	 * Request code for the location-settings dialog; onActivityResult matches it to restart this
	 * screen after the dialog closes.
	 */
	static final int REQUEST_LOCATION = 199;

	private TextView mTitle, mDriverName, mDescription;
	/**
	 * Address text from the latest AddressTask; it stays null until a lookup returns at least one
	 * result, and next sends it as formatted_address.
	 */
	private String formatted_address;
	private GPSTracker gpsTracker;
	private static final int REQUEST_FINE_LOCATION = 0;
	String ltlat;
	/**
	 * Map centre from the most recent camera change; it is written by the camera listener and used
	 * to build the lookup query.
	 */
	private LatLng centerOfMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		setContentView(R.layout.activity_location);

		back = (ImageView) findViewById(R.id.back);
		mTitle = (TextView) findViewById(R.id.title);
		mDriverName = (TextView) findViewById(R.id.driver);
		mDescription = (TextView) findViewById(R.id.description);

		next = (LinearLayout) findViewById(R.id.nextlayout);

		mTitle.setTypeface(SplashScreenActivity.Roboto_Regular);
		mDriverName.setTypeface(SplashScreenActivity.Roboto_Regular);
		mDescription.setTypeface(SplashScreenActivity.Roboto_Regular);
		new ConnectionDetector(this);

		// Runtime permissions exist only from API 23; the result of checkLocationPermission is
		// discarded here, and loadPermissions makes the actual request.
		if (Build.VERSION.SDK_INT >= 23) {
			checkLocationPermission();
			loadPermissions(Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_FINE_LOCATION);
		}

		// Check whether the device has GPS hardware.
		if (!hasGPSDevice(LocationActivity.this)) {
		}

		final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// Only a device that has a GPS provider which is currently off is sent to enableLoc; the
		// dialog's answer comes back through onActivityResult with REQUEST_LOCATION.
		if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && hasGPSDevice(LocationActivity.this)) {
			enableLoc();
		}

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Result code 2 with MESSAGE "NONE" tells the caller that no location was chosen.
				Intent intent = new Intent();
				intent.putExtra("MESSAGE","NONE");
				setResult(2, intent);
				overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
				finish();
			}
		});
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mop = mTitle.getText().toString();
				// The title reads "Loading...." while an AddressTask runs, so this waits for a
				// lookup that has set the address text; if a lookup yields no results, the title
				// keeps the placeholder and the toast appears.
				if (mop.length() > 0 && !mop.equals("Loading....")) {

					// The "from" and "type" extras must be present, or equalsIgnoreCase and equals
					// throw. The two branches differ only in "from": here it keeps
					// "Medicalshopaddadress", while the other branch overwrites it with "home",
					// since a later putExtra on the same key replaces the earlier value.
					if (getIntent().getStringExtra("from").equalsIgnoreCase("Medicalshopaddadress")) {
						Intent intent = new Intent(LocationActivity.this, AddAddressActivity.class);
						intent.putExtra("from", getIntent().getStringExtra("from"));
						Log.e("KIH", "from activity" + getIntent().getStringExtra("from"));
						intent.putExtra("MESSAGE","delete");
						intent.putExtra("from","Medicalshopaddadress");
						intent.putExtra("id", getIntent().getStringExtra("id"));
						intent.putExtra("type", getIntent().getStringExtra("type"));
						intent.putExtra("formatted_address", formatted_address);
						// Coordinates come from the preferences written by the camera listener as
						// four-decimal strings, with "0.00" if nothing has been stored yet.
						intent.putExtra("latitude", getSharedPreferences("Maplocatin1", 0).getString("latchange", "0.00"));
						intent.putExtra("longitude", getSharedPreferences("Maplocatin1", 0).getString("longchange", "0.00"));
						// For an edit, the existing address fields are passed through so the next
						// screen can show them.
						if (getIntent().getStringExtra("type").equals("EDIT")) {
							Log.e("KIH", "from edit address");
							intent.putExtra("id", getIntent().getStringExtra("id"));
							intent.putExtra("area", getIntent().getStringExtra("area"));
							intent.putExtra("flat", getIntent().getStringExtra("flat"));
							intent.putExtra("landmark", getIntent().getStringExtra("landmark"));
							intent.putExtra("name", getIntent().getStringExtra("name"));
							intent.putExtra("num", getIntent().getStringExtra("num"));
							intent.putExtra("tag", getIntent().getStringExtra("tag"));
						}
						// Request code 0; the reply is handled in onActivityResult, where result
						// code 3 closes this screen too.
						startActivityForResult(intent, 0);
					}else {
					Intent intent = new Intent(LocationActivity.this, AddAddressActivity.class);
					intent.putExtra("from", getIntent().getStringExtra("from"));
					Log.e("KIH", "from activity" + getIntent().getStringExtra("from"));
						intent.putExtra("MESSAGE","delete");
						intent.putExtra("id", getIntent().getStringExtra("id"));

					intent.putExtra("from", "home");
					intent.putExtra("type", getIntent().getStringExtra("type"));
					intent.putExtra("formatted_address", formatted_address);
					intent.putExtra("latitude", getSharedPreferences("Maplocatin1", 0).getString("latchange", "0.00"));
					intent.putExtra("longitude", getSharedPreferences("Maplocatin1", 0).getString("longchange", "0.00"));
					if (getIntent().getStringExtra("type").equals("EDIT")) {
						Log.e("KIH", "from edit address");
						intent.putExtra("id", getIntent().getStringExtra("id"));
						intent.putExtra("area", getIntent().getStringExtra("area"));
						intent.putExtra("flat", getIntent().getStringExtra("flat"));
						intent.putExtra("landmark", getIntent().getStringExtra("landmark"));
						intent.putExtra("name", getIntent().getStringExtra("name"));
						intent.putExtra("num", getIntent().getStringExtra("num"));
						intent.putExtra("tag", getIntent().getStringExtra("tag"));
					}
					startActivityForResult(intent, 0);
					}
				}else {
					Toast.makeText(LocationActivity.this,"Please wait until the address is loaded ",Toast.LENGTH_SHORT).show();
				}
			}
		});

		gpsTracker = new GPSTracker(this);
		Log.e("KIH", "in gps");

		FragmentManager fm = getSupportFragmentManager();
		LatLng default_latlng;
		Log.d("", "using getChildFragmentManager" + fm);
		// An edit must supply "lat" and "lon" as decimal strings; parseDouble throws on null or
		// malformed text.
		if (getIntent().getStringExtra("type").equals("EDIT")) {
			Intent intent = getIntent();
			Log.e("KIH", "in this edit");
			String lat = intent.getStringExtra("lat");
			String lon = intent.getStringExtra("lon");
			Log.e("KIH", "lat lon" + lat);
			Log.e("KIH", "lat lon" + lon);
			default_latlng = new LatLng(Double.parseDouble(lat),
					Double.parseDouble(lon));

		} else {
			gpsTracker = new GPSTracker(this);
			default_latlng = new LatLng(gpsTracker.getLatitude(),
					gpsTracker.getLongitude());
			Log.e("KIH", "current latlon" + default_latlng);
		}
		// The SupportMapFragment with id maps comes from the layout set above, so it exists once
		// setContentView has run.
		final GoogleMap map = ((SupportMapFragment) fm
				.findFragmentById(R.id.maps)).getMap();
		// Jumps to the start point at zoom 16, then animates the zoom over 5000 ms; these moves
		// fire the camera listener, which starts the first lookup.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(default_latlng, 16));
		map.animateCamera(CameraUpdateFactory.zoomTo(16), 5000, null);
		map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

			@Override
			public void onCameraChange(CameraPosition arg0) {
				centerOfMap = map.getCameraPosition().target;
				Log.d("lon", centerOfMap.latitude + " "
						+ centerOfMap.longitude);
				// Locale.US forces a dot as the decimal separator, so a latitude of 12.971598 is
				// stored as "12.9716" on any device. The lookup query itself uses the unrounded
				// doubles.
				DecimalFormat precision = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));
				Log.e("KIH",
						"lat lon"
								+ precision.format(centerOfMap.latitude));
				Log.e("KIH",
						"lat lon"
								+ precision.format(centerOfMap.longitude));
				SharedPreferences sPrference1 = getSharedPreferences(
						"Maplocatin1", 0);
				SharedPreferences.Editor editor1 = sPrference1.edit();
				// commit writes synchronously, so the next button sees the latest centre as soon
				// as this listener returns.
				editor1.putString("frag", "1");
				editor1.putString("latchange", ""
						+ precision.format(centerOfMap.latitude));
				editor1.putString("longchange", ""
						+ precision.format(centerOfMap.longitude));
				editor1.commit();
				ConnectionDetector cd = new ConnectionDetector(
						LocationActivity.this);
				// Each camera change starts its own AddressTask, so the title shows whichever
				// lookup finishes last.
				if (cd.isConnectingToInternet()) {
					AddressTask aTsak = new AddressTask(
							centerOfMap.latitude + ","
									+ centerOfMap.longitude);
					aTsak.execute();

				} else {
					Toast.makeText(
							LocationActivity.this,
							"Check internet connection",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Intent intent = new Intent();
		// After the settings dialog, whatever the user chose, this screen relaunches itself as a
		// fresh ADD from "FragmentAddressScreen" and finishes. The result-code checks below still
		// run for the same call.
		if (requestCode == REQUEST_LOCATION) {
			Intent intent1 = new Intent(LocationActivity.this, LocationActivity.class);
			intent1.putExtra("from", "FragmentAddressScreen");
			intent1.putExtra("type", "ADD");
			startActivity(intent1);
			finish();
		}

		// Code 3 from AddAddressActivity closes this screen with result 0, echoing the original
		// "from" as MESSAGE. Any other code, such as RESULT_OK (-1) from the settings dialog, only
		// sets result 2 and leaves the screen open.
		if (resultCode == 3) {
			intent.putExtra("MESSAGE",getIntent().getStringExtra("from"));
			Log.e("KIH", "req code" + requestCode);
			setResult(0, intent);
			finish();
		} else {
			intent.putExtra("MESSAGE",getIntent().getStringExtra("from"));
			Log.e("KIH", "req code" + requestCode);
			Log.e("KIH", "res code" + resultCode);
			Log.e("KIH", "int code" + data);
			Log.e("KIH", "message" + getIntent().getStringExtra("from"));
			setResult(2, intent);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
	}

	@Override
	protected void onDestroy() {
		// googleApiClient exists only if enableLoc ran during onCreate.
		if (googleApiClient != null) {
			googleApiClient.disconnect();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Does the same as the back arrow: result 2 with MESSAGE "NONE", then finish.
		Intent intent = new Intent();
		intent.putExtra("MESSAGE","NONE");
		setResult(2, intent);
		finish();
	}

	/**
	 * The null check builds and connects the client only once. It then asks the settings API
	 * whether a high-accuracy request, with a 30 s interval and a 5 s fastest interval, can be
	 * met.
	 */
	private void enableLoc() {

		if (googleApiClient == null) {
			googleApiClient = new GoogleApiClient.Builder(LocationActivity.this)
					.addApi(LocationServices.API)
					.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
						@Override
						public void onConnected(Bundle bundle) {

						}

						@Override
						public void onConnectionSuspended(int i) {
							// Reconnects after a suspension so the settings check can still
							// complete.
							googleApiClient.connect();
						}
					})
					.addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
						@Override
						public void onConnectionFailed(ConnectionResult connectionResult) {
							Log.d("Location error", "Location error " + connectionResult.getErrorCode());
						}
					}).build();
			googleApiClient.connect();

			LocationRequest locationRequest = LocationRequest.create();
			locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
			locationRequest.setInterval(30 * 1000);
			locationRequest.setFastestInterval(5 * 1000);
			LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
					.addLocationRequest(locationRequest);

			builder.setAlwaysShow(true);

			PendingResult<LocationSettingsResult> result =
					LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
			result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
				@Override
				public void onResult(LocationSettingsResult result) {
					final Status status = result.getStatus();
					switch (status.getStatusCode()) {
						// Only RESOLUTION_REQUIRED leads to action; every other status, including
						// success, falls through to default and does nothing.
						case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
							// Location settings are not satisfied. But could be fixed by showing the user
							// a dialog.
							try {
								// Show the dialog by calling startResolutionForResult(),
								// and check the result in onActivityResult().
								status.startResolutionForResult(LocationActivity.this, REQUEST_LOCATION);
							} catch (IntentSender.SendIntentException e) {
								// Ignore the error.
							}
							break;
						default:
							break;
					}
				}
			});
		}
	}

	/**
	 * Returns true only when a LocationManager exists and lists the GPS provider among all
	 * providers, whether enabled or not.
	 */
	private boolean hasGPSDevice(Context context) {
		final LocationManager mgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (mgr == null) {
			return false;
		}
		final List<String> providers = mgr.getAllProviders();
		if (providers == null) {
			return false;
		}
		return providers.contains(LocationManager.GPS_PROVIDER);
	}

	/**
	 * Requests the permission only when it is not yet granted and the system does not advise
	 * showing a rationale; when a rationale is advised, no request is made.
	 */
	private void loadPermissions(String perm, int requestCode) {
		if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
				ActivityCompat.requestPermissions(this, new String[]{perm}, requestCode);
			}
		}
	}

	/**
	 * Reports whether fine location is granted, without asking for it.
	 */
	public boolean checkLocationPermission() {

		String permission = Manifest.permission.ACCESS_FINE_LOCATION;
		int res = ContextCompat.checkSelfPermission(this, permission);
		return (res == PackageManager.PERMISSION_GRANTED);
	}

	/**
	 * Reverse-geocodes a "lat,lng" string off the main thread. onPreExecute and onPostExecute run
	 * on the UI thread, where they update mTitle, formatted_address and the stored address.
	 */
	class AddressTask extends AsyncTask<Void, Void, JSONObject> {
		String latlng;

		public AddressTask(String _latlng) {
			latlng = _latlng;
			Log.e("KIH", "LATlong" + latlng);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mTitle.setText("Loading....");
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			String apiRequest = "https://maps.googleapis.com/maps/api/geocode/json?latlng="
					+ latlng + "&key=YOUR_API_KEY";
			Log.e("VRV", "apiRequest latlng ::" + latlng);
			HttpGet httpGet = new HttpGet(apiRequest);
			HttpClient client = new DefaultHttpClient();
			StringBuilder stringBuilder = new StringBuilder();
			try {
				HttpResponse response = client.execute(httpGet);
				HttpEntity entity = response.getEntity();
				InputStream stream = entity.getContent();
				InputStreamReader reader = new InputStreamReader(stream, "UTF-8");

				// Reads one character at a time until read returns -1 at end of stream.
				int b;
				while ((b = reader.read()) != -1) {
					stringBuilder.append((char) b);
				}
				reader.close();

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Shuts down the connection manager in finally, so the client is released whether
				// the request succeeded or failed.
				client.getConnectionManager().shutdown();
			}
			// An empty JSONObject is the fallback for an empty or invalid body, so onPostExecute
			// always gets a non-null object and its has("results") check simply fails.
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject = new JSONObject(stringBuilder.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			Log.e("VRV", "result ::" + result);
			if (result.has("results")) {
				try {
					JSONArray resultsArray = result.getJSONArray("results");
					// Only the first entry of results is used; an empty array leaves the title at
					// its placeholder.
					if (resultsArray.length() > 0) {
						JSONObject placeJson = resultsArray.getJSONObject(0);

						// Throws JSONException if address_components is missing, which skips
						// setting the address.
						placeJson.getJSONArray("address_components");
						formatted_address = placeJson
								.getString("formatted_address");
						Log.e("VRV", "formatted_address ::"
								+ formatted_address);

						if (getClass().getSimpleName().equals("FragmentMainScreen")) {
							BaseActivity.mTitle.setText(formatted_address);
						}
						mTitle.setText(formatted_address);
						// Also saves the address under "address" in the "AddressPreference"
						// preferences.
						getSharedPreferences("AddressPreference", 0).edit()
								.putString("address", formatted_address)
								.commit();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

	}
}
