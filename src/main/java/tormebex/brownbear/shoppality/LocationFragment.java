/*
 * Lets the user pick a location on a map and an area type, then posts both to a web service.
 * onCreate wires a map whose centre, on each camera change, is written to the "Maplocatin1"
 * preferences and reverse-geocoded by AddressTask, which fills the address field and
 * "AddressPreference". Four area views set the shared field check. The neighbourhood and state
 * views also open dialogs that fill radiusstr or userslistfinal. The save button reads check, the
 * map centre and those fields to build one request. Location permission and the GPS settings
 * prompt in enableLoc start before the map is set up, and onDestroy disconnects the client that
 * enableLoc creates.
 */
package tormebex.brownbear.shoppality;

import android.Manifest;
import android.app.Dialog;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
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
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.brownbear.R;
import tormebex.brownbear.admin.AdminHomeActivity;
import tormebex.brownbear.bean.RestaruntBean;
import tormebex.brownbear.subdetails.Statesadapter;
import tormebex.brownbear.util.ConnectionDetector;
import tormebex.brownbear.util.GPSTracker;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.Utils;

/**
 * Extends FragmentActivity so that getSupportFragmentManager can find the SupportMapFragment with
 * id maps in the locationdetails layout.
 */
public class LocationFragment extends FragmentActivity {
    GPSTracker tracker;
    Button btn_loginn;
    TextView address, neighbourhood, state, country, world;
    EditText radius;
    /**
     * Holds the seekbar progress as text, from "0" to "100". It stays null until the seekbar in
     * the neighbourhood dialog moves, and because it is static it keeps its value across instances
     * of this activity.
     */
    public static String radiusstr;
    private GoogleApiClient googleApiClient;
    /**
     * Request code passed to startResolutionForResult in enableLoc; the outcome of the location
     * settings dialog comes back tagged with it.
     */
    final static int REQUEST_LOCATION = 199;
    /**
     * Map start point read from the "lat" and "lang" preferences, or 0,0 when they cannot be
     * parsed.
     */
    LatLng default_latlng;
    ImageView back;
    /**
     * Request code for the runtime fine-location permission request in loadPermissions.
     */
    private static final int REQUEST_FINE_LOCATION = 0;
    SharedPreferences preferences;
    /**
     * Stays null until the first camera change; the save button then falls back to default_latlng.
     */
    private LatLng centerOfMap;
    /**
     * Built by the state dialog's save view as objects of the form {"user_id": id}. It is sent as
     * the "state" parameter only when check is 2, and stays null until that save succeeds.
     */
    JSONArray userslistfinal;

    SeekBar seekBar1;
    // selected area type: 1 neighbourhood, 2 state, 3 country, 4 world
    int check = 0;

