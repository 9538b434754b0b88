/*
 * Checks old, new and confirm password input on the device, then posts the user's details with the
 * new password to a web service. The old password must equal the copy stored under "password" in
 * UserPrefereces. The new one must be at least 5 characters after trimming, must match the
 * confirmation and must differ from the old one. The request carries the phone and email from the
 * intent, the stored username, auth key and user id, and the profile picture. A status of "1"
 * saves the new password locally and opens HomeActivity; "3" wipes the user preferences and
 * restarts at LoginActivity.
 */
package tormebex.brownbear;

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

import tormebex.brownbear.fragments.FragmentMyProfile;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.Utils;

public class ChangePassword extends Activity {

	EditText newp, oldp, confirm;
	TextView sub;
	ImageView bk;
	/**
	 * Raw field text captured at submit time; it is trimmed only for the length checks, so
	 * surrounding spaces still count in comparisons and in the value that is sent.
	 */
	String newPassword, oldPassword, confirmPassword;
	private SharedPreferences preferences;
	String userName;
	String mail, phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		setContentView(R.layout.change_password);
		newp = (EditText) findViewById(R.id.your_newpass);
		oldp = (EditText) findViewById(R.id.your_oldepass);
		confirm = (EditText) findViewById(R.id.your_confirmpass);
		Typeface Roboto_Regular = Typeface.createFromAsset(this.getAssets(),
				"fonts/Roboto-Regular.ttf");
		Typeface Roboto_Bold = Typeface.createFromAsset(this.getAssets(),
				"fonts/Roboto-Bold.ttf");
		newp.setTypeface(Roboto_Regular);
		oldp.setTypeface(Roboto_Regular);
		confirm.setTypeface(Roboto_Regular);
		TextView titleeTV = (TextView) findViewById(R.id.titlee);
		TextView header = (TextView) findViewById(R.id.header);
		bk = (ImageView) findViewById(R.id.back_cp);
		sub = (TextView) findViewById(R.id.submit_cp);
		titleeTV.setTypeface(Roboto_Bold);
		sub.setTypeface(Roboto_Bold);
		header.setTypeface(Roboto_Bold);
		Intent getData = getIntent();
		// The "name" extra is stored, but the request uses the "user" preference, read in the
		// click handler into a local variable of the same name.
		userName = getData.getStringExtra("name");
		mail = getData.getStringExtra("email");
		phone = getData.getStringExtra("phone");

