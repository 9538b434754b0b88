/*
 * Lets an admin edit an existing courier company. The form is prefilled from the launching
 * intent's NAME, MOBILE and PASSWORD extras. Submitting posts the edited values, the stored auth
 * key and the intent's ID extra through GlobalWebServiceCall. Its listener closes the progress
 * dialog, then either returns to AdminHomeActivity or shows the server's message. Both the back
 * arrow and a successful update start AdminHomeActivity with from set to Addcouboys.
 */
package tormebex.kikaboni.admin;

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
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.kikaboni.R;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

public class Editcourier extends Activity {
    EditText name, mnum, website;
    Button submit;
    TextInputLayout nametext,numtext,webwrapper;
    ImageView back;
    TextView header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.courieradd);

        name = (EditText) findViewById(R.id.pname);
        mnum = (EditText) findViewById(R.id.description);
        website = (EditText) findViewById(R.id.website);
        submit = (Button) findViewById(R.id.btn_loginn);
        back = (ImageView)findViewById(R.id.back);
        header = (TextView)findViewById(R.id.header);
        // The layout is shared with adding a courier, so the header and button text are changed
        // here for editing.
        header.setText("Edit Courier Company");
        submit.setText("UPDATE");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back starts AdminHomeActivity again with the same from extra used after a
                // successful update; it does not finish this activity.
                Intent i = new Intent(Editcourier.this,AdminHomeActivity.class);
                i.putExtra("from","Addcouboys");
                startActivity(i);
            }
        });

        nametext = (TextInputLayout)findViewById(R.id.namewrapper);
        numtext = (TextInputLayout)findViewById(R.id.numwrapper);
        webwrapper = (TextInputLayout)findViewById(R.id.webwrapper);

        // Concatenating with an empty string means a missing extra shows the text null in its
        // field; the PASSWORD extra fills the website field.
        name.setText(""+getIntent().getStringExtra("NAME"));
        mnum.setText(""+getIntent().getStringExtra("MOBILE"));
        website.setText(""+getIntent().getStringExtra("PASSWORD"));

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Connectivity is checked first, then only the trimmed name must be non-empty;
                // mobile and website are sent untrimmed and unchecked.
                ConnectionDetector cd = new ConnectionDetector(Editcourier.this);
                if (cd.isConnectingToInternet()) {
                    if (name.getText().toString().trim().length() > 0) {

                        // Error states on the name and number wrappers are cleared; webwrapper is
                        // left as it was.
                        nametext.setErrorEnabled(false);

                        nametext.setErrorEnabled(false);
                        numtext.setErrorEnabled(false);

                        // This dialog is closed at the start of the response callback, before the
                        // JSON is read.
                        Utils.showProgressDialogue(Editcourier.this);
                        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

                        // The auth key is read from the UserPrefereces file; if none is stored, an
                        // empty value is sent.
                        SharedPreferences preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);


                        urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
                        urlParameters.add(new BasicNameValuePair("delivery_company_name", "" + name.getText().toString()));
                        urlParameters.add(new BasicNameValuePair("delivery_company_mobile", "" + mnum.getText().toString()));
                        urlParameters.add(new BasicNameValuePair("delivery_company_website", "" + website.getText().toString()));
                        urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
                        // delivery_company_id comes from the launching intent's ID extra and picks
                        // which company is updated.
                        urlParameters.add(new BasicNameValuePair("delivery_company_id", getIntent().getStringExtra("ID")));


                        Log.i("VRV", " Login urlParameters is  :: " + "http://apps.store.example/api/Services/editdeliveryboy");

                        GlobalWebServiceCall postmethods = new GlobalWebServiceCall(Editcourier.this, "http://apps.store.example/api/Services/editDeliveryCompany",
                                urlParameters, new GlobalWebServiceListener() {
                            @Override
                            public void getResponse(String response) {

                                Log.i("VRV", " Login Response is  :: " + response);
                                Utils.dismissDialogue();
                                try {

                                    JSONObject job = new JSONObject(response);

                                    // A status of 1 returns to AdminHomeActivity, and 0 shows the
                                    // server's result text as a toast. Any other status shows
                                    // nothing. A missing key or a body that is not JSON throws
                                    // JSONException, which shows the failure toast.
                                    if (job.getString("status").equalsIgnoreCase("1")) {

                                        Intent i = new Intent(Editcourier.this,AdminHomeActivity.class);
                                        i.putExtra("from","Addcouboys");
                                        startActivity(i);


                                    } else if (job.getString("status").equalsIgnoreCase("0")) {

                                        Toast.makeText(Editcourier.this, job.getString("result"), Toast.LENGTH_SHORT).show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(Editcourier.this, "Update failed, please try again", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, "post");
                        postmethods.execute();


                    } else {
                        Toast.makeText(Editcourier.this, "Please Enter Name", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Editcourier.this, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
