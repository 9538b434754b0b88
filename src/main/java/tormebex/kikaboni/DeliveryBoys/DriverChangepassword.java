/*
 * Lets a delivery driver change their password. A submit click reads three fields and checks them
 * in a fixed order, partly against the password saved in the "UserPrefereces" shared preferences,
 * and shows a toast for the first check that fails. When every check passes, it posts the old and
 * new passwords with the stored user id and auth key through GlobalWebServiceCall. Its listener
 * parses the JSON reply: status "1" saves the new password and opens DriverHomeActivity, "2"
 * clears all preferences and restarts at LoginActivity, and "0" or an unreadable reply shows a
 * failure toast.
 */
package tormebex.kikaboni.DeliveryBoys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import tormebex.kikaboni.LoginActivity;
import tormebex.kikaboni.R;
import tormebex.kikaboni.fragments.FragmentMyProfile;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

public class DriverChangepassword extends Activity {
	EditText newp;
	EditText oldp;
	EditText confirm;
	TextView sub;
	/**
	 * Assigned on each submit click; the response listener reads newPassword again, so it stores
	 * whatever the last click entered.
	 */
	String newPassword;
	String oldPassword;
	String confirmPassword;

	private SharedPreferences preferences;
	ImageView backButton;
	String mail;
	String phone;
	String userName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or Android throws when the window feature is requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		setContentView(R.layout.change_password);
		newp = (EditText) findViewById(R.id.your_newpass);
		oldp = (EditText) findViewById(R.id.your_oldepass);
		confirm = (EditText) findViewById(R.id.your_confirmpass);
		
		
		Typeface Roboto_Regular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
	 	Typeface Roboto_Bold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
	 	
