/*
 * Admin screen for registering a delivery person. It validates a name and a ten-character mobile
 * number, then posts them with the stored auth key and a fixed establishment id to the
 * add-delivery-boy service. Checks run in order (connection, name, number present, number length),
 * and the first one that fails shows its error and stops. A reply with status 1 returns to
 * AdminHomeActivity; any other status shows the server's result text as a toast.
 */
package tormebex.brownbear.shoppality;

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

import tormebex.brownbear.R;
import tormebex.brownbear.admin.AdminHomeActivity;
import tormebex.brownbear.util.ConnectionDetector;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.Utils;

public class Adddelboys extends Activity {
    TextInputLayout nametext,numtext;
    ImageView back;
    Button submit;

    /**
     * Looked up from the ids pname, description and price in the adddelboys layout. Only name and
     * mnum are read by the submit handler.
     */
    EditText name,mnum,pwd;
@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
     // Must come before setContentView, because Android refuses window features after content is
     // added.
     requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.adddelboys);
       name=(EditText)findViewById(R.id.pname);
         mnum=(EditText)findViewById(R.id.description);
        pwd=(EditText)findViewById(R.id.price);
        nametext=(TextInputLayout)findViewById(R.id.namewrapper);
        numtext=(TextInputLayout)findViewById(R.id.numwrapper);
        nametext.setHint("Name");
      numtext.setHint("Mobile Number");
    submit = (Button) findViewById(R.id.btn_loginn);
        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(Adddelboys.this, AdminHomeActivity.class);
                // "from" carries "Adddelboys", the same value sent after a successful save.
                i.putExtra("from","Adddelboys");
                startActivity(i);
            }
        });
         submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectionDetector cd = new ConnectionDetector(Adddelboys.this);
                if (cd.isConnectingToInternet())
                {
                if(name.getText().toString().trim().length()>0)
                {
                  // The name has passed, so any earlier name error is cleared before the number is
                  // checked.
                  nametext.setErrorEnabled(false);
                    if(mnum.getText().toString().trim().length()>0)
                    {
                        // Length is measured after trimming, so " 9876543210 " counts as 10 and
                        // passes, while "98765 43210" counts as 11 and fails with the
                        // invalid-number error.
                        if(mnum.getText().toString().trim().length()==10)
                    {
                        nametext.setErrorEnabled(false);
                        numtext.setErrorEnabled(false);
                        Utils.showProgressDialogue(Adddelboys.this);
                        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                        SharedPreferences preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
                        urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
                        urlParameters.add(new BasicNameValuePair("establishment_id", "59685b9a6339b"));
                        urlParameters.add(new BasicNameValuePair("name", name.getText().toString()));
                        // Both values are sent untrimmed, so surrounding spaces accepted by the
                        // length check reach the server.
                        urlParameters.add(new BasicNameValuePair("mobilenumber", mnum.getText().toString()));
                        GlobalWebServiceCall postmethods = new GlobalWebServiceCall(Adddelboys.this, "http://api.store.example/api/Services/adddeliveryboy", urlParameters, new GlobalWebServiceListener() {
                            @Override
                            public void getResponse(String response) {
                                Log.i("VRV", " Login Response is  :: " + response);
                                try {
                                    // Dismissing before parsing means the dialog closes even when
                                    // the reply is not valid JSON.
                                    Utils.dismissDialogue();
                                    JSONObject job = new JSONObject(response);
                                    if (job.getString("status").equalsIgnoreCase("1")) {
                                        Intent i = new Intent(Adddelboys.this, AdminHomeActivity.class);
                                        i.putExtra("from","Adddelboys");
                                        startActivity(i);
                                    } else
                                    {
                                        // Any status other than 1 lands here and shows result. A
                                        // reply without result throws and falls to the catch
                                        // below.
                                        Toast.makeText(Adddelboys.this, ""+job.getString("result"), Toast.LENGTH_SHORT).show();

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // Covers replies that are not JSON or that lack a status
                                    // field.
                                    Toast.makeText(Adddelboys.this, "Unable to add delivery boy, please try again", Toast.LENGTH_SHORT).show();
                                }


                            }
                        }, "post");
                        postmethods.execute();
                    }
                        else
                        {

                            numtext.setError("Please enter valid mobile number");
                        }
                    }
                    else
                    {
                        nametext.setErrorEnabled(false);
                        // The name is valid here, so its error is cleared while the number field
                        // shows the missing-number message.
                        numtext.setError("Please enter mobile number");
                    }
                }
                else
                {

                    nametext.setError("Please enter name");
                    }
                } else {
                    // An offline tap only shows this toast; no field is validated.
                    Toast.makeText(Adddelboys.this, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
