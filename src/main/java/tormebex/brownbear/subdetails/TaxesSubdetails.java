/*
 * Shows the store's service tax, sales tax, VAT, service charge, four delivery fee bands and GST
 * number, read from the "UserPrefereces" store, and lets the admin unlock and post them to the
 * taxes_update service. onCreate binds the views through initViews, locks every field, fills them
 * from preferences, then wires three listeners. Back returns to AdminHomeActivity. The total view
 * switches the screen into edit mode. The save button sends every field in one POST. A JSON status
 * of "1" shows a success toast and returns to the admin home; any other status or an unparsable
 * response shows "Update failed".
 */
package tormebex.brownbear.subdetails;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.brownbear.R;
import tormebex.brownbear.admin.AdminHomeActivity;
import tormebex.brownbear.util.ConnectionDetector;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.Utils;

public class TaxesSubdetails extends Activity {
	ImageView back;
	/**
	 * Service tax, sales tax and VAT inputs, filled from the keys sertax, salestax and vat and
	 * sent as servicetax_value, salestax_value and vat_value.
	 */
	EditText stax, sale_tax, vat;
	EditText gstnum;
	/**
	 * Delivery fee bands, sent in order under the parameters 0-500, 500-1000, 1000-2000 and
	 * 2000_above.
	 */
	EditText delfees1, delfees2, delfees3, delfees4;

