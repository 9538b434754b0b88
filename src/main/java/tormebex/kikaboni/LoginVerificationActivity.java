/*
 * Verifies a six-digit one-time code for the mobile number passed in the launching intent, then
 * logs the user in through a remote service. The code arrives from the intent extras or from a
 * resend request, and it can be typed into six single-character boxes or filled from an incoming
 * SMS through the static handler. The SMS receiver is registered in onResume and unregistered in
 * onPause, so SMS filling only works while the screen is in the foreground. buttonVerify compares
 * the typed code with the stored code locally before it calls the activation service. On success
 * it writes the user's session data to shared preferences and opens the home screen.
 */
package tormebex.kikaboni;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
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

import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.IncomingSms;
import tormebex.kikaboni.util.Utils;

public class LoginVerificationActivity extends Activity {

	/**
	 * Six single-character input boxes; their text watchers move focus forward or back, and
	 * verification joins them in order from box1 to box6.
	 */
	private EditText box1, box2, box3, box4, box5 , box6;
	private StringBuilder builder;
	private TextView back,phn,mResend;
	private TextView mHeader, mMobNo, mOTP, mText;
	private Button mVerify;
	private BroadcastReceiver receiver;
	private SharedPreferences preferences;
	SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor editor;
	private ConnectionDetector cd;
	/**
	 * sCode starts as the "code" intent extra and is replaced by each successful resend, so
	 * buttonVerify always compares against the latest code the server returned.
	 */
	private String sMoNumber,sCode;
	String picture;
	public  static  String regId="";