    /**
     * initViews must run right after setContentView, because every listener below uses the fields
     * it fills. The permission and GPS prompts are started before the map, so they can appear
     * while the map loads.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.locationdetails);

        initViews();
        btn_loginn.setText("Save");


        // Opens AdminHomeActivity with the extra from=store. This activity is not finished, so it
        // stays on the back stack.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LocationFragment.this, AdminHomeActivity.class);
                i.putExtra("from","store");
                startActivity(i);
            }
        });
        // Runtime permissions exist only from API 23. checkLocationPermission only reports the
        // current state; loadPermissions is what shows the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkLocationPermission();
            loadPermissions(Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_FINE_LOCATION);
        }
        // The settings prompt is shown only on devices that have a GPS provider and only while
        // that provider is switched off.
        if (hasGPSDevice(LocationFragment.this)) {
            final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                enableLoc();
            }
        }
        tracker = new GPSTracker(this);
        final FragmentManager fm = getSupportFragmentManager();

        Log.d("", "using getChildFragmentManager" + fm);

        // "UserPrefereces" supplies radius, lat, lang and auth_key to this screen.
        preferences = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);

        // The "" prefix keeps the text a String; a missing key shows an empty field.
        radius.setText("" + preferences.getString("radius", ""));

        final GoogleMap map;
        // If either stored value is missing or not a number, parseDouble throws and the catch
        // places the map at 0,0.
        try {
            default_latlng = new LatLng(Double.parseDouble(preferences.getString("lat", "")), Double.parseDouble(preferences.getString("lang", "")));
        } catch (Exception e) {
            default_latlng = new LatLng(0d, 0d);
            e.printStackTrace();
        }

         // getMap returns the map at once, so the fragment must already be inflated from the
         // layout by this point.
         map = ((SupportMapFragment) fm.findFragmentById(R.id.maps)).getMap();
        // moveCamera jumps to zoom 16 with no animation; the following call animates the zoom for
        // 5000 ms.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(default_latlng, 16));
        map.animateCamera(CameraUpdateFactory.zoomTo(16), 5000, null);
        map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

            @Override
            public void onCameraChange(CameraPosition position) {
                // Reads the map's current target, which holds the same centre as the position
                // argument.
                centerOfMap = map.getCameraPosition().target;

                Log.d("lon", centerOfMap.latitude + " " + centerOfMap.longitude);
                // The pattern "0.0000" rounds to four decimals, so 12.971598 is stored as
                // "12.9716". DecimalFormat follows the default locale, which may use a comma as
                // the decimal separator.
                DecimalFormat precision = new DecimalFormat("0.0000");
                // Every camera change rewrites frag, latchange and longchange in "Maplocatin1".
                // commit writes to disk at once on the UI thread.
                SharedPreferences sPrference1 = getSharedPreferences("Maplocatin1",
                        0);
                SharedPreferences.Editor edit1 = sPrference1.edit();
                edit1.putString("frag", "1");
                edit1.putString("latchange", ""
                        + precision.format(centerOfMap.latitude)
                        + "");
                edit1.putString("longchange", ""
                        + precision.format(centerOfMap.longitude)
                        + "");
                edit1.commit();
                // Each camera change starts its own AddressTask. Several can run at once, and the
                // address field shows whichever finishes last.
                ConnectionDetector cd = new ConnectionDetector(LocationFragment.this);
                if (cd.isConnectingToInternet()) {
                    // Passes full-precision coordinates joined by a comma, for example
                    // "12.971598,77.594566", which is the latlng form the geocoding query expects.
                    AddressTask aTsak = new AddressTask(centerOfMap.latitude + "," + centerOfMap.longitude);
                    aTsak.execute();
                } else {
                    Toast.makeText(LocationFragment.this, "Check internet connection", Toast.LENGTH_SHORT).show();
                }
            }


        });
        // Neighbourhood sets check to 1, highlights this view, and resets the other three to the
        // border box. Its dialog cannot be cancelled by back or outside taps; only its two buttons
        // close it.
        neighbourhood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check=1;
                country.setBackground(getResources().getDrawable(R.drawable.borderbox));
                state.setBackground(getResources().getDrawable(R.drawable.borderbox));
                world.setBackground(getResources().getDrawable(R.drawable.borderbox));
                neighbourhood.setBackground(getResources().getDrawable(R.drawable.layout_gradience_red));
                final Dialog dialog = new Dialog(LocationFragment.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.radiuspopup);

                TextView delete = (TextView) dialog.findViewById(R.id.text_dialog);
                final TextView min = (TextView) dialog.findViewById(R.id.min);
                seekBar1 = (SeekBar) dialog.findViewById(R.id.seekBar1);
                // With a maximum of 100, the radius runs from 0 to 100 km in steps of 1.
                seekBar1.setMax(100);
                seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // radiusstr updates live while the thumb moves. Progress 25 gives
                        // radiusstr "25" and the label "25 Kms".
                        radiusstr = String.valueOf(progress);
                        min.setText(progress + " Kms");

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                Button dialogButton = (Button) dialog.findViewById(R.id.delete);
                Button bt = (Button) dialog.findViewById(R.id.cancel);

                bt.setText("CANCEL");
                // Both buttons only dismiss the dialog, so cancelling keeps any radius already
                // chosen.
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

        });
        // Country sets check to 3. No extra parameter is sent for this type.
        country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check=3;
                country.setBackground(getResources().getDrawable(R.drawable.layout_gradience_red));
                state.setBackground(getResources().getDrawable(R.drawable.borderbox));
                world.setBackground(getResources().getDrawable(R.drawable.borderbox));
                neighbourhood.setBackground(getResources().getDrawable(R.drawable.borderbox));

            }

        });
        // State sets check to 2 and lists the R.array.india_states names through Statesadapter.
        // Picked entries are collected in the static Statesadapter.stateids list, which this save
        // view reads.
        state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check=2;
                country.setBackground(getResources().getDrawable(R.drawable.borderbox));
                state.setBackground(getResources().getDrawable(R.drawable.layout_gradience_red));
                world.setBackground(getResources().getDrawable(R.drawable.borderbox));
                neighbourhood.setBackground(getResources().getDrawable(R.drawable.borderbox));
                final Dialog dialog = new Dialog(LocationFragment.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.customamount);
                ListView list = (ListView) dialog.findViewById(R.id.listView);
                TextView save = (TextView) dialog.findViewById(R.id.save);
                save.setVisibility(View.VISIBLE);
                String[] some_array = getResources().getStringArray(R.array.india_states);
                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Save needs at least one picked state; otherwise a toast is shown and the
                        // dialog stays open. userslistfinal is rebuilt from scratch on each save.
                        // For example, two ids whose toString gives "3" and "7" produce
                        // [{"user_id":"3"},{"user_id":"7"}].
                        if (Statesadapter.stateids.size() > 0) {
                            userslistfinal = new JSONArray();
                            for (int i=0; i<Statesadapter.stateids.size(); i++){
                                try {
                                    JSONObject job = new JSONObject();
                                    job.put("user_id", Statesadapter.stateids.get(i).toString());
                                    userslistfinal.put(job);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            dialog.dismiss();
                        } else {
                            Toast.makeText(LocationFragment.this, "Please select atleast one state", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // Each state name becomes a RestaruntBean with isshow "0", which is the starting
                // value the adapter receives for every row.
                ArrayList<RestaruntBean> statelist = new ArrayList<RestaruntBean>();
                statelist.clear();
                for (int i = 0; i < some_array.length; i++) {
                    RestaruntBean bean = new RestaruntBean();
                    bean.name = some_array[i];
                    bean.isshow = "0";
                    statelist.add(bean);
                }
                Statesadapter adp = new Statesadapter(LocationFragment.this, statelist);
                list.setAdapter(adp);


                dialog.show();
            }

        });
        // World sets check to 4. Like country, it sends no extra parameter.
        world.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check=4;
                country.setBackground(getResources().getDrawable(R.drawable.borderbox));
                state.setBackground(getResources().getDrawable(R.drawable.borderbox));
                world.setBackground(getResources().getDrawable(R.drawable.layout_gradience_red));
                neighbourhood.setBackground(getResources().getDrawable(R.drawable.borderbox));

            }

        });
        // Save first marks SplashScreenActivity in the HOMESCREEN preferences, shows a progress
        // dialog, then posts the location, the centre, the type and any type-specific data. If no
        // area was picked, check stays 0 and type "0" is sent with no extra parameter.
        btn_loginn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This write happens before the request and whatever its outcome.
                SharedPreferences mainprefs = getSharedPreferences("HOMESCREEN", 0);
                SharedPreferences.Editor edit = mainprefs.edit();
                edit.putString("MAIN", "SplashScreenActivity");
                edit.commit();
                Utils.showProgressDialogue(LocationFragment.this);
                List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

                urlParameters.add(new BasicNameValuePair("location", address.getText().toString()));
                // Uses the last camera centre, or the stored start point if the map never moved.
                LatLng center = centerOfMap != null ? centerOfMap : default_latlng;
                urlParameters.add(new BasicNameValuePair("latitude", String.valueOf(center.latitude)));
                urlParameters.add(new BasicNameValuePair("longitude", String.valueOf(center.longitude)));
                // The same establishment_id is sent on every request.
                urlParameters.add(new BasicNameValuePair("establishment_id", "59685b9a6339b"));
                // The auth key comes from "UserPrefereces" and is empty when it is missing.
                urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
                urlParameters.add(new BasicNameValuePair("type", String.valueOf(check)));

                if (check == 1) {
                    urlParameters.add(new BasicNameValuePair("radius", radiusstr));
                } else if (check == 2) {
                    // String.valueOf renders the array as JSON text, or as "null" when the state
                    // dialog was never saved.
                    urlParameters.add(new BasicNameValuePair("state", String.valueOf(userslistfinal)));
                }

                Log.i("VRV", " Login type is  :: " + check);
                // GlobalWebServiceCall sends urlParameters using the "post" method and hands the
                // reply text to getResponse.
                GlobalWebServiceCall postmethods = new GlobalWebServiceCall(LocationFragment.this, "https://apps.store-app.example/api/Services/location_update", urlParameters, new GlobalWebServiceListener() {
                    @Override
                    public void getResponse(String jsonresponse) {
                        Log.i("VRV", " Login Response is  :: " + jsonresponse);
                        try {
                            // The progress dialog is dismissed before parsing, so it also closes
                            // when the reply is not valid JSON.
                            Utils.dismissDialogue();
                            JSONObject jsnobjt = new JSONObject(jsonresponse);
                            // getString throws JSONException when "status" is absent, which ends
                            // in the "Could not save location" toast.
                            String status = jsnobjt.getString("status");
                            // status is compared as text. Any other value leaves the user on
                            // this screen with no message.
                            if (status.equalsIgnoreCase("1")) {
                                // A status of "1" moves on to Taxes with the extra from=Taxes.
                                Intent aa = new Intent(LocationFragment.this, Taxes.class);
                                aa.putExtra("from","Taxes");
                                startActivity(aa);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(LocationFragment.this, "Could not save location", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, "post");
                postmethods.execute();
            }
        });
    }

    /**
     * The null check makes enableLoc build and check the client at most once per activity. It
     * connects the client, asks whether current settings satisfy a high-accuracy request, and only
     * acts on RESOLUTION_REQUIRED, where it shows the system dialog. SUCCESS and
     * SETTINGS_CHANGE_UNAVAILABLE change nothing.
     */
    private void enableLoc() {
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(LocationFragment.this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle bundle) {

                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            // A suspended connection is reconnected at once.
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

            // The 30 s interval and 5 s fastest interval only describe the needs for the settings
            // check; no updates are requested here.
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

            // With always-show set, the settings dialog offers only yes or no, without a "never"
            // choice.
            builder.setAlwaysShow(true); //this is the key ingredient

            // The settings check is queued right after connect; its result arrives later in
            // onResult.
            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                // Shows the system dialog to turn location on. A
                                // SendIntentException is swallowed, leaving the settings
                                // unchanged.
                                status.startResolutionForResult(LocationFragment.this, REQUEST_LOCATION);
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
     * Reverse-geocodes one "lat,lng" string. doInBackground fetches and parses the JSON off the UI
     * thread, and onPostExecute, on the UI thread, shows and stores the first formatted address.
     */
    class AddressTask extends AsyncTask<Void, Void, JSONObject> {
        String latlng = "";

        public AddressTask(String _latlng) {
            this.latlng = _latlng;
            Log.e("KIH", "LATlong" + latlng);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            StringBuilder stringBuilder = new StringBuilder();

            // The query string takes latlng in the form "lat,lng" together with a key parameter.
            String apiRequest = "https://maps.googleapis.com/maps/api/geocode/json?" +
                    "latlng=" + latlng + "&key=YOUR_API_KEY";
            Log.e("VRV", "apiRequest latlng ::" + latlng);
            HttpGet httpGet = new HttpGet(apiRequest);
            HttpClient client = new DefaultHttpClient();
            HttpResponse response;
            stringBuilder = new StringBuilder();
            // Any network or read error is logged, leaving the builder empty or partial. The parse
            // below then fails, and an empty object is returned.
            try {
                response = client.execute(httpGet);
                HttpEntity entity = response.getEntity();
                InputStream stream = entity.getContent();
                InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
                int b;
                // Each character read is appended as one char.
                while ((b = reader.read()) != -1) {
                    stringBuilder.append((char) b);
                }
                reader.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                // shutdown in finally releases the client's connections on both success and
                // failure.
                client.getConnectionManager().shutdown();
            }

            JSONObject jsonObject;
            // An empty object is the fallback. It has no "results" key, so a failed fetch or parse
            // leaves the address unchanged.
            jsonObject = new JSONObject();
            try {
                jsonObject = new JSONObject(stringBuilder.toString());

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            Log.e("VRV", "result ::" + result);
            // Only the first result is used, and its formatted_address becomes both the visible
            // address and the "address" preference.
            if (result.has("results")) {
                try {
                    JSONArray resultsArray = result.getJSONArray("results");
                    // An empty results array keeps the previous address.
                    if (resultsArray.length() > 0) {
                        JSONObject zero = resultsArray.getJSONObject(0);
                        JSONArray addressArray = zero.getJSONArray("address_components");
                        String formatted_address = zero.getString("formatted_address");
                        Log.e("VRV", "formatted_address ::" + formatted_address);
                        address.setText(formatted_address);
                        // "AddressPreference" keeps only the latest address, overwritten on each
                        // successful lookup.
                        SharedPreferences.Editor edit = getSharedPreferences("AddressPreference", Context.MODE_PRIVATE).edit();
                        edit.putString("address", formatted_address).commit();
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Returns true only when the location service exists and lists a GPS provider; a null manager
     * or a null provider list gives false.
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
     * Requests the permission only when it is not granted. When a rationale should be shown,
     * nothing is requested and no rationale is displayed.
     */
    private void loadPermissions(String perm, int requestCode) {
        if (ContextCompat.checkSelfPermission(LocationFragment.this, perm) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(LocationFragment.this, perm)) {
            } else {
                ActivityCompat.requestPermissions(LocationFragment.this, new String[]{perm}, requestCode);
            }
        }
    }

    /**
     * Returns true only when fine location is already granted; it never asks for it.
     */
    public boolean checkLocationPermission() {
        String permission = "android.permission.ACCESS_FINE_LOCATION";
        int res = ContextCompat.checkSelfPermission(LocationFragment.this, permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * googleApiClient is non-null only when enableLoc ran, so the check avoids disconnecting a
     * client that was never built.
     */
    @Override
    protected void onDestroy() {
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Must run after setContentView; before that, every findViewById here returns null.
     */
    public void initViews() {
        btn_loginn = (Button) findViewById(R.id.btn_loginn);
        back = (ImageView) findViewById(R.id.back);
        radius = (EditText) findViewById(R.id.radius);
        address = (TextView) findViewById(R.id.address);
        neighbourhood = (TextView) findViewById(R.id.inneighbour);
        state = (TextView) findViewById(R.id.state);
        country = (TextView) findViewById(R.id.country);
        world = (TextView) findViewById(R.id.world);

    }
}
