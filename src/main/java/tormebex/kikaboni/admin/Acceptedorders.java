/*
 * Admin screen that shows the adminorderstatus layout with no title bar and opens Orderdetailslist
 * when the view_button text is tapped.
 */
package tormebex.kikaboni.admin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import tormebex.kikaboni.R;

public class Acceptedorders extends Activity {
    TextView vieworders;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform requires this call before setContentView and throws otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.adminorderstatus);
        vieworders=(TextView)findViewById(R.id.view_button);

        vieworders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are attached, unlike the launches made from AdminAdapter.
                Intent i=new Intent(Acceptedorders.this, Orderdetailslist.class);
                startActivity(i);
            }
        });
    }
}
