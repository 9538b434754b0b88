/*
 * Runs the code-entry step of a phone login: six single-character boxes collect a six-digit code,
 * which the user types or which is filled in from an SMS text posted to the static handler. Text
 * watchers move focus between the boxes, forward on each digit and backward on deletion. Verify
 * checks the digits locally against the expected code before asking the server to activate the
 * user. Resend asks the server for a new code, which replaces the expected one. A successful
 * activation saves the user's details to preferences, resets the skip flag and opens HomeActivity.
 */
package tormebex.brownbear;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import tormebex.brownbear.util.ConnectionDetector;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.IncomingSms;
import tormebex.brownbear.util.Utils;

public class LoginVerificationActivity extends Activity {
	
	private EditText box1, box2, box3, box4, box5, box6;
	private TextView back, phn, mResend;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private StringBuilder builder;
	private ConnectionDetector cd;
	TextView timer;
	private Button mVerify;
	SharedPreferences mSharedPreferences;
	private BroadcastReceiver receiver;
	public static String regId = "";
	/**
	 * sCode starts as the "code" intent extra and is overwritten by a successful resend;
	 * buttonVerify compares the typed digits against it before any server call. sMoNumber is the
	 * "mobno" extra, sent as the mobilenumber parameter and stored as the user's mobile.
	 */
	private String sCode, sMoNumber;
	private TextView mOTP, mMobNo, mText, mHeader;	// final constant value
	private final long startTime = 30 * 1000;
	private final long interval = 1 * 1000;
	private SharedPreferences.Editor mEditor;
	/**
	 * Public and static, so code outside this activity can post SMS text to it; each onCreate
	 * reassigns it, so it always refers to the latest instance's boxes.
	 */
	public static Handler handler;
	String s1, s2, s3, s4, s5, s6, picture;
	private CountDownTimer countDownTimer;
	private boolean timerHasStarted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Toolbar Removing
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.otp_new);
		// Login results are written here; a separate "skip" preferences file is written alongside
		// it.
		preferences = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
		sMoNumber = getIntent().getStringExtra("mobno");
		sCode = getIntent().getStringExtra("code");
		picture = getIntent().getStringExtra("pic");
		receiver = new IncomingSms();
		cd = new ConnectionDetector(this);
		// Widgets
		back = (TextView) findViewById(R.id.back);
		box1 = (EditText) findViewById(R.id.edt1);
		box2 = (EditText) findViewById(R.id.edt2);
		box3 = (EditText) findViewById(R.id.edt3);
		box4 = (EditText) findViewById(R.id.edt4);
		box5 = (EditText) findViewById(R.id.edt5);
		box6 = (EditText) findViewById(R.id.edt6);
		phn = (TextView) findViewById(R.id.phone_otp);
		phn.setText(sMoNumber);
		mVerify = (Button) findViewById(R.id.verify);
		mResend = (TextView) findViewById(R.id.resend);

		box1.setTypeface(SplashScreenActivity.Roboto_Regular);
		box2.setTypeface(SplashScreenActivity.Roboto_Regular);
		box3.setTypeface(SplashScreenActivity.Roboto_Regular);
		box4.setTypeface(SplashScreenActivity.Roboto_Regular);
		box5.setTypeface(SplashScreenActivity.Roboto_Regular);
		box6.setTypeface(SplashScreenActivity.Roboto_Regular);
		mResend.setTypeface(SplashScreenActivity.Roboto_Light);
		mResend.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the task drops this activity and everything beneath it, so pressing
				// back on the flash screen does not return here.
				startActivity(new Intent(LoginVerificationActivity.this, FlashActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
				finish();
			}
		});
		mResend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Connectivity is checked first; without it only the alert dialog appears and no
				// request is made.
				if (cd.isConnectingToInternet()) {
					// Resend Code
					try {
						Utils.showProgressDialogue(LoginVerificationActivity.this);
						List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
						urlParameters.add(new BasicNameValuePair("mobilenumber", sMoNumber));
						urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
						Log.i("VRV", " Resend Code urlParameters is  :: " + urlParameters);
						GlobalWebServiceCall postmethods = new GlobalWebServiceCall(LoginVerificationActivity.this, "http://apps.storefront.example/api/Services/resendcode", urlParameters, new GlobalWebServiceListener() {
							@Override
							public void getResponse(String response) {
								Log.i("VRV", "Resend Code Response received");
								try {
									Utils.dismissDialogue();
									// The skip flag is reset to "0" as soon as any response
									// arrives, before the JSON is parsed or the status is
									// inspected.
									SharedPreferences prefs = getSharedPreferences("skip",
											Context.MODE_PRIVATE);
									final SharedPreferences.Editor edit = prefs.edit();
									edit.putString("SKIP", "0");
									edit.commit();
									JSONObject OBJECT = new JSONObject(response);
									String mStatus = OBJECT.getString("status");
									// Only status "1" carries a new code; it replaces sCode so the
									// next verify compares against it, and the boxes are cleared
									// for re-entry. Any other status, or a JSON error such as a
									// missing field, shows the generic toast and keeps the old
									// expected code.
									if (mStatus.equals("1")) {
										sCode = OBJECT.getString("code");
										String mResult = OBJECT.getString("result");
										box1.setText("");
										box2.setText("");
										box3.setText("");
										box4.setText("");
										box5.setText("");
										box6.setText("");
										// Clearing each box fires its watcher with count 0, which
										// pulls focus backward box by box; requesting box1 last
										// leaves the cursor on the first box.
										box1.requestFocus();
									} else {
										Toast.makeText(LoginVerificationActivity.this, "Something went wrong ...!", Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(LoginVerificationActivity.this, "Something went wrong ...!", Toast.LENGTH_SHORT).show();
								}
							}
						}, "post");
						postmethods.execute();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					showAlertDialog();
				}
			}
		});
		// count is the number of characters just inserted: 0 means the text was deleted, so focus
		// goes back to box5; 1 means the last digit was entered, so the keyboard is closed instead
		// of advancing.
		box6.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (count == 0) {
					box5.requestFocus();
				}
				if (count == 1) {
					closeKeyboard();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// The middle boxes follow the same pattern: a deletion sends focus one box back and a
		// typed digit sends it one box forward, e.g. a digit typed in box5 moves focus to box6.
		box5.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (count == 0) {
					box4.requestFocus();
				}
				if (count == 1) {
					box6.requestFocus();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		box4.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (count == 0) {
					box3.requestFocus();
				}
				if (count == 1) {
					box5.requestFocus();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		box3.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (count == 0) {
					box2.requestFocus();
				}
				if (count == 1) {
					box4.requestFocus();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		box2.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (count == 0) {
					box1.requestFocus();
				}
				if (count == 1) {
					box3.requestFocus();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// The first box has no backward step, so deleting from it leaves focus there.
		box1.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (count == 1) {
					box2.requestFocus();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Fills the boxes with the digits of the code received by SMS
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Log.e("VRV", "Message ::" + msg);
				// Only the first space-separated word of the text is used, and it must have at
				// least six characters. For example, "482913 is your code" gives "482913" and
				// fills the boxes with 4, 8, 2, 9, 1, 3, while "4829 is ..." returns without
				// changes. Characters past the sixth are ignored.
				String str = msg.getData().getString("SMSTEXT");
				Log.e("VRV", "str is ::" + str);
				String[] val = str.split(" ");

				String number = val[0];
				Log.e("VRV", "val[0] is ::" + number);
				if (number.length() < 6) {
					return;
				}
				String str1 = String.valueOf(number.charAt(0));
				String str2 = String.valueOf(number.charAt(1));
				String str3 = String.valueOf(number.charAt(2));
				String str4 = String.valueOf(number.charAt(3));
				String str5 = String.valueOf(number.charAt(4));
				String str6 = String.valueOf(number.charAt(5));
				// Each setText fires that box's watcher, so focus walks forward and box6's watcher
				// closes the keyboard once the last digit lands.
				box1.setText(str1);
				box2.setText(str2);
				box3.setText(str3);
				box4.setText(str4);
				box5.setText(str5);
				box6.setText(str6);
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The SMS receiver is registered only while the activity is in the foreground; onPause
		// unregisters it.
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		registerReceiver(receiver, filter);
	}

	/**
	 * Builds the code by joining the six boxes in order and checks it in three stages:
	 * connectivity, all boxes empty, then a length of exactly six and equality with sCode. The
	 * activate request is sent only when all three pass. For example, boxes 1, 2, 3, 4, 5 and an
	 * empty sixth give "12345", length 5, which falls to the invalid-code branch and clears the
	 * boxes.
	 */
	public void buttonVerify(View v) {
		if (cd.isConnectingToInternet()) {
		s1 = box1.getText().toString();
		s2 = box2.getText().toString();
		s3 = box3.getText().toString();
		s4 = box4.getText().toString();
		s5 = box5.getText().toString();
		s6 = box6.getText().toString();
		String finalotp = s1 + s2 + s3 + s4 + s5 + s6;
			Log.e("KIH","tetx before"+finalotp.length());
			// This message appears only when every box is empty; partly filled boxes skip it and
			// fail the length check below instead.
			if (s1.equals("") && s2.equals("") && s3.equals("") && s4.equals("") && s5.equals("") && s6.equals("")) {
			Toast.makeText(this, "Please Enter Valid OTP", Toast.LENGTH_SHORT).show();
		} else {
				Log.e("KIH","tetx"+finalotp.length());
				if (finalotp.length() == 6 && finalotp.equals(sCode)) {
					try {
						Utils.showProgressDialogue(LoginVerificationActivity.this);
						List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
						urlParameters.add(new BasicNameValuePair("mobilenumber", sMoNumber));
						urlParameters.add(new BasicNameValuePair("code", finalotp));
						urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
						Log.i("VRV", " Login OTP urlParameters prepared");
						GlobalWebServiceCall postmethods = new GlobalWebServiceCall(LoginVerificationActivity.this, "http://apps.storefront.example/api/Services/activateuser", urlParameters, new GlobalWebServiceListener() {
							@Override
							public void getResponse(String response) {
								Log.i("VRV", " Login Verification Response received");
								try {
									Utils.dismissDialogue();
									// A missing field, including any user_info entry read below,
									// throws a JSONException that lands in the catch and shows the
									// generic toast without saving anything.
									JSONObject OBJECT = new JSONObject(response);
									String mStatus = OBJECT.getString("status");
									String mResult = OBJECT.getString("result");
									if (mStatus.equals("1")) {
										String mId = OBJECT.getString("id");
										String mCode = OBJECT.getString("result");
										String mName = OBJECT.getJSONObject("user_info").getString("name");
										String mEmail = OBJECT.getJSONObject("user_info").getString("email");
										String mAutKey = OBJECT.getJSONObject("user_info").getString("aut_key");

										String standardtime=OBJECT.getJSONObject("user_info").getString("standard_delivery_time");
										String deliveryslotduration=OBJECT.getJSONObject("user_info").getString("delivery_slot_duration");
										String shoptype=OBJECT.getJSONObject("user_info").getString("shoptype");
										// The comparison ignores case but includes the trailing
										// space, so only that text takes this branch, which stores
										// isLogin "5", the delivery timings and the "medicalShop"
										// extra; any other shoptype takes the plain branch with
										// isLogin "1".
										if(shoptype.equalsIgnoreCase("Medical ")){
											Log.e("KIH", "name"+mName);
											Log.e("KIH", "id"+mId);
											editor = preferences.edit();
											editor.putString("auth_key", mAutKey);
											editor.putString("user", mName);
											editor.putString("userpic",picture);
											editor.putString("user_id", mId);
											editor.putString("user_email", mEmail);
											editor.putString("mobile", sMoNumber);
											editor.putString("password", getIntent().getStringExtra("PASSWORD"));
											editor.putString("isLogin", "5");
											// org.json's getString turns a JSON null into the text
											// "null", so both that text and a Java null fall back
											// to "0"; the slot duration is stored as received.
											if(standardtime!=null && !standardtime.equalsIgnoreCase("null")){
												editor.putString("sttime", standardtime);
											}
											else{
												editor.putString("sttime", "0");
											}
											editor.putString("dtime", deliveryslotduration);
											// commit writes synchronously, so the values are saved
											// before HomeActivity starts and this activity
											// finishes.
											editor.commit();
											SharedPreferences prefs = getSharedPreferences("skip",
													Context.MODE_PRIVATE);
											final SharedPreferences.Editor edit = prefs.edit();
											edit.putString("SKIP", "0");
											edit.commit();
											Intent mIntent = new Intent(LoginVerificationActivity.this, HomeActivity.class);
											mIntent.putExtra("from", "medicalShop");
											startActivity(mIntent);
											finish();
										}
										else{
											Log.e("KIH", "name"+mName);
											Log.e("KIH", "id"+mId);
											editor = preferences.edit();
											editor.putString("auth_key", mAutKey);
											editor.putString("user", mName);
											editor.putString("userpic",picture);
											editor.putString("password", getIntent().getStringExtra("PASSWORD"));
											editor.putString("user_id", mId);
											editor.putString("user_email", mEmail);
											editor.putString("mobile", sMoNumber);
											editor.putString("isLogin", "1");
											editor.commit();
											SharedPreferences prefs = getSharedPreferences("skip",
													Context.MODE_PRIVATE);
											final SharedPreferences.Editor edit = prefs.edit();
											edit.putString("SKIP", "0");
											edit.commit();
											Intent mIntent = new Intent(LoginVerificationActivity.this, HomeActivity.class);
											mIntent.putExtra("from", "LoginActivity");
											startActivity(mIntent);
											finish();
										}
									} else {
										// Any status other than "1" shows the server's result text
										// and clears the boxes so the code can be typed again;
										// sCode is unchanged.
										Toast.makeText(LoginVerificationActivity.this, "" + mResult, Toast.LENGTH_SHORT).show();
										box1.setText("");
										box2.setText("");
										box3.setText("");
										box4.setText("");
										box5.setText("");
										box6.setText("");
										box1.requestFocus();
									}
								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(LoginVerificationActivity.this, "Something went wrong ...!", Toast.LENGTH_SHORT).show();
								}
							}
						}, "post");
						postmethods.execute();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Reached when the code is not six characters long or differs from sCode; no
					// request is sent.
					Toast.makeText(this, "Please Enter Valid OTP", Toast.LENGTH_SHORT).show();
					box1.setText("");
					box2.setText("");
					box3.setText("");
					box4.setText("");
					box5.setText("");
					box6.setText("");
					box1.requestFocus();
				}
		}
		} else {
			showAlertDialog();
		}
	}

	/**
	 * Shown whenever a connectivity check fails; touching outside does not close it, only the OK
	 * button does.
	 */
	public void showAlertDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Internet Connection");
		alertDialog.setCanceledOnTouchOutside(false);
		// Setting Dialog Message
		alertDialog.setMessage("Please check internet connection");
		// Setting Icon to Dialog
		alertDialog.setIcon(R.drawable.error);
		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				alertDialog.dismiss();
			}
		});
		// Showing Alert Message
		alertDialog.show();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Unregistering a receiver that is not registered throws IllegalArgumentException,
			// which is caught so that a pause without a matching registration does not crash.
			unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			e.getMessage();
		}
	}

	/**
	 * Called when box6 receives a digit; toggleSoftInput flips the keyboard's visibility rather
	 * than only hiding it, so its effect depends on whether the keyboard is showing at that
	 * moment.
	 */
	private void closeKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(1, 0);
	}
}
