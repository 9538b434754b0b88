/*
 * Lets a signed-in user change their password. The submit tap runs a chain of checks on the old,
 * new and confirmation fields and, if all pass, posts the new password with the user's profile
 * fields to the edit_user_info service. The old password is checked against the copy stored in
 * UserPrefereces, and on success that stored copy is overwritten so later checks use the new
 * value. The email and phone extras from the launching intent and the static picture from
 * FragmentMyProfile fill the request. A reply with status "3" signs the user out.
 */
package tormebex.kikaboni;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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

import tormebex.kikaboni.fragments.FragmentMyProfile;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

public class ChangePassword extends Activity{
	EditText newp,oldp,confirm;
	ImageView backButton;
	TextView sub;
	/**
	 * phone and mail come from the launching intent's extras; userName is read from the intent
	 * too, but the request uses the stored "user" name instead.
	 */
	String newPassword,oldPassword,confirmText,phone,userName,mail;
	private SharedPreferences preferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		setContentView(R.layout.change_password);
		newp=(EditText)findViewById(R.id.your_newpass);
		oldp=(EditText)findViewById(R.id.your_oldepass);
		confirm=(EditText)findViewById(R.id.your_confirmpass);
		Typeface Roboto_Regular =Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf");
		Typeface Roboto_Bold =Typeface.createFromAsset(getAssets(),"fonts/Roboto-Bold.ttf");
		newp.setTypeface(Roboto_Regular);
		oldp.setTypeface(Roboto_Regular);
		confirm.setTypeface(Roboto_Regular);
		TextView titleeTV=(TextView) findViewById(R.id.titlee);
		TextView header =(TextView) findViewById(R.id.header);
		backButton =(ImageView) findViewById(R.id.back_cp);
		sub=(TextView) findViewById(R.id.submit_cp);
		titleeTV.setTypeface(Roboto_Bold);
		sub.setTypeface(Roboto_Bold);
		header.setTypeface(Roboto_Bold);
		Intent in = getIntent();
		userName=in.getStringExtra("name");
		mail=in.getStringExtra("email");
		phone =in.getStringExtra("phone");
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sub.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in a fixed order and stop at the first failure, each with its own
				// toast: old password present, old password equal to the stored one, new password
				// present, new password of at least 5 characters, confirmation present,
				// confirmation equal to the new password, new password different from the old.
				newPassword=newp.getText().toString();
				oldPassword =oldp.getText().toString();
				confirmText=confirm.getText().toString();
				if(oldPassword.trim().length() >=1)
				{
					preferences = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
					String pass=preferences.getString("password", "");
					String name =preferences.getString("user", "");
					preferences.getString("user_email","");
					Log.e("KIH", "old password");
					// The comparison is exact and untrimmed, so an old password typed with a
					// trailing space fails even if the rest matches.
					if(pass.equals(oldPassword))
					{
						Log.e("KIH", "Comapring old new");
						if(newPassword.trim().length() >=1)
						{
							// Length is measured after trimming: "  abc  " has 7 characters but
							// trims to 3, so it is rejected; the untrimmed text is what gets sent
							// when a password passes.
							if(newPassword.trim().length() >=5)
							{
								if(confirmText.trim().length() >0)
								{
									confirmText=confirm.getText().toString();
									Log.e("KIH", "new pass");
									Log.e("KIH", "confirm pass");
									if(newPassword.equals(confirmText))
									{
										// New and confirmation are already equal here, so this
										// reduces to the old password matching the new one.
										if (oldPassword.equals(confirmText) && oldPassword.equals(newPassword))
										{
											Toast.makeText(ChangePassword.this, "The old and new passwords are same. Please enter a new password.", Toast.LENGTH_SHORT).show();
										}
										else
										{

											Log.e("KIH", "Comapring");
											// The progress dialog shown here is dismissed first
											// thing in the response listener, before the reply is
											// parsed.
											Utils.showProgressDialogue(ChangePassword.this);
											List<NameValuePair>urlParameters =new ArrayList<NameValuePair>();
											preferences = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
											String auth_key =preferences.getString("auth_key", "");
											preferences.getString("user_id", "");
											String picture =FragmentMyProfile.picture;
											Log.e("KIH", "picture"+picture);
											// The request carries the whole profile alongside the
											// new password: the stored user name, the intent's
											// phone and email, the static profile picture and the
											// stored auth key.
											urlParameters.add(new BasicNameValuePair("username", name));
											urlParameters.add(new BasicNameValuePair("mobilenumber", phone));
											urlParameters.add(new BasicNameValuePair("password", newPassword));
											urlParameters.add(new BasicNameValuePair("image", picture));
											urlParameters.add(new BasicNameValuePair("email", mail));
											urlParameters.add(new BasicNameValuePair("aut_key", auth_key));
											urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
											preferences = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
											String userId =preferences.getString("user_id", "NONE");
											urlParameters.add(new BasicNameValuePair("user_id", userId));
											Log.i("VRV", " Chamg pass  :: ");
											GlobalWebServiceListener listener =new GlobalWebServiceListener() {
												@Override
												public void getResponse(String response) {
													Log.i("VRV", " Change response is  :: "+response);
													Utils.dismissDialogue();
													try{
														JSONObject DATA =new JSONObject(response);
														String status =DATA.getString("status");
														if(status.equals("1"))
														{
															String result =DATA.getString("result");
															// The stored password is updated only after the
															// server reports status "1", keeping the local
															// old-password check in step with the server.
															getSharedPreferences("UserPrefereces",Context.MODE_PRIVATE).edit().putString("password", newPassword).commit();
															Log.e("KIH", "status"+result);
															Intent m = new Intent(ChangePassword.this,HomeActivity.class);
															m.putExtra("from", "SearchActivity");
															startActivity(m);
														}
														else if(status.equals("0"))
														{
															Toast.makeText(ChangePassword.this, "No notifications found", Toast.LENGTH_SHORT).show();
														}
														else if (status.equalsIgnoreCase("3"))
														{
															Toast.makeText(ChangePassword.this,"Authentication Falied", Toast.LENGTH_SHORT).show();
															Intent out = new Intent(ChangePassword.this, LoginActivity.class);
															// Status "3" wipes every UserPrefereces entry and
															// opens the login screen as the root of a new task,
															// so the user cannot navigate back.
															getSharedPreferences("UserPrefereces",Context.MODE_PRIVATE).edit().clear().commit();
															out.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
															startActivity(out);
														}

													}
													catch(Exception e){e.printStackTrace();
														// A reply that is not JSON or lacks a status lands
														// here with a failure toast; any status other than
														// "1", "0" or "3" shows nothing.
														Toast.makeText(ChangePassword.this, "Unable to change password. Please try again.", Toast.LENGTH_SHORT).show();}

												}
											};
											GlobalWebServiceCall postmethods =new GlobalWebServiceCall(ChangePassword.this,"http://api.store.example/api/Services/edit_user_info",urlParameters,listener,"post");
											postmethods.execute();
										}
									}
								else
								 {
									Toast.makeText(ChangePassword.this, "Passwords do not match. Please check and enter new password.",Toast.LENGTH_SHORT).show();
								 }
								}
								else
								 {
									Toast.makeText(ChangePassword.this, "Please enter confirm password", Toast.LENGTH_SHORT).show();
									}

							}
							else
							{
								Toast.makeText(ChangePassword.this, "Password must be atleast 5 characters", Toast.LENGTH_SHORT).show();
							}
							}
						else
						{
							Toast.makeText(ChangePassword.this, "Please enter your new password", Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						Toast.makeText(ChangePassword.this, "Please enter valid old password", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(ChangePassword.this, "Please enter your old password", Toast.LENGTH_SHORT).show();
				}
			}
		});
	} 
}
