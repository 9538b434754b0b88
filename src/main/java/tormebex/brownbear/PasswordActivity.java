/*
 * Runs the password step of login. It shows the mobile number from the "mob" extra in a locked
 * field and compares what is typed with the "pass" extra. On a match it stores "isLogin" = "1" in
 * "UserPrefereces" and opens HomeActivity. The back icon and the back key both return to
 * LoginActivity, and the "fp" text opens ForgotPasswordActivity.
 */
package tormebex.brownbear;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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

import tormebex.brownbear.util.ConnectionDetector;

public class PasswordActivity extends Activity {

	EditText number, password;
	Button login;
	String mobileNumber, expectedPassword, enteredPassword;
	ImageView pass_back;
	TextView fpped;
	private SharedPreferences.Editor editor;
	private SharedPreferences preferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_password);
		preferences = getSharedPreferences("UserPrefereces", 0);
		
		number = (EditText) findViewById(R.id.pass_mobileNo);
		password = (EditText) findViewById(R.id.pass_Password);
		login = (Button) findViewById(R.id.pass_btn_login);
		pass_back = (ImageView) findViewById(R.id.pass_back);
		fpped = (TextView)findViewById(R.id.fp);
		
		
		pass_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(PasswordActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
				
			}
		});

		Intent loginIntent = getIntent();

		mobileNumber = loginIntent.getStringExtra("mob");
		expectedPassword = loginIntent.getStringExtra("pass");
		
		Log.e("KIH", " numbr from login"+mobileNumber);
		
		
		number.setText(mobileNumber);
		// Disabled so the number carried over from the previous screen cannot be edited here.
		number.setEnabled(false);
		
		// Open the forgot password screen
		fpped.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				startActivity(new Intent(PasswordActivity.this, ForgotPasswordActivity.class));
				
			}
		});

		login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				ConnectionDetector cd = new ConnectionDetector(
						PasswordActivity.this);

				// The connection check comes first, so without a network the password is never
				// compared and the alert shown instead closes this screen.
				if (cd.isConnectingToInternet()) {

					enteredPassword = password.getText().toString();

					// An empty field gets its own toast, and a non-empty mismatch gets "Invalid
					// Password". String.equals is exact and case-sensitive. If the "pass" extra is
					// missing, expectedPassword is null and every entry is rejected.
					if (enteredPassword.length() > 0) {

						if (enteredPassword.equals(expectedPassword)) {

							Intent intent = new Intent(PasswordActivity.this,
									HomeActivity.class);
							// The login flag is committed synchronously before HomeActivity
							// starts, and finish() removes this step from the back stack.
							intent.putExtra("from", "LoginActivity");
							editor = preferences.edit();
							editor.putString("isLogin", "1");
							editor.commit();
							startActivity(intent);
							finish();
						} else {

							Toast.makeText(PasswordActivity.this,
									"Invalid Password", Toast.LENGTH_SHORT)
									.show();
						}

					} else {

						Toast.makeText(PasswordActivity.this,
								"Please correct Password", Toast.LENGTH_SHORT)
								.show();
					}

				} else {
					showAlertDialog();
				}
			}
		});

	}
	
	
	/**
	 * Unlike OK alone, this dialog's button also finishes the activity, so a missing connection
	 * ends the password step.
	 */
	public void showAlertDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Internet Connection");
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setMessage("Please check internet connection");
		alertDialog.setIcon(R.drawable.error);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
				finish();
			}
		});
		alertDialog.show();
	}

	@Override
	public void onBackPressed() {
		// Replaces the default back behaviour in the same way as the back icon: it starts
		// LoginActivity and finishes this screen.
		Intent intent=new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

}
