/*
 * Shows a single notification in the notifications layout. The intent's "message" extra becomes
 * the heading, and the back text view finishes the activity to return to the caller.
 */
package tormebex.kikaboni.shoppality;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import tormebex.kikaboni.R;

public class AdminDetailNotification extends Activity {

    TextView back,head;
    ListView  notified;
    private SharedPreferences preferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);


           requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.notifications);
        head = (TextView)findViewById(R.id.nitifyheading);
        back = (TextView)findViewById(R.id.back_innoti);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // getStringExtra returns null when the caller sent no "message" extra.
        String sub = getIntent().getStringExtra("message");
        head.setText(sub);


    }
}
