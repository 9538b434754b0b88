/*
 * A radio group picks the role. The password field is hidden for customers until the lookup
 * reports a new number. Customer login posts only the number: status 1 stores the session and
 * clears the guest flag, status 2 sets newCustomer so the next tap registers, and anything else
 * shows the server's result. Staff login stores the session with isLogin "2" for merchants and "3"
 * for delivery boys, and for merchants records which admin screen to open next. Each request opens
 * the progress dialog, and its listener dismisses it first.
 */
package tormebex.kikaboni;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import tormebex.kikaboni.DeliveryBoys.DriverHomeActivity;
import tormebex.kikaboni.admin.AdminHomeActivity;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

/**
 * One login screen for customers, merchants and delivery boys.
 * Customer: the mobile number is looked up first. A registered customer goes on to
 * PasswordActivity; a new number asks for a password here, gets an OTP from register_user and
 * goes on to LoginVerificationActivity. Merchant and delivery boy: mobile number and password,
 * then their home screens.
 */
public class LoginActivity extends Activity {
    EditText mobile, password;
    RadioGroup type;
    Button login;
    private SharedPreferences preferences;
    private ConnectionDetector cd;
    /**
     * Becomes true only when the lookup reports an unknown number, and stays true until the role
     * changes.
     */
    private boolean newCustomer = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
        cd = new ConnectionDetector(LoginActivity.this);

        mobile = (EditText) findViewById(R.id.login_mobileNo);
        password = (EditText) findViewById(R.id.login_password);
        type = (RadioGroup) findViewById(R.id.login_type);
        login = (Button) findViewById(R.id.btn_login);

