/*
 * Offers two ways forward when location is needed: one text view opens the system location-source
 * settings, and the other opens AddAddressActivity so an address can be entered by hand. Neither
 * action finishes this activity, so returning from either screen lands back here.
 */
package tormebex.brownbear;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class LocationErrorActivity extends Activity {

    private TextView mText,mEnable,mManually;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_error_location);

        mText = (TextView)findViewById(R.id.tv1);
        mEnable = (TextView)findViewById(R.id.tv2);
        mManually = (TextView)findViewById(R.id.tv3);

        mText.setTypeface(SplashScreenActivity.Roboto_Light);
        mEnable.setTypeface(SplashScreenActivity.Roboto_Regular);
        mManually.setTypeface(SplashScreenActivity.Roboto_Regular);

        mEnable.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });

        mManually.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Starts AddAddressActivity with no extras, unlike LocationActivity, which passes
                // from, type and coordinates.
                startActivity(new Intent(LocationErrorActivity.this,AddAddressActivity.class));
            }
        });
    }
}
