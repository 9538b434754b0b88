package tormebex.kikaboni;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * First screen when nobody is logged in: log in, or go on as a guest. A guest is marked with
 * skip.SKIP = "1", which hides Logout in the menu and asks for login or registration at checkout.
 */
public class FlashActivity extends Activity {
    Button login;
    TextView skip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_flash);
        login = (Button) findViewById(R.id.flash_login);
        skip = (TextView) findViewById(R.id.flash_skip);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FlashActivity.this, LoginActivity.class));
            }
        });

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences prefs = getSharedPreferences("skip", MODE_PRIVATE);
                SharedPreferences.Editor edit = prefs.edit();
                edit.putString("SKIP", "1");
                edit.commit();

                Intent intent = new Intent(FlashActivity.this, HomeActivity.class);
                intent.putExtra("from", "SplashScreenActivity");
                startActivity(intent);
                finish();
            }
        });
    }
}