        // Hidden until a non-customer role is picked or a new customer number is found.
        password.setVisibility(View.GONE);
        type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Customers give a password only when their number is new.
                newCustomer = false;
                // Cleared so a password typed for one role is not sent for another.
                password.setText("");
                password.setVisibility(checkedId == R.id.login_customer ? View.GONE : View.VISIBLE);
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mob = mobile.getText().toString().trim();
                String pass = password.getText().toString();
                if (!cd.isConnectingToInternet()) {
                    Utils.showAlertDialog(LoginActivity.this, "Internet Connection", "Please check internet connection");
                } else if (mob.length() != 10) {
                    Toast.makeText(LoginActivity.this, "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
                } else if (type.getCheckedRadioButtonId() == R.id.login_customer) {
                    // The first tap only looks the number up; once it is known to be new, the same
                    // button registers.
                    if (!newCustomer) {
                        customerLogin(mob);
                    } else if (pass.trim().length() < 5) {
                        Toast.makeText(LoginActivity.this, "Password must be at least 5 characters", Toast.LENGTH_SHORT).show();
                    } else {
                        register(mob, pass);
                    }
                } else if (pass.length() == 0) {
                    Toast.makeText(LoginActivity.this, "Please enter password", Toast.LENGTH_SHORT).show();
                } else if (type.getCheckedRadioButtonId() == R.id.login_merchant) {
                    staffLogin("merchant", mob, pass);
                } else {
                    staffLogin("deliveryBoy", mob, pass);
                }
            }
        });
    }

    private void customerLogin(final String mob) {
        Utils.showProgressDialogue(LoginActivity.this);
        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
        // The lookup sends no password.
        urlParameters.add(new BasicNameValuePair("user_type", "customer"));
        urlParameters.add(new BasicNameValuePair("mobilenumber", mob));
        urlParameters.add(new BasicNameValuePair("establishment_id", "5981a4f176089"));
        GlobalWebServiceCall postmethods = new GlobalWebServiceCall(LoginActivity.this, "http://apps.store.example/api/Services/login", urlParameters, new GlobalWebServiceListener() {
            @Override
            public void getResponse(String response) {
                Log.i("VRV", " Customer login response received");
                Utils.dismissDialogue();
                try {
                    JSONObject OBJECT = new JSONObject(response);
                    String status = OBJECT.getString("status");
                    if (status.equals("1")) {
                        JSONObject data = OBJECT.getJSONObject("data");
                        // PasswordActivity checks the password and only sets isLogin, so the
                        // session is stored here.
                        SharedPreferences.Editor editor = preferences.edit();
                        // The server's aut_key is stored under auth_key, the key the other screens
                        // read when they build requests.
                        editor.putString("auth_key", data.getString("aut_key"));
                        editor.putString("user_id", data.getString("user_id"));
                        editor.putString("user", data.getString("name"));
                        editor.putString("user_email", data.getString("email"));
                        editor.putString("userpic", data.getString("image"));
                        editor.putString("mobile", mob);
                        editor.putString("password", data.getString("password"));
                        editor.commit();
                        // SKIP "0" ends the guest mode that FlashActivity sets with "1".
                        getSharedPreferences("skip", MODE_PRIVATE).edit().putString("SKIP", "0").commit();

                        Intent intent = new Intent(LoginActivity.this, PasswordActivity.class);
                        intent.putExtra("mob", mob);
                        intent.putExtra("pass", data.getString("password"));
                        startActivity(intent);
                        // Finishing keeps back from returning to the login screen.
                        finish();
                    } else if (status.equals("2")) {
                        // The password field now shows, and the next tap with at least five
                        // characters calls register.
                        newCustomer = true;
                        password.setVisibility(View.VISIBLE);
                        password.requestFocus();
                        Toast.makeText(LoginActivity.this, "New number: choose a password to register", Toast.LENGTH_SHORT).show();
                    } else {
                        // Any other status shows the server's own message.
                        Toast.makeText(LoginActivity.this, OBJECT.getString("result"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(LoginActivity.this, "Login failed, please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }, "post");
        postmethods.execute();
    }

    private void register(final String mob, final String pass) {
        Utils.showProgressDialogue(LoginActivity.this);
        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
        urlParameters.add(new BasicNameValuePair("mobilenumber", mob));
        urlParameters.add(new BasicNameValuePair("password", pass));
        urlParameters.add(new BasicNameValuePair("establishment_id", "5981a4f176089"));
        GlobalWebServiceCall postmethods = new GlobalWebServiceCall(LoginActivity.this, "https://apps.storefront.example/api/Services/register_user", urlParameters, new GlobalWebServiceListener() {
            @Override
            public void getResponse(String response) {
                Log.i("VRV", " Register response received");
                Utils.dismissDialogue();
                try {
                    JSONObject OBJECT = new JSONObject(response);
                    // Both fields must match. For example, status "1" with user_status "1" falls
                    // through to the toast.
                    if (OBJECT.getString("status").equals("1") && OBJECT.getString("user_status").equals("0")) {
                        Intent intent = new Intent(LoginActivity.this, LoginVerificationActivity.class);
                        intent.putExtra("mobno", mob);
                        // The code from the reply and the chosen password go to the verification
                        // screen, which completes the sign-up.
                        intent.putExtra("code", OBJECT.getString("code"));
                        intent.putExtra("pic", "");
                        intent.putExtra("PASSWORD", pass);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, OBJECT.getString("result"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(LoginActivity.this, "Registration failed, please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }, "post");
        postmethods.execute();
    }

    private void staffLogin(final String userType, final String mob, final String pass) {
        Utils.showProgressDialogue(LoginActivity.this);
        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
        urlParameters.add(new BasicNameValuePair("user_type", userType));
        urlParameters.add(new BasicNameValuePair("mobilenumber", mob));
        urlParameters.add(new BasicNameValuePair("password", pass));
        urlParameters.add(new BasicNameValuePair("establishment_id", "5981a4f176089"));
        GlobalWebServiceCall postmethods = new GlobalWebServiceCall(LoginActivity.this, "http://apps.store.example/api/Services/login", urlParameters, new GlobalWebServiceListener() {
            @Override
            public void getResponse(String response) {
                Log.i("VRV", " Login response received");
                Utils.dismissDialogue();
                try {
                    JSONObject OBJECT = new JSONObject(response);
                    if (OBJECT.getString("status").equals("1")) {
                        JSONObject data = OBJECT.getJSONObject("data");
                        // Anything other than "merchant" is handled as a delivery boy from here
                        // on.
                        boolean merchant = userType.equals("merchant");
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("auth_key", data.getString("aut_key"));
                        editor.putString("user_id", data.getString("user_id"));
                        editor.putString("user", data.getString("name"));
                        editor.putString("mobile", mob);
                        // The password stored is the one typed here, not one from the reply.
                        editor.putString("password", pass);
                        editor.putString("logo", data.getString("image"));
                        // Merchants get "2" and delivery boys "3".
                        editor.putString("isLogin", merchant ? "2" : "3");
                        editor.commit();

                        Intent intent;
                        // Delivery boys always open their home with "LoginActivity"; only
                        // merchants can change it below.
                        String from = "LoginActivity";
                        if (merchant) {
                            // The product forms read the shop type from SHOPTYPE.
                            getSharedPreferences("SHOPTYPE", MODE_PRIVATE).edit().putString("SHOPTYPETXT", data.getString("shoptype")).commit();
                            // A store not yet set up starts its set-up (StoreDetails, through
                            // AdminHomeActivity's "StoreActivity"); a set-up store opens today's
                            // orders. The next start opens the same screen (SplashScreenActivity
                            // sends MAIN), and each set-up step moves MAIN on.
                            if (!data.getString("store_status").equals("1")) from = "StoreActivity";
                            // Written for both store states, so MAIN always holds the screen just
                            // chosen.
                            getSharedPreferences("HOMESCREEN", MODE_PRIVATE).edit().putString("MAIN", from).commit();
                            intent = new Intent(LoginActivity.this, AdminHomeActivity.class);
                        } else {
                            intent = new Intent(LoginActivity.this, DriverHomeActivity.class);
                        }
                        intent.putExtra("from", from);
                        startActivity(intent);
                        // Finishing keeps back from returning to the login screen.
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, OBJECT.getString("result"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(LoginActivity.this, "Login failed, please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }, "post");
        postmethods.execute();
    }
}
