/*
 * Shows one notification's text: the "message" extra from the launching intent becomes the
 * heading, and the back view closes the screen.
 */
package tormebex.brownbear.shoppality;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import tormebex.brownbear.R;

public class AdminDetailNotification extends Activity {
    private SharedPreferences preferences;
    TextView head;
    TextView back;
    ListView notified;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Uses the notifications layout; only its heading and back view are wired here.
        setContentView(R.layout.notifications);
        head = (TextView)findViewById(R.id.nitifyheading);
        back = (TextView) findViewById(R.id.back_innoti);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish returns to the screen that launched this one instead of starting a new
                // activity.
                finish();
            }
        });
        String sub = getIntent().getStringExtra("message");
        head.setText(sub);
    }
}
