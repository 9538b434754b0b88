/*
 * Shows the payment-complete screen with the order id from the "ordid" extra and two actions. Home
 * empties the cart table and the "CartPreference" preferences, then starts HomeActivity in a fresh
 * task. Details forwards the order extras and the "listdata" list to OrderConfirm, marks the
 * payment as "PayTm", and keeps this screen open.
 */
package tormebex.brownbear;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import java.util.ArrayList;

import tormebex.brownbear.bean.OrderdetailBean;
import tormebex.brownbear.db.OhrisAppDatabase;

public class PayTm extends Activity {

	TextView home, orderid, details;
	/**
	 * Public and static, so it keeps the last "listdata" list after this screen is gone. It is
	 * assigned in onCreate and again on each details click.
	 */
	public static ArrayList<OrderdetailBean> myList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dummy_paytm);

		Typeface bold = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Bold.ttf");
		
		
		TextView titleTV = (TextView) findViewById(R.id.dummy_title);
		titleTV.setTypeface(SplashScreenActivity.Roboto_Bold);

		home = (TextView) findViewById(R.id.back_home);
		orderid = (TextView) findViewById(R.id.dummy_oid);
		details = (TextView) findViewById(R.id.order_details);
		
		Intent intent = getIntent();
		
		final String id = intent.getStringExtra("ordid");
		final String sub = intent.getStringExtra("sub");
		final String total = intent.getStringExtra("total");
		final String tax = intent.getStringExtra("tax");
		final String del = intent.getStringExtra("del");
		String pay = intent.getStringExtra("paym");
		final String stats = intent.getStringExtra("stats");
		final String created = intent.getStringExtra("created");
		String aname = intent.getStringExtra("name");
		
		// Unchecked cast of the serializable extra; if "listdata" is absent, null is stored and
		// later forwarded.
		myList = (ArrayList<OrderdetailBean>) getIntent().getSerializableExtra(
				"listdata");
		

		orderid.setText("Your order is " + id);

		home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The field is first assigned here, on the home click, just before it is used to
				// clear the cart.
				sharedPreferences = getSharedPreferences("CartPreference", 0);
				
				OhrisAppDatabase db = new OhrisAppDatabase(PayTm.this);
				db.deleteTable();
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.clear();
				editor.commit();//to clear the current preference which is saved

				Intent intent = new Intent(PayTm.this, HomeActivity.class);
				intent.putExtra("from", "Payment");
				// NEW_TASK together with CLEAR_TASK removes the existing task, so back from
				// HomeActivity cannot return to this screen or the order flow.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();

			}
		});

		details.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Reread from the intent so the extra sent to OrderConfirm matches what this
				// screen received.
				myList = (ArrayList<OrderdetailBean>) getIntent()
						.getSerializableExtra("listdata");
				
				Intent intent = new Intent(PayTm.this, OrderConfirm.class);
				intent.putExtra("from", "confirmptm");
				intent.putExtra("ordid", id);
				intent.putExtra("total", total);
				intent.putExtra("listdata", myList);
				intent.putExtra("stats", stats);
				intent.putExtra("sub", sub);
				intent.putExtra("created", created);
				intent.putExtra("tax", tax);
				intent.putExtra("del", del);
				// The payment label is the fixed "PayTm" and not the "paym" extra read in
				// onCreate.
				intent.putExtra("paym", "PayTm");
				startActivity(intent);
			}
		});

	}

	private SharedPreferences sharedPreferences;

}
