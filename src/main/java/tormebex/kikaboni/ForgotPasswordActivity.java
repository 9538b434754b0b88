/*
 * Checks for a connection and a ten-digit number, then posts the number to the forgot-password
 * service. The server's result text is shown for every parsed reply, and the screen closes only
 * when status is 1.
 */
package tormebex.kikaboni;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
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
 * Forgotten password: the backend sends the customer's password to his mobile number.
 */
public class ForgotPasswordActivity extends Activity {
    EditText mobile;
    Button send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_forgot_password);
        mobile = (EditText) findViewById(R.id.forgot_mobileNo);
        send = (Button) findViewById(R.id.btn_forgot);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so spaces around the number do not count against the ten-digit check.
                String mob = mobile.getText().toString().trim();
                ConnectionDetector cd = new ConnectionDetector(ForgotPasswordActivity.this);
                if (!cd.isConnectingToInternet()) {
                    Utils.showAlertDialog(ForgotPasswordActivity.this, "Internet Connection", "Please check internet connection");
                } else if (mob.length() != 10) {
                    Toast.makeText(ForgotPasswordActivity.this, "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
                } else {
                    // Shown only once both checks pass; the listener dismisses it.
                    Utils.showProgressDialogue(ForgotPasswordActivity.this);
                    List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                    urlParameters.add(new BasicNameValuePair("mobilenumber", mob));
                    urlParameters.add(new BasicNameValuePair("establishment_id", "5981a4f176089"));
                    GlobalWebServiceCall postmethods = new GlobalWebServiceCall(ForgotPasswordActivity.this, "http://apps.store.example/api/Services/forgotpassword", urlParameters, new GlobalWebServiceListener() {
                        @Override
                        public void getResponse(String response) {
                            Log.i("VRV", " Forgot password response received");
                            // Dismissed before parsing, so a malformed reply does not leave the
                            // dialog on screen.
                            Utils.dismissDialogue();
                            try {
                                JSONObject OBJECT = new JSONObject(response);
                                // The server's message is shown for success and failure alike, so
                                // its wording reaches the user directly.
                                Toast.makeText(ForgotPasswordActivity.this, OBJECT.getString("result"), Toast.LENGTH_SHORT).show();
                                if (OBJECT.getString("status").equals("1")) {
                                    // On success this screen closes and the previous screen is
                                    // shown again.
                                    finish();
                                }
                            } catch (Exception e) {
                                // An unparsable reply only logs; the screen stays open with no
                                // message.
                                e.printStackTrace();
                            }
                        }
                    }, "post");
                    postmethods.execute();
                }
            }
        });
    }
}
