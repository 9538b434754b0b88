/*
 * Screen shown after a PayTm payment. It receives the order fields and a serialized list of
 * OrderdetailBean items as intent extras and shows the order id. The home link clears the cart
 * from SQLite and "CartPreference", then starts HomeActivity in a new, cleared task. The details
 * link sends the same fields and list to OrderConfirm, with the payment method fixed to "PayTm".
 */
package tormebex.kikaboni;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.ArrayList;

import tormebex.kikaboni.bean.OrderdetailBean;
import tormebex.kikaboni.db.OhrisAppDatabase;

public class PayTm extends Activity {
    TextView orderid, details, home;

    private SharedPreferences sharedPreferences;
    /**
     * Static, so all instances share one list, which is replaced each time onCreate or the details
     * click reads the "listdata" extra.
     */
    public static ArrayList<OrderdetailBean> myList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dummy_paytm);
        final Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");

        /* UI reference */
        TextView titleTV = (TextView) findViewById(R.id.dummy_title);
        titleTV.setTypeface(SplashScreenActivity.Roboto_Bold);

        /* UI reference */
        home = (TextView) findViewById(R.id.back_home);
        orderid = (TextView) findViewById(R.id.dummy_oid);
        details = (TextView) findViewById(R.id.order_details);

        /* To receive values from previous activity */
        Intent intent = getIntent();
        // Each extra is null when the sender left it out; for example, a missing "ordid" shows
        // "Your order is null".
        final String id = intent.getStringExtra("ordid");
        final String sub = intent.getStringExtra("sub");
        final String total = intent.getStringExtra("total");
        final String tax = intent.getStringExtra("tax");
        final String del = intent.getStringExtra("del");
        final String paym = intent.getStringExtra("paym");
        final String stats = intent.getStringExtra("stats");
        final String created = intent.getStringExtra("created");
        final String rest = intent.getStringExtra("name");

        // An unchecked cast of the serialized extra; if "listdata" is absent the list is null, and
        // null is what gets forwarded.
        myList = (ArrayList<OrderdetailBean>) getIntent().getSerializableExtra("listdata");


        /* To set values to UI */
        orderid.setText("Your order is " + id);

        /* To navigate to the Home screen */
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPreferences = getSharedPreferences("CartPreference", Context.MODE_PRIVATE);

                /* To clear data from database */
                OhrisAppDatabase dbh = new OhrisAppDatabase(PayTm.this);
                // The cart is cleared before leaving, so the home screen starts with nothing in
                // it.
                dbh.deleteTable();

                /* To clear data from shared preference */
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.clear();
                editor.commit();

                Intent i = new Intent(PayTm.this, HomeActivity.class);
                i.putExtra("from", "Payment");
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, so back
                // from Home cannot reach the payment screens.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();

            }


        });

        /* To navigate to the order confirm screen */
        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again from this activity's own intent on each tap, so the list sent on is
                // always the one this screen was started with.
                myList = (ArrayList<OrderdetailBean>) getIntent().getSerializableExtra("listdata");
                Intent i = new Intent(PayTm.this, OrderConfirm.class);
                i.putExtra("from", "confirmptm");
                i.putExtra("ordid", id);
                i.putExtra("total", total);
                i.putExtra("listdata", myList);
                i.putExtra("stats", stats);
                i.putExtra("sub", sub);
                i.putExtra("created", created);
                i.putExtra("tax", tax);
                i.putExtra("del", del);
                // The method label is fixed to "PayTm" here rather than copied from the received
                // "paym" extra.
                i.putExtra("paym", "PayTm");
                // This screen is not finished, so back from OrderConfirm returns here.
                startActivity(i);


            }
        });

    }


}
