/*
 * Lets the user pick a point by panning a map, then turns that point into an address for
 * AddAddressActivity. Each camera move stores the map centre, rounded to four decimals, in the
 * "Maplocatin1" preferences and starts an AddressTask. That task reverse-geocodes the centre,
 * shows the first formatted address in the title and saves it in "AddressPreference". The next
 * button forwards that address, the stored coordinates and the incoming extras to
 * AddAddressActivity, and onActivityResult passes its outcome back to this screen's caller. On
 * start it asks for fine location on API 23 and above, and asks to switch GPS on if the device has
 * it but it is off.
 */
package tormebex.kikaboni;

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

import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GPSTracker;

public class LocationActivity extends FragmentActivity {
	private ImageView back;
	private TextView mTitle, mDriverName, mDescription;

	/**
	 * Latest map centre, written by the camera listener; it stays null until the camera first
	 * changes.
	 */
	private LatLng centerOfMap;
	String ltlat;
	private GPSTracker gpsTracker;
	/**
	 * Set only by AddressTask.onPostExecute when a lookup returns at least one result, so it is
	 * null before the first successful lookup.
	 */
	private String formatted_address;
	LinearLayout next;
	private static final int REQUEST_FINE_LOCATION = 0;
	/**
	 * Built lazily in enableLoc, so it stays null when GPS was already on or the device has no GPS
	 * provider; onDestroy disconnects it only if it was built.
	 */
	private GoogleApiClient googleApiClient;
	/**
	 * Request code for the location-settings dialog started in enableLoc and matched in
	 * onActivityResult.
	 */
	static final int REQUEST_LOCATION = 199;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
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
		new ConnectionDetector(LocationActivity.this);
		// Runtime permissions exist only from API 23; checkLocationPermission's boolean is not
		// used here, and loadPermissions makes the actual request.
		if (Build.VERSION.SDK_INT >= 23) {
			checkLocationPermission();
			loadPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
					REQUEST_FINE_LOCATION);
		}
		if (!hasGPSDevice(LocationActivity.this)) {

		}
		final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// The enable-location prompt appears only when a GPS provider exists but is turned off.
		if (!(manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
				&& hasGPSDevice(LocationActivity.this)) {
			enableLoc();

		}

		// Leaves with result code 2 and MESSAGE "NONE", the same result onBackPressed returns.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				mIntent.putExtra("MESSAGE", "NONE");
				setResult(2, mIntent);
				overridePendingTransition(R.anim.animation_enter,
						R.anim.animation_leave);
				finish();

			}
		});
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String title = mTitle.getText().toString();
				// AddressTask.onPreExecute sets the title to "Loading....", so this check blocks
				// moving on while a lookup is running, and also before any address has arrived.
				if (title.length() <= 0 || title.equals("Loading....")) {

					Toast.makeText(
							LocationActivity.this,
							"Please wait until the address is loaded ",
							Toast.LENGTH_SHORT).show();

				} else {
					// The launching intent must carry "from" and "type" extras; if either is
					// missing, this call or the "type" check below throws NullPointerException.
					if (getIntent().getStringExtra("from").equalsIgnoreCase(
						"Medicalshopaddadress")) {
					Intent intent = new Intent(LocationActivity.this,
						AddAddressActivity.class);
					intent.putExtra("from", getIntent().getStringExtra("from"));
					Log.e("KIH",
						"from activity"
								+ getIntent().getStringExtra("from"));
					intent.putExtra("MESSAGE", "delete");
					// This replaces the "from" value put above, although the branch condition
					// already makes the two equal apart from letter case.
					intent.putExtra("from", "Medicalshopaddadress");
					intent.putExtra("id", getIntent().getStringExtra("id"));
					intent.putExtra("type", getIntent()
						.getStringExtra("type"));
					intent.putExtra("formatted_address",
						formatted_address);
					// These are the four-decimal strings written by the camera listener; "0.00" is
					// sent if the camera has never changed.
					intent.putExtra(
							"latitude",
							getSharedPreferences(
									"Maplocatin1", Context.MODE_PRIVATE)
									.getString("latchange",
											"0.00"));
					intent.putExtra(
							"longitude",
							getSharedPreferences(
									"Maplocatin1", Context.MODE_PRIVATE)
									.getString("longchange",
											"0.00"));
					// In EDIT mode the existing address fields are passed on so the next screen
					// can show them; "id" is put again with the same value.
					if (getIntent().getStringExtra("type").equals("EDIT")) {
						Log.e("KIH", "from edit address");
						intent.putExtra("id", getIntent()
							.getStringExtra("id"));
						intent.putExtra("area", getIntent()
							.getStringExtra("area"));
						intent.putExtra("flat", getIntent()
							.getStringExtra("flat"));
						intent.putExtra("landmark", getIntent()
							.getStringExtra("landmark"));
						intent.putExtra("name", getIntent()
							.getStringExtra("name"));
						intent.putExtra("num", getIntent()
							.getStringExtra("num"));
						intent.putExtra("tag", getIntent()
							.getStringExtra("tag"));
					}
					// Request code 0; whatever result AddAddressActivity returns is handled in
					// onActivityResult.
					startActivityForResult(intent, 0);
					} else {
						Intent intent = new Intent(LocationActivity.this,
								AddAddressActivity.class);
						intent.putExtra("from", getIntent()
								.getStringExtra("from"));
						Log.e("KIH",
								"from activity"
										+ getIntent().getStringExtra("from"));
						intent.putExtra("MESSAGE", "delete");
						intent.putExtra("id", getIntent()
								.getStringExtra("id"));
						// Whatever "from" this screen received, AddAddressActivity sees "home" on
						// this path.
						intent.putExtra("from", "home");
						intent.putExtra("type", getIntent().getStringExtra(
								"type"));
						intent.putExtra("formatted_address", formatted_address);
						intent.putExtra(
								"latitude",
								getSharedPreferences(
										"Maplocatin1", Context.MODE_PRIVATE)
										.getString(
												"latchange",
												"0.00"));
						intent.putExtra(
								"longitude",
								getSharedPreferences(
										"Maplocatin1", Context.MODE_PRIVATE)
										.getString(
												"longchange",
												"0.00"));
						if (getIntent().getStringExtra("type").equals("EDIT")) {
							Log.e("KIH", "from edit address");
							intent.putExtra("id", getIntent()
									.getStringExtra("id"));
							intent.putExtra("area", getIntent()
									.getStringExtra("area"));
							intent.putExtra("flat", getIntent()
									.getStringExtra("flat"));
							intent.putExtra("landmark", getIntent()
									.getStringExtra("landmark"));
							intent.putExtra("name", getIntent()
									.getStringExtra("name"));
							intent.putExtra("num", getIntent()
									.getStringExtra("num"));
							intent.putExtra("tag", getIntent()
									.getStringExtra("tag"));
						}
						startActivityForResult(intent, 0);
					}
				}
			}
		});
		gpsTracker = new GPSTracker(LocationActivity.this);
		Log.e("KIH", "in gps");

		final FragmentManager fm = getSupportFragmentManager();
		Log.d("", "using getChildFragmentManager" + fm);

		LatLng latlang = null;
		// In EDIT mode the start point comes from "lat"/"lon" string extras; a missing or
		// non-numeric value makes Double.parseDouble throw.
		if (getIntent().getStringExtra("type").equals("EDIT")) {
			Intent intent = getIntent();
			Log.e("KIH", "in this edit");
			String lat = intent.getStringExtra("lat");
			String lon = intent.getStringExtra("lon");
			Log.e("KIH", "lat lon" + lat);
			Log.e("KIH", "lat lon" + lon);
			latlang = new LatLng(Double.parseDouble(lat),
					Double.parseDouble(lon));
		} else {
			gpsTracker = new GPSTracker(LocationActivity.this);
			// In ADD mode the start point is GPSTracker's current latitude and longitude.
			latlang = new LatLng(gpsTracker.getLatitude(),
					gpsTracker.getLongitude());
			Log.e("KIH", "current latlon" + latlang);
		}
		SupportMapFragment mapFragment = ((SupportMapFragment) fm.findFragmentById(R.id.maps));
		final GoogleMap map = mapFragment.getMap();
		// The camera jumps straight to zoom 16, so the 5000 ms animation that follows targets the
		// zoom it already has.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(latlang, 16));
		map.animateCamera(CameraUpdateFactory.zoomTo(16), 5000, null);
		map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

			@Override
			public void onCameraChange(CameraPosition position) {
				
				centerOfMap = map.getCameraPosition().target;

				Log.d("lon", centerOfMap.latitude + " " + centerOfMap.longitude);
				// US symbols force a dot as the decimal separator on every device locale; with the
				// default half-even rounding, 12.345678 becomes "12.3457".
				DecimalFormat df = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));
				Log.e("KIH", "lat lon" + df.format(centerOfMap.latitude));
				Log.e("KIH", "lat lon" + df.format(centerOfMap.longitude));

				// The next button reads these keys, so it always sends the most recent centre.
				SharedPreferences sPrference1 = getSharedPreferences(
						"Maplocatin1", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor1 = sPrference1.edit();
				editor1.putString("frag", "1");
				editor1.putString("latchange",
						"" + df.format(centerOfMap.latitude));
				editor1.putString("longchange",
						"" + df.format(centerOfMap.longitude));
				editor1.commit();
				ConnectionDetector cd = new ConnectionDetector(
						LocationActivity.this);
				if (cd.isConnectingToInternet()) {
					// The lookup uses the full-precision coordinates, not the rounded strings;
					// each camera change starts its own task, and no earlier one is cancelled.
					AddressTask addressTask = new AddressTask(
							centerOfMap.latitude + ","
									+ centerOfMap.longitude);
					addressTask.execute();
				} else {
					// When offline the title keeps its previous text, so the next button may still
					// accept an older address.
					Toast.makeText(LocationActivity.this,
							"Check internet connection", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

	}

	/**
	 * Handles both the location-settings dialog (REQUEST_LOCATION) and AddAddressActivity (request
	 * code 0).
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Intent mIntent = new Intent();

		switch (requestCode) {
		// Whatever the dialog's result, a fresh LocationActivity is started in ADD mode and this
		// one finishes; the result-code checks below still run afterwards.
		case REQUEST_LOCATION:
			Intent i = new Intent(LocationActivity.this,LocationActivity.class);
			i.putExtra("from", "FragmentAddressScreen");
			i.putExtra("type", "ADD");
			startActivity(i);
			finish();
			break;
		}
		// Result 3 from AddAddressActivity closes this screen too, reporting result 0 with the
		// original "from" as MESSAGE.
		if (resultCode == 3) {
			mIntent.putExtra("MESSAGE", getIntent().getStringExtra("from"));
			Log.e("KIH", "req code" + requestCode);
			setResult(0, mIntent);
			finish();
			return;
		}
		mIntent.putExtra("MESSAGE", getIntent().getStringExtra("from"));
		Log.e("KIH", "req code" + requestCode);
		Log.e("KIH", "res code" + resultCode);
		Log.e("KIH", "int code" + data);
		Log.e("KIH", "message" + getIntent().getStringExtra("from"));

		// For any other result the screen stays open, but result 2 is already set in case the user
		// leaves next.
		setResult(2, mIntent);

	}

	/**
	 * Reverse-geocodes one "lat,lng" string through the Google Geocoding web API, with the network
	 * call on a background thread and the UI update on the main thread.
	 */
	class AddressTask extends AsyncTask<Void, Void, JSONObject> {
		String latlng;

		public AddressTask(String _latlng) {

			this.latlng = _latlng;
			Log.e("KIH", "LATlong" + latlng);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mTitle.setText("Loading....");

		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			String apiRequest = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + latlng+"&key=YOUR_GOOGLE_MAPS_API_KEY";
			// The request URL carries the API key, so only the coordinates are logged
			Log.e("VRV", "apiRequest ::" + latlng);
			HttpGet httpGet = new HttpGet(apiRequest);

			HttpClient client = new DefaultHttpClient();

			HttpResponse response;
			StringBuilder stringBuilder = new StringBuilder();

			try {
				response = client.execute(httpGet);

				HttpEntity entity = response.getEntity();
				InputStream stream = entity.getContent();
				InputStreamReader reader = new InputStreamReader(stream, "UTF-8");

				int b;
				// Reads one char at a time until end of stream; the reader decodes the body as
				// UTF-8.
				while ((b = reader.read()) != -1) {
					stringBuilder.append((char) b);
				}
				reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs on success and failure alike, so each task's client is shut down.
				client.getConnectionManager().shutdown();
			}

			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject = new JSONObject(stringBuilder.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The result is never null, because an empty object stands in when parsing fails.
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			Log.e("VRV", "result ::" + result);
			// An empty object, or a response with an empty results array, leaves the title at
			// "Loading....".
			if (result.has("results")) {
				
				try {
					JSONArray jsonArray = result.getJSONArray("results");
					if (jsonArray.length() > 0) {
						// Only the first, most specific result is used.
						JSONObject object = jsonArray.getJSONObject(0);
						// Throws JSONException when the first result lacks address_components,
						// which skips the rest of this update.
						object.getJSONArray("address_components");
						formatted_address = object
								.getString("formatted_address");
						Log.e("VRV", "formatted_address ::"
								+ formatted_address);
						if (getClass().getSimpleName().equals(
								"FragmentMainScreen")) {
							BaseActivity.mTitle.setText(formatted_address);
						}
						mTitle.setText(formatted_address);

						// The address is also kept in "AddressPreference" under "address",
						// replacing the previous one.
						SharedPreferences sPrference1 = getSharedPreferences(
								"AddressPreference", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor1 = sPrference1.edit();
						editor1.putString("address",
								formatted_address);
						editor1.commit();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}
	@Override
	protected void onPause() {
		super.onPause();
		// Sets the transition used when this screen is hidden.
		overridePendingTransition(R.anim.animation_enter,
				R.anim.animation_leave);
	}
	@Override
	protected void onDestroy() {
		if (googleApiClient != null) {
			googleApiClient.disconnect();
		}
		super.onDestroy();
	}
	/**
	 * Returns the same result as the on-screen back button.
	 */
	@Override
	public void onBackPressed() {
		Intent mIntent = new Intent();
		mIntent.putExtra("MESSAGE", "NONE");
		setResult(2, mIntent);
		finish();
	}
	/**
	 * Asks Play services whether the current settings allow high-accuracy location and, if not,
	 * shows the system dialog to turn it on.
	 */
	private void enableLoc() {

		// The client is built only once, so repeated calls do nothing.
		if (googleApiClient == null) {
			googleApiClient = new GoogleApiClient.Builder(LocationActivity.this)
					.addApi(LocationServices.API)
					.addConnectionCallbacks(
							new GoogleApiClient.ConnectionCallbacks() {
								@Override
								public void onConnected(Bundle bundle) {

								}

								@Override
								public void onConnectionSuspended(int i) {
									// Reconnects right away when the connection is suspended.
									googleApiClient.connect();
								}
							})
					.addOnConnectionFailedListener(
							new GoogleApiClient.OnConnectionFailedListener() {
								@Override
								public void onConnectionFailed(
										ConnectionResult connectionResult) {
									Log.d("Location error",
											"Location error "
													+ connectionResult
															.getErrorCode());
								}
							}).build();
			googleApiClient.connect();

			// High accuracy is what makes the settings check require GPS; the 30 s and 5 s
			// intervals only describe the request being checked.
			LocationRequest locationRequest = LocationRequest.create();
			locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
			locationRequest.setInterval(30 * 1000);
			locationRequest.setFastestInterval(5 * 1000);
			LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
					.addLocationRequest(locationRequest);

			// Always show the dialog asking to enable location
			builder.setAlwaysShow(true);

			// The check runs straight after connect() without waiting for onConnected.
			PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi
					.checkLocationSettings(googleApiClient, builder.build());
			result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
				@Override
				public void onResult(LocationSettingsResult result) {
					final Status status = result.getStatus();
					switch (status.getStatusCode()) {
						// Only RESOLUTION_REQUIRED opens the dialog; its outcome comes back to
						// onActivityResult with REQUEST_LOCATION, while any other status leaves
						// the settings as they are.
						case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
							try {
								// Show the dialog by calling
								// startResolutionForResult(), and check the result
								// in onActivityResult().
								status.startResolutionForResult(
										LocationActivity.this, REQUEST_LOCATION);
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
	 * True when the device lists a GPS provider, whether it is on or off; a null manager or
	 * provider list counts as no GPS.
	 */
	private boolean hasGPSDevice(Context context) {
		final LocationManager mgr = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		if (mgr == null)
			return false;
		final List<String> providers = mgr.getAllProviders();
		if (providers == null)
			return false;
		return providers.contains(LocationManager.GPS_PROVIDER);
	}

	/**
	 * Requests the permission only when it is not yet granted; both branches make the same
	 * request.
	 */
	private void loadPermissions(String perm, int requestCode) {
		if (ContextCompat.checkSelfPermission(LocationActivity.this, perm) != PackageManager.PERMISSION_GRANTED) {
			// When a rationale should be shown, a short reason comes before the system prompt.
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
				ActivityCompat.requestPermissions(this, new String[]{perm},
						requestCode);
			} else {
				Toast.makeText(this, "Location permission is needed to show your location on the map", Toast.LENGTH_SHORT).show();
				ActivityCompat.requestPermissions(this, new String[]{perm}, requestCode);
			}
		}
	}


	/**
	 * True only for PERMISSION_GRANTED; a denied status returns false.
	 */
	public boolean checkLocationPermission() {
		//Getting the permission status
		int result = ContextCompat.checkSelfPermission(LocationActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);

		//If permission is granted returning true
		if (result == PackageManager.PERMISSION_GRANTED)
			return true;

		//If permission is not granted returning false
		return false;
	}
}