		newp.setTypeface(Roboto_Regular);
		oldp.setTypeface(Roboto_Regular);
		confirm.setTypeface(Roboto_Regular);
		TextView titleeTV = (TextView)findViewById(R.id.titlee);
		TextView header = (TextView)findViewById(R.id.header);
		backButton = (ImageView)findViewById(R.id.back_cp);
		sub = (TextView)findViewById(R.id.submit_cp);
		titleeTV.setTypeface(Roboto_Bold);
		sub.setTypeface(Roboto_Bold);
		header.setTypeface(Roboto_Bold);
		
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		sub.setOnClickListener(new View.OnClickListener() {

			@Override
			
			public void onClick(View v) {
				// Trimming drops leading and trailing spaces, so " secret " typed in any field is
				// compared as "secret".
				newPassword = newp.getText().toString().trim();
				oldPassword = oldp.getText().toString().trim();
				confirmPassword = confirm.getText().toString().trim();

				// Checks run in this order: old password present, old matches stored, new present,
				// new at least 5 chars, confirm present, new equals confirm, new differs from old.
				if (oldPassword.trim().length() >= 1) {
					
					
					
					preferences = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
					// Defaults to "" when nothing is saved; the typed old password is non-empty
					// here, so the match fails and the "valid old password" toast shows.
					String oldpass = preferences.getString("password", "");
					preferences.getString("user","");
					preferences.getString("user_email","");
					Log.e("KIH", "old password");
					// Exact, case-sensitive match against the locally saved password.
					if (oldpass.equals(oldPassword))
					{
						Log.e("KIH", "Comapring old new");
						if (newPassword.trim().length() >= 1) {
						// For example, "abcd" (4 chars) is rejected, while "abcde" (5 chars)
						// passes.
						if (newPassword.trim().length() >= 5) {
							if (confirmPassword.trim().length() > 0) {
								confirmPassword = confirm.getText().toString().trim();
								Log.e("KIH", "new pass");
								Log.e("KIH", "confirm pass");
								
								if (newPassword.equals(confirmPassword)) {
									// newPassword already equals confirmPassword at this point, so
									// this test reduces to old equals new.
									if (oldPassword.equals(confirmPassword)
											&& oldPassword.equals(newPassword)) {
										Toast.makeText(
												DriverChangepassword.this,
												"The old and new passwords are same. Please enter a new password.",
												Toast.LENGTH_SHORT).show();
									}
									
									else {
										Log.e("KIH", "Comapring");
										// Shown before the request; getResponse dismisses it
										// before parsing, so it closes on any reply.
										Utils.showProgressDialogue(DriverChangepassword.this);
										List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

										preferences = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
										String auth_key = preferences.getString("auth_key", "");
										String user_id = preferences.getString("user_id", "");
										String picture = FragmentMyProfile.picture;
										Log.e("KIH", "picture" + picture);
										
										// Keys as the service receives them; the stored auth_key
										// value is sent under the key "aut_key".
										urlParameters.add(new BasicNameValuePair("old_password", oldPassword));
										urlParameters.add(new BasicNameValuePair("new_password", newPassword));
										urlParameters.add(new BasicNameValuePair("deliveryboy_id", user_id));
										urlParameters.add(new BasicNameValuePair("aut_key", auth_key));
										urlParameters.add(new BasicNameValuePair("establishment_id", "5981a4f176089"));
										urlParameters.add(new BasicNameValuePair("user_type", "deliveryBoy"));
										
										Log.i("VRV", " Chamg pass  :: " + user_id);
										
										// The object only holds the context, endpoint, parameters,
										// listener and "post"; the request starts at execute()
										// below.
										GlobalWebServiceCall postmethods = new GlobalWebServiceCall(
												DriverChangepassword.this,
												"http://apps.store.example/api/Services/update_password",
												urlParameters,

												new GlobalWebServiceListener() {

													@Override
													public void getResponse(
															String response) {
														Log.i("VRV", " Change response is  :: " + response);
														Utils.dismissDialogue();
														try {
															// The JSONObject constructor and getString throw
															// JSONException on non-JSON text or a missing
															// "status"; the catch below turns that into the
															// failure toast.
															JSONObject DATA = new JSONObject(
																	response);
															String status = DATA
																	.getString("status");

															if (status
																	.equals("1")) {
																// getString throws if "result" is absent, so a
																// status "1" reply without it skips the save below
																// and ends in the catch.
																String result = DATA
																		.getString("result");
																Log.e("KIH",
																		"status"
																				+ result);

																preferences = getSharedPreferences(
																		"UserPrefereces",
																		Context.MODE_PRIVATE);
																SharedPreferences.Editor edit = preferences
																		.edit();

																// Keeps the local copy current, so the next change
																// compares the old password against this value.
																edit.putString(
																		"password",
																		newPassword);
																edit.commit();
																
																// The "from" extra tells the home screen where the
																// user came from; this activity is not finished
																// here.
																Intent m = new Intent(
																		DriverChangepassword.this,
																		DriverHomeActivity.class);
																m.putExtra(
																		"from",
																		"myprofile");
																startActivity(m);
															} else if (status
																	.equals("0")) {
																Toast.makeText(
																		DriverChangepassword.this,
																		"Password change failed. Please try again.",
																		Toast.LENGTH_SHORT)
																		.show();
															}

															else if (status
																	.equalsIgnoreCase("2")) {
																Toast.makeText(
																		DriverChangepassword.this,
																		"Authentication Falied",
																		Toast.LENGTH_SHORT)
																		.show();

																Intent out = new Intent(
																		DriverChangepassword.this,
																		LoginActivity.class);
																// Clears the whole preference file, including
																// auth_key, user_id and the saved password.
																getSharedPreferences(
																		"UserPrefereces",
																		Context.MODE_PRIVATE)
																		.edit()
																		.clear()
																		.commit();
																// NEW_TASK with CLEAR_TASK removes the existing
																// task, so Back cannot return to this screen.
																out.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
																startActivity(out);
															}

														} catch (Exception e) {
															e.printStackTrace();
															Toast.makeText(
																	DriverChangepassword.this,
																	"Password change failed. Please try again.",
																	Toast.LENGTH_SHORT)
																	.show();
														}
													}
												}, "post");
										postmethods.execute();
									}
								} else {
									Toast.makeText(DriverChangepassword.this,
											"Passwords do not match. Please check and enter new password.",
											Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(DriverChangepassword.this,
										"Please enter confirm password",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(DriverChangepassword.this,
									"Password must be atleast 5 characters",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(DriverChangepassword.this,
								"Please enter your new password",
								Toast.LENGTH_SHORT).show();
					}
					} else {
						Toast.makeText(DriverChangepassword.this,
								"Please enter valid old password",
								Toast.LENGTH_SHORT).show();
					}
					} else {
					Toast.makeText(DriverChangepassword.this,
							"Please enter your old password",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

	}
	
	
	
	
	}
