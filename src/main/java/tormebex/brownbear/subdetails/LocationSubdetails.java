/*
 * Lets an admin set where a store appears. A map opens on a saved point, and four tappable views
 * choose a scope: neighbourhood with a radius, selected states, country or world. Each camera
 * change saves the map centre, rounded to four decimals, in preferences and, when online, starts
 * an AddressTask that reverse-geocodes the centre and shows and saves the first formatted address.
 * The scope state in check, radiusstr and userslistfinal is seeded from saved preferences in
 * onCreate, changed by the scope taps and their dialogs, and read by Save, which posts the
 * address, the coordinates and the scope to the server and opens the admin home when the status is
 * "1". On API 23 and up it requests fine-location permission, and when the device has GPS but the
 * provider is off it asks Play services to prompt the user to enable it.
 */
package tormebex.brownbear.subdetails;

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
import tormebex.brownbear.util.ConnectionDetector;
import tormebex.brownbear.util.GPSTracker;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.Utils;

public class LocationSubdetails extends FragmentActivity {
    Button btn_loginn;
    ImageView back;
    EditText radius;
    TextView address, neighbourhood, state, country, world;
    /**
     * Current scope: 1 neighbourhood, 2 state, 3 country, 4 world, as set by the matching click
     * handlers below and by the saved location_type.
     */
    int check = 0;
    private LatLng centerOfMap;
    SharedPreferences preferences;
    /**
     * Radius in whole kilometres as a decimal string. Because it is static, a value from an
     * earlier instance of this screen stays until onCreate (saved type 1 only) or the radius
     * dialog sets it again.
     */
    public static String radiusstr;
    SeekBar seekBar1;
    /**
     * JSON array of objects, each with a "user_id" key holding one selected state id. It is loaded
     * from the "states" preference when the saved type is 2, and replaced by the state dialog's
     * save.
     */
    JSONArray userslistfinal;
    // Google client to interact with Google API
    private GoogleApiClient googleApiClient;
    GPSTracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.locationdetails);
        // Must run before any view field is touched below, since initViews is what assigns them.
        initViews();

        btn_loginn.setText("Save");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same "from" extra as a successful save, and this activity is not
                // finished.
                Intent i = new Intent(LocationSubdetails.this, AdminHomeActivity.class);
                i.putExtra("from", "store");
                startActivity(i);
            }
        });

        // Runtime permissions exist only from API 23. loadPermissions issues the request only when
        // the permission is not granted and no rationale is due.
        if (Build.VERSION.SDK_INT >= 23) {
            checkLocationPermission();
            loadPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_FINE_LOCATION);

        }
        if (!hasGPSDevice(LocationSubdetails.this)) {

        }
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);



        // enableLoc runs only when the GPS provider is off and the device lists a GPS provider, so
        // devices without GPS are never prompted.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (hasGPSDevice(LocationSubdetails.this)) {
                enableLoc();
            }
        }

        tracker = new GPSTracker(this);


        final FragmentManager fm = getSupportFragmentManager();
        Log.d("", "using getChildFragmentManager" + fm);
        // This preferences file supplies radius, lat, lang, location_type, states and auth_key,
        // read here and again on Save.
        preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
        radius.setText("" + preferences.getString("radius", ""));

        // Precondition: lat and lang must hold numeric strings. Double.parseDouble throws
        // NumberFormatException on the "" default, which would end onCreate at this point.
        LatLng default_latlng = new LatLng(Double.parseDouble(preferences.getString("lat", "")), Double.parseDouble(preferences.getString("lang", "")));

        // location_type is matched case-insensitively against "1" to "4". The chosen scope view
        // gets layout_gradience_red and the other three get borderbox. Any other value leaves
        // check at 0 and all four views with their layout backgrounds.
        if (preferences.getString("location_type", "").equalsIgnoreCase("1")) {
            check = 1;
            // Only saved type 1 seeds radiusstr here; other types leave it as it was, null or set
            // by an earlier instance.
            radiusstr = preferences.getString("radius", "");
            country.setBackground(getResources().getDrawable(R.drawable.borderbox));
            state.setBackground(getResources().getDrawable(R.drawable.borderbox));
            world.setBackground(getResources().getDrawable(R.drawable.borderbox));
            neighbourhood.setBackground(getResources().getDrawable(R.drawable.layout_gradience_red));
        } else if (preferences.getString("location_type", "").equalsIgnoreCase("2")) {
            check = 2;
            // If the saved string is not valid JSON, "" included, the exception is printed and
            // userslistfinal keeps its prior value, so Save then sends no state.
            try {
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

        // Requires a SupportMapFragment with id maps in the locationdetails layout. getMap returns
        // the map directly, without a callback.
        final GoogleMap map = ((SupportMapFragment) fm.findFragmentById(R.id.maps)).getMap();

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(default_latlng, 16));
        // Zooms to 16 over 5000 ms. The move listener below is registered after these calls.
        map.animateCamera(CameraUpdateFactory.zoomTo(16), 5000, null);

        // This fires on every camera move, including the first moveCamera below, and it is the
        // only place centerOfMap is set. Save reads it, or the saved point before any move.
        map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition arg0) {
                // Get the center of the Map.

                centerOfMap = map.getCameraPosition().target;
                Log.d("lon", centerOfMap.latitude + " " + centerOfMap.longitude);
                // "0.0000" keeps four decimals, so a latitude of 12.971598 is stored as "12.9716".
                // The geocode request below uses full precision.
                DecimalFormat precision = new DecimalFormat("0.0000");
                // The "Maplocatin1" file gets frag "1" plus the rounded centre. commit writes
                // synchronously on the main thread.
                SharedPreferences sPrference1 = getSharedPreferences("Maplocatin1", 0);
                SharedPreferences.Editor editor1 = sPrference1.edit();
                editor1.putString("frag", "1");
                editor1.putString("latchange", "" + precision.format(centerOfMap.latitude));
                editor1.putString("longchange", "" + precision.format(centerOfMap.longitude));
                editor1.commit();


                // A new task starts on each change, so several can be in flight at once, and
                // whichever finishes last sets the address. Offline, only a toast is shown and the
                // address keeps its prior text.
                ConnectionDetector cd = new ConnectionDetector(LocationSubdetails.this);
                if (cd.isConnectingToInternet()) {
                    AddressTask aTsak = new AddressTask(centerOfMap.latitude + "," + centerOfMap.longitude);
                    aTsak.execute();
                } else {
                    Toast.makeText(LocationSubdetails.this, "Check internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        neighbourhood.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                check = 1;
                country.setBackground(getResources().getDrawable(R.drawable.borderbox));
                state.setBackground(getResources().getDrawable(R.drawable.borderbox));
                world.setBackground(getResources().getDrawable(R.drawable.borderbox));
                neighbourhood.setBackground(getResources().getDrawable(R.drawable.layout_gradience_red));
                // The radius dialog cannot be dismissed with back or an outside tap. Only its two
                // buttons close it.
                final Dialog dialog = new Dialog(LocationSubdetails.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.radiuspopup);
                TextView view = (TextView) dialog.findViewById(R.id.text_dialog);
                final TextView min = (TextView) dialog.findViewById(R.id.min);
                seekBar1 = (SeekBar) dialog.findViewById(R.id.seekBar1);

                // The branch follows the saved location_type, not the current check. With saved
                // type 1, the bar starts at the saved radius, and Integer.parseInt throws if that
                // value is empty or not an integer.
                if (preferences.getString("location_type", "").equalsIgnoreCase("1")) {
                    // Shows the saved value without the " Kms" suffix until the bar moves.
                    min.setText("" + preferences.getString("radius", ""));
                    seekBar1.setProgress(Integer.parseInt(preferences.getString("radius", "")));
                    seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Each move updates radiusstr at once. Dragging to 25 sets radiusstr
                            // to "25" and the label to "25 Kms", and nothing reverts it if the
                            // dialog is cancelled.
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
                    // Caps the bar at 100 km and copies its starting progress into radiusstr, so
                    // Save sends that value even if the bar is never moved.
                    seekBar1.setMax(100);
                    radiusstr = String.valueOf(seekBar1.getProgress());
                    seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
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

                // Both buttons only dismiss the dialog; radiusstr already holds the radius chosen
                // by the last drag.
                Button deleteButton = (Button) dialog.findViewById(R.id.delete);
                Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
                cancelButton.setText("CANCEL");
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // Country needs no extra parameters, so the tap only sets check and the highlight.
        country.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                check = 3;
                country.setBackground(getResources().getDrawable(R.drawable.layout_gradience_red));
                state.setBackground(getResources().getDrawable(R.drawable.borderbox));
                world.setBackground(getResources().getDrawable(R.drawable.borderbox));
                neighbourhood.setBackground(getResources().getDrawable(R.drawable.borderbox));

            }
        });
        state.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                check = 2;
                country.setBackground(getResources().getDrawable(R.drawable.borderbox));
                state.setBackground(getResources().getDrawable(R.drawable.layout_gradience_red));
                world.setBackground(getResources().getDrawable(R.drawable.borderbox));
                neighbourhood.setBackground(getResources().getDrawable(R.drawable.borderbox));
                // This dialog uses the default cancelable setting, so back closes it and leaves
                // check at 2 with the previous userslistfinal.
                final Dialog dialog = new Dialog(LocationSubdetails.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.customamount);
                ListView list = (ListView) dialog.findViewById(R.id.listView);
                TextView save = (TextView) dialog.findViewById(R.id.save);
                save.setVisibility(View.VISIBLE);

                // The rows come from the india_states string array. Statesadapter records the
                // picks in its static stateids list, which the save handler reads.
                String[] some_array = getResources().getStringArray(R.array.india_states);

                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Save requires at least one selected id. It rebuilds the array from
                        // scratch, so ids 3 and 7 give [{"user_id":"3"},{"user_id":"7"}], and
                        // replaces any saved set.
                        if (Statesadapter.stateids.size() > 0) {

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
                            dialog.dismiss();
                        } else {
                            // With no selection the dialog stays open, and userslistfinal is left
                            // unchanged.
                            Toast.makeText(LocationSubdetails.this, "Please select atleast one state", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                ArrayList<RestaruntBean> statelist = new ArrayList<RestaruntBean>();
                statelist.clear();
                for (int i = 0; i < some_array.length; i++) {
                    RestaruntBean bean = new RestaruntBean();
                    // Each row starts with isshow "0".
                    bean.name = some_array[i];
                    bean.isshow = "0";
                    statelist.add(bean);
                }
                Statesadapter adp = new Statesadapter(LocationSubdetails.this, statelist);
                list.setAdapter(adp);
                dialog.show();
            }
        });
        world.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // World, like country, sends only its type, so the tap sets check and the
                // highlight and nothing else.
                check = 4;
                country.setBackground(getResources().getDrawable(R.drawable.borderbox));
                state.setBackground(getResources().getDrawable(R.drawable.borderbox));
                world.setBackground(getResources().getDrawable(R.drawable.layout_gradience_red));
                neighbourhood.setBackground(getResources().getDrawable(R.drawable.borderbox));
            }
        });

        btn_loginn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // HOMESCREEN MAIN is set before the request is sent, so it changes whatever the
                // server replies.
                SharedPreferences mainpref = getSharedPreferences("HOMESCREEN", 0);
                SharedPreferences.Editor mainprefs = mainpref.edit();
                mainprefs.putString("MAIN", "SplashScreenActivity");
                mainprefs.commit();

                // The progress dialog is dismissed in getResponse before the reply is parsed.
                Utils.showProgressDialogue(LocationSubdetails.this);
                List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                // Sends the address view's current text: the last geocoded address, or the
                // layout's text if no lookup has finished.
                urlParameters.add(new BasicNameValuePair("location", address.getText().toString()));
                LatLng center = centerOfMap != null ? centerOfMap : default_latlng;
                urlParameters.add(new BasicNameValuePair("latitude", String.valueOf(center.latitude)));
                urlParameters.add(new BasicNameValuePair("longitude", String.valueOf(center.longitude)));
                // establishment_id is sent as a fixed value on every save.
                urlParameters.add(new BasicNameValuePair("establishment_id", "59685b9a6339b"));
                urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
                // type is the current value of check. It is 0 if no scope was saved or tapped.
                // Only type 1 adds radius and only type 2 adds state (the saved states, or those
                // picked in the dialog); 3, 4 and 0 send neither.
                urlParameters.add(new BasicNameValuePair("type", String.valueOf(check)));
                if (check == 1) {
                    // radiusstr holds the saved radius, the bar's start, or where it was moved.
                    urlParameters.add(new BasicNameValuePair("radius", radiusstr));
                } else if (check == 2 && userslistfinal != null) {
                    urlParameters.add(new BasicNameValuePair("state", String.valueOf(userslistfinal)));
                }
                // The listener's getResponse receives the server's reply once the post, started by
                // execute below, completes.
                GlobalWebServiceCall postmethods = new GlobalWebServiceCall(LocationSubdetails.this, "https://api.example/api/Services/location_update", urlParameters, new GlobalWebServiceListener() {
                    @Override
                    public void getResponse(String response) {
                        Log.i("VRV", " Login Response is  :: " + response);
                        try {
                            // Dismissing first means the dialog closes even when the reply is not
                            // JSON. Any status other than "1" leaves the user on this screen with
                            // no message.
                            Utils.dismissDialogue();
                            JSONObject job = new JSONObject(response);
                            if (job.getString("status").equalsIgnoreCase("1")) {
                                Intent aa = new Intent(LocationSubdetails.this, AdminHomeActivity.class);
                                aa.putExtra("from", "store");
                                startActivity(aa);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, "post");
                postmethods.execute();
            }
        });

    }

    //Turn on Location/GPS tracking
    private void enableLoc() {
        // The client and the settings check are created only once per activity, so later calls do
        // nothing.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                        @Override
                        public void onConnected(Bundle bundle) {

                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            // A suspended connection is simply reconnected.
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

            // Describes the accuracy needed (high, 30 s interval, 5 s fastest) so the settings
            // check can tell whether GPS must be switched on. No location updates are requested
            // here.
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);

            // Asks Play services to always show the enable-location dialog when a resolution is
            // needed.
            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            break;
                        // Opens the system dialog to turn location on. The user's answer returns
                        // to the activity under request code REQUEST_LOCATION.
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {

                                status.startResolutionForResult(LocationSubdetails.this, REQUEST_LOCATION);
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
     * Returns true only when the location manager exists and GPS_PROVIDER is among all providers,
     * enabled or not. A null manager or a null provider list gives false.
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
     * Request code for the location-settings resolution started in enableLoc.
     */
    static final int REQUEST_LOCATION = 199;

    /**
     * Request code for the fine-location permission request.
     */
    private static final int REQUEST_FINE_LOCATION = 0;

    /**
     * This method helps to get gps permissions from user
     */
    private void loadPermissions(String perm, int requestCode) {
        // Requests the permission only when it is not granted and
        // shouldShowRequestPermissionRationale is false. Once a rationale is due, no request is
        // made here.
        if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                ActivityCompat.requestPermissions(this, new String[]{perm}, requestCode);
            }
        }
    }

    /**
     * Reports whether fine location is granted, without requesting it.
     */
    public boolean checkLocationPermission() {
        String permission = "android.permission.ACCESS_FINE_LOCATION";
        int res = ContextCompat.checkSelfPermission(this, permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Must run after setContentView, or findViewById returns null and later listener setup fails.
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

    /**
     * Reverse-geocodes one "lat,lng" string with the Google Geocoding web service: the HTTP GET
     * runs in the background, and the result is applied on the UI thread.
     */
    class AddressTask extends AsyncTask<Void, Void, JSONObject> {
        String latlng;

        public AddressTask(String _latlng) {
            // latlng joins two doubles with a comma, for example "12.9715987,77.5945627".
            latlng = _latlng;
            Log.e("KIH","LATlong"+latlng);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            // latlng goes into the query string as it is.
            String apiRequest = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + latlng + "&key=YOUR_API_KEY";
            Log.e("VRV", "apiRequest ::" + latlng);


            HttpGet httpGet = new HttpGet(apiRequest);
            HttpClient client = new DefaultHttpClient();
            HttpResponse response;
            StringBuilder stringBuilder = new StringBuilder();


            try {
                // Reads the body one byte at a time, appending each byte as a char until read
                // returns -1. Any exception is printed and leaves whatever was read so far.
                response = client.execute(httpGet);
                HttpEntity entity = response.getEntity();
                InputStream stream = entity.getContent();
                int b;
                while ((b = stream.read()) != -1) {
                    stringBuilder.append((char) b);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The empty object is the fallback when parsing fails, for example on an empty body
            // after a network error. The task therefore never returns null.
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
            // A reply without "results", or with an empty array, leaves the address view and the
            // saved address unchanged.
            if (result.has("results")) {
                try {
                    JSONArray array = result.getJSONArray("results");
                    if (array.length() > 0) {
                        // Only the first result is used. Its formatted_address fills the address
                        // view, which Save sends as location, and is stored under "address" in
                        // AddressPreference.
                        JSONObject place = array.getJSONObject(0);

                        JSONArray components = place.getJSONArray("address_components");
                        String formatted_address = place.getString("formatted_address");
                        Log.e("VRV", "formatted_address ::" + formatted_address);
                        address.setText(formatted_address);
                        SharedPreferences sPrference = getSharedPreferences("AddressPreference", 0);
                        SharedPreferences.Editor editor = sPrference.edit();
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
