/*
 * Shows the details of one coupon passed in through Intent extras and closes when back is tapped.
 * The extras are filled by CouponsNotificationAdapter, which hands over the raw creation timestamp
 * and start and end dates it has already reformatted. showAlertDialog builds an internet
 * connection warning with a single OK button.
 */
package tormebex.brownbear.coupons;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import tormebex.brownbear.R;
import tormebex.brownbear.util.ConnectionDetector;

public class CouponActivity extends Activity {
	TextView head, create, msg, back, couponcode, validfrom, validto, cvalue,
			mvalue;
	ListView notified;

	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.coupons);
		head = (TextView) findViewById(R.id.nitifyheading);
		create = (TextView) findViewById(R.id.createdon);
		msg = (TextView) findViewById(R.id.msg);
		back = (TextView) findViewById(R.id.back_innoti);
		couponcode = (TextView) findViewById(R.id.couponcode);
		validfrom = (TextView) findViewById(R.id.validfrom);
		validto = (TextView) findViewById(R.id.validto);
		cvalue = (TextView) findViewById(R.id.cvaluetxt);
		mvalue = (TextView) findViewById(R.id.mvaluetxt);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		Intent p = getIntent();
		// The message extra holds the coupon description.
		String sub = p.getStringExtra("message");

		String sub1 = p.getStringExtra("create");
		// The create extra is expected in yyyy-MM-dd HH:mm:ss form. It is shown as dd-MM-yyyy
		// hh:mm:ss a, so hour 14 appears as 02 followed by PM.
		Date thedate = null;
		try {
			thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.ENGLISH).parse(sub1);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String comparedate = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a")
				.format(thedate);
		String sub2 = p.getStringExtra("title");
		head.setText("" + sub2);
		// The title extra carries the coupon code, so it fills both the heading and the code line.
		couponcode.setText("Coupon code: " + sub2);
		create.setText("Created on: " + comparedate);
		msg.setText("Description: " + sub);
		validfrom.setText("Valid from: " + p.getStringExtra("sdate"));
		// A ctype of "0" marks a percentage coupon. Any other value is shown as a rupee amount.
		// The ctype extra must be present for equalsIgnoreCase to run.
		if(getIntent().getStringExtra("ctype").equalsIgnoreCase("0")){
			cvalue.setText("Coupon Value: " + p.getStringExtra("cvalue")+" %");
		}
		else{
			cvalue.setText("Coupon Value: Rs. " + p.getStringExtra("cvalue"));
		}
		mvalue.setText("Minimum Amount: Rs. " + p.getStringExtra("mvalue"));
		validto.setText("Valid To: " + p.getStringExtra("edate"));

		ConnectionDetector cd = new ConnectionDetector(this);
	}

	public void showAlertDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Internet Connection");
		// Touching outside does not close the dialog; only OK dismisses it.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setMessage("Please check internet connection");
		alertDialog.setIcon(R.drawable.error);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}
}
