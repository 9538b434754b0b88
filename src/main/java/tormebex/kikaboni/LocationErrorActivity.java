/*
 * Fallback screen for when location is unavailable. It offers two ways on: one opens the system
 * location settings, the other opens AddAddressActivity so the address can be typed by hand.
 */
package tormebex.kikaboni;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class LocationErrorActivity extends Activity {
    private TextView mText, mEnable, mManually;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_error_location);
        mText = (TextView) findViewById(R.id.tv1);
        mEnable = (TextView) findViewById(R.id.tv2);
        mManually = (TextView) findViewById(R.id.tv3);
        mText.setTypeface(SplashScreenActivity.Roboto_Light);
        mEnable.setTypeface(SplashScreenActivity.Roboto_Regular);
        mManually.setTypeface(SplashScreenActivity.Roboto_Regular);
        mEnable.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This screen does not finish, so returning from settings comes back here.
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        mManually.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Started with no extras, unlike the launches from LocationActivity, which pass
                // "from", "type" and coordinates.
                startActivity(new Intent(LocationErrorActivity.this, AddAddressActivity.class));
            }
        });
    }
}