	EditText sercharge;
	/**
	 * Relabelled "Save" in onCreate and hidden until edit mode is entered, so it only appears
	 * after total has been tapped.
	 */
	Button btn_loginn;
	/**
	 * Edit trigger: tapping it hides itself and shows the save button, and nothing in this class
	 * shows both at once.
	 */
	TextView total;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.taxes);
		// Must run before any field is touched, since every view field is null until initViews
		// binds it.
		initViews();
		btn_loginn.setText("Save");
		btn_loginn.setVisibility(View.GONE);
		total.setVisibility(View.VISIBLE);
		// All fields stay read-only until the edit button is tapped
		stax.setClickable(false);
		stax.setLongClickable(false);
		stax.setFocusableInTouchMode(false);
		stax.setFocusable(false);


		sale_tax.setClickable(false);
		sale_tax.setLongClickable(false);
		sale_tax.setFocusableInTouchMode(false);
		sale_tax.setFocusable(false);
		vat.setClickable(false);
		vat.setLongClickable(false);
		vat.setFocusableInTouchMode(false);
		vat.setFocusable(false);
		sercharge.setClickable(false);
		sercharge.setLongClickable(false);
		sercharge.setFocusableInTouchMode(false);
		sercharge.setFocusable(false);

		delfees1.setClickable(false);
		delfees1.setLongClickable(false);
		delfees1.setFocusableInTouchMode(false);
		delfees1.setFocusable(false);
		delfees2.setClickable(false);
		delfees2.setLongClickable(false);
		delfees2.setFocusableInTouchMode(false);
		delfees2.setFocusable(false);
		delfees3.setClickable(false);
		delfees3.setLongClickable(false);
		delfees3.setFocusableInTouchMode(false);
		delfees3.setFocusable(false);

		delfees4.setClickable(false);
		delfees4.setLongClickable(false);
		delfees4.setFocusableInTouchMode(false);
		delfees4.setFocusable(false);



		gstnum.setClickable(false);
		gstnum.setLongClickable(false);
		gstnum.setFocusableInTouchMode(false);
		gstnum.setFocusable(false);

		// A missing key shows "0", so on a fresh store every field, including the GST number,
		// reads "0". The reference is final because the save listener later reads auth_key from
		// it.
		final SharedPreferences preferences = getSharedPreferences(
				"UserPrefereces", MODE_PRIVATE);
		if (preferences != null) {
			stax.setText(preferences.getString("sertax", "0"));
			sale_tax.setText(preferences.getString("salestax", "0"));
			vat.setText(preferences.getString("vat", "0"));
			sercharge.setText(preferences.getString("sercharge", "0"));
			delfees1.setText(preferences.getString("delcharge1", "0"));
			delfees2.setText(preferences.getString("delcharge2", "0"));
			delfees3.setText(preferences.getString("delcharge3", "0"));
			delfees4.setText(preferences.getString("delcharge4", "0"));
			gstnum.setText(preferences.getString("GSTNUM", "0"));
		}

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes "from"="store", the same extra the save path sends after a successful
				// update.
				Intent i = new Intent(TaxesSubdetails.this, AdminHomeActivity.class);
				i.putExtra("from", "store");
				startActivity(i);

			}
		});

		total.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Edit mode is one-way: no code here locks the fields again or hides the save
				// button afterwards.
				btn_loginn.setVisibility(View.VISIBLE);
				total.setVisibility(View.GONE);
				stax.setClickable(true);
				stax.setLongClickable(true);
				stax.setFocusableInTouchMode(true);
				stax.setFocusable(true);


				sale_tax.setClickable(true);
				sale_tax.setLongClickable(true);
				sale_tax.setFocusableInTouchMode(true);
				sale_tax.setFocusable(true);
				vat.setClickable(true);
				vat.setLongClickable(true);
				vat.setFocusableInTouchMode(true);
				vat.setFocusable(true);
				sercharge.setClickable(true);
				sercharge.setLongClickable(true);
				sercharge.setFocusableInTouchMode(true);
				sercharge.setFocusable(true);

				delfees1.setClickable(true);
				delfees1.setLongClickable(true);
				delfees1.setFocusableInTouchMode(true);
				delfees1.setFocusable(true);
				delfees2.setClickable(true);
				delfees2.setLongClickable(true);
				delfees2.setFocusableInTouchMode(true);
				delfees2.setFocusable(true);
				delfees3.setClickable(true);
				delfees3.setLongClickable(true);
				delfees3.setFocusableInTouchMode(true);
				delfees3.setFocusable(true);
				delfees4.setClickable(true);
				delfees4.setLongClickable(true);
				delfees4.setFocusableInTouchMode(true);
				delfees4.setFocusable(true);
				gstnum.setClickable(true);
				gstnum.setLongClickable(true);
				gstnum.setFocusableInTouchMode(true);
				gstnum.setFocusable(true);

			}
		});

		btn_loginn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// MAIN=SplashScreenActivity is written to HOMESCREEN before the connectivity
				// check, so it is recorded even when the device is offline.
				SharedPreferences mainprefs = getSharedPreferences(
						"HOMESCREEN", MODE_PRIVATE);
				SharedPreferences.Editor edit = mainprefs.edit();
				edit.putString("MAIN", "SplashScreenActivity");
				edit.commit();
				ConnectionDetector cd = new ConnectionDetector(
						TaxesSubdetails.this);
				// Offline, no progress dialog is shown and no request is built; only a toast
				// appears.
				if (cd.isConnectingToInternet()) {
					Utils.showProgressDialogue(TaxesSubdetails.this);

					// Values are sent exactly as typed, with no validation, so a cleared field
					// goes out as an empty string.
					final List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
					urlParameters.add(new BasicNameValuePair(
							"servicetax_value", stax.getText().toString()));
					urlParameters.add(new BasicNameValuePair(
							"salestax_value", sale_tax.getText().toString()));
					urlParameters.add(new BasicNameValuePair(
							"vat_value", vat.getText().toString()));
					urlParameters.add(new BasicNameValuePair(
							"servicecharge_value", sercharge.getText().toString()));
					// delivery_charge is always sent empty; the actual fees travel in the four
					// band parameters that follow.
					urlParameters.add(new BasicNameValuePair(
							"delivery_charge", ""));

					urlParameters.add(new BasicNameValuePair(
							"0-500", delfees1.getText().toString()));
					urlParameters.add(new BasicNameValuePair(
							"500-1000", delfees2.getText().toString()));
					urlParameters.add(new BasicNameValuePair(
							"1000-2000", delfees3.getText().toString()));
					urlParameters.add(new BasicNameValuePair(
							"2000_above", delfees4.getText().toString()));
					urlParameters.add(new BasicNameValuePair(
							"establishment_id", "YOUR_ESTABLISHMENT_ID"));
					urlParameters.add(new BasicNameValuePair(
							"gst_number", gstnum.getText().toString()));





					// The auth key comes from the same store as the displayed values, and is an
					// empty string when none has been saved.
					urlParameters.add(new BasicNameValuePair(
							"aut_key", preferences.getString("auth_key", "")));

					GlobalWebServiceCall postmethods = new GlobalWebServiceCall(
							TaxesSubdetails.this, "https://api.storefront.example/api/Services/taxes_update", urlParameters,
							new GlobalWebServiceListener() {
								@Override
								public void getResponse(String response) {
									Log.i("VRV", " Login Response is  :: "
											+ response);
									JSONObject job;
									try {

										// The dialog is dismissed before parsing, so a response
										// that fails to parse still closes it.
										Utils.dismissDialogue();
										job = new JSONObject(response);
										// Only a status equal to "1", ignoring case, counts as
										// success. A missing status key makes getString throw,
										// which falls into the catch and shows "Update failed".
										if (job.getString("status")
												.equalsIgnoreCase("1")) {

											Toast.makeText(
													TaxesSubdetails.this,
													"Updated Successfully", Toast.LENGTH_SHORT).show();
											Intent aa = new Intent(
													TaxesSubdetails.this,
													AdminHomeActivity.class);
											aa.putExtra("from", "store");
											startActivity(aa);
										} else {
											Toast.makeText(TaxesSubdetails.this,
													"Update failed", Toast.LENGTH_SHORT).show();
										}
									} catch (JSONException e) {
										e.printStackTrace();
										Toast.makeText(TaxesSubdetails.this,
												"Update failed", Toast.LENGTH_SHORT).show();

									}

								}
							}, "post");
					// The request is started here, and its result is handled by getResponse above.
					postmethods.execute();

				} else {
					Toast.makeText(TaxesSubdetails.this,
							"Please Check Internet Connection",
							Toast.LENGTH_SHORT).show();

				}

			}

		});
	}

	/**
	 * Binds every view field from R.layout.taxes. Some ids differ from the field names, e.g.
	 * dfees1 for delfees1 and scharge for sercharge.
	 */
	public void initViews() {
		btn_loginn = (Button) findViewById(R.id.btn_loginn);
		back = (ImageView) findViewById(R.id.back);
		stax = (EditText) findViewById(R.id.stax);
		sale_tax = (EditText) findViewById(R.id.saletax);
		vat = (EditText) findViewById(R.id.vat);
		delfees1= (EditText) findViewById(R.id.dfees1);
		delfees2= (EditText) findViewById(R.id.dfees2);
		delfees3= (EditText) findViewById(R.id.dfees3);
		delfees4= (EditText) findViewById(R.id.dfees4);
		sercharge= (EditText) findViewById(R.id.scharge);

		gstnum= (EditText) findViewById(R.id.gstnum);
		total = (TextView) findViewById(R.id.total);

	}

}
