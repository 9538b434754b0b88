/*
 * Lets an admin choose one courier company for an order and submit it with a tracking number. On
 * create it resets CourierAssignadp.deliverboyid, posts the stored auth key and a fixed
 * establishment parameter to the delivery-company listing service, and builds the list from the
 * reply's "data" array. Tapping assign checks connectivity and that a company is selected, then
 * opens a non-cancelable dialog for the tracking number. Confirming reads the preferences afresh
 * and posts the intent's ORDERID and USERID extras, the selected id and the tracking number to the
 * merchant accept service; status "1" opens AdminHomeActivity with the "from" extra "pending".
 */
package tormebex.brownbear.admin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.brownbear.R;
import tormebex.brownbear.bean.RestaruntBean;
import tormebex.brownbear.util.ConnectionDetector;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.Utils;

public class AssignCouriercompany1 extends Activity {
    ListView list;
    /**
     * Stays null if the listing request is never sent or its reply fails, which the assign check
     * below treats as an empty list.
     */
    ArrayList<RestaruntBean> arraylist;
    Button assign;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.courierassign);
        // no pick carried over from an earlier order
        CourierAssignadp.deliverboyid = null;

        list = (ListView) findViewById(R.id.boyslist);
        assign = (Button) findViewById(R.id.btn_loginn);
        back=(ImageView)findViewById(R.id.back);

        // Offline at create time means no listing request and no progress dialog; the handlers are
        // still attached so back works.
        ConnectionDetector cd = new ConnectionDetector(this);
        if (cd.isConnectingToInternet()) {
            final List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            urlParameters.add(new BasicNameValuePair("establishment_id", "59685b9a6339b"));
            SharedPreferences preferences = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
            // An absent auth_key is sent as an empty string rather than skipping the request.
            urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
            // only the establishment parameter is logged, the auth key stays out of the log
            Log.i("VRV", " Login urlParameters is  :: " + urlParameters.get(0));
            // The progress dialog is dismissed in the response callback, also when the body is not
            // JSON.
            Utils.showProgressDialogue(AssignCouriercompany1.this);
            GlobalWebServiceCall postmethods = new GlobalWebServiceCall(this, "https://apps.merchant-portal.example/api/Services/listDeliveryCompanies", urlParameters, new GlobalWebServiceListener() {
                @Override
                public void getResponse(String response) {
                    Log.i("VRV", " Login Response is  :: " + response);

                    try {
                        JSONObject job = new JSONObject(response);
                        Utils.dismissDialogue();
                        // Only status "1" fills the list; other statuses leave it empty with no
                        // message, and a missing status key goes to the catch.
                        if (job.getString("status").equalsIgnoreCase("1")) {
                            arraylist = new ArrayList<RestaruntBean>();

                            JSONArray del = job.getJSONArray("data");

                            // Each entry maps name, id and mobile into the bean with isshow "0" so
                            // no row starts checked; a missing key throws mid-loop and no adapter
                            // is set.
                            for (int i = 0; i < del.length(); i++) {
                                RestaruntBean bean = new RestaruntBean();
                                bean.name = del.getJSONObject(i).getString("delivery_company_name");
                                bean.isshow = "0";
                                bean.category_id=del.getJSONObject(i).getString("delivery_company_id");
                                bean.contact_number=del.getJSONObject(i).getString("delivery_company_mobile");
                                arraylist.add(bean);
                            }

                            // The adapter shares this list, so its selection flags change these
                            // beans directly.
                            CourierAssignadp adp = new CourierAssignadp(AssignCouriercompany1.this,arraylist);
                            list.setAdapter(adp);
                        }
                    } catch (JSONException e) {
                        // Covers non-JSON bodies and missing keys alike, closing the progress
                        // dialog before the toast.
                        e.printStackTrace();
                        Utils.dismissDialogue();
                        Toast.makeText(AssignCouriercompany1.this, "Unable to load courier companies", Toast.LENGTH_SHORT).show();
                    }

                }

            }, "post");
            postmethods.execute();
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                ConnectionDetector cd = new ConnectionDetector(AssignCouriercompany1.this);
                getSharedPreferences("UserPrefereces", MODE_PRIVATE);
                if (cd.isConnectingToInternet()){
                    // Example: a reply with three companies but no row tapped leaves deliverboyid
                    // null from onCreate, so this test fails and the toast is shown instead of the
                    // dialog.
                    if(arraylist!=null&&arraylist.size()>0&& CourierAssignadp.deliverboyid!=null&& CourierAssignadp.deliverboyid.length()>0) {
                        final Dialog dialog = new Dialog(AssignCouriercompany1.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // The dialog cannot be dismissed by back or outside taps; only the cancel
                        // button closes it.
                        dialog.setCancelable(false);
                        dialog.setContentView(R.layout.trackingnumber);
                        final EditText trck = (EditText) dialog.findViewById(R.id.tack);
                        Button deleteButton = (Button) dialog.findViewById(R.id.delete);
                        Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
                        cancelButton.setText("CANCEL");
                        deleteButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

                                new ConnectionDetector(AssignCouriercompany1.this);
                                // Preferences are read at confirm time, so user_id and auth_key
                                // reflect their values when the tracking number is submitted.
                                final SharedPreferences preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
                                // Shown before the request; both callback branches dismiss it.
                                // Connectivity is not rechecked at this tap.
                                Utils.showProgressDialogue(AssignCouriercompany1.this);
                                urlParameters.add(new BasicNameValuePair("order_id", getIntent().getStringExtra("ORDERID")));
                                // The establishment id sent here is the stored user_id, not the
                                // fixed value used when listing companies.
                                urlParameters.add(new BasicNameValuePair("establishment_id", preferences.getString("user_id", "")));
                                urlParameters.add(new BasicNameValuePair("user_id", getIntent().getStringExtra("USERID")));
                                urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
                                urlParameters.add(new BasicNameValuePair("deliveryboy_id", CourierAssignadp.deliverboyid));
                                urlParameters.add(new BasicNameValuePair("delivery_type", "courier_company"));
                                // Whatever is in the tracking field, including an empty string, is
                                // sent as is.
                                urlParameters.add(new BasicNameValuePair("tracking_number", trck.getText().toString()));
                                GlobalWebServiceCall postmethods = new GlobalWebServiceCall(AssignCouriercompany1.this, "https://apps.merchant-portal.example/api/Services/merchant_accept", urlParameters, new GlobalWebServiceListener() {
                                    @Override
                                    public void getResponse(String response) {

                                        try {
                                            JSONObject job = new JSONObject(response);
                                            Utils.dismissDialogue();
                                            // Status "1" opens the admin home on its pending view;
                                            // the tracking dialog is left shown and this activity
                                            // is not finished. Other statuses just close the
                                            // progress dialog silently.
                                            if (job.getString("status").equalsIgnoreCase("1")) {
                                                Intent i= new Intent(AssignCouriercompany1.this, AdminHomeActivity.class);
                                                i.putExtra("from","pending");
                                                startActivity(i);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Utils.dismissDialogue();
                                            Toast.makeText(AssignCouriercompany1.this, "Unable to confirm the assignment, please check the order", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }, "post");
                                postmethods.execute();

                            }
                        });
                        cancelButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }else{
                        Toast.makeText(AssignCouriercompany1.this,"Please select atleast one courier company",Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(AssignCouriercompany1.this, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
