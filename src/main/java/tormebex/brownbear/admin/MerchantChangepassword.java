/*
 * Lets a merchant change their password. The submit handler runs a chain of checks on three text
 * fields and shows a toast for the first one that fails. Only when every check passes does it post
 * the old and new password, with the stored auth key, to a web service. The old password is
 * checked against the copy kept in the "UserPrefereces" shared preferences, and a successful
 * change writes the new one back there. A response status of 1 opens the admin home screen, 0
 * shows a retry message, and 2 clears all stored preferences and restarts at the login screen.
 */
package tormebex.brownbear.admin;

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

import tormebex.brownbear.LoginActivity;
import tormebex.brownbear.R;
import tormebex.brownbear.fragments.FragmentMyProfile;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.Utils;

public class MerchantChangepassword extends Activity
{
	ImageView backButton;
	TextView sub;
	/**
	 * Trimmed field values, set again on every submit click. newPassword is also read inside the
	 * response callback, after the request returns.
	 */
	String newPassword;
	String oldPassword;
	String confirmPassword;
	EditText newp,oldp,confirm;
	/**
	 * Reassigned on each submit click, so it always refers to the "UserPrefereces" file.
	 */
	private SharedPreferences preferences;
	String phone;
	String mail;
	String name;


	/**
	 * Android only accepts window features requested before content is set, so
	 * requestWindowFeature must run before setContentView. Both fonts are loaded from the app's
	 * assets once, here, and shared by the fields and labels.
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		setContentView(R.layout.change_password);
		newp = (EditText)findViewById(R.id.your_newpass);
		oldp=(EditText)findViewById(R.id.your_oldepass);
		confirm=(EditText)findViewById(R.id.your_confirmpass);
		Typeface Roboto_Regular = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf"); 
		Typeface Roboto_Bold = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Bold.ttf"); 
		newp.setTypeface(Roboto_Regular);
		oldp.setTypeface(Roboto_Regular);
		confirm.setTypeface(Roboto_Regular);
		TextView titleeTV = (TextView) findViewById(R.id.titlee);
		TextView header = (TextView) findViewById(R.id.header);
		backButton = (ImageView) findViewById(R.id.back_cp);
		sub=(TextView)findViewById(R.id.submit_cp);
		titleeTV.setTypeface(Roboto_Bold);
		sub.setTypeface(Roboto_Bold);
		header.setTypeface(Roboto_Bold);
		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Closes the form without saving and returns to whichever activity launched it.
				finish();
			}
		});
		sub.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				// Trimming means input made only of spaces counts as empty, and leading or
				// trailing spaces never reach the server.
				newPassword = newp.getText().toString().trim();
				oldPassword=oldp.getText().toString().trim();
				confirmPassword=confirm.getText().toString().trim();
				if(oldPassword.trim().length() >=1)
				{
					preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
					// Defaults to "" when nothing is stored. oldPassword has at least one
					// character at this point, so an empty stored value always fails this
					// comparison and shows the invalid-old-password message.
					String password = preferences.getString("password", "");
					String usrname = preferences.getString("user", "");
					String email = preferences.getString("user_email", "");
					Log.e("KIH", "old password");
					if(password.equals(oldPassword))
					{
						Log.e("KIH", "Comapring old new");
						if(newPassword.trim().length()>=1)
						{
							// A new password of 1 to 4 characters, such as "abcd", gets the
							// minimum-length message, while "abcde" (5) passes.
							if(newPassword.trim().length()>=5)
							{
								if(confirmPassword.trim().length()>0)
								{
									confirmPassword = confirm.getText().toString().trim();
									Log.e("KIH", "new pass");
									Log.e("KIH", "confirm pass");
									if(newPassword.equals(confirmPassword))
									{
										// New and confirm are already known to be equal here, so
										// this only stops the case where old equals new: old
										// "hello" with new "hello" sends no request.
										if(oldPassword.equals(confirmPassword)&&oldPassword.equals(newPassword))
										{
											Toast.makeText(MerchantChangepassword.this, "The old and new passwords are same. Please enter a new password.", Toast.LENGTH_SHORT).show();
										}
										else
										{
											Log.e("KIH", "Comapring");
											// The progress dialog is dismissed as the first step
											// of the callback, so it closes whatever status comes
											// back.
											Utils.showProgressDialogue(MerchantChangepassword.this);
											List<NameValuePair>urlParameters = new ArrayList<NameValuePair>();
											preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
											String aut_key =preferences.getString("auth_key", "");
											String user_id =preferences.getString("user_id", "");
											String picture= FragmentMyProfile.picture;
											Log.e("KIH", "picture"+picture);
											// The server expects the auth key under the name
											// "aut_key" and the role as "merchant". The
											// establishment id is a fixed value rather than one
											// read from preferences.
											urlParameters.add(new BasicNameValuePair("old_password", oldPassword));
											urlParameters.add(new BasicNameValuePair("new_password", newPassword));
											urlParameters.add(new BasicNameValuePair("deliveryboy_id", ""));
											urlParameters.add(new BasicNameValuePair("aut_key", aut_key));
											urlParameters.add(new BasicNameValuePair("establishment_id", "59685b9a6339b"));
											urlParameters.add(new BasicNameValuePair("user_type", "merchant"));
											Log.i("VRV", " Chamg pass "+" :: ");
											GlobalWebServiceCall postmethods = new GlobalWebServiceCall(MerchantChangepassword.this, "http://apps.store.example/api/Services/update_password", urlParameters,
													new GlobalWebServiceListener() 
													{
														public void getResponse(String response) 
														{
															Log.i("VRV", " Change response is "+" :: "+response);
															Utils.dismissDialogue();
															try 
															{
																JSONObject DATA = new JSONObject(response);
																// A missing "status" key throws, and the catch below
																// shows the same retry toast as status 0. Any status
																// other than 0, 1 or 2 only dismisses the dialog and
																// shows nothing.
																String status = DATA.getString("status");
																if (status.equals("1"))
																{
																	String result = DATA.getString("result");
																	Log.e("KIH", "status" + result);
																	// Keeps the locally stored password in step with the
																	// server, so the next change validates against the
																	// new value.
																	getSharedPreferences("UserPrefereces", MODE_PRIVATE).edit().putString("password", newPassword).commit();
																	// The "from" extra tells AdminHomeActivity which
																	// screen to show. This activity is not finished, so
																	// it stays on the back stack.
																	Intent homeIntent = new Intent(MerchantChangepassword.this, AdminHomeActivity.class);
																	homeIntent.putExtra("from", "store");
																	startActivity(homeIntent);
																	
																}
																else if (status.equals("0"))
																{
																	Toast.makeText(MerchantChangepassword.this, "Unable to change password. Please try again.", Toast.LENGTH_SHORT).show();
																} 
																else if(status.equalsIgnoreCase("2")) 
																{
																	Toast.makeText(MerchantChangepassword.this, "Authentication Falied", Toast.LENGTH_SHORT).show();
																	Intent out = new Intent(MerchantChangepassword.this,LoginActivity.class);
																	 // clear() removes every key in the file, including
																	 // the auth key and the stored password. The flags
																	 // then empty the task, so Back cannot return to a
																	 // signed-out screen.
																	 getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE).edit().clear().commit();
			                                                          out.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			                                                          startActivity(out);
																}
															} 
															catch (Exception e) 
															{
																// Catches any failure while reading the reply, such
																// as a body that is not JSON.
																e.printStackTrace();
																Toast.makeText(MerchantChangepassword.this, "Unable to change password. Please try again.", Toast.LENGTH_SHORT).show();
															}

														}
													}, "post");
											postmethods.execute();
										}
									}
									else
									{
										Toast.makeText(MerchantChangepassword.this, "Passwords do not match. Please check and enter new password.", Toast.LENGTH_SHORT).show();
									}
								}
								else
								{
									Toast.makeText(MerchantChangepassword.this, "Please enter confirm password", Toast.LENGTH_SHORT).show();
								}
							}
							else
							{
								Toast.makeText(MerchantChangepassword.this, "Password must be atleast 5 characters", Toast.LENGTH_SHORT).show();
							}
						}
						else
						{
							Toast.makeText(MerchantChangepassword.this, "Please enter your new password", Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						Toast.makeText(MerchantChangepassword.this, "Please enter valid old password", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(MerchantChangepassword.this, "Please enter your old password", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