		bk.setOnClickListener((new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}));

		sub.setOnClickListener((new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				newPassword = newp.getText().toString();
				oldPassword = oldp.getText().toString();
				confirmPassword = confirm.getText().toString();

				// A trimmed length check, so blank or whitespace-only input is rejected here.
				if (oldPassword.trim().length() >= 1) {

					preferences = getSharedPreferences("UserPrefereces",
							Context.MODE_PRIVATE);
					// This local shadows the EditText field and holds the saved password, or "" if
					// none was saved, in which case any non-blank input fails the match below.
					String oldp = preferences.getString("password", "");
					String userName = preferences.getString("user", "");
					preferences.getString("user_email", "");

					if (oldp.equals(oldPassword)) {
						Log.e("KIH", "Comapring old new");
						if (newPassword.trim().length() >= 1) {
							// The check above only separates empty input from short input; for
							// example, " ab12 " trims to 4 characters and is rejected here.
							if (newPassword.trim().length() >= 5) {
								if (confirmPassword.trim().length() > 0) {
									// Reads the same field again, so the value does not change.
									confirmPassword = confirm.getText()
											.toString();
									if (newPassword.equals(confirmPassword)) {
										// newPassword already equals confirmPassword at this
										// point, so the condition comes down to old equals new.
										if (oldPassword.equals(confirmPassword)
												&& oldPassword
														.equals(newPassword)) {
											Toast.makeText(
													ChangePassword.this,
													"The old and new passwords are same. Please enter a new password.",
													Toast.LENGTH_SHORT)
													.show();

										} else {
											Log.e("KIH", "Comapring");
											// The progress dialog is dismissed inside the response
											// listener before the reply is parsed.
											Utils.showProgressDialogue(ChangePassword.this);

											List<NameValuePair> temp = new ArrayList<NameValuePair>();
											preferences = getSharedPreferences(
													"UserPrefereces",
													Context.MODE_PRIVATE);
											String auth_key = preferences
													.getString("auth_key",
															"");
											preferences.getString("user_id",
													"");
											// The profile picture value comes from a static field
											// on FragmentMyProfile and is sent along with the
											// other details.
											String picture = FragmentMyProfile.picture;

											Log.e("KIH", "picture"
													+ picture);

											temp.add(new BasicNameValuePair(
													"username", userName));
											temp.add(new BasicNameValuePair(
													"mobilenumber", phone));
											temp.add(new BasicNameValuePair(
													"password",
													newPassword));
											temp.add(new BasicNameValuePair(
													"image", picture));
											temp.add(new BasicNameValuePair(
													"email", mail));
											temp.add(new BasicNameValuePair(
													"aut_key", auth_key));
											temp.add(new BasicNameValuePair(
													"establishment_id",
													"YOUR_ESTABLISHMENT_ID"));
											{
												// A second, block-scoped preferences handle; the
												// user id sent falls back to "NONE" when it has not
												// been stored.
												SharedPreferences preferences = getSharedPreferences(
														"UserPrefereces",
														Context.MODE_PRIVATE);
												String user_id = preferences
														.getString(
																"user_id",
																"NONE");
												temp.add(new BasicNameValuePair(
														"user_id", user_id));
											}

											GlobalWebServiceCall mGlobalWebServiceCall = new GlobalWebServiceCall(
													ChangePassword.this,
													"http://apps.store.example/api/Services/edit_user_info",
													temp,
													new GlobalWebServiceListener() {

														@Override
														public void getResponse(
																String response) {
															Log.i("VRV",
																	" Change response is  :: "
																			+ response);
															Utils.dismissDialogue();
															// getString throws when a key is missing, so
															// unparsable JSON or a missing "status" ends in the
															// catch toast. A status "1" reply without "result"
															// also ends there, after the new password has
															// already been saved and before HomeActivity starts.
															try {
																JSONObject jsonObject = new JSONObject(
																		response);
																String status = jsonObject
																		.getString("status");
																// Statuses other than "1", "0" and "3" match no
																// branch, so only the dismissed dialog shows that a
																// reply arrived.
																if (status
																		.equals("1")) {

																	// commit writes synchronously, so the stored
																	// password already matches the new one before
																	// navigation begins; later old-password checks
																	// compare against it.
																	getSharedPreferences(
																			"UserPrefereces",
																			Context.MODE_PRIVATE)
																			.edit()
																			.putString("password", newPassword)
																			.commit();
																	String stat = jsonObject
																			.getString("result");
																	Log.e("KIH",
																			"status"
																					+ stat);
																	Intent in = new Intent(
																			ChangePassword.this,
																			HomeActivity.class);
																	in.putExtra(
																			"from",
																			"SearchActivity");
																	// This activity is not finished here, so it remains
																	// on the back stack under HomeActivity.
																	startActivity(in);
																} else if (status
																		.equals("0")) {

																	Toast.makeText(
																			ChangePassword.this,
																			"No notifications found",
																			Toast.LENGTH_SHORT)
																			.show();
																}

																else if (status
																		.equalsIgnoreCase("3")) {

																	Toast.makeText(
																			ChangePassword.this,
																			"Authentication Falied",
																			Toast.LENGTH_SHORT)
																			.show();

																	Intent out = new Intent(
																			ChangePassword.this,
																			LoginActivity.class);

																	// Clearing UserPrefereces drops the auth key, user
																	// id and stored password together; the task flags
																	// then clear the current stack so LoginActivity
																	// starts alone.
																	getSharedPreferences(
																			"UserPrefereces",
																			Context.MODE_PRIVATE)
																			.edit()
																			.clear()
																			.commit();
																	out.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
																			| Intent.FLAG_ACTIVITY_CLEAR_TASK);
																	startActivity(out);

																}
															} catch (Exception e) {
																e.printStackTrace();
																Toast.makeText(
																		ChangePassword.this,
																		"Unable to change password. Please try again.",
																		Toast.LENGTH_SHORT)
																		.show();
															}
														}
													}, "post");

											// Starts the POST; the listener above handles the
											// server's reply when the call completes.
											mGlobalWebServiceCall.execute();
										}

									} else {
										Toast.makeText(
												ChangePassword.this,
												"Passwords do not match. Please check and enter new password.",
												Toast.LENGTH_SHORT).show();

									}

								} else {
									Toast.makeText(ChangePassword.this,
											"Please enter confirm password",
											Toast.LENGTH_SHORT).show();
								}

							} else {
								Toast.makeText(ChangePassword.this,
										"Password must be atleast 5 characters",
										Toast.LENGTH_SHORT).show();
							}

						} else {
							Toast.makeText(ChangePassword.this,
									"Please enter your new password",
									Toast.LENGTH_SHORT).show();
						}

					} else {
						Toast.makeText(ChangePassword.this,
								"Please enter valid old password",
								Toast.LENGTH_SHORT).show();

					}
				} else {
					Toast.makeText(ChangePassword.this,
							"Please enter your old password",
							Toast.LENGTH_SHORT).show();
				}

			}
		}));
	}
}
