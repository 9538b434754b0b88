/*
 * Form for adding a courier company: the name, mobile and website fields are posted with the
 * stored auth key and a fixed establishment_id to the add-delivery-company service once a
 * connection is detected and the name is non-blank. Only the name is validated; the other two
 * fields are sent as typed, even when empty. A reply with status "1" returns to AdminHomeActivity
 * with from set to Addcouboys, and any other status shows the reply's result text as a toast.
 */
package tormebex.kikaboni.admin;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.kikaboni.R;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.CustomFonts;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

public class CourierAdd extends Activity {
	/**
	 * Wrappers that carry the floating hints and, for the name, the validation error.
	 */
	TextInputLayout nametext,numtext,webwrapper;
	/**
	 * mnum is bound to the view with id description but holds the value sent as
	 * delivery_company_mobile.
	 */
	EditText name,mnum,website;
	Button submit;
	ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.courieradd);
		name = (EditText) findViewById(R.id.pname);
		mnum = (EditText) findViewById(R.id.description);
		website = (EditText) findViewById(R.id.website);

		nametext = (TextInputLayout) findViewById(R.id.namewrapper);
		numtext = (TextInputLayout) findViewById(R.id.numwrapper);
		webwrapper = (TextInputLayout) findViewById(R.id.webwrapper);
		// Only the name and number hints are set here; the website wrapper keeps whatever hint its
		// layout gives.
		nametext.setHint("Name");
		numtext.setHint("Mobile Number");

		CustomFonts fonta = new CustomFonts(
				CourierAdd.this);
        nametext.setTypeface(fonta.RobotoRegular());
        numtext.setTypeface(fonta.RobotoRegular());
        webwrapper.setTypeface(fonta.RobotoRegular());
        nametext.setTypeface(fonta.RobotoRegular());
        numtext.setTypeface(fonta.RobotoRegular());

		submit = (Button) findViewById(R.id.btn_loginn);
		back = (ImageView) findViewById(R.id.back);



		// Back starts AdminHomeActivity with from=Adddelboys instead of finishing, a different
		// value from the Addcouboys sent after a successful add.
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(CourierAdd.this,AdminHomeActivity.class);
				i.putExtra("from", "Adddelboys");
				startActivity(i);
			}
		});

		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ConnectionDetector cd = new ConnectionDetector(
						CourierAdd.this);

				if (cd.isConnectingToInternet()) {
					// The name is trimmed only for this check; the value sent to the server is the
					// untrimmed text, so "  Acme " passes and is sent with its spaces.
					String deliviryname = name.getText().toString().trim();
					if (deliviryname.length() > 0) {
						// Clears an earlier "Please enter name" error before the request goes out.
						nametext.setErrorEnabled(false);
						nametext.setErrorEnabled(false);
						numtext.setErrorEnabled(false);
						
						Utils.showProgressDialogue(CourierAdd.this);
						List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
						SharedPreferences preferences = getSharedPreferences(
								"UserPrefereces", MODE_PRIVATE);
						urlParameters.add(new BasicNameValuePair("aut_key",
								preferences.getString("auth_key", "")));
						urlParameters.add(new BasicNameValuePair(
								"establishment_id", "5981a4f176089"));
						urlParameters.add(new BasicNameValuePair(
								"delivery_company_name", name.getText()
										.toString()));
						urlParameters.add(new BasicNameValuePair(
								"delivery_company_mobile", mnum
										.getText().toString()));
						urlParameters.add(new BasicNameValuePair(
								"delivery_company_website", website.getText()
										.toString()));

						GlobalWebServiceCall postmethods = new GlobalWebServiceCall(
								CourierAdd.this,
								"http://services.example/api/Services/addDeliveryCompany",
										urlParameters,
								new GlobalWebServiceListener() {

									@Override
									public void getResponse(
											String response) {
										Log.i("VRV", " Login Response is  :: "
												+ response);

										try {
											// The dialog is dismissed before parsing, so it closes
											// even when the reply is not valid JSON; in that case
											// the exception is only printed and no message is
											// shown.
											Utils.dismissDialogue();
											JSONObject job = new JSONObject(response);
											String status = job
													.getString("status");
											if (status.equalsIgnoreCase("1")) {
												
												Intent i = new Intent(CourierAdd.this,AdminHomeActivity.class);
												i.putExtra("from", "Addcouboys");
												startActivity(i);
												
											}
											else
											{
												// Shows the server's result string; if result is
												// missing, getString throws and nothing is shown.
												Toast.makeText(CourierAdd.this, ""+job.getString("result"), Toast.LENGTH_SHORT).show();
											}

										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}, "post");
						postmethods.execute();
					} else {
						// Blank name: the error is shown on the wrapper and no request is made.
						nametext.setError("Please enter name");
					}
				} else {
					Toast.makeText(CourierAdd.this,
							"Please Check Internet Connection",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

}
