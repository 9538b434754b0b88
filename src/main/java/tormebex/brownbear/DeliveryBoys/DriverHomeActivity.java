/*
 * Runs the delivery driver's home screen. onCreate reads the launching intent's "from" extra and
 * places a DriverMainFragment in content_frame, with a mode argument and a title chosen by that
 * extra. Menu picks arrive through getResponse and swap that frame or open the change-password
 * screen. Back on an empty back stack opens an exit dialog that resets counters in
 * "FilterPrefereces". Location helpers check GPS hardware and permission and ask Play services to
 * adjust location settings. AddressTask reverse-geocodes a coordinate string on a worker thread,
 * then shows the address in mTitle and stores it in "AddressPreference".
 */
package tormebex.brownbear.DeliveryBoys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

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

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.brownbear.R;
import tormebex.brownbear.db.OhrisAppDatabase;
import tormebex.brownbear.fragments.FragmentAddressScreen;
import tormebex.brownbear.util.AddressListener;
import tormebex.brownbear.util.GPSTracker;
import tormebex.brownbear.util.Listener;
import tormebex.brownbear.util.TitleListener;

public class DriverHomeActivity extends DriverBaseActivity implements
		Listener, AddressListener {

	
	/**
	 * Opened in onCreate before any fragment is placed, and written only by the exit dialog, so it
	 * must be set before logoutDialog can run.
	 */
	private SharedPreferences preferences;
	private Cursor cursor;
	private GoogleApiClient googleApiClient;
	/**
	 * Request code handed to startResolutionForResult; the settings dialog's answer comes back
	 * through onActivityResult under this code.
	 */
	static final int REQUEST_LOCATION = 199;
	private OhrisAppDatabase ohrisAppDatabase;
	private SharedPreferences.Editor editor;
	private TitleListener titleListener;
	private GPSTracker gpsTracker;
	private static final int REQUEST_FINE_LOCATION=0;
    public DriverHomeActivity() {
		super(R.string.hello_world);
	}

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = getSharedPreferences("FilterPrefereces", Context.MODE_PRIVATE);

		// Title changes in this class go through this reference, so every titleName call below
		// lands on the activity itself.
		titleListener=this;
		
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);

		setContentView(R.layout.sliding);

		// The launching intent must carry a "from" extra, because every branch calls
		// equalsIgnoreCase on it. Every branch places a DriverMainFragment. Splash, login, driver
		// login and profile pass mode "new"; the remaining branches pass "delivered" and differ
		// only in title. If no branch matches, content_frame is left empty.
		if (getIntent().getStringExtra("from").equalsIgnoreCase("SplashScreenActivity")){
			DriverMainFragment main = new DriverMainFragment();
			Bundle b = new Bundle();
			b.putString("from", "new");
			main.setArguments(b);

			// replace is committed without addToBackStack, so the stack stays at zero entries and
			// Back from here opens the exit dialog.
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame,  main)
					.commit();
			titleListener.titleName("Restaurant");
			
		}else if(getIntent().getStringExtra("from").equalsIgnoreCase("LoginActivity")){
		
			
				DriverMainFragment main = new DriverMainFragment();
				Bundle b = new Bundle();
				b.putString("from", "new");
				main.setArguments(b);

				getSupportFragmentManager().beginTransaction()
						.replace(R.id.content_frame, main)
						.commit();
				titleListener.titleName("Restaurant");
		}
			else if(getIntent().getStringExtra("from").equalsIgnoreCase("DriverLogin")){
				
				
					DriverMainFragment main = new DriverMainFragment();
					Bundle b = new Bundle();
					b.putString("from", "new");
					main.setArguments(b);

					getSupportFragmentManager().beginTransaction()
							.replace(R.id.content_frame, main)
							.commit();
					titleListener.titleName("Restaurant");
			}
			
			else
			if(getIntent().getStringExtra("from").equalsIgnoreCase("myprofile")){
				DriverMainFragment main = new DriverMainFragment();
				Bundle b = new Bundle();
				b.putString("from", "new");
				main.setArguments(b);

				getSupportFragmentManager().beginTransaction()
						.replace(R.id.content_frame, main)
						.commit();
				titleListener.titleName("Restaurant");
			}
			else
				if(getIntent().getStringExtra("from").equalsIgnoreCase("delivered")){
					
					// Coming back after a delivery passes "delivered" instead of "new", so the
					// fragment gets the other mode while the title stays "Restaurant".
					DriverMainFragment main = new DriverMainFragment();
					Bundle b = new Bundle();
					b.putString("from", "delivered");
					main.setArguments(b);

					getSupportFragmentManager().beginTransaction()
							.replace(R.id.content_frame, main)
							.commit();
					titleListener.titleName("Restaurant");	
				}
				else if(getIntent().getStringExtra("from").equalsIgnoreCase("Adddelboys")){
					
					DriverMainFragment main = new DriverMainFragment();
					Bundle b = new Bundle();
					b.putString("from", "delivered");
					main.setArguments(b);

					getSupportFragmentManager().beginTransaction()
							.replace(R.id.content_frame, main)
							.commit();
					titleListener.titleName("Delivery Boys");	
					
				}
				
				else if(getIntent().getStringExtra("from").equalsIgnoreCase("addcat")){
					
					DriverMainFragment main = new DriverMainFragment();
					Bundle b = new Bundle();
					b.putString("from", "delivered");
					main.setArguments(b);

					getSupportFragmentManager().beginTransaction()
							.replace(R.id.content_frame, main)
							.commit();
					titleListener.titleName("Categories");	
					
					
				}
				else if(getIntent().getStringExtra("from").equalsIgnoreCase("store")){
					
					DriverMainFragment main = new DriverMainFragment();
					Bundle b = new Bundle();
					b.putString("from", "delivered");
					main.setArguments(b);

					getSupportFragmentManager().beginTransaction()
							.replace(R.id.content_frame, main)
							.commit();
					titleListener.titleName("Store");	
					
					
				}
				
				else if(getIntent().getStringExtra("from").equalsIgnoreCase("totalproducts")){
					getSharedPreferences(
							"CATLIST", Context.MODE_PRIVATE);
					
					DriverMainFragment main = new DriverMainFragment();
					Bundle b = new Bundle();
					b.putString("from", "delivered");
					main.setArguments(b);

					getSupportFragmentManager().beginTransaction()
							.replace(R.id.content_frame, main)
							.commit();
					titleListener.titleName("AddProduct");	
					
					
				}
		

	}

	/**
	 * Receives the location-settings dialog result under REQUEST_LOCATION, but only hands it to
	 * the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	

	/**
	 * Receives the menu pick as a string. The checks are independent ifs on distinct values, so at
	 * most one runs, and any other value is only logged. "1" and "2" replace content_frame without
	 * a back-stack entry. "3" starts DriverChangepassword and leaves the current fragment in
	 * place.
	 */
	@Override
	public void getResponse(String category) {
		Log.i("HomeActivity", "category ::" + category);
		if (category.equals("0")) {
		}

		if (category.equals("1")) {
			DriverMainFragment main = new DriverMainFragment();
			Bundle b = new Bundle();
			b.putString("from", "new");
			main.setArguments(b);

			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, main)
					.commit();
			titleListener.titleName("Orders In 24hours");
			toggle();

		}
		if (category.equals("2")) {
			DriverHistory main = new DriverHistory();
			Bundle b = new Bundle();
			b.putString("from", "new");
			main.setArguments(b);

			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, main)
					.commit();
			titleListener.titleName("Pending orders");
			toggle();
		}
		if (category.equals("3")) {
			Intent i1=new Intent(DriverHomeActivity.this,DriverChangepassword.class);
			startActivity(i1);
			
		}
		
		
	}

	/**
	 * Fragments placed by this activity never enter the back stack, so a count of zero means the
	 * home screen is showing and Back asks to exit. Fragments pushed with addToBackStack, such as
	 * an order detail, are popped by the superclass instead.
	 */
	@Override
	public void onBackPressed() {

		Log.e("VRV", "getSupportFragmentManager().getBackStackEntryCount() is ::" + getSupportFragmentManager().getBackStackEntryCount());

		if (getSupportFragmentManager() != null && getSupportFragmentManager().getBackStackEntryCount() == 0) {
			logoutDialog();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Uses the same fade pair as onCreate, so leaving and entering the screen animate alike.
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);

	}

	/**
	 * The Yes button zeroes the "d", "c" and "clr" keys in FilterPrefereces with a synchronous
	 * commit before finish(), so the stored values are reset before the activity closes. Cancel
	 * only dismisses the dialog.
	 */
	private void logoutDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog
				.setMessage("Are you sure, you want to exit from app ?");


		alertDialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						editor = preferences.edit();
						editor.putInt("d", 0);
						editor.putInt("c", 0);
						editor.putInt("clr", 0);
						editor.commit();

						finish();
						dialog.cancel();

					}
				});

		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		alertDialog.show();
	}


	public static int k;




	/**
	 * Precondition: the fragment in content_frame must be a FragmentAddressScreen. Any other
	 * fragment makes the cast throw, and an empty frame gives null.
	 */
	@Override
	public void updateAdress(Intent intent) {
		FragmentAddressScreen add=(FragmentAddressScreen) getSupportFragmentManager().findFragmentById(R.id.content_frame);
		add.updateAdress(intent);
		
	}

	/**
	 * The client is built only while the field is null, so repeat calls neither reconnect nor
	 * re-run the settings check. The request asks for high-accuracy updates. If the device
	 * settings fall short, RESOLUTION_REQUIRED launches the system dialog under REQUEST_LOCATION;
	 * other status codes get no handling.
	 */
	private void enableLoc() {

		if (googleApiClient == null) {
			googleApiClient = new GoogleApiClient.Builder(DriverHomeActivity.this)
					.addApi(LocationServices.API)
					.addConnectionCallbacks(
							new GoogleApiClient.ConnectionCallbacks() {

								@Override
								public void onConnected(Bundle bundle) {

								}

								@Override
								public void onConnectionSuspended(int i) {
									// A suspended connection is retried on the same client rather
									// than by building a new one.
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

			LocationRequest locationRequest = LocationRequest.create();
			locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
			// Intervals are in milliseconds: 30 * 1000 = 30000 ms, one update every 30 s, and the
			// fastest accepted rate is 5000 ms.
			locationRequest.setInterval(30 * 1000);
			locationRequest.setFastestInterval(5 * 1000);
			LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
					.addLocationRequest(locationRequest);

			builder.setAlwaysShow(true);

			PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi
					.checkLocationSettings(googleApiClient, builder.build());
			result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
				@Override
				public void onResult(LocationSettingsResult result) {
					final Status status = result.getStatus();

					switch (status.getStatusCode()) {

						case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

							try {
								status.startResolutionForResult(
										DriverHomeActivity.this, REQUEST_LOCATION);
							} catch (IntentSender.SendIntentException e) {
							}
							break;
					}
				}
			});
		}
	}
	
	/**
	 * Returns true only when a LocationManager exists and its provider list includes GPS. A null
	 * manager or a null list counts as no GPS.
	 */
	private boolean hasGPSDevice(Context context)
	{
	    final LocationManager mgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	    if (mgr == null)
	        return false;
	    final List<String> providers = mgr.getAllProviders();
	    if (providers == null)
	        return false;
	    return providers.contains(LocationManager.GPS_PROVIDER);
	}

/**
 * Asks for the permission only when it is not granted and no rationale is due. When a rationale is
 * due, nothing is requested and no dialog is shown.
 */
private void loadPermissions(String perm,int requestCode) {
	if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
		if (!ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
			ActivityCompat.requestPermissions(this, new String[]{perm}, requestCode);
		}
	}
}


	/**
	 * Checks fine location only, so a grant of coarse location alone still returns false.
	 */
	public boolean checkLocationPermission()
	{
		String permission = "android.permission.ACCESS_FINE_LOCATION";
		int res = ContextCompat.checkSelfPermission(this, permission);
		return (res == PackageManager.PERMISSION_GRANTED);
	}
	/**
	 * Reverse-geocodes the coordinate string given to the constructor, which goes straight into
	 * the Geocoding "latlng" query parameter as "lat,lng". The request runs in doInBackground off
	 * the UI thread; onPostExecute runs on the UI thread, where it may touch mTitle.
	 */
	class AddressTask extends AsyncTask<Void, Void, JSONObject> {
		String latlng;

		public AddressTask(String _latlng) {
			this.latlng = _latlng;
			Log.e("KIH","LATlong" +latlng );
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {

			String apiRequest = "https://maps.googleapis.com/maps/api/geocode/json?latlng="
					+ latlng + "&key=" + "YOUR_GOOGLE_MAPS_API_KEY";

			// The request URL carries the API key, so only the coordinates are logged
			Log.e("VRV", "apiRequest latlng ::" + latlng);

			HttpGet httpGet = new HttpGet(apiRequest);
			HttpClient client = new DefaultHttpClient();

			HttpResponse response;
			StringBuilder stringBuilder = new StringBuilder();

			try {
				response = client.execute(httpGet);
				HttpEntity entity = response.getEntity();
				InputStream stream = entity.getContent();
				try {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					int b;
					// Collects every byte first and decodes UTF-8 once at the end, so multi-byte
					// characters are never split across reads.
					while ((b = stream.read()) != -1) {
						bytes.write(b);
					}
					stringBuilder.append(bytes.toString("UTF-8"));
				} finally {
					stream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Each task builds its own client and shuts its connection manager down in
				// finally, on success or failure.
				client.getConnectionManager().shutdown();
			}

			// Starts from an empty object, so a network or parse failure returns JSON with no
			// "results" key and onPostExecute changes nothing.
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
					JSONArray addressArray = result.getJSONArray("results");
					// A reply with no matches carries an empty "results" array, and this check
					// skips it. Otherwise only the first entry's formatted_address is used.
					if (addressArray.length() > 0) {
						JSONObject jsonObject = addressArray.getJSONObject(0);
						jsonObject.getJSONArray("address_components");
						String address = jsonObject.getString("formatted_address");

						Log.e("VRV", "formatted_address ::" + address);
							if (getClass().getSimpleName().equals("FragmentMainScreen")) {
								mTitle.setText(address);

						}

						// The address is shown in the title and committed under "address" in
						// AddressPreference, so later reads see the last geocoded value.
						mTitle.setText(address);
						SharedPreferences addressprefence = getSharedPreferences("AddressPreference", MODE_PRIVATE);
						addressprefence.edit().putString("address",address).commit();
					}
				} catch (JSONException e) {
					e.printStackTrace();

				}
			}
		}
	}

}
