/*
 * Launch screen that records device details and resets some stored preferences, loads shared
 * typefaces, then after two seconds either routes to a screen chosen by the stored login state or,
 * without a connection, shows a dialog that closes the splash. Device data, the skip flag and the
 * filter values are written with commit() before the delayed routing runs, so the next screen sees
 * them. The typeface fields are static and are read by other activities, so they hold values only
 * after this onCreate has run in the process. The inner AddressTask fetches a reverse-geocoded
 * address off the main thread and stores its text in two preference files.
 */
package tormebex.kikaboni;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Window;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.kikaboni.DeliveryBoys.DriverHomeActivity;
import tormebex.kikaboni.admin.AdminHomeActivity;
import tormebex.kikaboni.util.ConnectionDetector;

public class SplashScreenActivity extends Activity {

	private ConnectionDetector cd;
	/**
	 * Set from bundled font assets in onCreate and read by other screens such as the location
	 * form; they stay null until this activity has been created in the process.
	 */
	public static Typeface Roboto_Bold;
	public static Typeface Roboto_Condensed;
	public static Typeface Roboto_Italic;
	public static Typeface Roboto_Light;
	public static Typeface Roboto_Regular;
	public static Typeface Rupee;
	public static String regId;

	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mEditor;

	private SharedPreferences preferences;
	/**
	 * Holds the delayed routing Runnable; onDestroy clears it so routing never fires after the
	 * activity is gone.
	 */
	private final Handler splashHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		ConnectionDetector connectionDetector = new ConnectionDetector(this);
		String manuf = Build.MANUFACTURER;
		String brnd = Build.BRAND;
		// Device details go to HardwarePreferences; AddressTask later adds the looked-up address
		// to the same file.
		preferences = getSharedPreferences("HardwarePreferences", Context.MODE_PRIVATE);

