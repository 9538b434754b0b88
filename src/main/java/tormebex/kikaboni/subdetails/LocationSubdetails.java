/*
 * Lets the user choose a map point and a reach type (neighbourhood radius, chosen states, country
 * or world), then posts both to a location-update web service. onCreate restores the last saved
 * choice from the "UserPrefereces" preferences, highlights the matching tab and centres the map on
 * the stored point. Each camera move records the new centre, writes a rounded copy to another
 * preferences file and starts an AddressTask that turns the point into the address label. Tab
 * clicks set the shared `check` field; the neighbourhood and state tabs also open dialogs that
 * fill `radiusstr` and `userslistfinal`. The Save button reads all of these. When GPS hardware
 * exists but is off, enableLoc asks the system to turn location on.
 */
package tormebex.kikaboni.subdetails;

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
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.kikaboni.R;
import tormebex.kikaboni.admin.AdminHomeActivity;
import tormebex.kikaboni.bean.RestaruntBean;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GPSTracker;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

/**
 * Holds the on-screen selection in instance fields, which the listeners created in onCreate read
 * and write. The Save listener sends whatever they hold when it is tapped.
 */
public class LocationSubdetails extends FragmentActivity {
    EditText radius;
    ImageView back;
    TextView country, state, neighbourhood, world;
    GPSTracker tracker;
    /**
     * Request code passed to startResolutionForResult when the location-settings dialog is shown
     * in enableLoc.
     */
    static final int REQUEST_LOCATION = 199;
    SeekBar seekBar1;
    /**
     * Static, so the value outlives this activity instance. It is restored from preferences for
     * type 1, updated live by the radius seek bar, and sent as "radius" only when check is 1.
     */
    public static String radiusstr;//neighbourhood tab
    SharedPreferences preferences;
    Button btn_loginn;
    private GoogleApiClient googleApiClient;
    /**
     * Stays null until the first camera change. Until then Save falls back to the stored point.
     */
    private LatLng centerOfMap;
    TextView address;
    /**
     * Request code for the runtime fine-location permission request made in loadPermissions.
     */
    private static final int REQUEST_FINE_LOCATION = 0;
    /**
     * Selected reach type: 1 neighbourhood, 2 state, 3 country, 4 world. It is sent as "type". It
     * stays 0 when the stored location_type matches none of these and no tab has been tapped.
     */
    int check = 0;
    /**
     * Array of {"user_id": id} objects for the chosen states. It is restored from the "states"
     * preference for type 2 and rebuilt each time the state dialog's save succeeds.
     */
    JSONArray userslistfinal;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.locationdetails);
        // Binds every widget field used below. It must run after setContentView, because
        // findViewById searches the content view just set.
        initViews();

        btn_loginn.setText("Save");
        // Goes to AdminHomeActivity with extra "from" = "store". This activity is not finished, so
        // it stays on the back stack.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LocationSubdetails.this, AdminHomeActivity.class);
                i.putExtra("from", "store");
                startActivity(i);
            }
        });

        /* Runtime Permission for Android M*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkLocationPermission();
            // Runtime permissions exist only from API 23 (M). On older versions the install-time
            // grant applies, so no request is made.
            loadPermissions(Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_FINE_LOCATION);
        }
        boolean has = hasGPSDevice(LocationSubdetails.this);
        if (!has) {
        }

        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Prompts only when the device has a GPS provider and that provider is switched off.
        // Devices without GPS hardware skip the prompt entirely.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && hasGPSDevice(LocationSubdetails.this)) {
            enableLoc();
        }
        tracker = new GPSTracker(this);
        final FragmentManager fm = getSupportFragmentManager();
        Log.d("", "using getChildFragmentManager" + fm);

        // Source of the previously saved settings (radius, lat, lang, location_type, states) and
        // of the auth key sent on save.
        preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
        radius.setText(preferences.getString("radius", ""));

        // Both "lat" and "lang" must hold decimal strings. Double.parseDouble throws
        // NumberFormatException otherwise, and onCreate then ends before the map is set up.
        final LatLng default_latlng = new LatLng(Double.parseDouble(preferences.getString("lat", "")), Double.parseDouble(preferences.getString("lang", "")));

        // location_type "1" to "4" sets check and paints that tab with the red gradient; the other
        // tabs get the plain border box. Any other value leaves check at 0 and highlights nothing.
        if (preferences.getString("location_type", "").equalsIgnoreCase("1")) {
            check = 1;
            // Restoring the radius here lets Save send the stored value even if the radius dialog
            // is never reopened.
            radiusstr = preferences.getString("radius", "");
            country.setBackground(getResources().getDrawable(R.drawable.borderbox));
            state.setBackground(getResources().getDrawable(R.drawable.borderbox));
            world.setBackground(getResources().getDrawable(R.drawable.borderbox));

            neighbourhood.setBackground(getResources().getDrawable(R.drawable.layout_gradience_red));
        } else if (preferences.getString("location_type", "").equalsIgnoreCase("2")) {
            check = 2;
            try {
                // If the stored text is not a JSON array, the exception is only printed.
                // userslistfinal then stays null and Save leaves out "state".
                userslistfinal = new JSONArray(preferences.getString("states", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            country.setBackground(getResources().getDrawable(R.drawable.borderbox));
            state.setBackground(getResources().getDrawable(R.drawable.layout_gradience_red));
            world.setBackground(getResources().getDrawable(R.drawable.borderbox));
            neighbourhood.setBackground(getResources().getDrawable(R.drawable.borderbox));

        } else if (preferences.getString("location_type", "").equalsIgnoreCase("3")) {
            check = 3;
            country.setBackground(getResources().getDrawable(R.drawable.layout_gradience_red));
            state.setBackground(getResources().getDrawable(R.drawable.borderbox));
            world.setBackground(getResources().getDrawable(R.drawable.borderbox));
            neighbourhood.setBackground(getResources().getDrawable(R.drawable.borderbox));


        } else if (preferences.getString("location_type", "").equalsIgnoreCase("4")) {
            check = 4;
            country.setBackground(getResources().getDrawable(R.drawable.borderbox));
            state.setBackground(getResources().getDrawable(R.drawable.borderbox));
            world.setBackground(getResources().getDrawable(R.drawable.layout_gradience_red));
            neighbourhood.setBackground(getResources().getDrawable(R.drawable.borderbox));
        }

        // Looks up the map fragment declared in the layout and takes its map synchronously with
        // getMap().
        SupportMapFragment frag = (SupportMapFragment) fm.findFragmentById(R.id.maps);
        final GoogleMap map = frag.getMap();


        // Jumps straight to the stored point at zoom 16, then animates zoom to 16 over 5000 ms.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(default_latlng, 16));
        map.animateCamera(CameraUpdateFactory.zoomTo(16), 5000, null);

        map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

            @Override
            public void onCameraChange(CameraPosition position) {
                // centerOfMap is set only here. Save reads it, or the saved point before any move.
                centerOfMap = map.getCameraPosition().target;
                Log.d("lon", centerOfMap.latitude + " " + centerOfMap.longitude);
                // Locale.US forces a dot as the decimal separator on any device locale. "0.0000"
                // keeps four decimals, so 12.971598 is written as "12.9716".
                DecimalFormat precision = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));
                // The "Maplocatin1" file gets "frag" = "1" and the rounded centre. commit() writes
                // synchronously before the geocode request starts.
                SharedPreferences mapprefs = getSharedPreferences("Maplocatin1", MODE_PRIVATE);
                SharedPreferences.Editor editor = mapprefs.edit();
                editor.putString("frag", "1");
                editor.putString("latchange", "" + precision.format(centerOfMap.latitude));
                editor.putString("longchange", "" + precision.format(centerOfMap.longitude));
                editor.commit();
                ConnectionDetector cd = new ConnectionDetector(LocationSubdetails.this);
                // now check the internet connection
                if (cd.isConnectingToInternet()) { // connection exist
                    // Passes the full-precision centre, not the rounded copy. Concatenating
                    // doubles uses Double.toString, which always writes a dot, giving for example
                    // "12.971598,77.594562".
                    AddressTask addressTask = new AddressTask(
                            centerOfMap.latitude + "," + centerOfMap.longitude);
                    // Each camera change starts one more task, and whichever task finishes last
                    // sets the address label.
                    addressTask.execute();
                } else { // no connection found
                    Toast.makeText(LocationSubdetails.this, "Check internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //1.	On Neighbourhood Tab Click-
        neighbourhood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects type 1 and opens the radius dialog. The tab highlight changes before any
                // value is chosen.
                check = 1;

                country.setBackground(getResources().getDrawable(R.drawable.borderbox));
                state.setBackground(getResources().getDrawable(R.drawable.borderbox));
                world.setBackground(getResources().getDrawable(R.drawable.borderbox));

                neighbourhood.setBackground(getResources().getDrawable(R.drawable.layout_gradience_red));
                final Dialog dialog = new Dialog(LocationSubdetails.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // With setCancelable(false), back and outside touches do not close the dialog;
                // only its two buttons do.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.radiuspopup);

                TextView view = (TextView) dialog.findViewById(R.id.text_dialog);
                final TextView min = (TextView) dialog.findViewById(R.id.min);
                seekBar1 = (SeekBar) dialog.findViewById(R.id.seekBar1);
                // If the saved type is 1, the bar and label start at the saved radius, which must
                // be an integer string for parseInt. The bar's maximum here comes from the layout,
                // and setProgress clamps values above it.
                if (preferences.getString("location_type", "").equalsIgnoreCase("1")) {
                    min.setText(preferences.getString("radius", "") + "");
                    seekBar1.setProgress(Integer.parseInt(preferences.getString("radius", "")));
                    seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {
                            // radiusstr changes on every move, not on confirm. Closing with either
                            // button therefore keeps the last value, e.g. dragging to 25 stores
                            // "25" and shows "25 Kms".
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

                } else {
                    // Caps the radius at 100 km. radiusstr is set to the bar's starting progress
                    // so Save has a value even when the bar is never moved.
                    seekBar1.setMax(100);
                    radiusstr = String.valueOf(seekBar1.getProgress());
                    seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {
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
                }


                Button deleteButton = (Button) dialog.findViewById(R.id.delete);

                Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
                cancelButton.setText("CANCEL");
                // Both buttons only dismiss. The chosen radius is already in radiusstr through the
                // seek bar listener.
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        dialog.dismiss();


                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });


        country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Country needs no extra data, so only check and the highlight change.
                check = 3;
                country.setBackground(getResources().getDrawable(R.drawable.layout_gradience_red));
                state.setBackground(getResources().getDrawable(R.drawable.borderbox));
                world.setBackground(getResources().getDrawable(R.drawable.borderbox));

                neighbourhood.setBackground(getResources().getDrawable(R.drawable.borderbox));
            }
        });


        state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects type 2 and opens a list of states. The selection counts only once the
                // dialog's save accepts it.
                check = 2;
                country.setBackground(getResources().getDrawable(R.drawable.borderbox));
                state.setBackground(getResources().getDrawable(R.drawable.layout_gradience_red));
                world.setBackground(getResources().getDrawable(R.drawable.borderbox));
                neighbourhood.setBackground(getResources().getDrawable(R.drawable.borderbox));

                final Dialog dialog1 = new Dialog(LocationSubdetails.this);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setContentView(R.layout.customamount);
                final ListView list = (ListView) dialog1.findViewById(R.id.listView);
                TextView save = (TextView) dialog1.findViewById(R.id.save);
                save.setVisibility(View.VISIBLE);

                // State names come from the india_states string array resource, one list row per
                // entry.
                final String[] statenames = getResources().getStringArray(R.array.india_states);
                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picked ids are read from the static Statesadapter.stateids list.
                        // With none picked, a toast is shown and both the dialog and
                        // userslistfinal stay as they were.
                        if (Statesadapter.stateids.size() > 0) {

                            // The array is replaced wholesale, so earlier picks are dropped. For
                            // example, ids 3 and 7 become [{"user_id":"3"},{"user_id":"7"}].
                            userslistfinal = new JSONArray();
                            for (int i = 0; i < Statesadapter.stateids.size(); i++) {

                                try {
                                    JSONObject job = new JSONObject();
                                    job.put("user_id", Statesadapter.stateids.get(i).toString());
                                    userslistfinal.put(job);


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            dialog1.dismiss();

                        } else {
                            Toast.makeText(LocationSubdetails.this, "Please select atleast one state", Toast.LENGTH_SHORT).show();
                        }


                    }
                });
                // Builds a fresh row list on every open, with each bean holding a state name and
                // isshow "0".
                ArrayList<RestaruntBean> statelist = new ArrayList<RestaruntBean>();
                statelist.clear();
                for (int i = 0; i < statenames.length; i++) {


                    RestaruntBean bean = new RestaruntBean();
                    bean.name = statenames[i];
                    bean.isshow = "0";


                    statelist.add(bean);
                }
                // A new adapter is created each time the dialog opens, bound to the list built
                // just above.
                Statesadapter adp = new Statesadapter(LocationSubdetails.this, statelist);

                list.setAdapter(adp);


                dialog1.show();
            }
        });

        world.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // World needs no extra data, so only check and the highlight change.
                check = 4;
                country.setBackground(getResources().getDrawable(R.drawable.borderbox));
                state.setBackground(getResources().getDrawable(R.drawable.borderbox));
                world.setBackground(getResources().getDrawable(R.drawable.layout_gradience_red));
                neighbourhood.setBackground(getResources().getDrawable(R.drawable.borderbox));
            }
        });

        btn_loginn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Writes "MAIN" = "SplashScreenActivity" into the HOMESCREEN preferences before
                // the request is sent, whatever its outcome.
                final SharedPreferences mainprefs = getSharedPreferences("HOMESCREEN",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = mainprefs.edit();
                edit.putString("MAIN", "SplashScreenActivity");
                edit.commit();
                // The progress dialog stays up until getResponse dismisses it.
                Utils.showProgressDialogue(
                        LocationSubdetails.this);
                List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                // Sends whatever the address label shows: the last geocoded address, or the
                // layout's initial text if no geocode has finished.
                urlParameters.add(new BasicNameValuePair("location", address.getText().toString()));
                LatLng center = centerOfMap != null ? centerOfMap : default_latlng;
                urlParameters.add(new BasicNameValuePair("latitude", String.valueOf(center.latitude)));
                urlParameters.add(new BasicNameValuePair("longitude", String.valueOf(center.longitude)));
                // establishment_id is a fixed value sent on every save.
                urlParameters.add(new BasicNameValuePair("establishment_id", "5981a4f176089"));
                urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
                // Sends check as the type, 0 to 4. Only type 1 adds "radius", and only type 2 with
                // a non-null array adds "state" as JSON text such as [{"user_id":"3"}].
                urlParameters.add(new BasicNameValuePair("type", String.valueOf(check)));
                if(check == 1)
                {
                    urlParameters.add(new BasicNameValuePair("radius", radiusstr));
                }
                else if(check == 2 && userslistfinal != null)
                {
                    urlParameters.add(new BasicNameValuePair("state", String.valueOf(userslistfinal)));
                }
                // Sends the parameters with the "post" method and hands the response body to
                // getResponse.
                GlobalWebServiceCall postmethods = new GlobalWebServiceCall(LocationSubdetails.this, "https://api.store.example/api/Services/location_update",
                        urlParameters, new GlobalWebServiceListener() {

                    @Override
                    public void getResponse(final String response) {
                        Log.i("VRV", " Login Response is  :: " + response);

                        try {

                            // The dialog is dismissed before parsing, so it closes even when the
                            // body is not valid JSON.
                            Utils.dismissDialogue();
                            final JSONObject jobj = new JSONObject(response);
                            // Only status "1" leads back to AdminHomeActivity. Any other status
                            // leaves this screen open with no message.
                            if (jobj.getString("status").equalsIgnoreCase("1")) {
                                Intent i = new Intent(LocationSubdetails.this, AdminHomeActivity.class);
                                i.putExtra("from", "store");
                                startActivity(i);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not JSON, or one without a "status" key, ends here
                            // with a toast.
                            Toast.makeText(LocationSubdetails.this, "Could not save location", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, "post");
                postmethods.execute();
            }
        });
    }

    /**
     * Builds the client only once; later calls do nothing. It connects, then checks settings for a
     * high-accuracy request. RESOLUTION_REQUIRED opens the system dialog to turn location on, and
     * every other status code is ignored.
     */
    private void enableLoc() {

        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                        @Override
                        public void onConnected(Bundle bundle) {

                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            // Reconnects whenever the connection is suspended, so the client keeps
                            // trying to stay connected for the activity's life.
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
            // Interval 30000 ms with a fastest interval of 5000 ms. These values only describe the
            // request used for the settings check.
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);

            // always show the dialog asking to enable location
            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied. But could be fixed by showing the user
                            // a dialog.
                            try {
                                // Show the dialog by calling startResolutionForResult().
                                status.startResolutionForResult(LocationSubdetails.this, REQUEST_LOCATION);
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
     * Returns true only if the system lists a GPS provider, enabled or not. A null manager or
     * provider list counts as no GPS.
     */
    private boolean hasGPSDevice(Context context) {
        final LocationManager mgr = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (mgr == null) {
            return false;
        }
        final List<String> providers = mgr.getAllProviders();
        if (providers == null) {
            return false;
        }
        return providers.contains(LocationManager.GPS_PROVIDER);
    }

    private void loadPermissions(String perm, int requestCode) {
        // Asks when the permission is not held. After a denial that makes a rationale due, a short
        // reason is shown first.
        if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                // In both branches the same request is made. The rationale branch only adds a
                // toast first.
                ActivityCompat.requestPermissions(this, new String[]{perm}, requestCode);
            } else {
                Toast.makeText(this, "Location permission is needed to show your location on the map", Toast.LENGTH_SHORT).show();
                ActivityCompat.requestPermissions(this, new String[]{perm}, requestCode);
            }
        }
    }

    /**
     * Returns true only when ACCESS_FINE_LOCATION is granted; the string literal is that
     * permission's full name.
     */
    public boolean checkLocationPermission() {
        String permission = "android.permission.ACCESS_FINE_LOCATION";
        int res = ContextCompat.checkSelfPermission(this, permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    protected void onDestroy() {
        // A client exists only if enableLoc ran, so the null check skips disconnect on devices
        // where GPS was already on.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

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

    /**
     * Reverse-geocodes a "lat,lng" string with the Google Geocoding web API off the UI thread. It
     * then puts the first result's formatted address in the label and in the "AddressPreference"
     * file.
     */
    class AddressTask extends AsyncTask<Void, Void, JSONObject> {
        String latlng = "";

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
            // The point is concatenated into the URL without encoding. Its digits, dots, minus
            // signs and comma are all valid in a query string.
            String apiRequest = "https://maps.googleapis.com/maps/api/geocode/json?latlng="
                    + latlng
                    + "&key=YOUR_API_KEY";

            InputStream is = null;
            HttpGet httpGet = new HttpGet(apiRequest);
            HttpClient client = new DefaultHttpClient();
            HttpResponse response;
            StringBuilder stringBuilder = new StringBuilder();
            try {
                response = client.execute(httpGet);
                HttpEntity entity = response.getEntity();
                is = entity.getContent();
                InputStreamReader reader = new InputStreamReader(is, "UTF-8");
                int b;
                // Reads one character at a time into the builder until the reader reports end of
                // stream.
                while ((b = reader.read()) != -1)
                    stringBuilder.append((char) b);
                reader.close();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on both the success and the failure path, releasing the client's
                // connections.
                client.getConnectionManager().shutdown();
            }

            // Starts as an empty object. A network or parse failure returns {}, which has no
            // "results", so onPostExecute leaves the label unchanged.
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
            JSONArray jarray = null;
            Log.e("VRV", "result ::" + result);
            if (result.has("results")) {
                try {
                    jarray = result.getJSONArray("results");

                    // An empty results array leaves the label and stored address as they were.
                    // Otherwise only element 0 is used.
                    if (jarray.length() > 0) {
                        JSONObject place = jarray.getJSONObject(0);
                        jarray = place.getJSONArray("address_components");

                        String formatted_address = place.getString("formatted_address");
                        Log.e("VRV", "formatted_address ::" + formatted_address);
                        address.setText(formatted_address);

                        SharedPreferences prefs = getSharedPreferences(
                                "AddressPreference", MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        // Saves the same formatted address under "address". commit() writes it
                        // synchronously.
                        editor.putString("address", formatted_address);
                        editor.commit();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
