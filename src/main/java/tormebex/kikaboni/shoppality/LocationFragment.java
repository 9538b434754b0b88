/*
 * An Android screen where an admin places a store on a map and picks a coverage scope, then posts
 * both to the backend. onCreate wires everything: it asks for fine-location permission on API 23
 * and up, offers to turn on GPS through enableLoc when a GPS provider exists but is off, and
 * centres a map on a fixed starting point. Each camera change stores the rounded centre in
 * preferences and, when online, starts an AddressTask that reverse-geocodes the centre into the
 * address view. The four scope views set the shared field check, and the neighbourhood and state
 * dialogs fill radiusstr or userslistfinal, which the save button reads to build the request.
 */
package tormebex.kikaboni.shoppality;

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
import tormebex.kikaboni.subdetails.Statesadapter;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GPSTracker;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

public class LocationFragment extends FragmentActivity {
    /**
     * Slider inside the neighbourhood dialog; a new one is looked up every time that dialog opens.
     */
    SeekBar seekBar1;
    /**
     * Request code passed to startResolutionForResult when the settings check needs the user to
     * turn location on.
     */
    static final int REQUEST_LOCATION = 199;
    ImageView back;
    private GoogleApiClient googleApiClient;
    EditText radius;
    Button btn_loginn;
    GPSTracker tracker;
    /**
     * address shows the reverse-geocoded text that is sent as "location"; the other four views act
     * as mutually highlighted scope choices.
     */
    TextView address,neighbourhood,state,country,world;
    /**
     * Last camera target; null until the map reports its first camera change, so the save button
     * falls back to default_latlng.
     */
    private LatLng centerOfMap;
    /**
     * Scope code sent as "type": 1 neighbourhood, 2 state, 3 country, 4 world, and 0 while no
     * scope has been tapped.
     */
    int check=0;
    /**
     * Set by the state dialog's save button, one object per selected id; null until that button
     * succeeds once.
     */
    JSONArray userslistfinal;
    /**
     * Radius in kilometres as text, written by the neighbourhood slider; being static it outlives
     * this activity instance.
     */
    public static String radiusstr;
    /**
     * Request code for the runtime fine-location permission request made in loadPermissions.
     */
    private static final int REQUEST_FINE_LOCATION=0;
    LatLng default_latlng;
    /**
     * The "UserPrefereces" file, read for the stored radius and the auth_key sent on save.
     */
    SharedPreferences preferences;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, which would otherwise make the
        // framework throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.locationdetails);
        // Must run right after setContentView: every listener below dereferences the view fields
        // it fills.
        initViews();
        btn_loginn.setText("Save");
        // Going back opens AdminHomeActivity with extra from=store rather than finishing this
        // screen.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(LocationFragment.this, AdminHomeActivity.class);
                i.putExtra("from","store");
                startActivity(i);
            }
        });
        // Runtime permissions exist only from Marshmallow on; loadPermissions asks for fine
        // location only when it is not yet granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkLocationPermission();
            loadPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_FINE_LOCATION);
        }
        if (!hasGPSDevice(this)) {

        }

        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // The enable-location prompt is shown only when the device has a GPS provider and it is
        // switched off.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && hasGPSDevice(this)) {

            enableLoc();

        }
        tracker = new GPSTracker(this);

        FragmentManager fm = getSupportFragmentManager();
        Log.d("", "using getChildFragmentManager" + fm);
        preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
        // Prefills the radius field with the stored value, or an empty field when no radius has
        // been saved.
        radius.setText(""+preferences.getString("radius",""));

        try {

            // Fixed starting centre; it is also the position sent on save if the camera never
            // reports a change.
            default_latlng=new LatLng(17.429996440092978, 78.41115854680538);
        }
        catch(Exception ex){
            default_latlng=new LatLng(0, 0);
            ex.printStackTrace();
        }
        final GoogleMap map = ((com.google.android.gms.maps.SupportMapFragment) fm.findFragmentById(R.id.maps)).getMap();

        // moveCamera jumps straight to zoom 16, then animateCamera zooms to the same level over
        // 5000 ms.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(default_latlng, 16.0f));

        map.animateCamera(CameraUpdateFactory.zoomTo(16.0f), 5000, null);
        // Each time the camera settles the listener saves the new centre and refreshes the
        // address, so panning the map is how the location is chosen.
        map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                centerOfMap= map.getCameraPosition().target;
                Log.d("lon",centerOfMap.latitude+" "+centerOfMap.longitude);
                // US symbols force a dot separator whatever the device locale; for example a
                // latitude of 17.429996 is stored as "17.4300".
                DecimalFormat precision = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));
                SharedPreferences sPrference = getSharedPreferences("Maplocatin1", MODE_PRIVATE);
                SharedPreferences.Editor editor = sPrference.edit();
                editor.putString("frag", "1");
                editor.putString("latchange", "" + precision.format(centerOfMap.latitude));
                editor.putString("longchange", "" + precision.format(centerOfMap.longitude));
                // commit writes synchronously, so the rounded values are on disk before the
                // geocoding request starts.
                editor.commit();



                // No geocoding request is made offline; the address view keeps its old text and a
                // toast is shown.
                ConnectionDetector cd = new ConnectionDetector(LocationFragment.this);
                if(cd.isConnectingToInternet()) {
                    // The coordinates go into the request as "lat,lng" with full double precision,
                    // not the rounded values stored above.
                    AddressTask aTsak = new AddressTask(centerOfMap.latitude+","+centerOfMap.longitude);
                    aTsak.execute();
                }
                else{
                    Toast.makeText(LocationFragment.this,"Check internet connection",Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Neighbourhood scope: sets check to 1, highlights this view, and opens a non-cancelable
        // dialog with a 0 to 100 km slider.
        neighbourhood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                check = 1;
                country.setBackground(getResources().getDrawable(R.drawable.borderbox));
                state.setBackground(getResources().getDrawable(R.drawable.borderbox));
                world.setBackground(getResources().getDrawable(R.drawable.borderbox));
                neighbourhood.setBackground(getResources().getDrawable(R.drawable.layout_gradience_red));
                final Dialog dialog = new Dialog(LocationFragment.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.radiuspopup);
                TextView text = (TextView) dialog.findViewById(R.id.text_dialog);
                final TextView min = (TextView) dialog.findViewById(R.id.min);
                seekBar1 = (SeekBar) dialog.findViewById(R.id.seekBar1);
                seekBar1.setMax(100);
                // radiusstr starts from the bar's current progress, so saving without moving the
                // slider sends that starting value.
                radiusstr = String.valueOf(seekBar1.getProgress());
                seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // Each slider move updates radiusstr and the label, for example progress
                        // 25 shows "25 Kms".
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
                Button delete = (Button) dialog.findViewById(R.id.delete);
                Button cancel = (Button) dialog.findViewById(R.id.cancel);
                cancel.setText("CANCEL");
                // Both buttons only close the dialog; radiusstr already holds the slider value, so
                // either one keeps the chosen radius.
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                    }
                });
                dialog.show();


            }
        });
        // Country scope: sets check to 3 and changes only the highlighting, with no dialog.
        country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check=3;
                country.setBackground(getResources().getDrawable(R.drawable.layout_gradience_red));
                state.setBackground(getResources().getDrawable(R.drawable.borderbox));
                world.setBackground(getResources().getDrawable(R.drawable.borderbox));
                neighbourhood.setBackground(getResources().getDrawable(R.drawable.borderbox));
            }
        });
        // State scope: sets check to 2 and opens a list dialog of state names taken from the
        // india_states array resource.
        state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check=2;
                country.setBackground(getResources().getDrawable(R.drawable.borderbox));
                state.setBackground(getResources().getDrawable(R.drawable.layout_gradience_red));
                world.setBackground(getResources().getDrawable(R.drawable.borderbox));
                neighbourhood.setBackground(getResources().getDrawable(R.drawable.borderbox));
                final Dialog dialog = new Dialog(LocationFragment.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                dialog.setContentView(R.layout.customamount);
                ListView list=(ListView)dialog.findViewById(R.id.listView);
                TextView save=(TextView)dialog.findViewById(R.id.save);
                save.setVisibility(View.VISIBLE);
                String[] some_array = getResources().getStringArray(R.array.india_states);


                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the static Statesadapter.stateids list; when it is empty a toast
                        // is shown and the dialog stays open.
                        if(Statesadapter.stateids.size()>0) {

                            // A fresh array replaces any earlier selection; each id becomes an
                            // object under "user_id", so two ids give
                            // [{"user_id":"a"},{"user_id":"b"}].
                            userslistfinal = new JSONArray();
                            for (int i = 0; i < Statesadapter.stateids.size(); i++) {

                                try {
                                    JSONObject job = new JSONObject();
                                    job.put("user_id", Statesadapter.stateids.get(i).toString());
                                    userslistfinal.put(job);
                                }catch(JSONException e){
                                    e.printStackTrace();
                                }
                            }
                            dialog.dismiss();
                        }
                        else{
                            Toast.makeText(LocationFragment.this,"Please select atleast one state",Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                // Every state name is wrapped in a RestaruntBean with isshow "0" before the
                // adapter receives the list.
                ArrayList<RestaruntBean> statelist=new ArrayList<RestaruntBean>();
                statelist.clear();
                for(int i=0;i<some_array.length;i++) {
                    RestaruntBean bean=new RestaruntBean();
                    bean.name = some_array[i];
                    bean.isshow = "0";
                    statelist.add(bean);

                }
                Statesadapter adp=new Statesadapter(LocationFragment.this,statelist);
                list.setAdapter(adp);

                dialog.show();


            }
        });
        // World scope: sets check to 4 and changes only the highlighting, with no dialog.
        world.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check=4;
                country.setBackground(getResources().getDrawable(R.drawable.borderbox));
                state.setBackground(getResources().getDrawable(R.drawable.borderbox));
                world.setBackground(getResources().getDrawable(R.drawable.layout_gradience_red));
                neighbourhood.setBackground(getResources().getDrawable(R.drawable.borderbox));
            }
        });
        // Save: records "Taxes" as MAIN in HOMESCREEN, shows a progress dialog, and posts the
        // location with the chosen scope.
        btn_loginn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences mainprefs = getSharedPreferences("HOMESCREEN", MODE_PRIVATE);
                SharedPreferences.Editor edit = mainprefs.edit();
                edit.putString("MAIN", "Taxes");
                edit.commit();

                Utils.showProgressDialogue(LocationFragment.this);

                List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                urlParameters.add(new BasicNameValuePair("location", address.getText().toString()));
                // Uses the last camera centre, or the fixed starting point when the camera has
                // never reported a change.
                LatLng center = centerOfMap != null ? centerOfMap : default_latlng;
                urlParameters.add(new BasicNameValuePair("latitude", String.valueOf(center.latitude)));
                urlParameters.add(new BasicNameValuePair("longitude", String.valueOf(center.longitude)));
                urlParameters.add(new BasicNameValuePair("establishment_id", "5981a4f176089"));
                // The auth key comes from UserPrefereces and is an empty string when it was never
                // stored.
                urlParameters.add(new BasicNameValuePair("aut_key",  preferences.getString("auth_key","")));
                urlParameters.add(new BasicNameValuePair("type", String.valueOf(check)));
                // Only neighbourhood adds "radius" and only state adds "state"; with check 2 and
                // no saved selection String.valueOf yields the text "null".
                if(check==1)
                    urlParameters.add(new BasicNameValuePair("radius", radiusstr));
                else if(check==2)
                    urlParameters.add(new BasicNameValuePair("state", String.valueOf(userslistfinal)));

                Log.i("VRV"," Login location type is  :: "+check);

                // GlobalWebServiceCall sends the parameters with method "post" and hands the raw
                // body to getResponse.
                GlobalWebServiceCall postmethods = new GlobalWebServiceCall(LocationFragment.this, "http://apps.store-backend.example/api/Services/location_update", urlParameters, new GlobalWebServiceListener()
                {
                    @Override
                    public void getResponse(String response) {
                        Log.i("VRV"," Login Response is  :: "+response);
                        JSONObject obj;
                        try
                        {
                            // The progress dialog is dismissed before parsing so it closes even
                            // when the body is not valid JSON.
                            Utils.dismissDialogue();
                            obj=new JSONObject(response);

                            String status=obj.getString("status");
                            // Only status "1" (any case) moves on to Taxes with from=Taxes; any
                            // other status leaves the user here with no message.
                            if(status.equalsIgnoreCase("1")){
                                Intent intent=new Intent(LocationFragment.this,Taxes.class);
                                intent.putExtra("from","Taxes");
                                startActivity(intent);
                            }
                        }
                        catch(JSONException e)
                        {
                            e.printStackTrace();
                            // Reached when the body is not JSON or lacks "status".
                            Toast.makeText(LocationFragment.this, "Could not save location", Toast.LENGTH_SHORT).show();
                        }

                    }
                }, "post");
                postmethods.execute();

            }

        });

    }
    /**
     * Builds and connects the Play services client only once, because of the null guard, then asks
     * the Settings API whether a high-accuracy request is possible; a suspended connection
     * reconnects.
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
            // Intervals are in milliseconds: 30 s normal and 5 s fastest, used only to describe
            // the request being checked.
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);

            // setAlwaysShow(true) makes the settings dialog appear without a "never" option.
            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    // SUCCESS and SETTINGS_CHANGE_UNAVAILABLE do nothing; only RESOLUTION_REQUIRED
                    // shows the system dialog, whose answer returns with REQUEST_LOCATION.
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:

                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                            try {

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
     * True only when GPS is among all providers, enabled or not; false when the manager or its
     * provider list is null.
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
     * Both branches issue the same request; the rationale branch first shows a toast, and the
     * answer returns with the given requestCode.
     */
    private void loadPermissions(String perm,int requestCode) {
        if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                Toast.makeText(this, "Location permission is needed to show your location on the map", Toast.LENGTH_SHORT).show();
                ActivityCompat.requestPermissions(this, new String[]{perm}, requestCode);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{perm}, requestCode);
            }
        }
    }
    /**
     * Reports whether fine location is already granted; it requests nothing itself.
     */
    public boolean checkLocationPermission()
    {
        String permission = "android.permission.ACCESS_FINE_LOCATION";
        int res = ContextCompat.checkSelfPermission(this, permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }
    @Override
    protected void onDestroy() {
        // The client exists only if enableLoc ran, hence the null check before disconnecting.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }
    /*
	 * Initialize all UI elements
	 */

    public void initViews()
    {

        btn_loginn=(Button) findViewById(R.id.btn_loginn);
        back=(ImageView)findViewById(R.id.back);
        radius=(EditText)findViewById(R.id.radius);
        address=(TextView)findViewById(R.id.address);
        neighbourhood=(TextView)findViewById(R.id.inneighbour);
        state=(TextView)findViewById(R.id.state);
        country=(TextView)findViewById(R.id.country);
        world=(TextView)findViewById(R.id.world);



    }
    /**
     * Reverse-geocodes one "lat,lng" string through the Google Geocoding web API on a background
     * thread and writes the first result's address on the UI thread.
     */
    class AddressTask extends AsyncTask<Void, Void, JSONObject> {

           String latlng;


        public AddressTask(String _latlng ){
            latlng = _latlng;
            Log.e("KIH", "LATlong" + latlng);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... params)
        {




            // The coordinates are placed into the query unchanged, so the string must already be
            // "lat,lng".
            String apiRequest = "https://maps.googleapis.com/maps/api/geocode/json?latlng="
                    +latlng+"&key=YOUR_GOOGLE_MAPS_API_KEY";

            Log.e("VRV", "apiRequest latlng ::" + latlng);
            HttpGet httpGet =new HttpGet(apiRequest);
            HttpClient client = new DefaultHttpClient();
            HttpResponse response;
            StringBuilder stringBuilder = new StringBuilder();

            // Reads the body one character at a time; any failure is only logged, leaving the
            // builder empty or partial, and finally always shuts the connection manager.
            try {
                response = client.execute(httpGet);
                HttpEntity entity = response.getEntity();
                InputStream stream = entity.getContent();
                InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
                int b;
                while ((b = reader.read()) != -1) {
                    stringBuilder.append((char) b);
                }
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }

            // Starting from an empty object means onPostExecute never gets null; an empty or
            // unparsable body yields {} and is then ignored.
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

            // Only the first result is used; its formatted_address is shown and saved under
            // "address" in AddressPreference.
            if((result.has("results")))
            {
                try
                {
                    JSONArray resultArrays = result.getJSONArray("results");
                        if(resultArrays.length()>0)
                        {
                            JSONObject resultObject = resultArrays.getJSONObject(0);
                            // If the first result lacks address_components or formatted_address,
                            // getJSONArray or getString throws and the address view keeps its old
                            // text.
                            JSONArray addressComponentArray = resultObject.getJSONArray("address_components");

                            String formatted_address = resultObject.getString("formatted_address");
                            Log.e("VRV", "formatted_address ::" + formatted_address);
                            address.setText(formatted_address);
                            SharedPreferences preferencesaddress=getSharedPreferences("AddressPreference", Context.MODE_PRIVATE);
                            SharedPreferences.Editor mEditorTOKEN = preferencesaddress.edit();
                            mEditorTOKEN.putString("address", formatted_address).commit();

                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                }
            }





    }
}
