/*
 * Collects a courier company's name, mobile number and website and posts them to the
 * add-delivery-company service. Only the name is validated; the other two fields are sent as
 * typed, even if empty. A successful reply starts AdminHomeActivity with from "Addcouboys", and
 * the back button starts it with from "Adddelboys". A failed status shows the server's result
 * text.
 */
package tormebex.brownbear.admin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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

import tormebex.brownbear.R;
import tormebex.brownbear.util.ConnectionDetector;
import tormebex.brownbear.util.CustomFonts;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.Utils;

public class CourierAdd extends Activity {

    /**
     * pwd is bound to the website field, and its text is posted as delivery_company_website.
     */
    EditText name, mnum, pwd;
    TextInputLayout nametext, numtext, webwrapper;
    Button submit;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.courieradd);
        name = findViewById(R.id.pname);
        mnum = findViewById(R.id.description);
        pwd = findViewById(R.id.website);
        nametext = findViewById(R.id.namewrapper);
        numtext = findViewById(R.id.numwrapper);
        webwrapper = findViewById(R.id.webwrapper);

        // Hints are set in code only for the name and number wrappers.
        nametext.setHint("Name");
        numtext.setHint("Mobile Number");
        CustomFonts fonta = new CustomFonts(CourierAdd.this);
        nametext.setTypeface(fonta.ProximaRegular());
        numtext.setTypeface(fonta.ProximaRegular());
        webwrapper.setTypeface(fonta.ProximaRegular());
        nametext.setTypeface(fonta.ProximaRegular());
        numtext.setTypeface(fonta.ProximaRegular());
        submit = findViewById(R.id.btn_loginn);
        back = findViewById(R.id.back);
        // Back starts a new AdminHomeActivity with from "Adddelboys" rather than calling finish,
        // so the previous screen is not simply resumed.
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(CourierAdd.this, AdminHomeActivity.class);
                i.putExtra("from", "Adddelboys");
                startActivity(i);

            }
        });

        submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectionDetector cd = new ConnectionDetector(CourierAdd.this);
                // Connectivity is checked first; offline, a toast is shown and the name is not
                // validated.
                if (cd.isConnectingToInternet()) {
                    // trim makes a name of only spaces count as empty, e.g. "   " trims to length
                    // 0 and gets the "Please enter name" error instead of a request.
                    if (name.getText().toString().trim().length() > 0) {
                        // Clears any error left from an earlier empty-name attempt before sending.
                        nametext.setErrorEnabled(false);
                        nametext.setErrorEnabled(false);
                        numtext.setErrorEnabled(false);
                        Utils.showProgressDialogue(CourierAdd.this);
                        List<NameValuePair> urlParameters = new ArrayList<>();
                        SharedPreferences preferences = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
                        urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
                        // Sent with a fixed establishment_id literal rather than a stored
                        // preference.
                        urlParameters.add(new BasicNameValuePair("establishment_id", "59685b9a6339b"));
                        urlParameters.add(new BasicNameValuePair("delivery_company_name", name.getText().toString()));
                        urlParameters.add(new BasicNameValuePair("delivery_company_mobile", mnum.getText().toString()));
                        urlParameters.add(new BasicNameValuePair("delivery_company_website", pwd.getText().toString()));
                        GlobalWebServiceCall postmethods = new GlobalWebServiceCall(CourierAdd.this, "http://apps.store-backend.example/api/Services/addDeliveryCompany", urlParameters, new GlobalWebServiceListener() {
                            @Override
                            public void getResponse(String response) {
                                Log.i("VRV", " Login Response is  :: " + response);
                                JSONObject job;
                                try {
                                    // Dismissed before parsing, so the dialog closes even when the
                                    // reply isn't JSON; that case is only printed, with no message
                                    // to the user.
                                    Utils.dismissDialogue();
                                    job = new JSONObject(response);
                                    // Any status other than "1" shows the server's result field as
                                    // a toast, and a reply without result throws into the catch.
                                    if (job.getString("status").equalsIgnoreCase("1")) {
                                        Intent i = new Intent(CourierAdd.this, AdminHomeActivity.class);
                                        i.putExtra("from", "Addcouboys");
                                        startActivity(i);

                                    } else {
                                        Toast.makeText(CourierAdd.this, "" + job.getString("result"), Toast.LENGTH_SHORT).show();

                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, "post");
                        postmethods.execute();
                    } else {
                        nametext.setError("Please enter name");
                    }

                } else
                    Toast.makeText(CourierAdd.this, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();

            }
        });
    }
}
