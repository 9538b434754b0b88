/*
 * Signs in a returning user by posting the mobile number from the mob extra together with the
 * typed password. The button checks connectivity, ignores an empty password and sends both fields
 * through GlobalWebServiceCall. The listener parses the JSON status as an integer; on 1 it reads
 * and logs user_status, and otherwise it shows a generic error. Without a connection, a modal
 * alert appears whose OK closes this screen.
 */
package tormebex.kikaboni;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GPSTracker;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

public class OldUserActivity extends AppCompatActivity  {
    private ConnectionDetector cd;
    private GPSTracker gpsTracker;
    EditText password;
    Button loginuser;  String mob;
    String pass;
    ImageView pback;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.olduser);
        cd = new ConnectionDetector(this);
        gpsTracker = new GPSTracker(this);
        loginuser=(Button)findViewById(R.id.btn_login);

               pback=(ImageView)findViewById(R.id.passback);
        loginuser=(Button)findViewById(R.id.btn_login);
        password = (EditText) findViewById(R.id.userPassword);
        // Read at creation only to initialise the field; the click handler reads the text again,
        // so the sent password is always the one present at click time.
        pass = password.getText().toString();
        // The number from the launching screen is sent unchanged with each attempt.
        mob=getIntent().getStringExtra("mob");
        loginuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // read the password the user typed before the click
                pass = password.getText().toString();
                if (cd.isConnectingToInternet()) {
                    // An empty password sends nothing and shows no message.
                    if(pass.length()>0) {

                        final List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                        urlParameters.add(new BasicNameValuePair("mobilenumber", mob));

                        urlParameters.add(new BasicNameValuePair("password", pass));

                        Log.e("KIH","number"+mob);
                        GlobalWebServiceCall postmethods = new GlobalWebServiceCall(OldUserActivity.this, "https://apps.storefront.example/api/Services/register_user", urlParameters, new GlobalWebServiceListener() {
                            public void getResponse(String resp) {
                                Log.i("VRV", " Login Response is  :: " + resp);
                                // Closes the shared progress dialog before parsing, so it is gone
                                // whatever the reply contains.
                                Utils.dismissDialogue();
                                try {

                                    JSONObject DATA = new JSONObject(resp);
                                    String status=DATA.getString("status");
                                    Log.i("VRV", " Login Response status is  :: " + status);
                                    // The status must be an integer string; a non-numeric value
                                    // throws NumberFormatException, which the catch below reports
                                    // as a generic error.
                                    int CODE = Integer.parseInt(status);
                                    Log.i("VRV", " Login Response code is  :: " + CODE);

                                    // On 1, user_status is parsed too, so a non-numeric value
                                    // still falls to the catch; the number is only logged, and no
                                    // screen change follows.
                                    if (CODE == 1) {
                                        String u_status=DATA.getString("user_status");
                                        Integer.parseInt(u_status);
                                        Log.e("KIH","user status"+u_status);
                                    }else{
                                        Toast.makeText(OldUserActivity.this,"Something went wrong...!",Toast.LENGTH_SHORT).show();

                                    }


                                } catch (Exception e) {
                                    // Covers malformed JSON, missing keys and non-numeric status
                                    // fields.
                                    e.printStackTrace();
                                    Toast.makeText(OldUserActivity.this,"Something went wrong...!",Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, "post");
                        postmethods.execute();

                    }

                } else {

                    showAlertDialog();

                }

            }
        });
    }


    /**
     * Shown when there is no connection; OK both dismisses the dialog and finishes the activity,
     * so the user goes back to the previous screen.
     */
    public void showAlertDialog() {

        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Internet Connection");
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setMessage("Please check internet connection");
        alertDialog.setIcon(R.drawable.error);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                finish();
             }
        });

        alertDialog.show();
    }

}
