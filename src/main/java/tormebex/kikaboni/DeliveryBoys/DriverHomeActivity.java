/*
 * Shows the driver's home screen. On creation, the launching intent's "from" extra decides the
 * screen title and the "from" argument handed to a DriverMainFragment, which is placed in the
 * content frame. Menu choices arrive through getResponse, which swaps the fragment in the same
 * frame and sets a new title, or opens the password screen. A back press with an empty fragment
 * back stack opens an exit dialog that zeroes three values in "FilterPrefereces" before finishing.
 * Location helpers check GPS hardware, permission and device location settings, and an inner task
 * reverse-geocodes a coordinate string into the title and "AddressPreference".
 */
package tormebex.kikaboni.DeliveryBoys;

import android.Manifest;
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

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.kikaboni.R;
import tormebex.kikaboni.db.OhrisAppDatabase;
import tormebex.kikaboni.fragments.FragmentAddressScreen;
import tormebex.kikaboni.util.AddressListener;
import tormebex.kikaboni.util.GPSTracker;
import tormebex.kikaboni.util.Listener;
import tormebex.kikaboni.util.TitleListener;

/**
 * Listener delivers menu choices through getResponse; AddressListener passes address intents on to
 * the fragment currently shown in the content frame.
 */
public class DriverHomeActivity extends DriverBaseActivity implements Listener, AddressListener {
    private SharedPreferences.Editor editor;
    private Cursor cursor;
    private OhrisAppDatabase ohrisAppDatabase;
    private SharedPreferences preferences;
    /**
     * Holds this activity itself, so every titleName call goes to the activity's own TitleListener
     * implementation.
     */
    private TitleListener titleListener;
    private GPSTracker gpsTracker;
    private GoogleApiClient googleApiClient;
    /**
     * Request code for the location-settings resolution dialog; its result comes back through
     * onActivityResult.
     */
    static final int REQUEST_LOCATION = 199;
    public static int k;

    public DriverHomeActivity() {
        super(R.string.hello_world);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same preferences file whose "d", "c" and "clr" values the exit dialog resets.
        preferences = getSharedPreferences("FilterPrefereces", Context.MODE_PRIVATE);

        titleListener = DriverHomeActivity.this;

        overridePendingTransition(R.anim.fadein, R.anim.fadeout);

        // The layout must contain R.id.content_frame, because every fragment transaction in this
        // activity targets that id.
        setContentView(R.layout.sliding);

        // The intent must carry a "from" extra, since its value is dereferenced directly; matching
        // ignores case. A value outside the listed ones adds no fragment and leaves the frame
        // empty. For example, "from"="LoginActivity" gives a fragment with from="new" and the
        // title "Restaurant".
        if (getIntent().getStringExtra("from").equalsIgnoreCase("SplashScreenActivity")) {


            DriverMainFragment mainScreen = new DriverMainFragment();


            Bundle bundle = new Bundle();
            // Launches from the splash screen, the two logins and the profile pass "new"; every
            // later branch passes "delivered".
            bundle.putString("from", "new");
            mainScreen.setArguments(bundle);
            // Uses replace without addToBackStack, so the back stack stays empty and a back press
            // reaches the exit dialog rather than popping this fragment.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mainScreen).commit();

            titleListener.titleName("Restaurant");

        } else if (getIntent().getStringExtra("from").equalsIgnoreCase("LoginActivity")) {


            DriverMainFragment mainScreen = new DriverMainFragment();


            Bundle bundle = new Bundle();
            bundle.putString("from", "new");
            mainScreen.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mainScreen).commit();

            titleListener.titleName("Restaurant");

        } else if (getIntent().getStringExtra("from").equalsIgnoreCase("DriverLogin")) {

            DriverMainFragment mainScreen = new DriverMainFragment();


            Bundle bundle = new Bundle();
            bundle.putString("from", "new");
            mainScreen.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mainScreen).commit();

