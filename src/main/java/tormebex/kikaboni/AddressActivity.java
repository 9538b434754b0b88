/*
 * Fetches the signed-in customer's delivery addresses using the auth key and user id from
 * UserPrefereces, shows each one as a four-line single-choice row, and keeps the parsed beans in
 * mList in the same order, so a checked position maps straight to its bean. serviceCall runs once
 * on create and again when LocationActivity returns after saving an address. Each successful reply
 * replaces mList and the adapter together. Continue reads the checked position, writes that bean
 * to CartPreference and opens the delivery-time screen; with no valid choice it stops with a
 * toast.
 */
package tormebex.kikaboni;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import tormebex.kikaboni.bean.AddressBean;
import tormebex.kikaboni.fragments.AdressDeliverytime;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

/**
 * Checkout address: the customer picks one of his delivery addresses (or adds one through
 * LocationActivity). The choice is stored in CartPreference Address, cust_add_id and custom, which
 * PaymentActivity sends with the order, and checkout goes on to the delivery time.
 */
public class AddressActivity extends Activity {
    /**
     * Single-choice list whose checked position is used as an index into mList.
     */
    ListView mListView;
    TextView mAddNew;
    Button mContinue;
    /**
     * Beans from the latest successful reply, in row order. It is empty until the first reply, so
     * Continue refuses every position before then.
     */
    private ArrayList<AddressBean> mList = new ArrayList<AddressBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_address);
        mListView = (ListView) findViewById(R.id.address_list);
        mAddNew = (TextView) findViewById(R.id.add_new_address);
        mContinue = (Button) findViewById(R.id.address_continue);
        // In single-choice mode getCheckedItemPosition gives one row, or INVALID_POSITION when
        // nothing is checked.
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        mAddNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddressActivity.this, LocationActivity.class);
                intent.putExtra("from", "AddressActivity");
                intent.putExtra("type", "ADD");
                // Request code 0 is the only code onActivityResult reacts to.
                startActivityForResult(intent, 0);
            }
        });

        mContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = mListView.getCheckedItemPosition();
                // The size check keeps mList.get from throwing when the checked position lies past
                // the end of the current list.
                if (position == ListView.INVALID_POSITION || position >= mList.size()) {
                    Toast.makeText(AddressActivity.this, "Please select a delivery address", Toast.LENGTH_SHORT).show();
                    return;
                }
                AddressBean bean = mList.get(position);
                // commit() writes synchronously, so the three values are already stored when the
                // delivery-time screen and payment read them.
                SharedPreferences.Editor editor = getSharedPreferences("CartPreference", Context.MODE_PRIVATE).edit();
                editor.putString("Address", bean.delivery_address);
                editor.putString("cust_add_id", bean.id);
                editor.putString("custom", bean.name);
                editor.commit();

                Intent intent = new Intent(AddressActivity.this, AdressDeliverytime.class);
                intent.putExtra("FROM", "ADRESS");
                startActivity(intent);
            }
        });

        // First load of the list. Nothing is shown until the reply arrives.
        serviceCall();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // LocationActivity answers with MESSAGE = the "from" it got once an address was saved.
        if (requestCode == 0 && data != null && !"NONE".equals(data.getStringExtra("MESSAGE"))) {
            // Reloads so the new address appears. A null result Intent or MESSAGE "NONE" skips the
            // request; a missing MESSAGE still reloads.
            serviceCall();
        }
    }

    public void serviceCall() {
        ConnectionDetector cd = new ConnectionDetector(AddressActivity.this);
        // Without a connection only the alert is shown and the current list stays as it is; no
        // progress dialog is opened.
        if (!cd.isConnectingToInternet()) {
            Utils.showAlertDialog(AddressActivity.this, "Internet Connection", "Please check internet connection");
            return;
        }
        // The dialog is dismissed first thing in getResponse, whatever the reply holds.
        Utils.showProgressDialogue(AddressActivity.this);
        SharedPreferences preferences = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
        urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
        urlParameters.add(new BasicNameValuePair("establishment_id", "5981a4f176089"));
        // If no user id is stored, the literal "NONE" is sent.
        urlParameters.add(new BasicNameValuePair("user_id", preferences.getString("user_id", "NONE")));

        GlobalWebServiceCall postmethods = new GlobalWebServiceCall(AddressActivity.this, "https://apps.store.example/api/Services/user_delivery_address", urlParameters, new GlobalWebServiceListener() {
            @Override
            public void getResponse(String response) {
                Log.i("VRV", " Address list response is  :: " + response);
                Utils.dismissDialogue();
                try {
                    JSONObject DATA = new JSONObject(response);
                    String status = DATA.getString("status");
                    // Status "1" fills the list, "2" means no addresses, and "0" means the session
                    // was rejected. Any other status only closes the dialog.
                    if (status.equals("1")) {
                        JSONArray array = DATA.getJSONArray("delivery_address_data");
                        // The new lists are built locally and swapped in only after the whole
                        // array has parsed. A missing key throws into the catch below and leaves
                        // the previous list and adapter in place.
                        ArrayList<AddressBean> list = new ArrayList<AddressBean>();
                        ArrayList<String> rows = new ArrayList<String>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject ADDRESS = array.getJSONObject(i);
                            AddressBean mBean = new AddressBean();
                            mBean.id = ADDRESS.getString("id");
                            mBean.address_tag = ADDRESS.getString("address_tag");
                            mBean.delivery_address = ADDRESS.getString("address");
                            mBean.name = ADDRESS.getString("receiver_name");
                            mBean.number = ADDRESS.getString("receiver_number");
                            mBean.flat_no = ADDRESS.getString("flat_no");
                            mBean.area = ADDRESS.getString("area");
                            list.add(mBean);
                            // Row text is tag; name, number; flat number, area; full address, with
                            // one part per line.
                            rows.add(mBean.address_tag + "\n" + mBean.name + ", " + mBean.number + "\n"
                                    + mBean.flat_no + ", " + mBean.area + "\n" + mBean.delivery_address);
                        }
                        mList = list;
                        mListView.setAdapter(new ArrayAdapter<String>(AddressActivity.this,
                                android.R.layout.simple_list_item_single_choice, rows));
                        // A lone address is checked in advance so Continue works without a tap.
                        if (mList.size() == 1) {
                            mListView.setItemChecked(0, true);
                        }
                    } else if (status.equals("2")) {
                        Toast.makeText(AddressActivity.this, "No Delivery Address Found", Toast.LENGTH_SHORT).show();
                    } else if (status.equals("0")) {
                        Toast.makeText(AddressActivity.this, "Authentication Falied", Toast.LENGTH_SHORT).show();
                        // Clears the whole session before sending the user to LoginActivity.
                        // CLEAR_TOP removes the screens above an existing login screen.
                        getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE).edit().clear().commit();
                        Intent out = new Intent(AddressActivity.this, LoginActivity.class);
                        out.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(out);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(AddressActivity.this, "Unable to load delivery addresses, please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }, "post");
        postmethods.execute();
    }
}
