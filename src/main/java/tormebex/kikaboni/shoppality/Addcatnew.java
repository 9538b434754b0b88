/*
 * Admin form for adding a product category. Tapping the button records a value in the HOMESCREEN
 * preferences and checks for a connection and a non-blank category. It then posts the stored auth
 * key, the category name and a fixed establishment id to the addcategory endpoint through
 * GlobalWebServiceCall. The listener parses the JSON reply: status "1" returns to
 * AdminHomeActivity and status "5" toasts the server's "result". onCreate calls initViews first,
 * because the click listeners depend on the views it binds.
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

public class Addcatnew extends Activity {

    Button btn_loginn;
    ImageView back;
    EditText catet;
    /**
     * catwrapper wraps the field that is checked for blank input, and it shows the hint and the
     * error.
     */
    TextInputLayout catwrapper;

@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.addcategory);



        // This must run before btn_loginn gets its listener, since btn_loginn is null until
        // initViews binds it.
        initViews();
        back = (ImageView)findViewById(R.id.back);
        catwrapper=(TextInputLayout)findViewById(R.id.catwrapper);

        catwrapper.setHint("Category");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back sends the same "from"="addcat" extra as the success path.
                Intent i  =new Intent(Addcatnew.this,AdminHomeActivity.class);
                i.putExtra("from","addcat");
                startActivity(i);
            }
        });

        btn_loginn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {




            // The value is written on every tap, before any check, so it is stored even when the
            // tap is offline or the name is blank.
            SharedPreferences mainprefs =  getSharedPreferences("HOMESCREEN",MODE_PRIVATE);
            SharedPreferences.Editor edit  = mainprefs.edit();
            edit.putString("MAIN", "LoginActivity");
            edit.commit();

            ConnectionDetector cd = new ConnectionDetector(Addcatnew.this);
            if(cd.isConnectingToInternet()) {
                // Trimming makes whitespace-only input such as "   " count as blank, which leads
                // to the error set in the else branch.
                if(catwrapper.getEditText().getText().toString().trim().length()>0) {
                    // This clears an error left by an earlier blank submit.
                    catwrapper.setErrorEnabled(false);

                // The dialog stays up until the callback dismisses it on the parsed reply or in
                // the catch.
                Utils.showProgressDialogue(Addcatnew.this);
                List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();


                // A missing auth_key is sent as an empty string under the key "aut_key".
                SharedPreferences preferences = getSharedPreferences("UserPrefereces",
                        MODE_PRIVATE);
                urlParameters
                        .add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
                // The name sent is catet's text as typed, without trimming.
                urlParameters
                        .add(new BasicNameValuePair("category_name", catet.getText().toString()));
                urlParameters
                        .add(new BasicNameValuePair("establishment_id", "5981a4f176089"));


                // The "post" argument selects the method, and nothing is sent until execute() is
                // called below. The server body arrives in getResponse.
                GlobalWebServiceCall postmethods = new GlobalWebServiceCall(Addcatnew.this,
                        "https://apps.store-backend.example/api/Services/addcategory", urlParameters,
                        new GlobalWebServiceListener() {

                            @Override
                            public void getResponse(String response) {
                                Log.i("VRV", " Login Response is  :: " + response);

                                try {
                                    JSONObject job = new JSONObject(response);

                                    // The dialog is dismissed only after the body parses. A parse
                                    // failure reaches the catch, which dismisses it there.
                                    Utils.dismissDialogue();
                                    // Status is compared as a string, ignoring case. Any status
                                    // other than "1" or "5" only closes the dialog and leaves the
                                    // form as it is.
                                    if (job.getString("status").equalsIgnoreCase("1")) {
                                        Intent i  =new Intent(Addcatnew.this,AdminHomeActivity.class);
                                        i.putExtra("from","addcat");
                                        startActivity(i);


                                    } else if(job.getString("status").equalsIgnoreCase("5")) {


                                        Toast.makeText(Addcatnew.this, job.getString("result"), Toast.LENGTH_SHORT).show();
                                    }


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // This covers a body that is not JSON as well as a reply
                                    // missing "status" or "result".
                                    Utils.dismissDialogue();
                                    Toast.makeText(Addcatnew.this, "Unable to add category, please try again", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, "post");
                postmethods.execute();
            }else{
                    catwrapper.setError("Please enter category name");
                }



        }else{
                // When there is no connection, no validation runs and nothing is sent.
                Toast.makeText(Addcatnew.this , "Please Check Internet Connection",Toast.LENGTH_SHORT).show();
            }



        }
    });
    }

    /**
     * This binds the button, back image and category field from the addcategory layout.
     */
    public void initViews(){

        btn_loginn = (Button)findViewById(R.id.btn_loginn);
        back = (ImageView)findViewById(R.id.back);
        catet = (EditText)findViewById(R.id.catet);
    }
}
