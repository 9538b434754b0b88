/*
 * Screen that shows a category name passed in by the caller and lets the user either go back to
 * AddnewCategory or continue to the admin home. Continuing first records "totalproducts" under
 * MAIN in the HOMESCREEN preferences, then posts the establishment_details request with a fixed
 * establishment id and the stored auth key. When the response and its first data element both
 * carry status "1", the establishment's fields are copied into the UserPrefereces preferences and
 * AdminHomeActivity is started. Any other status leaves everything unchanged and stays on this
 * screen, while a JSON error shows a toast.
 */
package tormebex.brownbear.shoppality;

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

import tormebex.brownbear.R;
import tormebex.brownbear.admin.AdminHomeActivity;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.Utils;

public class ProductAddmsg extends Activity {

    /**
     * The three view fields are null until initViews runs in onCreate, so anything that touches
     * them has to come after that call.
     */
    Button btn_loginn;

    ImageView back;

    TextView catnametxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.productaddmsg);
        initViews();

        // Concatenating with "" means a missing CATNAME extra shows the text "null" instead of
        // throwing.
        catnametxt.setText("" + getIntent().getStringExtra("CATNAME"));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This activity is not finished here, so it stays on the back stack beneath
                // AddnewCategory.
                Intent i = new Intent(ProductAddmsg.this, AddnewCategory.class);
                startActivity(i);
            }
        });
    
    btn_loginn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // commit writes synchronously and happens before the request, so MAIN is
                // "totalproducts" even if the request later fails.
                SharedPreferences mainprefs = getSharedPreferences("HOMESCREEN", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = mainprefs.edit();
                edit.putString("MAIN", "totalproducts");
                edit.commit();

                List<NameValuePair> urlParameters = new ArrayList<>();
                urlParameters.add(new BasicNameValuePair("establishment_id", "59685b9a6339b"));

                Log.i("VRV", " Login urlParameters is  :: " + urlParameters);

                SharedPreferences preferences = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
                // The value stored under "auth_key" is sent under the name "aut_key"; before any
                // login has stored it, an empty string is sent.
                urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));

                // The listener receives the raw response body; nothing is sent until execute() is
                // called after construction.
                GlobalWebServiceCall postmethods = new GlobalWebServiceCall(getApplicationContext(), "https://api.example/api/Services/establishment_details", urlParameters, new GlobalWebServiceListener() {
                    @Override
                    public void getResponse(String response) {

                        try {
                            JSONObject res = new JSONObject(response);

                            // Reached only when the response parses as JSON; a malformed response
                            // goes straight to the catch, which dismisses the dialog there.
                            Utils.dismissDialogue();

                            // Status is compared as a string; a missing "status" key throws and
                            // lands in the catch, and any value other than "1" ends the callback
                            // with no message.
                            if (res.getString("status").equalsIgnoreCase("1")) {

                                // Only the first element of "data" is read; a missing or empty
                                // array throws JSONException, which the catch handles with a
                                // toast.
                                if (res.getJSONArray("data").getJSONObject(0).getString("status").equalsIgnoreCase("1")) {
                                    SharedPreferences preferences = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    // Every field below is read with getString, which throws on a
                                    // missing key, so one absent field aborts before commit and
                                    // none of these values are saved.
                                    editor.putString("user_id", res.getJSONArray("data").getJSONObject(0).getString("establishment_id"));
                                    editor.putString("user", res.getJSONArray("data").getJSONObject(0).getString("name"));
                                    editor.putString("branchid", "");
                                    editor.putString("mobile", res.getJSONArray("data").getJSONObject(0).getString("contact_number"));
                                    editor.putString("user_email", res.getJSONArray("data").getJSONObject(0).getString("email"));
                                    // The server's aut_key replaces the stored key, so later
                                    // requests send the value returned here.
                                    editor.putString("auth_key", res.getJSONArray("data").getJSONObject(0).getString("aut_key"));

                                    editor.putString("open_time",res.getJSONArray("data").getJSONObject(0).getString("open_time"));

                                    editor.putString("close_time",res.getJSONArray("data").getJSONObject(0).getString("close_time"));

                                    editor.putString("ordervalue",res.getJSONArray("data").getJSONObject(0).getString("min_order_value"));

                                    editor.putString("address",res.getJSONArray("data").getJSONObject(0).getString("location"));

                                    editor.putString("salestax",res.getJSONArray("data").getJSONObject(0).getString("salestax_value"));

                                    editor.putString("sertax",res.getJSONArray("data").getJSONObject(0).getString("servicetax_value"));

                                    editor.putString("delcharge",res.getJSONArray("data").getJSONObject(0).getString("delivery_charge"));

                                    // The four range-keyed charges are stored as delcharge1 to
                                    // delcharge4 in the order 0-500, 500-1000, 1000-2000 and
                                    // 2000_above.
                                    editor.putString("delcharge1",res.getJSONArray("data").getJSONObject(0).getString("0-500"));
                                    editor.putString("delcharge2",res.getJSONArray("data").getJSONObject(0).getString("500-1000"));
                                    editor.putString("delcharge3",res.getJSONArray("data").getJSONObject(0).getString("1000-2000"));
                                    editor.putString("delcharge4",res.getJSONArray("data").getJSONObject(0).getString("2000_above"));

                                    editor.putString("sercharge",res.getJSONArray("data").getJSONObject(0).getString("servicecharge_value"));

                                    editor.putString("vat",res.getJSONArray("data").getJSONObject(0).getString("vat_value"));

                                    editor.putString("lat",res.getJSONArray("data").getJSONObject(0).getString("latitude"));

                                    editor.putString("lang",res.getJSONArray("data").getJSONObject(0).getString("longitude"));

                                    editor.putString("radius",res.getJSONArray("data").getJSONObject(0).getString("radius"));

                                    editor.putString("standardtime",res.getJSONArray("data").getJSONObject(0).getString("standard_delivery_time"));

                                    editor.putString("deliverytime",res.getJSONArray("data").getJSONObject(0).getString("delivery_slot_duration"));

                                    editor.putString("isLogin", "2");


                                    editor.putString("establishmentid", res.getJSONArray("data").getJSONObject(0).getString("establishment_id"));
                                    // commit is synchronous, so the new values are stored before
                                    // AdminHomeActivity starts and reads them.
                                    editor.commit();
                                    Intent i = new Intent(ProductAddmsg.this, AdminHomeActivity.class);
                                    // The "from" extra carries the same value that was written to
                                    // MAIN before the request.
                                    i.putExtra("from", "totalproducts");
                                    startActivity(i);
                                }


                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.dismissDialogue();
                            Toast.makeText(ProductAddmsg.this, "Unable to load details, please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, "post");
                postmethods.execute();

            }
        });


    }

    /**
     * findViewById searches the content view, so this must run after setContentView, as onCreate
     * does.
     */
    public void initViews() {
        btn_loginn = (Button) findViewById(R.id.btn_loginn);
        back = (ImageView) findViewById(R.id.back);

        catnametxt = (TextView) findViewById(R.id.catname);
    }
}