            titleListener.titleName("Restaurant");

        } else if (getIntent().getStringExtra("from").equalsIgnoreCase("myprofile")) {


            DriverMainFragment mainScreen = new DriverMainFragment();


            Bundle bundle = new Bundle();
            bundle.putString("from", "new");
            mainScreen.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mainScreen).commit();

            titleListener.titleName("Restaurant");

        } else if (getIntent().getStringExtra("from").equalsIgnoreCase("delivered")) {

            DriverMainFragment mainScreen = new DriverMainFragment();


            Bundle bundle = new Bundle();
            bundle.putString("from", "delivered");
            mainScreen.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mainScreen).commit();

            titleListener.titleName("Restaurant");

        } else if (getIntent().getStringExtra("from").equalsIgnoreCase("Adddelboys")) {

            DriverMainFragment mainScreen = new DriverMainFragment();


            Bundle bundle = new Bundle();
            bundle.putString("from", "delivered");
            mainScreen.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mainScreen).commit();

            titleListener.titleName("Delivery Boys");

        } else if (getIntent().getStringExtra("from").equalsIgnoreCase("addcat")) {

            DriverMainFragment mainScreen = new DriverMainFragment();


            Bundle bundle = new Bundle();
            bundle.putString("from", "delivered");
            mainScreen.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mainScreen).commit();

            titleListener.titleName("Categories");

        } else if (getIntent().getStringExtra("from").equalsIgnoreCase("store")) {

            DriverMainFragment mainScreen = new DriverMainFragment();


            Bundle bundle = new Bundle();
            bundle.putString("from", "delivered");
            mainScreen.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mainScreen).commit();

            titleListener.titleName("Store");

        } else if (getIntent().getStringExtra("from").equalsIgnoreCase("totalproducts")) {
            getSharedPreferences("CATLIST",
                    MODE_PRIVATE);

            DriverMainFragment mainScreen = new DriverMainFragment();


            Bundle bundle = new Bundle();
            bundle.putString("from", "delivered");
            mainScreen.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mainScreen).commit();

            titleListener.titleName("AddProduct");

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void getResponse(String category) {
        Log.i("HomeActivity", "category ::" + category);
        if (category.equals("0")) {



        }
        if (category.equals("1")) {

            DriverMainFragment ms = new DriverMainFragment();
            Bundle bundle = new Bundle();
            bundle.putString("from", "new");
            ms.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, ms).commit();

            titleListener.titleName("Orders In 24hours");
            toggle();


        }
        if (category.equals("2")) {

            DriverHistory ms = new DriverHistory();
            Bundle bundle = new Bundle();
            bundle.putString("from", "new");
            ms.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, ms).commit();

            titleListener.titleName("Pending orders");
            toggle();

        }
        if (category.equals("3")) {
            // Starts a separate activity on top; this one stays in place and toggle() is not
            // called.
            Intent in = new Intent(DriverHomeActivity.this, DriverChangepassword.class);
            startActivity(in);
        }


    }

    @Override
    public void onBackPressed() {
        Log.e("VRV","getSupportFragmentManager().getBackStackEntryCount() is ::"+getSupportFragmentManager().getBackStackEntryCount());
        // A count of zero means a root fragment committed by onCreate or getResponse is showing,
        // so the user is asked to exit. Otherwise the default handling pops the top entry, such as
        // the OrderFragment that DriverHomeFragment adds under the name "1".
        if (getSupportFragmentManager() != null && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            logoutDialog();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Applies the same fade pair when the activity leaves the screen.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }

    private void logoutDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(DriverHomeActivity.this);

        // Setting Dialog Message
        alertDialog.setMessage("Are you sure, you want to exit from app ?");

        // On pressing Yes button
        alertDialog.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // commit() writes the three zeros synchronously, so they are stored before
                        // finish() runs.
                        editor = preferences.edit();
                        editor.putInt("d", 0);
                        editor.putInt("c", 0);
                        editor.putInt("clr", 0);
                        editor.commit();

                        // Only this activity is finished; any others left in the task stay.
                        DriverHomeActivity.this.finish();


                        dialog.cancel();
                    }
                });

        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        // Showing Alert Message
        alertDialog.show();
    }

    @Override
    public void updateAdress(Intent intent) {
        // Precondition: the fragment in the content frame must be a FragmentAddressScreen. Any
        // other fragment makes the cast throw, and an empty frame leaves a null reference.
        FragmentAddressScreen fragAdress = (FragmentAddressScreen) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        fragAdress.updateAdress(intent);

    }

    private void enableLoc() {

        // The client, the settings request and its callback are all created only on the first
        // call; later calls do nothing while googleApiClient is set.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(DriverHomeActivity.this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                        @Override
                        public void onConnected(Bundle bundle) {

                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            // Reconnects whenever the connection is suspended.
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
            // Asks for updates every 30,000 ms, but accepts them as often as every 5,000 ms.
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    // Only RESOLUTION_REQUIRED acts, by opening the system dialog that can switch
                    // location on. SUCCESS, SETTINGS_CHANGE_UNAVAILABLE and a SendIntentException
                    // leave everything unchanged.
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:

                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                // Show the dialog by calling startResolutionForResult(), and check the result
                                // in onActivityResult().
                                status.startResolutionForResult(DriverHomeActivity.this, REQUEST_LOCATION);
                            } catch (IntentSender.SendIntentException e) {
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:

                            break;
                    }
                }
            });
        }


    }

    /**
     * Returns false when there is no LocationManager or no provider list. Otherwise it returns
     * true only if a "gps" provider exists, whether or not that provider is enabled.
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

    private static final int REQUEST_FINE_LOCATION = 0;

    /**
     * Requests perm when it is not granted. In the rationale case a short reason is shown first.
     */
    private void loadPermissions(String perm, int requestCode) {
        // Both branches send the same request; the rationale branch only adds the toast first.
        // Nothing happens when the permission is already granted.
        if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                Toast.makeText(this, "Location permission is needed to show your location on the map", Toast.LENGTH_SHORT).show();
                ActivityCompat.requestPermissions(this, new String[]{perm}, requestCode);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{perm}, requestCode);
            }
        }
    }

    public boolean checkLocationPermission() {
        // Checks only fine location; a grant of coarse location alone still returns false.
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * An inner, non-static class, so the background result can reach the activity's mTitle and its
     * preferences.
     */
    class  AddressTask extends AsyncTask<Void, Void, JSONObject> {
        String latlng;

        public AddressTask(String _latlng) {
            latlng = _latlng;
            Log.e("KIH", "LATlong" + latlng);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {

            // latlng is pasted into the query unencoded, so it must already be in the form the
            // geocoding service expects.
            String apiRequest = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + latlng + "&key=YOUR_GOOGLE_MAPS_API_KEY";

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
                InputStreamReader reader = new InputStreamReader(stream, "UTF-8");

                int b;
                // Reads one char at a time. If any exception occurs, the builder keeps whatever
                // was read so far, which may be nothing.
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
                // Shuts down this call's own client in every case, including failure, so its
                // connections are released.
                client.getConnectionManager().shutdown();
            }


            // Starts with an empty object so onPostExecute never gets null. An unparsable body,
            // such as an empty one, leaves it empty and nothing is updated.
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
                    JSONArray a = result.getJSONArray("results");
                    if (a.length() > 0) {
                        // Only the first result is used. If two matches come back, element 0's
                        // formatted_address becomes the title.
                        JSONObject r = a.getJSONObject(0);
                        // The array is not kept, but a missing "address_components" still throws
                        // and goes to the catch, so nothing is shown or saved.
                        r.getJSONArray("address_components");
                        String formatted_address = r.getString("formatted_address");
                        Log.e("VRV", "formatted_address ::" + formatted_address);

                        if (getClass().getSimpleName().equals("FragmentMainScreen")) {
                            mTitle.setText(formatted_address);
                        }

                        // The title is set on every successful lookup, and the address is stored
                        // under "address" in "AddressPreference" with a synchronous commit.
                        mTitle.setText(formatted_address);
                        getSharedPreferences("AddressPreference",
                                MODE_PRIVATE).edit()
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
