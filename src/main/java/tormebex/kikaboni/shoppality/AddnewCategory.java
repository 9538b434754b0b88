/*
 * Category form that posts the entered name, the stored auth key and a fixed establishment id to
 * the addcategory endpoint. A reply with status "1" opens ProductAddmsg, passing the name as
 * "CATNAME". Any other status, or a reply that is not JSON, shows a short toast. Each submit tap
 * stores "AddnewCategory" under MAIN in the HOMESCREEN preferences before anything else. The back
 * image opens Termsandconditions.
 */
package tormebex.kikaboni.shoppality;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

public class AddnewCategory extends Activity {
    Button btn_loginn;
    ImageView back;
    EditText catet;


@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.addcategory);


        // Listeners are attached after this call, because back and btn_loginn are null until it
        // binds them.
        initViews();
        back.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                // This starts Termsandconditions without finishing this activity.
                Intent i = new Intent(AddnewCategory.this,Termsandconditions.class);
                startActivity(i);
        }
        });
        btn_loginn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The value is stored on every tap, whether or not the request is sent.
            SharedPreferences mainprefs =  getSharedPreferences("HOMESCREEN",MODE_PRIVATE);
            SharedPreferences.Editor edit  = mainprefs.edit();
            edit.putString("MAIN","AddnewCategory");
            edit.commit();

            ConnectionDetector cd = new ConnectionDetector(AddnewCategory.this);
            // There is no else branch, so an offline tap shows nothing and sends nothing.
            if(cd.isConnectingToInternet()) {
                Utils.showProgressDialogue(AddnewCategory.this);
                List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();


                SharedPreferences preferences = getSharedPreferences("UserPrefereces",
                        MODE_PRIVATE);
                urlParameters
                        .add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
                // No blank check is made here, so an empty field is sent as an empty
                // category_name.
                urlParameters
                        .add(new BasicNameValuePair("category_name", catet.getText().toString()));
                urlParameters
                        .add(new BasicNameValuePair("establishment_id", "5981a4f176089"));


                GlobalWebServiceCall postmethods = new GlobalWebServiceCall(AddnewCategory.this,
                        "https://apps.store-backend.example/api/Services/addcategory", urlParameters,
                        new GlobalWebServiceListener() {

                            @Override
                            public void getResponse(String response) {
                                Log.i("VRV", " Login Response is  :: " + response);

                                try {
                                    // The dialog is dismissed before parsing, so it closes on a
                                    // parse failure too.
                                    Utils.dismissDialogue();
                                    JSONObject job = new JSONObject(response);


                                    // Only status "1" leads anywhere; other statuses show a
                                    // short message and leave the form open.
                                    if (job.getString("status").equalsIgnoreCase("1")) {
                                        Intent i = new Intent(AddnewCategory.this,ProductAddmsg.class);
                                        // The name is read from the field when the reply arrives,
                                        // so an edit made while the request was pending is what
                                        // gets passed on.
                                        i.putExtra("CATNAME",catet.getText().toString());
                                        startActivity(i);

                                    } else {
                                        Toast.makeText(AddnewCategory.this, "Could not add category", Toast.LENGTH_SHORT).show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(AddnewCategory.this, "Could not add category", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, "post");
                postmethods.execute();
            }



        }
    });
    }

    /**
     * This binds the views that onCreate wires up. It must run after setContentView, or
     * findViewById finds nothing.
     */
    public void initViews(){

        btn_loginn = (Button)findViewById(R.id.btn_loginn);
        back = (ImageView)findViewById(R.id.back);
        catet = (EditText)findViewById(R.id.catet);
    }
}
