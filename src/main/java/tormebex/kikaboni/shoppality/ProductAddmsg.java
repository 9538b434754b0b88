/*
 * Shows a confirmation screen for the category named in the CATNAME extra, with a back arrow to
 * AddnewCategory and a button that refreshes the establishment's stored details before opening
 * AdminHomeActivity. The button first writes "totalproducts" under MAIN in the HOMESCREEN
 * preferences. It then posts the fixed establishment id and the saved auth key to the
 * establishment-details service. When the response is a success, the fields of its first data
 * record are copied into UserPrefereces, isLogin is set to "2" and AdminHomeActivity is started. A
 * JSON failure shows a toast, and any other status leaves the screen unchanged.
 */
package tormebex.kikaboni.shoppality;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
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
import tormebex.kikaboni.admin.AdminHomeActivity;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

public class ProductAddmsg extends Activity {
    Button btn_loginn;
    ImageView back;
    TextView catnametxt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.productaddmsg);
        // initViews binds the button, back arrow and category label, so it has to run after
        // setContentView and before the listeners below are attached, or those fields are still
        // null.
        initViews();
        // Concatenating with "" means a missing CATNAME extra shows the text "null" instead of
        // throwing.
        catnametxt.setText(""+getIntent().getStringExtra("CATNAME"));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow starts AddnewCategory with no extras and without calling
                // finish().
                Intent i = new Intent(ProductAddmsg.this,AddnewCategory.class);
                startActivity(i);
            }
        });
        btn_loginn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The HOMESCREEN MAIN value is committed before the request is built, so it stays
                // stored even when the request later fails or returns a non-success status.
                SharedPreferences mainprefs = getSharedPreferences("HOMESCREEN", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = mainprefs.edit();
                edit.putString("MAIN", "totalproducts");
                edit.commit();
                List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                urlParameters.add(new BasicNameValuePair("establishment_id", "5981a4f176089"));
                SharedPreferences preferences = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
                // A device with no saved auth_key sends an empty aut_key value.
                urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
                // the auth key is left out of the log
                Log.i("VRV", " Login urlParameters is  :: " + urlParameters.get(0));
                GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getApplicationContext(),
                        "https://apps.merchant-portal.example/api/Services/establishment_details", urlParameters, new GlobalWebServiceListener() {
                    @Override
                    public void getResponse(String response) {
                        try {
                            JSONObject res = new JSONObject(response);
                            // This is reached only when the body parses as JSON. A parse failure
                            // goes straight to the catch block, which dismisses the dialog there.
                            Utils.dismissDialogue();
                            // Both the top-level status and the first data record's status must
                            // equal "1", ignoring case. For example, a top status of "1" with a
                            // record status of "0" saves nothing, shows no message and stays on
                            // this screen.
                            if (res.getString("status").equalsIgnoreCase("1")) {
                                // Only data[0] is read. An empty data array makes getJSONObject(0)
                                // throw, which lands in the catch block and shows the toast.
                                if (res.getJSONArray("data").getJSONObject(0).getString("status").equalsIgnoreCase("1")) {
                                    SharedPreferences preferences = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    // getString throws when a key is absent, so a single missing
                                    // field abandons the whole block before commit. The
                                    // uncommitted edits are dropped and the toast is shown.
                                    editor.putString("user_id", res.getJSONArray("data").getJSONObject(0).getString("establishment_id"));
                                    editor.putString("user", res.getJSONArray("data").getJSONObject(0).getString("name"));
                                    // branchid is always reset to an empty string, whatever the
                                    // server returns.
                                    editor.putString("branchid", "");
                                    editor.putString("mobile", res.getJSONArray("data").getJSONObject(0).getString("contact_number"));
                                    editor.putString("user_email", res.getJSONArray("data").getJSONObject(0).getString("email"));
                                    // The auth key returned here replaces the one just sent, so
                                    // later requests use the server's value.
                                    editor.putString("auth_key", res.getJSONArray("data").getJSONObject(0).getString("aut_key"));
                                    editor.putString("open_time", res.getJSONArray("data").getJSONObject(0).getString("open_time"));
                                    editor.putString("close_time", res.getJSONArray("data").getJSONObject(0).getString("close_time"));
                                    editor.putString("ordervalue", res.getJSONArray("data").getJSONObject(0).getString("min_order_value"));
                                    editor.putString("address", res.getJSONArray("data").getJSONObject(0).getString("location"));
                                    editor.putString("salestax", res.getJSONArray("data").getJSONObject(0).getString("salestax_value"));
                                    editor.putString("sertax", res.getJSONArray("data").getJSONObject(0).getString("servicetax_value"));
                                    editor.putString("delcharge", res.getJSONArray("data").getJSONObject(0).getString("delivery_charge"));
                                    // The four range-named delivery charges map in ascending order
                                    // to delcharge1 through delcharge4.
                                    editor.putString("delcharge1", res.getJSONArray("data").getJSONObject(0).getString("0-500"));
                                    editor.putString("delcharge2", res.getJSONArray("data").getJSONObject(0).getString("500-1000"));
                                    editor.putString("delcharge3", res.getJSONArray("data").getJSONObject(0).getString("1000-2000"));
                                    editor.putString("delcharge4", res.getJSONArray("data").getJSONObject(0).getString("2000_above"));
                                    editor.putString("sercharge", res.getJSONArray("data").getJSONObject(0).getString("servicecharge_value"));
                                    editor.putString("vat", res.getJSONArray("data").getJSONObject(0).getString("vat_value"));
                                    editor.putString("lat", res.getJSONArray("data").getJSONObject(0).getString("latitude"));
                                    editor.putString("lang", res.getJSONArray("data").getJSONObject(0).getString("longitude"));
                                    editor.putString("radius", res.getJSONArray("data").getJSONObject(0).getString("radius"));
                                    editor.putString("standardtime", res.getJSONArray("data").getJSONObject(0).getString("standard_delivery_time"));
                                    editor.putString("deliverytime", res.getJSONArray("data").getJSONObject(0).getString("delivery_slot_duration"));
                                    editor.putString("isLogin", "2");
                                    // establishment_id is stored twice, under user_id above and
                                    // under establishmentid here.
                                    editor.putString("establishmentid", res.getJSONArray("data").getJSONObject(0).getString("establishment_id"));
                                    // commit writes synchronously, so the values are saved before
                                    // AdminHomeActivity is started.
                                    editor.commit();
                                    Intent i = new Intent(ProductAddmsg.this, AdminHomeActivity.class);
                                    // The extra repeats the "totalproducts" value that was written
                                    // to HOMESCREEN MAIN when the button was pressed.
                                    i.putExtra("from","totalproducts");
                                    startActivity(i);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.dismissDialogue();
                            // Unlike the non-success path, a parse or missing-field failure always
                            // tells the user.
                            Toast.makeText(ProductAddmsg.this, "Unable to load details, please try again", Toast.LENGTH_SHORT).show();
                        }

                    }
                }, "post");
                postmethods.execute();
            }
        });
    }



    /**
     * Looks up the three views in the productaddmsg layout; findViewById returns null for them if
     * this runs before setContentView.
     */
    public void initViews() {
        btn_loginn = (Button)findViewById(R.id.btn_loginn);
        back = (ImageView) findViewById(R.id.back);
        catnametxt = (TextView) findViewById(R.id.catname);
    }
}