		String ver = Build.VERSION.RELEASE;
		WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
		// The connection info's int address is converted to dotted-quad text before it is stored.
		String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());

		Log.e("TAG", "ip" + ip);

		// One editor variable is reused across several preference files, so each batch is
		// committed before mEditor is reassigned.
		mEditor = preferences.edit();
		mEditor.putString("manufacture", manuf);
		mEditor.putString("brand", brnd);
		mEditor.putString("os_version", ver);
		mEditor.putString("ip", ip);
		mEditor.commit();

		SharedPreferences pref=getSharedPreferences("skip",Context.MODE_PRIVATE);

		SharedPreferences.Editor edit =pref.edit();
		// Every launch resets the SKIP flag to "0" in the skip file.
		edit.putString("SKIP","0");
		edit.commit();

		mSharedPreferences = getSharedPreferences("splash", Context.MODE_PRIVATE);
		mEditor = mSharedPreferences.edit();
		// Both GCM checks throw when the device or the manifest does not meet GCM's needs, which
		// stops onCreate before fonts are loaded or routing is scheduled.
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);

		Roboto_Bold = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Bold.ttf");
		Roboto_Condensed = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Condensed.ttf");
		Roboto_Italic = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Italic.ttf");
		Roboto_Light = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Light.ttf");
		Roboto_Regular = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		Rupee=Typeface.createFromAsset(getAssets(),"Rupee .ttf");
		// Filter settings are reset on each launch: no filter, and the d, c and clr counters at
		// zero.
		mEditor = getSharedPreferences("FilterPrefereces", Context.MODE_PRIVATE).edit();
		mEditor.putString("filter","NONE");
		mEditor.putInt("d",0);
		mEditor.putInt("c",0);
		mEditor.putInt("clr",0);
		mEditor.commit();

		final ConnectionDetector finalCd = new ConnectionDetector(this);
		// After a 2000 ms delay the stored login state picks the next screen; each routed branch
		// calls finish() so back does not return to the splash.
		splashHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Connectivity is checked when the delay ends, not at launch, so the result
				// reflects the state two seconds in.
				if (finalCd.isConnectingToInternet()) {
					SharedPreferences prfs = getSharedPreferences("UserPrefereces",Context.MODE_PRIVATE);
					// A missing isLogin reads as "-1" and is treated like "0", sending the user to
					// FlashActivity.
					String isLogin = prfs.getString("isLogin", "-1");
					Log.e("VRV", "isLogin :: " + isLogin);
					SharedPreferences mainprefs = getSharedPreferences("HOMESCREEN",MODE_PRIVATE);
					if (isLogin.equals("-1")||isLogin.equals("0")) {
						Intent intent = new Intent(SplashScreenActivity.this,
								FlashActivity.class);
						startActivity(intent);
						finish();
					} else if(isLogin.equals("2")) {
						Intent intent = new Intent(SplashScreenActivity.this,AdminHomeActivity.class);
						// The admin screen gets the stored HOMESCREEN MAIN value, or an empty
						// string when none is saved.
						intent.putExtra("from",mainprefs.getString("MAIN",""));
						startActivity(intent);
						finish();
					}
					else if(isLogin.equals("3")) {
						Intent intent = new Intent(SplashScreenActivity.this,DriverHomeActivity.class);
						intent.putExtra("from","DriverLogin");
						startActivity(intent);
						finish();
					}
					else if(isLogin.equals("5")) {
						Intent intent = new Intent(SplashScreenActivity.this,HomeActivity.class);
						intent.putExtra("from","medicalShop");
						startActivity(intent);
						finish();
					}else {
						Intent intent = new Intent(SplashScreenActivity.this,HomeActivity.class);
						intent.putExtra("from", "SplashScreenActivity");
						startActivity(intent);
						finish();
					}
				} else {
					// Without a connection no screen is started; the splash stays until the
					// dialog's OK closes it.
					showAlertDialog();
				}
			}
		}, 2000);

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Removing all pending callbacks keeps the delayed Runnable from starting an activity
		// after this one is destroyed, for example when the user backs out within the two seconds.
		splashHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public void showAlertDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		// Setting Dialog Title
		alertDialog.setTitle("Internet Connection");
		// Touching outside cannot dismiss the dialog, so OK is the only way out.
		alertDialog.setCanceledOnTouchOutside(false);
		// Setting Dialog Message
		alertDialog.setMessage("Please check internet connection");
		// Setting Icon to Dialog
		alertDialog.setIcon(R.drawable.error);
		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
				// Dismiss then finish: the user leaves the splash without reaching any other
				// screen.
				finish();
			}
		});
		// Showing Alert Message
		alertDialog.show();
	}

	/**
	 * Reverse-geocodes a latitude/longitude string through the Maps geocoding web service in
	 * doInBackground, then stores the first result's formatted address in onPostExecute on the
	 * main thread.
	 */
	class AddressTask extends AsyncTask<Void, Void, JSONObject> {

		String latlng;

		public AddressTask(String _latlng) {
			latlng = _latlng;
			Log.e("KIH", "LATlong" + latlng);
		}

		/**
		 * before making http calls
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * making http call and fetching geocoding data
		 */
		@Override
		protected JSONObject doInBackground(Void... params) {

			// latlng is placed into the query unchanged, so it must already be in the "lat,lng"
			// form the service expects.
			String apiRequest = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + latlng + "&key=YOUR_API_KEY";
			Log.e("VRV", "apiRequest latlng ::" + latlng);
			HttpGet httpGet = new HttpGet(apiRequest);
			HttpClient client = new DefaultHttpClient();
			HttpResponse response;
			InputStream stream = null;
			StringBuilder stringBuilder = new StringBuilder();

			try {
				response = client.execute(httpGet);
				HttpEntity entity = response.getEntity();
				stream = entity.getContent();
				Reader reader = new InputStreamReader(stream, "UTF-8");
				int b;
				// The body is read one char at a time through a UTF-8 reader until end of stream.
				while ((b = reader.read()) != -1) {
					stringBuilder.append((char) b);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The stream is closed and the client's connection manager shut down whether or
				// not the request failed.
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				client.getConnectionManager().shutdown();
			}

			JSONObject jsonObject = new JSONObject();
			try {
				// On a failed request the builder is empty, parsing throws, and the empty
				// JSONObject created above is returned; onPostExecute then finds no "results" and
				// stores nothing.
				jsonObject = new JSONObject(stringBuilder.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonObject;
		}

		/**
		 * Parsing the geocoding response
		 */
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			Log.e("VRV", "result ::" + result);
			if (result.has("results")) {
				try {
					JSONArray jsonArray = result.getJSONArray("results");
					// Only the first result is used; an empty array leaves the stored addresses
					// unchanged.
					if (jsonArray.length() > 0) {
						JSONObject jSon = jsonArray.getJSONObject(0);
						// If address_components or formatted_address is absent, the JSONException
						// skips both preference writes.
						JSONArray jsonArray2 = jSon.getJSONArray("address_components");
						String formatted_address = jSon.getString("formatted_address");
						Log.e("VRV", "formatted_address ::" + formatted_address);
						preferences = getSharedPreferences("HardwarePreferences", Context.MODE_PRIVATE);
						mEditor = preferences.edit();
						mEditor.putString("addressmob", formatted_address);
						mEditor.commit();
						if (getClass().getSimpleName().equals("FragmentMainScreen")) {
							BaseActivity.mTitle.setText(formatted_address);
						}
						// The same address also goes to AddressPreference under "address", beside
						// the addressmob copy in HardwarePreferences.
						SharedPreferences mPref = getSharedPreferences("AddressPreference", Context.MODE_PRIVATE);
						SharedPreferences.Editor edit = mPref.edit();
						edit.putString("address", formatted_address);
						edit.commit();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}
}
