/*
 * Second login step. The mobile number and the expected password arrive as the "mob" and "pass"
 * intent extras, and the number is shown read-only. The login button compares the typed password
 * with the passed one on the device. A match writes isLogin "1" to "UserPrefereces" and opens
 * HomeActivity, while both the back arrow and the system back key return to LoginActivity.
 */
package tormebex.kikaboni;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import tormebex.kikaboni.util.ConnectionDetector;

public class PasswordActivity extends Activity{

	ImageView pass_back;
	Button login;
	EditText number,password;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * no and ps come from the intent, and pswd holds the typed text, read again on each login tap.
	 */
	String no,pswd,ps;
	TextView fpped;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState ){
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.activity_password);
	preferences = getSharedPreferences("UserPrefereces",MODE_PRIVATE);
	number=(EditText) findViewById(R.id.pass_mobileNo);
	password=(EditText) findViewById(R.id.pass_Password);
	login=(Button)findViewById(R.id.pass_btn_login);
	pass_back=(ImageView)findViewById(R.id.pass_back);
	fpped=(TextView)findViewById(R.id.fp);
	
	
	/* To Navigate to Login Activity*/
	
	pass_back.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
	       Intent intent=new Intent(PasswordActivity.this,LoginActivity.class);
			startActivity(intent);
			finish();
		}
	});
		
	/* Intent passed data*/
	
	Intent received=getIntent();
	no=received.getStringExtra("mob");
	ps=received.getStringExtra("pass");
	Log.e("KIH", " numbr from login"+no);	
	
	
	number.setText(no);
	// Disabled so that only the password can be typed for the number chosen on the previous
	// screen.
	number.setEnabled(false);
	
	
	/* To Navigate to Forgot Password Activity*/
	fpped.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		       startActivity(new Intent(PasswordActivity.this, ForgotPasswordActivity.class));
				
		}
	});
	
	
	/* To check the entered password and log in */
	
	
	login.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			ConnectionDetector cd = new ConnectionDetector(PasswordActivity.this);
			  // Connectivity is checked even though the comparison makes no request; when offline
			  // the alert is shown, and its OK button also closes this screen.
			  if(cd.isConnectingToInternet()) {
				  
				  
				  
				  pswd=password.getText().toString();

					// An empty entry gets "Please correct Password" and a non-empty mismatch gets
					// "Invalid Password"; equals is exact and case sensitive, so "abc" fails
					// against "abcd", and a missing "pass" extra makes every attempt fail.
					if (pswd.length() > 0) {
						if(pswd.equals(ps)){
							Intent intent=new Intent(PasswordActivity.this,HomeActivity.class);
							intent.putExtra("from", "LoginActivity");
							editor = preferences.edit();
							editor.putString("isLogin", "1");
							// commit writes synchronously, so the login flag is saved before
							// HomeActivity starts.
							editor.commit();
							startActivity(intent);
							finish();
						}else{
							Toast.makeText(PasswordActivity.this, "Invalid Password", Toast.LENGTH_SHORT).show();

						}
					} else {
						Toast.makeText(PasswordActivity.this,
								"Please correct Password", Toast.LENGTH_SHORT).show();

					}
				}else {
					showAlertDialog();
				}
		  }
			
	});
	}
	
	
	public void showAlertDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(
				PasswordActivity.this).create();
		alertDialog.setTitle("Internet Connection");
		 alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setMessage("Please check internet connection");
		alertDialog.setIcon(R.drawable.error);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
				// OK closes the dialog and also finishes this activity.
				PasswordActivity.this.finish();
			}
		});
		
		alertDialog.show();
	}
	
	/*Logic for backButton*/
	
	@Override
	public void onBackPressed() {
		// Back opens a new LoginActivity and finishes this one instead of returning to whatever
		// lies below in the stack.
		Intent intent= new Intent(this, LoginActivity.class);       
		startActivity(intent);
		finish();
	}



}
