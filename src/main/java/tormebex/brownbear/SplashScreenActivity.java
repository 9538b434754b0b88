/*
 * Records device details (manufacturer, brand, OS release, Wi-Fi IP) in "HardwarePreferences",
 * resets per-launch flags and filter counters, checks push-messaging prerequisites and loads
 * typefaces into static fields that other screens read. After a two-second delay it checks
 * connectivity and either routes by the stored "isLogin" value to the matching home screen or
 * shows a dialog whose OK button ends this screen. An inner async task can reverse-geocode a
 * coordinate string and save the first formatted address in two preference stores.
 */
package tormebex.brownbear;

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

import tormebex.brownbear.DeliveryBoys.DriverHomeActivity;
import tormebex.brownbear.admin.AdminHomeActivity;
import tormebex.brownbear.util.ConnectionDetector;

/**
 * Launch screen whose onCreate must run before other screens use the static typefaces, which stay
 * null until then.
 */
public class SplashScreenActivity extends Activity {

    /**
     * preferences is the "HardwarePreferences" store and mSharedPreferences the "splash" store.
     */
    private SharedPreferences mSharedPreferences, preferences;
    /**
     * Reassigned several times; after onCreate it holds the "HardwarePreferences" editor, so later
     * writes through it, such as in getRegId, go to that store.
     */
    private SharedPreferences.Editor mEditor;
    private ConnectionDetector cd;
    /**
     * Null until getRegId assigns it from the registrar.
     */
    public static String regId;
    /**
     * Filled once in onCreate and read directly by other activities, for example
     * UserLocationActivity.
     */
    public static Typeface Roboto_Bold, Roboto_Condensed, Roboto_Italic, Roboto_Light, Roboto_Regular, Rupee;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        new ConnectionDetector(SplashScreenActivity.this);
        final String manuf = Build.MANUFACTURER;
        String brnd = Build.BRAND;
        // Device details are rewritten on every launch, so they always reflect the current build
        // and network.
        preferences = getSharedPreferences("HardwarePreferences", Context.MODE_PRIVATE);
        String ver = Build.VERSION.RELEASE;
        final WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
        String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        Log.e("TAG", "ip" + ip);
        mEditor = preferences.edit();
        mEditor.putString("manufacture", manuf);
        mEditor.putString("brand", brnd);
        mEditor.putString("os_version", ver);
        mEditor.putString("ip", ip);
        // commit writes synchronously, so the values are on disk before the code continues.
        mEditor.commit();
        SharedPreferences s = getSharedPreferences("skip", MODE_PRIVATE);
        SharedPreferences.Editor spedit = s.edit();
        // The "SKIP" flag is reset to "0" each time the app passes through this screen.
        spedit.putString("SKIP", "0");
        spedit.commit();
        mSharedPreferences = getSharedPreferences("splash", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        // The registrar's checks throw when the device or manifest does not meet its requirements,
        // which would stop onCreate before the delayed routing is posted.
        GCMRegistrar.checkDevice(SplashScreenActivity.this);
        GCMRegistrar.checkManifest(SplashScreenActivity.this);
        Roboto_Bold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        Roboto_Condensed = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Condensed.ttf");
        Roboto_Italic = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Italic.ttf");
        Roboto_Light = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Roboto_Regular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        // Unlike the others, this font is read from the assets root, and the path must match the
        // asset name exactly, space included, or createFromAsset fails.
        Rupee = Typeface.createFromAsset(getAssets(), "Rupee .ttf");
        // Resets the filter to "NONE" and the "d", "c" and "clr" counters to 0 on every launch.
        mEditor = preferences.edit();
        mEditor.putString("filter", "NONE");
        mEditor.putInt("d", 0);
        mEditor.putInt("c", 0);
        mEditor.putInt("clr", 0);
        mEditor.commit();

        ConnectionDetector cd = new ConnectionDetector(SplashScreenActivity.this);
        final ConnectionDetector finalCd = cd;
        // Connectivity is checked when the delay ends, not when the screen is created.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (finalCd.isConnectingToInternet()) {
                    SharedPreferences preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
                    // "-1" is the default when no login state has been saved.
                    String  isLogin = preferences.getString("isLogin", "-1");
                    Log.e("VRV", "isLogin :: " + isLogin);
                    SharedPreferences mainprefs = getSharedPreferences("HOMESCREEN",MODE_PRIVATE);
                    // No saved state or "0" sends the user to FlashActivity; every branch finishes
                    // this screen so Back does not return to it.
                    if ( isLogin.equals("-1") || isLogin.equals("0")) {
                        startActivity(new Intent(SplashScreenActivity.this, FlashActivity.class));
                        finish();
                    } else {
                        // "2" opens the admin home and passes the "MAIN" value from "HOMESCREEN",
                        // or "" if it was never saved.
                        if ( isLogin.equals("2")) {
                            Intent ins = new Intent(SplashScreenActivity.this, AdminHomeActivity.class);
                            ins.putExtra("from",mainprefs.getString("MAIN",""));
                            startActivity(ins);
                            finish();
                        } else if (isLogin.equals("3")) {
                            Intent i = new Intent(SplashScreenActivity.this, DriverHomeActivity.class);
                            i.putExtra("from", "DriverLogin");
                            startActivity(i);
                            finish();
                        } else if (isLogin.equals("5")) {
                            Intent i = new Intent(SplashScreenActivity.this, HomeActivity.class);
                            i.putExtra("from", "medicalShop");
                            startActivity(i);
                            finish();
                        } else {
                            Intent i = new Intent(SplashScreenActivity.this, HomeActivity.class);
                            i.putExtra("from", "SplashScreenActivity");
                            startActivity(i);
                            finish();
                        }
                    }
                } else {
                    // Offline: the dialog is the only way forward, and no other screen is started.
                    showAlertDialog();
                }
            }
        }, 2000);
    }

    /**
     * Reads the push registration id, or requests one, keeps it in the static regId and commits it
     * under "regId" through mEditor.
     */
    private void getRegId() {
        if (regId.length() < 0) {
            if (GCMRegistrar.isRegistered(this)) {
                Log.i("VRV", "regId " + GCMRegistrar.getRegistrationId(this));
                regId = GCMRegistrar.getRegistrationId(this);
                Log.i("VRV", "is regId" + regId);
                mEditor.putString("regId", regId);
                mEditor.commit();
            } else {
                // register works asynchronously, so the id read right after it can still be empty.
                GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
                Log.i("VRV", GCMRegistrar.getRegistrationId(this));
                regId = GCMRegistrar.getRegistrationId(this);
                Log.i("VRV", "is not regId" + regId);
                mEditor.putString("regId", regId);
                mEditor.commit();
            }
        }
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

    /**
     * show alert dialog for network connection
     **/
    public void showAlertDialog() {
        // Offline notice; its OK button closes this activity.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // Setting Dialog Title
        alertDialog.setTitle("Internet Connection");
        // Touches outside the dialog do not dismiss it.
        alertDialog.setCanceledOnTouchOutside(false);
        // Setting Dialog Message
        alertDialog.setMessage("Please check internet connection");
        // Setting alert dialog icon
        alertDialog.setIcon(R.drawable.error);
        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                // Ends the splash screen without starting another screen.
                finish();
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }

    //    ----------------------------------Google Geocoding API--------------------------------------------------------

    class AddressTask extends AsyncTask<Void, Void, JSONObject> {

        /**
         * Inserted unencoded into the query, so it must already be in "lat,lng" form.
         */
        String latlng;

        public AddressTask(String latlng) {
            this.latlng = latlng;
            Log.e("KIH", "LATlong" + latlng);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Runs off the main thread and returns the parsed response, or an empty object when the
         * request or parsing fails.
         */
        @Override
        protected JSONObject doInBackground(Void... params) {

            String apiRequest = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + latlng + "&key=YOUR_API_KEY";
            Log.e("VRV", "apiRequest :: latlng=" + latlng);
            HttpGet httpGet = new HttpGet(apiRequest);
            HttpClient client = new DefaultHttpClient();
            HttpResponse response;
            InputStream stream = null;
            StringBuilder stringBuilder = new StringBuilder();

            try {
                // Any failure while connecting or reading is only logged, leaving the builder
                // empty or holding a partial body.
                response = client.execute(httpGet);
                HttpEntity entity = response.getEntity();
                stream = entity.getContent();
                Reader reader = new InputStreamReader(stream, "UTF-8");
                int b;
                // Reads one character at a time until the reader returns -1 at end of stream.
                while ((b = reader.read()) != -1) {
                    stringBuilder.append((char) b);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Runs whether or not the read succeeded, releasing the client's connections.
                client.getConnectionManager().shutdown();
            }

            // Starting from an empty object means the result is never null, so the has() check in
            // onPostExecute never meets null.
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
            // Only the first result is used; a missing or empty "results" array leaves the stored
            // address unchanged.
            if (result.has("results")) {
                try {
                    JSONArray array = result.getJSONArray("results");
                    if (array.length() > 0) {
                        JSONObject place = array.getJSONObject(0);
                        // The return value is discarded, but a missing "address_components" throws
                        // here and skips the saves below.
                        place.getJSONArray("address_components");
                        String formatted_address = place.getString("formatted_address");
                        Log.e("VRV", "formatted_address ::" + formatted_address);
                        // Reassigns the outer activity's preferences and mEditor fields to the
                        // "HardwarePreferences" store.
                        preferences = getSharedPreferences("HardwarePreferences", Context.MODE_PRIVATE);
                        mEditor = preferences.edit();
                        mEditor.putString("addressmob", formatted_address);
                        mEditor.commit();
                        if (getClass().getSimpleName().equals("FragmentMainScreen")) {
                            BaseActivity.mTitle.setText(formatted_address);
                        }
                        // The local variable shadows the outer field; the address is also saved
                        // under "address" in "AddressPreference".
                        SharedPreferences preferences= getSharedPreferences("AddressPreference", MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("address",formatted_address);
                        editor.commit();



                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
