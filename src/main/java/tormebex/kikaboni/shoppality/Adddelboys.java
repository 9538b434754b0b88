/*
 * Admin form for adding a delivery person. Tapping submit checks the connection, then the name,
 * then the mobile number. A valid form posts the auth key, a fixed establishment id, the name and
 * the trimmed number to the adddeliveryboy endpoint through GlobalWebServiceCall. The JSON reply
 * either returns the admin to AdminHomeActivity with "from"="Adddelboys" or toasts the server's
 * "result". Each failed check shows its error on the matching TextInputLayout and sends nothing.
 */
package tormebex.kikaboni.shoppality;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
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
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.kikaboni.R;
import tormebex.kikaboni.admin.AdminHomeActivity;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

public class Adddelboys extends Activity {
    /**
     * name and mnum hold the entered name and mobile number. They are bound to the layout ids
     * pname and description.
     */
    EditText name,mnum,pwd;
    /**
     * These wrappers around the two fields carry the hints set below and the validation errors.
     */
    TextInputLayout nametext,numtext;
    ImageView back;
    Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.adddelboys);


        name =(EditText)findViewById(R.id.pname);
        mnum =(EditText)findViewById(R.id.description);
        pwd =(EditText)findViewById(R.id.price);

        nametext=(TextInputLayout)findViewById(R.id.namewrapper);
        numtext=(TextInputLayout)findViewById(R.id.numwrapper);

        // The hints are set in code, so they apply whatever the layout declares.
        nametext.setHint("Name");
        numtext.setHint("Mobile Number");

        submit = (Button)findViewById(R.id.btn_loginn);
        back = (ImageView)findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back opens the admin home with the same "from" value the success path uses.
                Intent i  =new Intent(Adddelboys.this,AdminHomeActivity.class);
                i.putExtra("from","Adddelboys");
                startActivity(i);

            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new detector is made on each tap, so connectivity is checked at the moment of
                // submit.
                ConnectionDetector cd = new ConnectionDetector(Adddelboys.this);
                if (cd.isConnectingToInternet()) {

                    // Checks run in order: connection, non-blank name, non-blank number, then
                    // exactly 10 digits. The first failure shows its message and stops.
                    if (name.getText().toString().trim().length() > 0) {
                        // The name error clears as soon as the name passes, even if the number
                        // then fails.
                        nametext.setErrorEnabled(false);

                        if (mnum.getText().toString().trim().length() > 0) {
                            // The trimmed text must be exactly 10 digits; the trimmed text is
                            // what gets sent.
                            if (mnum.getText().toString().trim().matches("\\d{10}")) {
                                // Both errors clear before sending, so no stale message stays on
                                // the form while the request runs.
                                nametext.setErrorEnabled(false);
                                numtext.setErrorEnabled(false);
                                // The callback dismisses this dialog before it parses the reply.
                                Utils.showProgressDialogue(Adddelboys.this);


                                List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();


                                // A missing auth_key is sent as an empty string under "aut_key".
                                SharedPreferences preferences = getSharedPreferences("UserPrefereces",
                                        MODE_PRIVATE);
                                urlParameters
                                        .add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
                                urlParameters
                                        .add(new BasicNameValuePair("establishment_id", "5981a4f176089"));
                                urlParameters
                                        .add(new BasicNameValuePair("name", name.getText().toString()));

                                urlParameters.
                                        add(new BasicNameValuePair("mobilenumber", mnum.getText().toString().trim()));

                                // No request leaves until execute() runs, and the "post" argument
                                // picks the method.
                                GlobalWebServiceCall postmethods = new GlobalWebServiceCall(Adddelboys.this,
                                        "https://apps.store-backend.example/api/Services/adddeliveryboy", urlParameters,
                                        new GlobalWebServiceListener() {

                                            @Override
                                            public void getResponse(String response) {
                                                Log.i("VRV", " Login Response is  :: " + response);

                                                try {
                                                    // Dismissing first means the dialog closes even when
                                                    // the body is not JSON.
                                                    Utils.dismissDialogue();
                                                    JSONObject job = new JSONObject(response);

                                                    // Any status other than "1" toasts the server's
                                                    // "result".
                                                    if (job.getString("status").equalsIgnoreCase("1")) {

                                                        Intent i  =new Intent(Adddelboys.this,AdminHomeActivity.class);
                                                        i.putExtra("from","Adddelboys");
                                                        startActivity(i);


                                                    } else {

                                                        Toast.makeText(Adddelboys.this, "" + job.getString("result"), Toast.LENGTH_SHORT).show();
                                                    }

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    // This runs when the body is not JSON or lacks
                                                    // "status" or "result".
                                                    Toast.makeText(Adddelboys.this, "Unable to add delivery boy, please try again", Toast.LENGTH_SHORT).show();
                                                }


                                            }


                                        }, "post");
                                postmethods.execute();


                            } else {

                                // Input that is not exactly ten digits lands here, for example
                                // "12345", "012345678901" or "01234-56789".
                                numtext.setError("Please enter valid mobile number");
                            }



                        } else {

                            // The name passed, so only the number field shows an error.
                            nametext.setErrorEnabled(false);
                            numtext.setError("Please enter mobile number");
                        }


                    }else {

                        // An empty or whitespace-only name stops the submit before the number is
                        // looked at.
                        nametext.setError("Please enter name");
                    }

                }else{
                    // Offline, none of the field checks run.
                    Toast.makeText(Adddelboys.this , "Please Check Internet Connection",Toast.LENGTH_SHORT).show();
                }


            }
        });



    }
}
