/*
 * Lets a delivery driver change their account password: the submit handler reads three text
 * fields, checks them against each other and against the password saved in the "UserPrefereces"
 * preferences, and only then posts an update request through GlobalWebServiceCall. The preferences
 * file is shared state throughout: it supplies the stored old password, the auth key and the user
 * id, and it is either updated with the new password or cleared, depending on the server's status
 * code. A status of "1" saves the new password and opens DriverHomeActivity. A status of "2" wipes
 * the stored session and restarts at LoginActivity.
 */
package tormebex.brownbear.DeliveryBoys;

import android.app.Activity;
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

public class DriverChangepassword extends Activity {
    private SharedPreferences preferences;
    TextView submitText;
    ImageView backButton;
    String phone, mail, userName;
    EditText newPasswordInput;
    EditText oldPasswordInput;
    EditText confirmPasswordInput;
    /**
     * Filled from the trimmed field text on each submit click; the response callback later reads
     * newPassword from here to save it.
     */
    String newPassword, oldPassword, confirmPassword;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.change_password);

        newPasswordInput = (EditText) findViewById(R.id.your_newpass);
        oldPasswordInput = (EditText) findViewById(R.id.your_oldepass);
        confirmPasswordInput = (EditText) findViewById(R.id.your_confirmpass);
        final Typeface Roboto_Regular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        final Typeface Roboto_Bold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");

        newPasswordInput.setTypeface(Roboto_Regular);
        oldPasswordInput.setTypeface(Roboto_Regular);
        confirmPasswordInput.setTypeface(Roboto_Regular);

        TextView titleeTV = (TextView) findViewById(R.id.titlee);
        TextView header = (TextView) findViewById(R.id.header);

        backButton = (ImageView) findViewById(R.id.back_cp);
        submitText = (TextView) findViewById(R.id.submit_cp);
        titleeTV.setTypeface(Roboto_Bold);
        submitText.setTypeface(Roboto_Bold);
        header.setTypeface(Roboto_Bold);

        // Closes the screen without sending anything or changing stored preferences.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means leading and trailing spaces are ignored, so a field holding only
                // spaces counts as empty and fails the checks below.
                newPassword = newPasswordInput.getText().toString().trim();
                oldPassword = oldPasswordInput.getText().toString().trim();
                confirmPassword = confirmPasswordInput.getText().toString().trim();

                // The checks run in a fixed order and stop at the first failure, showing its
                // toast: old password entered, old matches stored, new entered, new at least 5
                // characters, confirm entered, new equals confirm, and new differs from old. The
                // request is only built once all of them pass.
                if (oldPassword.trim().length() >= 1) {
                    preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);

                    // Defaults to "" when no password is stored, and since oldPassword is at least
                    // one character here, such a user never gets past this comparison.
                    String oldpass = preferences.getString("password", "");
                    preferences.getString("user", "");
                    preferences.getString("user_email", "");

                    Log.e("KIH", "old password");

                    if (oldpass.equals(oldPassword)) {
                        Log.e("KIH", "Comapring old new");
                        if (newPassword.trim().length() >= 1) {
                            // The length is counted after trimming, so " abcd " gives "abcd" with
                            // length 4 and is rejected, while "abcde" passes.
                            if (newPassword.trim().length() >= 5) {
                                if (confirmPassword.trim().length() > 0) {
                                    confirmPassword = confirmPasswordInput.getText().toString().trim();
                                    Log.e("KIH", "new pass");
                                    Log.e("KIH", "confirm pass");
                                    if (newPassword.equals(confirmPassword)) {
                                        // newPassword already equals confirmPassword at this
                                        // point, so this test amounts to old password equals new
                                        // password.
                                        if (oldPassword.equals(confirmPassword) && oldPassword.equals(newPassword)) {
                                            Toast.makeText(DriverChangepassword.this, "The old and new passwords are same. Please enter a new password.", Toast.LENGTH_SHORT).show();

                                        } else {
                                            Log.e("KIH", "Comapring");
                                            // The dialog is dismissed as the first step of the
                                            // response callback, before the response is parsed.
                                            Utils.showProgressDialogue(DriverChangepassword.this);
                                            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

                                            preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);

                                            // A missing key or id is read as an empty string and
                                            // still sent to the server.
                                            String auth_key = preferences.getString("auth_key", "");
                                            String user_id = preferences.getString("user_id", "");
                                            String picture = FragmentMyProfile.picture;
                                            Log.e("KIH", "picture" + picture);
                                            // The request carries six name/value pairs, and the
                                            // field names must match what the update_password
                                            // service reads, including "aut_key" exactly as
                                            // written.
                                            urlParameters.add(new BasicNameValuePair("old_password", oldPassword));
                                            urlParameters.add(new BasicNameValuePair("new_password", newPassword));
                                            urlParameters.add(new BasicNameValuePair("deliveryboy_id", user_id));
                                            urlParameters.add(new BasicNameValuePair("aut_key", auth_key));
                                            urlParameters.add(new BasicNameValuePair("establishment_id", "59685b9a6339b"));
                                            urlParameters.add(new BasicNameValuePair("user_type", "deliveryBoy"));
                                            Log.i("VRV", " Chamg pass  :: ");

                                            // The listener's getResponse receives the raw response
                                            // body as a string, and the final argument selects a
                                            // POST request.
                                            GlobalWebServiceCall postRequest = new GlobalWebServiceCall(DriverChangepassword.this, "http://api.delivery.example/api/Services/update_password", urlParameters, new GlobalWebServiceListener() {
                                                @Override
                                                public void getResponse(String response) {
                                                    Log.i("VRV", " Change response is  :: " + response);
                                                    Utils.dismissDialogue();
                                                    try {
                                                        JSONObject data = new JSONObject(response);
                                                        // getString throws JSONException if "status" is
                                                        // absent, and a body that is not JSON throws in the
                                                        // constructor; both cases end in the catch block's
                                                        // toast.
                                                        final String status = data.getString("status");
                                                        // On success the stored password is replaced, so the
                                                        // next change on this device compares against the
                                                        // new value at the old-password check.
                                                        if (status.equals("1")) {
                                                            String result = data.getString("result");
                                                            Log.e("KIH", "status" + result);
                                                            preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
                                                            SharedPreferences.Editor edit = preferences.edit();
                                                            edit.putString("password", newPassword);

                                                            edit.commit();
                                                            Intent register = new Intent(DriverChangepassword.this, DriverHomeActivity.class);
                                                            register.putExtra("from", "myprofile");
                                                            startActivity(register);

                                                        } else if (!status.equals("0") && status.equalsIgnoreCase("2")) {
                                                            // Session rejected: clear stored user data and return to login
                                                            Toast.makeText(DriverChangepassword.this, "Authentication Falied", Toast.LENGTH_SHORT).show();

                                                            Intent reg = new Intent(DriverChangepassword.this, LoginActivity.class);
                                                            getSharedPreferences("UserPrefereces", MODE_PRIVATE).edit().clear().commit();
                                                            // NEW_TASK with CLEAR_TASK removes every existing
                                                            // activity in the task, so back cannot return to
                                                            // screens from the cleared session.
                                                            reg.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                            startActivity(reg);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        Toast.makeText(DriverChangepassword.this, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            }, "post");
                                            postRequest.execute();

                                        }
                                    } else {
                                        Toast.makeText(DriverChangepassword.this, "Passwords do not match. Please check and enter new password.", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(DriverChangepassword.this, "Please enter confirm password", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(DriverChangepassword.this, "Password must be atleast 5 characters", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(DriverChangepassword.this, "Please enter your new password", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(DriverChangepassword.this, "Please enter valid old password", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(DriverChangepassword.this, "Please enter your old password", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
