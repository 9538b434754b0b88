/*
 * Collects a name, email, mobile number and password, validates them on the device, and posts them
 * to the registration service through GlobalWebServiceCall. The click handler checks connectivity
 * and then each field in turn, stopping at the first failure with a toast. Only a fully valid form
 * reaches register. register shows the shared progress dialog and sends the form. When the reply
 * marks a new, unverified user, it hands the number, the returned code and the password to
 * LoginVerificationActivity and closes this screen.
 */
package tormebex.kikaboni;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

/**
 * Registration of a guest (the Register button of the checkout prompt): register_user saves the
 * customer and sends an OTP, which LoginVerificationActivity checks.
 */
public class UserProfileActivity extends Activity {
    EditText name, email, mobile, password;
    Button register;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_profile);
        name = (EditText) findViewById(R.id.reg_name);
        email = (EditText) findViewById(R.id.reg_email);
        mobile = (EditText) findViewById(R.id.reg_mobileNo);
        password = (EditText) findViewById(R.id.reg_password);
        register = (Button) findViewById(R.id.btn_register);

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name, email and mobile are trimmed. The password is sent exactly as typed, but
                // the length rule below measures it trimmed: "  ab  " has six characters yet
                // fails, because trimmed it is "ab".
                String sName = name.getText().toString().trim();
                String sEmail = email.getText().toString().trim();
                String sMobile = mobile.getText().toString().trim();
                String sPassword = password.getText().toString();
                ConnectionDetector cd = new ConnectionDetector(UserProfileActivity.this);
                // Connectivity is checked first, so an offline user sees the alert even when the
                // form is empty.
                if (!cd.isConnectingToInternet()) {
                    Utils.showAlertDialog(UserProfileActivity.this, "Internet Connection", "Please check internet connection");
                } else if (sName.length() == 0) {
                    Toast.makeText(UserProfileActivity.this, "Please enter name", Toast.LENGTH_SHORT).show();
                } else if (!Patterns.EMAIL_ADDRESS.matcher(sEmail).matches()) {
                    Toast.makeText(UserProfileActivity.this, "Please enter valid email", Toast.LENGTH_SHORT).show();
                } else if (sMobile.length() != 10) {
                    Toast.makeText(UserProfileActivity.this, "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
                } else if (sPassword.trim().length() < 5) {
                    Toast.makeText(UserProfileActivity.this, "Password must be at least 5 characters", Toast.LENGTH_SHORT).show();
                } else {
                    register(sName, sEmail, sMobile, sPassword);
                }
            }
        });
    }

    private void register(String sName, String sEmail, final String sMobile, final String sPassword) {
        // Dismissed at the start of the response callback, before the reply is parsed.
        Utils.showProgressDialogue(UserProfileActivity.this);
        // The service reads these parameter names; establishment_id is a fixed value sent with
        // every registration.
        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
        urlParameters.add(new BasicNameValuePair("mobilenumber", sMobile));
        urlParameters.add(new BasicNameValuePair("password", sPassword));
        urlParameters.add(new BasicNameValuePair("username", sName));
        urlParameters.add(new BasicNameValuePair("email", sEmail));
        urlParameters.add(new BasicNameValuePair("establishment_id", "5981a4f176089"));
        GlobalWebServiceCall postmethods = new GlobalWebServiceCall(UserProfileActivity.this, "https://apps.storefront.example/api/Services/register_user", urlParameters, new GlobalWebServiceListener() {
            @Override
            public void getResponse(String response) {
                Log.i("VRV", " Register response received");
                Utils.dismissDialogue();
                try {
                    JSONObject OBJECT = new JSONObject(response);
                    // Both conditions must hold. A reply such as status "1" with user_status "1"
                    // falls to the else branch and shows the server's "result" text instead.
                    if (OBJECT.getString("status").equals("1") && OBJECT.getString("user_status").equals("0")) {
                        Intent intent = new Intent(UserProfileActivity.this, LoginVerificationActivity.class);
                        intent.putExtra("mobno", sMobile);
                        // The code returned by the service travels with the number and password to
                        // the verification screen.
                        intent.putExtra("code", OBJECT.getString("code"));
                        intent.putExtra("pic", "");
                        intent.putExtra("PASSWORD", sPassword);
                        startActivity(intent);
                        // Finishing here means back from verification does not return to a
                        // filled-in form.
                        finish();
                    } else {
                        Toast.makeText(UserProfileActivity.this, OBJECT.getString("result"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(UserProfileActivity.this, "Registration failed, please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }, "post");
        postmethods.execute();
    }
}
