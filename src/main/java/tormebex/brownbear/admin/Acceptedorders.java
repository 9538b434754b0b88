/*
 * Shows the admin order-status screen without a title bar and opens the order details list when
 * its view button is tapped.
 */
package tormebex.brownbear.admin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import tormebex.brownbear.R;

public class Acceptedorders extends Activity {
    TextView vieworders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title request comes before setContentView, which is the order a window feature
        // request needs.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.adminorderstatus);
        vieworders = (TextView) findViewById(R.id.view_button);
        vieworders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details screen is started here with no extras.
                Intent i = new Intent(Acceptedorders.this, Orderdetailslist.class);
                startActivity(i);
            }
        });


    }

}
