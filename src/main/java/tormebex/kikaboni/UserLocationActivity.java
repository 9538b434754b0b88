/*
 * Location form screen that applies the regular typeface loaded by the splash screen to its labels
 * and street field, and offers two exits: the footer opens HomeActivity and closes this screen,
 * while the back icon just closes it. The city spinner and street text are bound here but their
 * values are not passed on. A fade-in/fade-out transition is applied both when the screen is
 * created and when it pauses.
 */
package tormebex.kikaboni;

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
    private TextView mFooter;
    private TextView mHeader;
    private TextView mStreet;
    private TextView mCity;
    private EditText mLocality;
    private Spinner mSpinnerCity;
    private ImageView mBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.activity_user_location);
        mBack = (ImageView) findViewById(R.id.back);
        mFooter = (TextView) findViewById(R.id.footer);
        mHeader = (TextView) findViewById(R.id.header);
        mCity = (TextView) findViewById(R.id.city);
        mStreet = (TextView) findViewById(R.id.street);
        mSpinnerCity = (Spinner) findViewById(R.id.spn_city);
        mLocality = (EditText) findViewById(R.id.edt_street);
        // These typefaces are static fields set in SplashScreenActivity.onCreate, so that activity
        // must have run first in this process.
        mFooter.setTypeface(SplashScreenActivity.Roboto_Regular);
        mHeader.setTypeface(SplashScreenActivity.Roboto_Regular);
        mCity.setTypeface(SplashScreenActivity.Roboto_Regular);
        mStreet.setTypeface(SplashScreenActivity.Roboto_Regular);
        mLocality.setTypeface(SplashScreenActivity.Roboto_Regular);
        mFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The footer starts HomeActivity without extras and finishes this screen so back
                // does not return here.
                startActivity(new Intent(UserLocationActivity.this, HomeActivity.class));
                finish();
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }
}
