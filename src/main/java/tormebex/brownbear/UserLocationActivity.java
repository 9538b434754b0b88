/*
 * Shows a location form with a city spinner and a street field, styled with the static typeface
 * from SplashScreenActivity. The footer opens HomeActivity and closes this screen; the back image
 * only closes it.
 */
package tormebex.brownbear;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

public class UserLocationActivity extends Activity {

    private ImageView mBack;
    private TextView mFooter, mHeader, mCity, mStreet;
    private Spinner mSpinnerCity;
    private EditText mLocality;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Applies the fade animation when the screen opens; onPause applies it again when leaving.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.activity_user_location);

        mBack = (ImageView) findViewById(R.id.back);
        mFooter = (TextView) findViewById(R.id.footer);
        mHeader = (TextView) findViewById(R.id.header);
        mCity = (TextView) findViewById(R.id.city);
        mStreet = (TextView) findViewById(R.id.street);
        mSpinnerCity = (Spinner) findViewById(R.id.spn_city);
        mLocality = (EditText) findViewById(R.id.edt_street);

        // These typefaces come from SplashScreenActivity.onCreate and are null if that has not run
        // in this process.
        mFooter.setTypeface(SplashScreenActivity.Roboto_Regular);
        mHeader.setTypeface(SplashScreenActivity.Roboto_Regular);
        mCity.setTypeface(SplashScreenActivity.Roboto_Regular);
        mStreet.setTypeface(SplashScreenActivity.Roboto_Regular);
        mLocality.setTypeface(SplashScreenActivity.Roboto_Regular);

        mFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form values are not passed on; HomeActivity is started without extras.
                startActivity(new Intent(UserLocationActivity.this, HomeActivity.class));
                finish();
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to whichever screen is below this one in the back stack.
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Calling this in onPause makes the fade also apply when leaving the screen.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }
}
