/*
 * Shows the details of one coupon, taken from the Intent extras that CouponsNotificationAdapter
 * puts in when its view button is pressed. The creation time arrives raw and is reformatted here,
 * while the start and end dates arrive already formatted. The coupon value is shown as a
 * percentage or a rupee amount, depending on the ctype extra. The back view closes the screen.
 */
package tormebex.kikaboni.coupons;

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

import tormebex.kikaboni.R;
import tormebex.kikaboni.util.ConnectionDetector;

public class CouponActivity extends Activity {
	TextView msg, back, create, head,
			couponcode, validfrom, validto, cvalue, mvalue;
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

		Intent intent = getIntent();

		// These extra keys must match the ones CouponsNotificationAdapter puts into the Intent.
		String description = intent.getStringExtra("message");
		String createdOn = intent.getStringExtra("create");
		Date thedate = null;
		// If the text does not parse, thedate stays null and the raw string is shown as it came.
		try {
			thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.ENGLISH).parse(createdOn);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String comparedate = thedate == null ? createdOn
				: new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a").format(thedate);

		String code = intent.getStringExtra("title");

		// Concatenating with "" shows the text "null" when the title extra is missing.
		head.setText("" + code);
		couponcode.setText("Coupon code: "+ code);
		create.setText("Created on: " + comparedate);
		msg.setText("Description: " + description);

		// sdate and edate come already formatted as dd-MMM-yyyy by the adapter.
		validfrom.setText("Valid from: "+ intent.getStringExtra("sdate"));
		// ctype "0" means a percentage coupon, otherwise a fixed amount
		if(getIntent().getStringExtra("ctype").equalsIgnoreCase("0")){
			cvalue.setText("Coupon Value: "+intent.getStringExtra("cvalue")+" %");
		}
		else{
			cvalue.setText("Coupon Value: Rs. "+intent.getStringExtra("cvalue"));
		}
		mvalue.setText("Minimum Amount: Rs. " + intent.getStringExtra("mvalue"));
		validto.setText("Valid To: "+intent.getStringExtra("edate"));

		new ConnectionDetector(this);

		}

	/**
	 * Builds an alert that a touch outside cannot close; only its OK button dismisses it.
	 */
	public void showAlertDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Internet Connection");
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setMessage("Please check internet connection");
		alertDialog.setIcon(R.drawable.error);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}
}
