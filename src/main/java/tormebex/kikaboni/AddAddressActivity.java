/*
 * Shows a form for a delivery address and sends it to a web service, either as a new address or as
 * an edit of an existing one, depending on the "type" extra. The caller passes the formatted
 * address, latitude and longitude as intent extras, and for edits also the stored fields and the
 * address id. Tapping the footer checks the fields in a fixed order and then checks connectivity.
 * It then builds a parameter list using the auth key and user id from the "UserPrefereces"
 * preferences and runs a GlobalWebServiceCall, whose listener reads the JSON reply. Results go
 * back to the caller as result code 2 for back or re-picking the address, or 3 after a successful
 * save.
 */
package tormebex.kikaboni;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

public class AddAddressActivity extends Activity {

	/**
	 * Editable address parts. EdtAdress always shows the caller's formatted_address, while the
	 * others are filled from extras only in edit mode.
	 */
	private EditText EdtDno, EdtStreet, EdtArea, EdtLandMark, EdtCity, EdtAdress;
	private ImageView mBack;
	/**
	 * Labels that only receive typefaces here, except mHeader, whose text becomes "Edit Address"
	 * in edit mode.
	 */
	private TextView mHeader, mDNo, mStreet, mArea, mLandMark, mCity, mMarkAs,
			mAddress;
	/**
	 * Holds the "type" extra: "EDIT" prefills the form. On submit, only "ADD" goes to the add
	 * endpoint, and any other value goes to the edit endpoint.
	 */
	private String mType;
	/**
	 * App Indexing client, built at the end of onCreate so it exists before onStart connects it.
	 */
	private GoogleApiClient client;
	/**
	 * Assigned inside the submit handler just before the auth key is read from it.
	 */
	private SharedPreferences preferences;
	/**
	 * Receiver name and mobile inputs; these are the first two fields checked on submit.
	 */
	EditText namereceice, mob;
	/**
	 * Floating-label wrappers that get the shared Roboto typeface; only rnamelt gets its hint set
	 * in code.
	 */
	TextInputLayout rnamelt, rnum, landmarklt, houselt, arealt;
	/**
	 * Consulted once per submit, only after every field check has passed.
	 */
	private ConnectionDetector cd;
	/**
	 * Acts as the submit button for both add and edit.
	 */
	private TextView mFooter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.adressnew);
		rnamelt = (TextInputLayout) findViewById(R.id.receiverlt);
		rnum = (TextInputLayout) findViewById(R.id.mobilelt);
		landmarklt = (TextInputLayout) findViewById(R.id.landmarklt);
		houselt = (TextInputLayout) findViewById(R.id.flatnolt);
		arealt = (TextInputLayout) findViewById(R.id.arealt);



		rnamelt.setHint("Receiver Name");

		rnum.setTypeface(SplashScreenActivity.Roboto_Regular);
		landmarklt.setTypeface(SplashScreenActivity.Roboto_Regular);
		houselt.setTypeface(SplashScreenActivity.Roboto_Regular);
		arealt.setTypeface(SplashScreenActivity.Roboto_Regular);

		cd = new ConnectionDetector(AddAddressActivity.this);
		namereceice = (EditText) findViewById(R.id.namereceiver);
		mob = (EditText) findViewById(R.id.edit_mobility);
		mBack = (ImageView) findViewById(R.id.back);
		mHeader = (TextView) findViewById(R.id.header);
		mDNo = (TextView) findViewById(R.id.dno);
		mStreet = (TextView) findViewById(R.id.street);
		mArea = (TextView) findViewById(R.id.area);
		mLandMark = (TextView) findViewById(R.id.landmark);
		mCity = (TextView) findViewById(R.id.city);
		mMarkAs = (TextView) findViewById(R.id.markas);
		mFooter = (TextView) findViewById(R.id.footer);
		mAddress = (TextView) findViewById(R.id.tv_adrees);
		
		mMark = (Spinner) findViewById(R.id.spn_mark);
		EdtDno = (EditText) findViewById(R.id.edt_dno);
		EdtStreet = (EditText) findViewById(R.id.edt_street);
		EdtArea = (EditText) findViewById(R.id.edt_area);
		EdtLandMark = (EditText) findViewById(R.id.edt_landmark);
		EdtCity = (EditText) findViewById(R.id.edt_city);
		EdtAdress = (EditText) findViewById(R.id.edt_address);
		EdtAdress.setText(getIntent().getStringExtra("formatted_address"));
		// The header alone loads its font from assets here, while every other view reuses the
		// typeface held by SplashScreenActivity.
		Typeface font = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		mHeader.setTypeface(font);
		mFooter.setTypeface(SplashScreenActivity.Roboto_Regular);
		mDNo.setTypeface(SplashScreenActivity.Roboto_Regular);
		mStreet.setTypeface(SplashScreenActivity.Roboto_Regular);
		mArea.setTypeface(SplashScreenActivity.Roboto_Regular);
		mLandMark.setTypeface(SplashScreenActivity.Roboto_Regular);
		mCity.setTypeface(SplashScreenActivity.Roboto_Regular);
		EdtDno.setTypeface(SplashScreenActivity.Roboto_Regular);
		EdtStreet.setTypeface(SplashScreenActivity.Roboto_Regular);
		EdtArea.setTypeface(SplashScreenActivity.Roboto_Regular);
		EdtLandMark.setTypeface(SplashScreenActivity.Roboto_Regular);
		EdtCity.setTypeface(SplashScreenActivity.Roboto_Regular);
		mMarkAs.setTypeface(SplashScreenActivity.Roboto_Regular);
		mAddress.setTypeface(SplashScreenActivity.Roboto_Regular);
		EdtAdress.setTypeface(SplashScreenActivity.Roboto_Regular);

		// The "type" extra must be supplied, because equals is called on it directly.
		mType = getIntent().getStringExtra("type");
		if (mType.equals("EDIT"))
			mHeader.setText("Edit Address");

		
		// Edit prefill copies flat, area, name, num and landmark from the extras; street and city
		// are left as the layout defines them.
		if (mType.equals("EDIT"))

		{
			Intent i = getIntent();

			EdtDno.setText(i.getStringExtra("flat"));
			EdtArea.setText(i.getStringExtra("area"));
			namereceice.setText(i.getStringExtra("name"));
			mob.setText(i.getStringExtra("num"));
			EdtLandMark.setText(i.getStringExtra("landmark"));

			// Maps the "tag" extra to a spinner index, ignoring case: "home" gives 0, "office"
			// gives 1, anything else gives 2. For example, "Office" selects 1 and "Work" selects
			// 2. The extra must be present in edit mode.
			if (i.getStringExtra("tag").equalsIgnoreCase("home")) {
				mMark.setSelection(0);
			} else if (i.getStringExtra("tag").equalsIgnoreCase("office")) {
				mMark.setSelection(1);
			} else {
				mMark.setSelection(2);
			}
		}
		
		// The submitted "address" parameter is read from this same extra, not from the field's
		// text, so the field only displays it.
		EdtAdress.setText(getIntent().getStringExtra("formatted_address"));

		// In ADD mode the address is read-only. In other modes a tap returns result 2 with MESSAGE
		// "NONE" and type "EDIT" and closes the screen, which is how the caller can tell it apart
		// from the back button.
		if (getIntent().getStringExtra("type").equals("ADD"))
			EdtAdress.setEnabled(false);
		else
			EdtAdress.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("MESSAGE", "NONE");
					intent.putExtra("type", "EDIT");
					setResult(2, intent);
					finish();
				}
			});

		// Back returns result 2 with MESSAGE "NONE" and no "type" extra, so nothing is saved.
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("MESSAGE", "NONE");
				setResult(2, intent);
				finish();
			}
		});

		mFooter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String dno = EdtDno.getText().toString();
				EdtStreet.getText().toString();
				String Area = EdtArea.getText().toString();
				String landmark = EdtLandMark.getText().toString();
				EdtCity.getText().toString();
				String Mark = mMark.getSelectedItem().toString();
				String name = namereceice.getText().toString();
				String mobb = mob.getText().toString().trim();

				// Checks run in this order: name, mobile present, mobile format, landmark, flat
				// number, area, mark, then connectivity. The first one that fails shows its toast
				// and stops. For example, name "Ann" with mobile "98765" passes the first two
				// checks but fails the 10-digit match and shows the valid-number toast.
				if (name.trim().length() > 0) {

					if (mobb.trim().length() > 0) {

						// The trimmed text must be exactly 10 digits; the trimmed text is sent.
						if (mobb.matches("\\d{10}")) {

                            if (landmark.trim().length() > 0) {

								if (dno.trim().length() > 0) {

										if (Area.trim().length() > 0) {

												// Mark is the selected spinner item's text, so this
												// passes unless that text is empty.
												if (Mark.length() > 0) {
													// With no network, only the dialog is shown. No
													// progress dialog opens and no request is built.
													if (cd.isConnectingToInternet()) {
														if (getIntent()
																.getStringExtra(
																		"type")
																.equals("ADD")) {
															// The progress dialog opens before the request, and
															// the listener's first step is to dismiss it,
															// whatever the reply holds.
															Utils.showProgressDialogue(AddAddressActivity.this);

															List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
															preferences = getSharedPreferences(
																	"UserPrefereces",
																	MODE_PRIVATE);
															String auth_key = preferences
																	.getString(
																			"auth_key",
																			"");
															preferences.getString("user_id", "");
															// The server parameter is spelled "aut_key". When no
															// key is stored, an empty string is sent.
															urlParameters
																	.add(new BasicNameValuePair(
																			"aut_key",
																			auth_key));
															// Sends "NONE" as the user id when none is stored.
															String user_ids = getSharedPreferences(
																	"UserPrefereces",
																	MODE_PRIVATE).getString("user_id", "NONE");
															urlParameters
																	.add(new BasicNameValuePair(
																			"user_id",
																			user_ids));
															urlParameters
																	.add(new BasicNameValuePair(
																			"address_tag",
																			Mark));
															urlParameters
																	.add(new BasicNameValuePair(
																			"receiver_number",
																			mobb));
															urlParameters
																	.add(new BasicNameValuePair(
																			"receiver_name",
																			name));

															urlParameters
																	.add(new BasicNameValuePair(
																			"area",
																			Area));
															urlParameters
																	.add(new BasicNameValuePair(
																			"establishment_id", "YOUR_ESTABLISHMENT_ID"));
															// Latitude and longitude are passed through exactly
															// as the caller sent them as strings, without
															// parsing.
															String latitude = getIntent().getStringExtra("latitude");
															urlParameters
																	.add(new BasicNameValuePair(
																			"latitude",
																			latitude));
															String longitude = getIntent().getStringExtra("longitude");
															urlParameters
																	.add(new BasicNameValuePair(
																			"longitude",
																			longitude));
															urlParameters
																	.add(new BasicNameValuePair(
																			"flat_no",
																			dno));
															urlParameters
																	.add(new BasicNameValuePair(
																			"land_mark",
																			landmark));
															String formatted_address = getIntent().
																	getStringExtra("formatted_address");
															urlParameters
																	.add(new BasicNameValuePair(
																			"address",
																			formatted_address));


															
															// The add request carries 12 parameters, so this log
															// reports 12. The edit branch adds "id" and reports
															// 13.
															Log.i("VRV",
																	" AddAdress request prepared, parameter count :: "
																			+ urlParameters.size());
															// Status "1" means saved, "0" means the session is
															// rejected, and any other status shows the server's
															// "data" text and keeps the screen open. A body that
															// isn't JSON or lacks "status" shows a general error
															// toast, and the dialog has already been closed.
															GlobalWebServiceListener listener = new GlobalWebServiceListener() {
																@Override
																public void getResponse(String response) {
																	Log.i("VRV",
																			" AddAdress response is  :: "
																					+ response);
																	Utils.dismissDialogue();
																	try {
																		JSONObject DATA = new JSONObject(response);
																		Log.e("KIH","res"+response);
																		String status = DATA.getString("status");
																		if (status.equals("1")) {
																			Intent intent = new Intent();
																			Log.e("KIH","intent value"+getIntent().getStringExtra("from"));
																			// Echoes the caller's "from" extra as MESSAGE with
																			// result code 3, which separates a saved address
																			// from the code-2 exits.
																			intent.putExtra("MESSAGE", getIntent().getStringExtra("from"));
																			setResult(3, intent);
																			Toast.makeText(AddAddressActivity.this,
																					DATA.getString("data"), Toast.LENGTH_SHORT).show();
																			finish();
																		} else if (status.equals("0")) {
																			Toast.makeText(AddAddressActivity.this,
																					"Authentication Falied", Toast.LENGTH_SHORT).show();
																			Intent out = new Intent(
																					AddAddressActivity.this,
																					LoginActivity.class);
																			// A status of "0" wipes all stored preferences,
																			// including the auth key and user id. commit writes
																			// this synchronously before the login screen starts.
																			getSharedPreferences("UserPrefereces", MODE_PRIVATE)
																					.edit().clear().commit();
																			// NEW_TASK together with CLEAR_TASK removes the
																			// existing activities from the task, so back from
																			// the login screen cannot return here.
																			out.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
																					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
																			startActivity(out);
																			finish();
																		} else {
																			Toast.makeText(AddAddressActivity.this,
																					DATA.getString("data"),Toast.LENGTH_SHORT).show();
																		}
																	} catch (Exception e) {
																		e.printStackTrace();
																		Toast.makeText(AddAddressActivity.this,
																				"Unable to save address, please try again",Toast.LENGTH_SHORT).show();
																	}
																}
															};

															// Runs the POST through the shared helper; the
															// listener above receives the raw response body as a
															// string.
															GlobalWebServiceCall postmethods = new GlobalWebServiceCall(
																	AddAddressActivity.this,
																	"https://api.example/api/Services/add_delivery_address",
																	urlParameters,
																	listener,
																	"post");
															postmethods.execute();
														} else {
															// The edit branch sends the same fields as the add
															// branch plus the address "id" from the intent, in a
															// different order.
															Utils.showProgressDialogue(AddAddressActivity.this);
															List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
															// The "id" extra identifies which stored address the
															// server updates.
															String id = getIntent().getStringExtra("id");
															Log.e("KIH","add id"+id);
															urlParameters
																	.add(new BasicNameValuePair(
																			"id", id));
															urlParameters
																	.add(new BasicNameValuePair(
																			"address_tag",
																			Mark));
															urlParameters
																	.add(new BasicNameValuePair(
																			"area",
																			Area));
															urlParameters
																	.add(new BasicNameValuePair(
																			"establishment_id",
																			"YOUR_ESTABLISHMENT_ID"));
															// Coordinates again come from the intent, so an edit
															// keeps whatever location the caller passes.
															String latitude = getIntent().getStringExtra("latitude");
															urlParameters
																	.add(new BasicNameValuePair(
																			"latitude",
																			latitude));
															String longitude = getIntent().getStringExtra("longitude");
															urlParameters
																	.add(new BasicNameValuePair(
																			"longitude",
																			longitude));
															urlParameters
																	.add(new BasicNameValuePair(
																			"flat_no",
																			dno));


															// Reads the same user id key as the add branch,
															// again defaulting to "NONE".
															String user_ids = getSharedPreferences("UserPrefereces", MODE_PRIVATE).getString("user_id", "NONE");
															urlParameters.add(new BasicNameValuePair("user_id", user_ids));
															urlParameters.add(new BasicNameValuePair("receiver_number",mobb));
															urlParameters.add(new BasicNameValuePair("receiver_name",name));
															urlParameters.add(new BasicNameValuePair("land_mark",landmark));
															String formatted_address1 = getIntent().getStringExtra("formatted_address");
															urlParameters.add(new BasicNameValuePair("address",formatted_address1));
															preferences = getSharedPreferences(
																	"UserPrefereces",
																	MODE_PRIVATE);
															// The auth key is appended last here, but as a named
															// parameter its position in the list does not change
															// its meaning.
															String auth_key = preferences
																	.getString(
																			"auth_key",
																			"");
															urlParameters
																	.add(new BasicNameValuePair(
																			"aut_key",
																			auth_key));

															Log.i("VRV",
																	" EditAdress request prepared, parameter count :: "
																			+ urlParameters.size());
															GlobalWebServiceListener listener = new GlobalWebServiceListener() {
																@Override
																public void getResponse(
																		String response) {
																	Log.i("VRV",
																			" EditAdress response is  :: "
																					+ response);
																	// The dialog is dismissed before parsing, so it
																	// closes even when the reply is not valid JSON.
																	Utils.dismissDialogue();
																	try {
																		JSONObject DATA = new JSONObject(
																				response);
																		String status = DATA
																				.getString("status");
																		Log.e("KIH","address edited"+response);
																		// Only "1" counts as success. Every other status,
																		// including "0", shows the server's "data" text and
																		// keeps the screen open, with no logout on this
																		// path.
																		if (status
																				.equals("1")) {
																			Intent intent = new Intent();
																			Log.e("KIH","intent value"+getIntent().getStringExtra("from"));
																			intent.putExtra("MESSAGE", getIntent().getStringExtra("from"));
																			// Same result code 3 and echoed "from" as a
																			// successful add, but the toast shows fixed text
																			// instead of the server message.
																			setResult(3,intent)
																			; 
																			Toast.makeText(AddAddressActivity.this,
																					"Address updated Successfully",Toast.LENGTH_SHORT).show();
																			finish();
																		} else {
																			Toast.makeText(AddAddressActivity.this,
																					DATA.getString("data"),Toast.LENGTH_SHORT).show();
																		}
																	} catch (Exception e) {
																		e.printStackTrace();
																		Toast.makeText(AddAddressActivity.this,
																				"Unable to update address, please try again",Toast.LENGTH_SHORT).show();
																	}
																}
															};

															// Posts the edit parameters to the edit endpoint
															// with the same helper and "post" method as the add
															// branch.
															GlobalWebServiceCall postmethods = new GlobalWebServiceCall(
																	AddAddressActivity.this,
																	"https://api.example/api/Services/edit_delivery_address",
																	urlParameters,
																	listener,
																	"post");
															postmethods.execute();
														}
													} else {
														// Shown only after every field has passed, so the
														// user keeps their input and can submit again once
														// connected.
														showAlertDialog();
													}

												} else {
													Toast.makeText(AddAddressActivity.this,
															"Please enter Mark",Toast.LENGTH_SHORT).show();
												}

										} else {
											Toast.makeText(AddAddressActivity.this,
													"Please enter Area",Toast.LENGTH_SHORT).show();
										}

								} else {
									Toast.makeText(AddAddressActivity.this,
											"Please enter Dr no",Toast.LENGTH_SHORT).show();
								}

							} else {
								Toast.makeText(AddAddressActivity.this,
										"Please enter landmark",Toast.LENGTH_SHORT).show();
							}

						} else {
							Toast.makeText(AddAddressActivity.this,
									"Please enter valid receiver mobile number",Toast.LENGTH_SHORT).show();
						}

					} else {
						Toast.makeText(AddAddressActivity.this,
								"Please enter receiver mobile number",Toast.LENGTH_SHORT).show();
					}
				} 
				
				else {
					Toast.makeText(AddAddressActivity.this,
							"Please enter receiver name",Toast.LENGTH_SHORT).show();
				}
			}

		});

		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}

	/**
	 * Modal notice for a missing connection: touching outside does not cancel it, and OK only
	 * dismisses it, so no request is retried.
	 */
	public void showAlertDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(
				AddAddressActivity.this).create();
		alertDialog.setTitle("Internet Connection");
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setMessage("Please check internet connection");
		alertDialog.setIcon(R.drawable.error);
		// Uses the single-button setButton overload, which adds only one button to the dialog.
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}

	/**
	 * Connects the client, then starts a view action with a fixed title and URIs.
	 */
	@Override
	public void onStart() {
		super.onStart();

		// Report this page to the App Indexing API.
		client.connect();
		Action viewAction = Action.newAction(
				Action.TYPE_VIEW,
				"AddAddress Page",
				Uri.parse("http://host/path"),
				Uri.parse("android-app://tormebex.kikaboni/http/host/path"));
		// Paired with the end call in onStop, which builds an Action with the same title and URIs.
		AppIndex.AppIndexApi.start(client, viewAction);
	}

	/**
	 * Ends the indexing view before disconnecting, which reverses the order used in onStart.
	 */
	@Override
	public void onStop() {
		super.onStop();

		// End the App Indexing view started in onStart.
		Action viewAction = Action.newAction(
				Action.TYPE_VIEW,
				"AddAddress Page",
				Uri.parse("http://host/path"),
				Uri.parse("android-app://tormebex.kikaboni/http/host/path"));
		// Must run while the client is still connected, so it comes before disconnect.
		AppIndex.AppIndexApi.end(client, viewAction);
		client.disconnect();
	}

    /**
     * Tag spinner read on submit as address_tag; in edit mode its position is set from the "tag"
     * extra (0 home, 1 office, 2 other).
     */
    private Spinner mMark;
}
