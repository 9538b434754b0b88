/*
 * Shows a map centred on the device's GPS position and marks both the device and the restaurant.
 * The restaurant coordinates are read as strings from the CartPreference store, and each defaults
 * to "0.00" when missing. Both markers are added inside the camera-change listener, so they appear
 * only after the camera first moves. The back image calls onBackPressed.
 */
package tormebex.kikaboni;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import tormebex.kikaboni.util.GPSTracker;

public class MapRestaurantActivity extends FragmentActivity {
    private ImageView mBack;
    private TextView mTitle;
    private  GPSTracker gpsTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        overridePendingTransition(R.anim.fadein,R.anim.fadeout);
        setContentView(R.layout.activity_map_restaurant);
        mBack=(ImageView)findViewById(R.id.back);
        mTitle=(TextView)findViewById(R.id.title);
        mTitle.setTypeface(SplashScreenActivity.Roboto_Regular);
        gpsTracker=new GPSTracker(this);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        FragmentManager fm = this.getSupportFragmentManager();
        Log.d("", "using getChildFragmentManager" + fm);
       // The current position is read once when the activity is created; later GPS changes do not
       // move the "You" marker.
       final LatLng current_latlng=new LatLng(gpsTracker.getLatitude(),gpsTracker.getLongitude());

        // Double.parseDouble turns a missing key's default "0.00" into 0.0, while a stored value
        // that is not a number would throw NumberFormatException.
        double lat = Double.parseDouble(getSharedPreferences("CartPreference", MODE_PRIVATE).getString("latitude", "0.00"));
        double longi = Double.parseDouble(getSharedPreferences("CartPreference", MODE_PRIVATE).getString("longitude", "0.00"));
        final LatLng restaurant_latlng=new LatLng(lat,longi);
        SupportMapFragment supportMapFragment = (SupportMapFragment) fm.findFragmentById(R.id.maps);
        // The map object is taken directly from the fragment in the layout; all later calls assume
        // it is not null.
        final GoogleMap  map = supportMapFragment.getMap();
         // The camera jumps to the device position at zoom 12 right away, then zoom 12 is animated
         // over 5000 ms.
         map.moveCamera( CameraUpdateFactory.newLatLngZoom(current_latlng ,12.0f) );
         map.animateCamera( CameraUpdateFactory.zoomTo( 12.0f ) , 5000 , null);
         // Each camera change runs this listener again and adds both markers once more, so
         // repeated pans or zooms add further pairs of markers at the same points.
         map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                    @Override public void onCameraChange(CameraPosition position) {
                       map.addMarker(new MarkerOptions()
                                      .position(current_latlng)
                                      .title("You")
                                      .snippet("")
                                      .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
                                      .alpha(0.7f));

                       // Restaurant marker in red at the stored coordinates, at 0.7 alpha like the
                       // azure device marker.
                       map.addMarker(new MarkerOptions()
                                      .position(restaurant_latlng)
                                      .title("Restaurant")
                                      .snippet("")
                                      .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
                                      .alpha(0.7f));

        }});
    }

}
