/*
 * Shows the saved store details in the setup form's layout, locked until the total control is
 * tapped, which reveals the Save button, unlocks the text fields and starts loading the shop
 * categories. The editing flag, set only through setEditable, gates the shop type picker, which is
 * a TextView outside the fields array. The picker and the asynchronous loader share the shoptypes
 * list as in the setup step. Saving posts every field and, on status 1, stores the shop type and
 * reopens the admin home with from set to store.
 */
package tormebex.kikaboni.subdetails;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.kikaboni.R;
import tormebex.kikaboni.adapter.SpinnerAdapter;
import tormebex.kikaboni.admin.AdminHomeActivity;
import tormebex.kikaboni.bean.RestaruntBean;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

/**
 * The store's details from the settings menu (StoreSubdetails "home" row), in the layout of the
 * setup step StoreDetails. It opens read-only with the values stored in UserPrefereces; "total"
 * unlocks editing, and a save (establishment_update) returns to the settings menu, which reloads
 * the details.
 */
public class Storesubdetails extends Activity {

    ImageView back;
    Button btn_loginn;
    TextView shoptype, total;
    EditText name, mobile, email, opentime, closetime, minorder, stdtime, slottime;
    /**
     * The eight text fields that setEditable locks and unlocks together; built at the end of
     * initViews.
     */
    EditText[] fields;
    ArrayList<RestaruntBean> shoptypes;
    /**
     * True only after total is tapped; there is no way back to read-only on this screen.
     */
    boolean editing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, where window features must be set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.storedetails);
        initViews();
        // The shared layout's button is relabelled and kept hidden until editing starts.
        btn_loginn.setText("Save");
        btn_loginn.setVisibility(View.GONE);
        total.setVisibility(View.VISIBLE);
        // Needs the fields array from initViews; calling it earlier would throw on a null array.
        setEditable(false);

        // Values come from UserPrefereces as last stored there, not from the server; absent keys
        // show as empty text.
        SharedPreferences preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
        name.setText(preferences.getString("user", ""));
        mobile.setText(preferences.getString("mobile", ""));
        email.setText(preferences.getString("user_email", ""));
        opentime.setText(preferences.getString("open_time", ""));
        closetime.setText(preferences.getString("close_time", ""));
        minorder.setText(preferences.getString("ordervalue", ""));
        stdtime.setText(preferences.getString("standardtime", ""));
        slottime.setText(preferences.getString("deliverytime", ""));
        shoptype.setText(getSharedPreferences("SHOPTYPE", MODE_PRIVATE).getString("SHOPTYPETXT", ""));

        // Back starts the admin home with from=store instead of finishing, so this activity stays
        // on the back stack beneath it.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Storesubdetails.this, AdminHomeActivity.class);
                i.putExtra("from", "store");
                startActivity(i);
            }
        });
        // The categories are fetched only once editing starts, unlike the setup step, which loads
        // them in onCreate.
        total.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_loginn.setVisibility(View.VISIBLE);
                total.setVisibility(View.GONE);
                setEditable(true);
                loadShopTypes();
            }
        });
        shoptype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while locked, because shoptype is not in fields and setEditable
                // cannot disable it.
                if (!editing) {
                    return;
                }
                // No categories yet: this tap retries the load, and a later tap opens the picker.
                if (shoptypes == null) {
                    loadShopTypes();
                    return;
                }
                final Dialog dialog = new Dialog(Storesubdetails.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.customamount);
                ListView list = (ListView) dialog.findViewById(R.id.listView);
                list.setAdapter(new SpinnerAdapter(Storesubdetails.this, shoptypes));
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Only the name is used, matching what the setup step stores under
                        // SHOPTYPETXT.
                        shoptype.setText(shoptypes.get(position).name);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        btn_loginn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name and the connection are checked here; an empty shop type is posted
                // as is.
                if (name.getText().toString().trim().length() == 0) {
                    Toast.makeText(Storesubdetails.this, "Please enter the store name", Toast.LENGTH_SHORT).show();
                } else if (!new ConnectionDetector(Storesubdetails.this).isConnectingToInternet()) {
                    Toast.makeText(Storesubdetails.this, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                } else {
                    save();
                }
            }
        });
    }

    /**
     * Sets all four touch and focus flags on each field, so a locked field cannot take focus or
     * show the keyboard and its long-press menu is off; the value is kept in editing for the shop
     * type listener.
     */
    void setEditable(boolean edit) {
        editing = edit;
        for (EditText field : fields) {
            field.setClickable(edit);
            field.setLongClickable(edit);
            field.setFocusableInTouchMode(edit);
            field.setFocusable(edit);
        }
    }

    /** The shop categories (filters) offered as shop types. */
    void loadShopTypes() {
        // Same request and parsing as the setup step: a status of 1 replaces shoptypes with a new
        // list filled in place, and any failure is only logged.
        GlobalWebServiceCall getmethod = new GlobalWebServiceCall(Storesubdetails.this, "http://apps.storefront.example/api/Services/filters", new ArrayList<NameValuePair>(), new GlobalWebServiceListener() {
            @Override
            public void getResponse(String response) {
                Log.i("VRV", " filters Response is  :: " + response);
                try {
                    JSONObject job = new JSONObject(response);
                    if (job.getString("status").equalsIgnoreCase("1")) {
                        JSONArray array = job.getJSONArray("categories");
                        shoptypes = new ArrayList<RestaruntBean>();
                        for (int i = 0; i < array.length(); i++) {
                            RestaruntBean bean = new RestaruntBean();
                            bean.category_id = array.getJSONObject(i).getString("category_id");
                            bean.name = array.getJSONObject(i).getString("category_name");
                            shoptypes.add(bean);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, "get");
        getmethod.execute();
    }

    void save() {
        // Shown here and dismissed first thing in the response handler, before the reply is
        // parsed.
        Utils.showProgressDialogue(Storesubdetails.this);
        SharedPreferences preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
        // Posts the same fixed establishment value as the setup step.
        urlParameters.add(new BasicNameValuePair("establishment_id", "5981a4f176089"));
        urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
        urlParameters.add(new BasicNameValuePair("name", name.getText().toString().trim()));
        urlParameters.add(new BasicNameValuePair("contact_number", mobile.getText().toString().trim()));
        urlParameters.add(new BasicNameValuePair("email", email.getText().toString().trim()));
        urlParameters.add(new BasicNameValuePair("open_time", opentime.getText().toString().trim()));
        urlParameters.add(new BasicNameValuePair("close_time", closetime.getText().toString().trim()));
        urlParameters.add(new BasicNameValuePair("min_order_value", minorder.getText().toString().trim()));
        urlParameters.add(new BasicNameValuePair("standard_delivery_time", stdtime.getText().toString().trim()));
        urlParameters.add(new BasicNameValuePair("delivery_slot_duration", slottime.getText().toString().trim()));
        // The shop type goes untrimmed, as displayed.
        urlParameters.add(new BasicNameValuePair("shoptype", shoptype.getText().toString()));
        GlobalWebServiceCall postmethods = new GlobalWebServiceCall(Storesubdetails.this, "https://apps.merchant-portal.example/api/Services/establishment_update", urlParameters, new GlobalWebServiceListener() {
            @Override
            public void getResponse(String response) {
                Log.i("VRV", " establishment_update Response is  :: " + response);
                try {
                    Utils.dismissDialogue();
                    JSONObject job = new JSONObject(response);
                    // On status 1 only SHOPTYPETXT is written locally; the other details in
                    // UserPrefereces stay as they were.
                    if (job.getString("status").equalsIgnoreCase("1")) {
                        getSharedPreferences("SHOPTYPE", MODE_PRIVATE).edit().putString("SHOPTYPETXT", shoptype.getText().toString()).commit();
                        Toast.makeText(Storesubdetails.this, "Updated Successfully", Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(Storesubdetails.this, AdminHomeActivity.class);
                        i.putExtra("from", "store");
                        // Like back, this starts the admin home rather than finishing.
                        startActivity(i);
                    } else {
                        // Otherwise the server's result text is shown and the form stays editable
                        // for another try.
                        Toast.makeText(Storesubdetails.this, job.getString("result"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed, or a failure without a result field, ends
                    // here with a generic message.
                    Toast.makeText(Storesubdetails.this, "Update failed, please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }, "post");
        postmethods.execute();
    }

    /**
     * Must follow setContentView; fields is built last because it collects the references assigned
     * above.
     */
    public void initViews() {
        back = (ImageView) findViewById(R.id.back);
        btn_loginn = (Button) findViewById(R.id.btn_loginn);
        total = (TextView) findViewById(R.id.total);
        shoptype = (TextView) findViewById(R.id.shoptype);
        name = (EditText) findViewById(R.id.name);
        mobile = (EditText) findViewById(R.id.mobile);
        email = (EditText) findViewById(R.id.email);
        opentime = (EditText) findViewById(R.id.opentime);
        closetime = (EditText) findViewById(R.id.closetime);
        minorder = (EditText) findViewById(R.id.minorder);
        stdtime = (EditText) findViewById(R.id.stdtime);
        slottime = (EditText) findViewById(R.id.slottime);
        fields = new EditText[]{name, mobile, email, opentime, closetime, minorder, stdtime, slottime};
    }
}