	@SuppressWarnings("unused")
	TextView timer;
	/**
	 * Thirty seconds in milliseconds; interval is one second in milliseconds.
	 */
	private final long startTime = 30 * 1000;
	private final long interval = 1 * 1000;
	private boolean timerHasStarted = false;
	private  CountDownTimer countDownTimer ;
	/**
	 * Static so code outside this activity can post SMS text to it; onCreate assigns it and
	 * onDestroy clears it.
	 */
	public static Handler handler;
	private SharedPreferences.Editor mEditor;




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.otp_new);

		// Session store that the successful login branches write to.
		preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
		sMoNumber = getIntent().getStringExtra("mobno");
		sCode = getIntent().getStringExtra("code");
		picture=getIntent().getStringExtra("pic");

		// Registered and unregistered in onResume and onPause rather than here, so this only
		// creates the instance.
		receiver = new IncomingSms();

		cd = new ConnectionDetector(LoginVerificationActivity.this);

		back =(TextView) findViewById(R.id.back);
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
				// Clearing the task means Back from the next screen cannot return to this
				// verification screen.
				startActivity(new Intent(LoginVerificationActivity.this,FlashActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
				finish();
			}
		});


		mResend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Without a connection, no request is sent and only the connection dialog is
				// shown.
				if (cd.isConnectingToInternet()) {
					try {

						Utils.showProgressDialogue(LoginVerificationActivity.this);

						List<NameValuePair> urlParameters = new ArrayList<>();

						urlParameters.add(new BasicNameValuePair("mobilenumber", sMoNumber));
						urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));

						Log.i("VRV", " Resend Code urlParameters is  :: "+urlParameters);

						GlobalWebServiceCall postmethods = new GlobalWebServiceCall(LoginVerificationActivity.this,
                                "http://apps.store.example/api/Services/resendcode",
                                urlParameters,new GlobalWebServiceListener() {

							@Override
							public void getResponse(String response) {

								Log.i("VRV", "Resend Code Response received");

								try {
									Utils.dismissDialogue();

									// The skip flag is reset to "0" as soon as any resend response
									// arrives, before its JSON is parsed, so the flag is written
									// even when parsing later fails.
									SharedPreferences prefs = getSharedPreferences("skip", MODE_PRIVATE);
									SharedPreferences.Editor edit = prefs.edit();
									edit.putString("SKIP", "0");
									edit.commit();

									JSONObject OBJECT = new JSONObject(response);

									if(OBJECT.getString("status").equals("1"))
									{
										// Only a status of "1" replaces the expected code; any
										// other status keeps the old code and shows a generic
										// toast.
										sCode = OBJECT.getString("code");
										String result = OBJECT.getString("result");


										// Clearing all six boxes and focusing the first one lets
										// the user type the new code from the start.
										box1.setText("");
										box2.setText("");
										box3.setText("");
										box4.setText("");
										box5.setText("");
										box6.setText("");


										box1.requestFocus();


									}else
									{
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
				}else {
					showAlertDialog();
				}
			}
		});


		// Last box: on an insert it hides the keyboard instead of moving on, because no box
		// follows it.
		box6.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {


			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

				// A count of 0 means characters were removed (for example, a backspace), so focus
				// moves back one box.
				if (count == 0) {
					box5.requestFocus();
				}

				if(count==1){
					closeKeyboard();
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		box5.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {


			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// The same back-and-forward pattern repeats from box5 down to box2, each box
				// linked to its neighbours.
				if (count == 0) {
					box4.requestFocus();
				}

				if(count==1){
					box6.requestFocus();
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		box4.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {


			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (count == 0) {
					box3.requestFocus();
				}

				if(count==1){
					box5.requestFocus();
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		box3.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {


			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (count == 0) {
					box2.requestFocus();
				}

				if(count==1){
					box4.requestFocus();
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		box2.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {


			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (count == 0) {
					box1.requestFocus();
				}

				if(count==1){
					box3.requestFocus();
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});


		//here we uses textwatcher for switching between the edittext

		box1.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// box1 only moves forward; it has no earlier box to fall back to on deletion.
				if (count == 1) {
					box2.requestFocus();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {

			}
		});

		// fills the code boxes from an incoming SMS
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Log.e("VRV", "Message ::" + msg);
				// The SMS text is expected in the message's data bundle under the "SMSTEXT" key.
				String str = msg.getData().getString("SMSTEXT");
				Log.e("VRV", "SMS text received");

				// Only the first space-separated token is used. For example, "123456 is your code"
				// gives "123456".
				String[] val = str.split(" ");

				String number = (val[0]);
				// A first token shorter than six characters is ignored, so the boxes keep their
				// current text.
				if (number.length() < 6) {
					return;
				}
				String digit1 = String.valueOf(number.charAt(0));
				String digit2 = String.valueOf(number.charAt(1));
				String digit3 = String.valueOf(number.charAt(2));
				String digit4 = String.valueOf(number.charAt(3));
				String digit5 = String.valueOf(number.charAt(4));
				String digit6 = String.valueOf(number.charAt(5));

				// Each setText fires the box's watcher, which moves focus along; once box6 is
				// filled, its watcher closes the keyboard.
				box1.setText(digit1);
				box2.setText(digit2);
				box3.setText(digit3);
				box4.setText(digit4);
				box5.setText(digit5);
				box6.setText(digit6);
			}
		};


}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Listens for the system SMS-received broadcast only while the activity is in the
		// foreground; onPause removes the registration.
		registerReceiver(receiver, filter);
	}


	/**
	 * Joins the six boxes into one string and checks it locally against sCode. Only an exact
	 * six-character match calls the activation service. A code that is too short or does not match
	 * clears the boxes without any network call.
	 */
	public void buttonVerify(View v) {
		if (cd.isConnectingToInternet()) {
			otp1 = box1.getText().toString();
			otp2 = box2.getText().toString();
			otp3 = box3.getText().toString();
			otp4 = box4.getText().toString();
			otp5 = box5.getText().toString();
			otp6 = box6.getText().toString();


			// For example, boxes "1","2","3","4","5","6" give "123456"; a box holding more than
			// one character would change the length.
			final String finalotp = otp1 + otp2 + otp3 + otp4 + otp5 + otp6;
			Log.e("KIH", "tetx before, length " + finalotp.length());

			// All boxes empty only shows a toast and, unlike the other failure paths, leaves focus
			// where it is.
			if (otp1.equals("") && otp2.equals("") && otp3.equals("") && otp4.equals("") && otp5.equals("") && otp6.equals("") ) {

				Toast.makeText(LoginVerificationActivity.this, "Please Enter Valid OTP", Toast.LENGTH_SHORT).show();

			} else {
				Log.e("KIH", "tetx, length " + finalotp.length());
				if (finalotp.length() == 6) {
					if (finalotp.equals(sCode)) {

						try {
							Utils.showProgressDialogue(LoginVerificationActivity.this);
							List<NameValuePair> urlParameters = new ArrayList<>();
							urlParameters.add(new BasicNameValuePair("mobilenumber", sMoNumber));
							urlParameters.add(new BasicNameValuePair("code", finalotp));
							urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));


							Log.i("VRV", " Login OTP request for  :: "+sMoNumber);


							// The activation request sends the mobile number, the typed code and
							// the establishment id as POST parameters.
							GlobalWebServiceCall postmethods = new GlobalWebServiceCall(LoginVerificationActivity.this, "http://apps.store.example/api/Services/activateuser", urlParameters, new GlobalWebServiceListener() {

								@Override
								public void getResponse(String response) {

									Log.i("VRV", " Login Verification Response received");

									try {
										Utils.dismissDialogue();
										JSONObject OBJECT = new JSONObject(response);


										// status and result are read before the branch, so a
										// response missing either one falls into the catch block
										// and shows the generic toast.
										String mStatus = OBJECT.getString("status");
										String result = OBJECT.getString("result");
										// On success, id and the user_info object are required; a
										// missing name, email, aut_key, standard_delivery_time,
										// delivery_slot_duration or shoptype field also ends in
										// the catch block.
										if (mStatus.equals("1")) {

											String mId = OBJECT.getString("id");
											result = OBJECT.getString("result");
											String user = OBJECT.getJSONObject("user_info").getString("name");
											String email = OBJECT.getJSONObject("user_info").getString("email");

											String auth_key=OBJECT.getJSONObject("user_info").getString("aut_key");
											String standardtime=OBJECT.getJSONObject("user_info").getString("standard_delivery_time");
											String deliveryslotduration = OBJECT.getJSONObject("user_info").getString("delivery_slot_duration");
											String shopType = OBJECT.getJSONObject("user_info").getString("shoptype");
											// Only the medical branch stores delivery timing and
											// uses isLogin "5"; every other shop type takes the
											// plain branch with isLogin "1".
											if(shopType.equalsIgnoreCase("Medical "))

											{
												Log.e("KIH", "name" + user);
												Log.e("KIH", "id" + mId);

												editor = preferences.edit();
												editor.putString("auth_key", auth_key);
												editor.putString("user", user);
												editor.putString("userpic", picture);
												editor.putString("user_id", mId);
												editor.putString("user_email", email);
												editor.putString("mobile", sMoNumber);
												// The stored password comes from the launching
												// intent's PASSWORD extra, not from the server
												// response.
												editor.putString("password", getIntent().getStringExtra("PASSWORD"));
												editor.putString("isLogin","5");

												SharedPreferences preferencesslots = getSharedPreferences("SlotPrefereces", MODE_PRIVATE);
												SharedPreferences.Editor preferencesedit = preferencesslots.edit();
												// A JSON null read with getString gives the text
												// "null", which is why that string is checked as
												// well as a Java null.
												if(standardtime != null && !standardtime.equalsIgnoreCase("null")) {

													editor.putString("sttime", standardtime);

													// The values 1, 2, 3, 4, 5 and 10 mark the unit as
													// "days", and any other value as "mins". For
													// example, "3" stores "days" and "45" stores "mins".
													if (standardtime.equalsIgnoreCase("1")
															|| standardtime.equalsIgnoreCase("2")
															|| standardtime.equalsIgnoreCase("3")
															|| standardtime.equalsIgnoreCase("4")
															|| standardtime.equalsIgnoreCase("5")
															|| standardtime.equalsIgnoreCase("10")) {
														preferencesedit.putString("days", "days");
													} else {
														preferencesedit.putString("days", "mins");
													}

												}else
												{
													// With no standard time, "sttime" is set to "0" in
													// both preference files, and no "days" unit is
													// written.
													preferencesedit.putString("sttime", "0");
													editor.putString("sttime","0");
												}

												editor.putString("dtime",deliveryslotduration);
												// Both editors are committed only after all their
												// keys are set, so the session and slot values are
												// written together.
												editor.commit();preferencesedit.commit();


												//medical shop skip is 0
												SharedPreferences prefs = getSharedPreferences("skip",MODE_PRIVATE);
												SharedPreferences.Editor edit = prefs.edit();
												edit.putString("SKIP", "0");
												edit.commit();

												// The "from" extra tells the home screen which login
												// branch ran: "medicalShop" here and "LoginActivity"
												// in the other branch.
												Intent i=new Intent(LoginVerificationActivity.this,HomeActivity.class);
												i.putExtra("from","medicalShop");
												startActivity(i);
												finish();
											}
											else
											{
												Log.e("KIH", "name" + user);
												Log.e("KIH", "id" + mId);


												editor = preferences.edit();
												editor.putString("auth_key", auth_key);
												editor.putString("user", user);
												editor.putString("userpic", picture);
												editor.putString("password", getIntent().getStringExtra("PASSWORD"));

												editor.putString("user_id", mId);
												editor.putString("user_email", email);
												editor.putString("mobile", sMoNumber);
												editor.putString("isLogin", "1");
												editor.commit();

												SharedPreferences prefs = getSharedPreferences("skip",MODE_PRIVATE);
												SharedPreferences.Editor edit = prefs.edit();
												edit.putString("SKIP", "0");
												edit.commit();

												Intent i=new Intent(LoginVerificationActivity.this,HomeActivity.class);
												i.putExtra("from","LoginActivity");
												startActivity(i);
												finish();
											}


												} else {

											// A failed activation shows the server's result text
											// and clears the boxes for another try.
											Toast.makeText(LoginVerificationActivity.this, "" + result, Toast.LENGTH_SHORT).show();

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

						Toast.makeText(LoginVerificationActivity.this, "Please Enter Valid OTP", Toast.LENGTH_SHORT).show();

						box1.setText("");
						box2.setText("");
						box3.setText("");
						box4.setText("");
						box5.setText("");
						box6.setText("");


						box1.requestFocus();

					}
				} else {
					// Reached when some boxes are filled but the joined code is not six characters
					// long.
					Toast.makeText(LoginVerificationActivity.this, "Please Enter Valid OTP", Toast.LENGTH_SHORT).show();

					box1.setText("");
					box2.setText("");
					box3.setText("");
					box4.setText("");
					box5.setText("");
					box6.setText("");


					box1.requestFocus();
				}

			}

		}else {
			showAlertDialog();
		}


	}

	/**
	 * Connection warning shared by the resend and verify paths; it cannot be dismissed by touching
	 * outside it, only by OK.
	 */
	public void showAlertDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(LoginVerificationActivity.this).create();
		// Setting Dialog Title
		alertDialog.setTitle("Internet Connection");
		alertDialog.setCanceledOnTouchOutside(false);
		// Setting Dialog Message
		alertDialog.setMessage("Please check internet connection");
		// Setting Icon to Dialog
		alertDialog.setIcon(R.drawable.error);
		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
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
			// Unregistering a receiver that is not registered throws IllegalArgumentException;
			// catching it keeps onPause from crashing.
			unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			e.getMessage();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping the static reference stops the anonymous handler, which holds this activity and
		// its boxes, from being reached after the activity is destroyed.
		handler = null;
	}

	private void closeKeyboard() {

		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// HIDE_IMPLICIT_ONLY hides the keyboard only if it was shown implicitly; a keyboard the
		// user opened explicitly stays open.
		imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
	}

	/**
	 * Filled by buttonVerify on each call and read only within that call.
	 */
	String	otp1, otp2,otp3,otp4,otp5,otp6;
}
