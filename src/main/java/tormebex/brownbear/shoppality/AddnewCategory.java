/*
 * Adds a product category, then opens ProductAddmsg with the new name. It posts the catet text,
 * the stored auth key and a fixed establishment id to the add-category service. Unlike the admin
 * variant, it sends whatever is in the field, including blank text, and shows nothing when
 * offline. The back button opens Termsandconditions rather than closing this screen.
 */
package tormebex.brownbear.shoppality;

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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.brownbear.R;
import tormebex.brownbear.util.ConnectionDetector;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.Utils;

public class AddnewCategory extends Activity {
    Button btn_loginn;
    ImageView back;
    EditText catet;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.addcategory);
        // Must follow setContentView so the three lookups find views in the addcategory layout.
        initViews();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                Intent i = new Intent(AddnewCategory.this, Termsandconditions.class);
                startActivity(i);

            }
        });

        btn_loginn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences mainprefs=getSharedPreferences("HOMESCREEN", MODE_PRIVATE);
                SharedPreferences.Editor edit=mainprefs.edit();
                // Stores this screen's own name as MAIN under HOMESCREEN on each tap, before the
                // connection check.
                edit.putString("MAIN","AddnewCategory");
                edit.commit();
                ConnectionDetector cd = new ConnectionDetector(AddnewCategory.this);
                if (cd.isConnectingToInternet())
                {
                    Utils.showProgressDialogue(AddnewCategory.this);
                    List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                    SharedPreferences preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
                    // An absent auth_key becomes an empty string, so the parameter is always sent.
                    urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
                    urlParameters.add(new BasicNameValuePair("category_name", catet.getText().toString()));
                    urlParameters.add(new BasicNameValuePair("establishment_id", "59685b9a6339b"));
                    GlobalWebServiceCall postmethods = new GlobalWebServiceCall(AddnewCategory.this, "http://api.store.example/api/Services/addcategory", urlParameters, new GlobalWebServiceListener() {
                        @Override
                        public void getResponse(String response) {
                            Log.i("VRV", " Login Response is  :: " + response);
                            try {
                                // Closed before parsing, so the dialog goes away for every reply,
                                // including malformed ones.
                                Utils.dismissDialogue();
                                JSONObject job = new JSONObject(response);
                                // Only status 1 has an effect. Any other status leaves the user on
                                // this screen with no message.
                                if (job.getString("status").equalsIgnoreCase("1")) {
                                    Intent i = new Intent(AddnewCategory.this, ProductAddmsg.class);
                                    // The name is read from the field again when the reply
                                    // arrives, so it is whatever the field holds at that moment,
                                    // not necessarily what was sent.
                                    i.putExtra("CATNAME", catet.getText().toString());
                                    startActivity(i);
                                }
                            } catch (JSONException e) {
                                // A malformed reply is only logged; the dialog was already
                                // dismissed above.
                                e.printStackTrace();
                            }


                        }
                    }, "post");
                    postmethods.execute();
                }
            }
        });
    }
    public void initViews() {
        btn_loginn=(Button)findViewById(R.id.btn_loginn);
        back = (ImageView)findViewById(R.id.back);
        catet=(EditText)findViewById(R.id.catet);
    }





}
