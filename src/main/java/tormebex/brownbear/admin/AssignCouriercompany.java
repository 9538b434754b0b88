/*
 * Lets an admin pick one courier company for an order and submit it with a tracking number. On
 * create it clears the shared selection in CourierAssignadp.deliverboyid, posts the stored auth
 * key and a fixed establishment parameter to the delivery-company listing service, and fills the
 * list from the "data" array of the reply. Tapping assign, when online and a company is selected,
 * opens a non-cancelable dialog for the tracking number. Confirming posts the launching intent's
 * ORDERID and USERID extras, the selected id and the tracking number to the merchant accept
 * service. A status of "1" opens AdminHomeActivity with the "from" extra "pendinghistory".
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

public class AssignCouriercompany extends Activity {
    ListView list;
    /**
     * Null until a listing reply with status "1" arrives; the assign handler treats null or empty
     * as nothing to choose from.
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

        // Without a connection no request is sent and no progress dialog shown, so arraylist stays
        // null, while the back and assign handlers below are still wired.
        ConnectionDetector cd = new ConnectionDetector(this);
        if (cd.isConnectingToInternet()) {
            final List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            urlParameters.add(new BasicNameValuePair("establishment_id", "59685b9a6339b"));
            SharedPreferences preferences = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
            // Falls back to an empty string when no auth_key is stored, so the request is still
            // sent.
            urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
            // only the establishment parameter is logged, the auth key stays out of the log
            Log.i("VRV", " Login urlParameters is  :: " + urlParameters.get(0));
            // Both branches of the callback dismiss this; the success path does it right after
            // parsing, so it also closes when status is not "1".
            Utils.showProgressDialogue(AssignCouriercompany.this);
            GlobalWebServiceCall postmethods = new GlobalWebServiceCall(this, "https://apps.merchant-portal.example/api/Services/listDeliveryCompanies", urlParameters, new GlobalWebServiceListener() {
                @Override
                public void getResponse(String response) {
                    Log.i("VRV", " Login Response is  :: " + response);

                    try {
                        JSONObject job = new JSONObject(response);
                        Utils.dismissDialogue();
                        // Any status other than "1" leaves the list empty with no message; a
                        // missing status key throws and ends in the catch below.
                        if (job.getString("status").equalsIgnoreCase("1")) {
                            arraylist = new ArrayList<RestaruntBean>();

                            JSONArray del = job.getJSONArray("data");

                            // Each company becomes a bean with isshow "0" (unchecked), its id in
                            // category_id and its mobile in contact_number; a missing key throws
                            // mid-loop, so the adapter is never set.
                            for (int i = 0; i < del.length(); i++) {
                                RestaruntBean bean = new RestaruntBean();
                                bean.name = del.getJSONObject(i).getString("delivery_company_name");
                                bean.isshow = "0";
                                bean.category_id=del.getJSONObject(i).getString("delivery_company_id");
                                bean.contact_number=del.getJSONObject(i).getString("delivery_company_mobile");
                                arraylist.add(bean);
                            }

                            // The adapter gets this same list, so selection flags it changes live
                            // in these beans.
                            CourierAssignadp adp = new CourierAssignadp(AssignCouriercompany.this,arraylist);
                            list.setAdapter(adp);
                        }
                    } catch (JSONException e) {
                        // A body that is not JSON, or lacks an expected key, lands here and still
                        // closes the progress dialog.
                        e.printStackTrace();
                        Utils.dismissDialogue();
                        Toast.makeText(AssignCouriercompany.this, "Unable to load courier companies", Toast.LENGTH_SHORT).show();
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

                ConnectionDetector cd = new ConnectionDetector(AssignCouriercompany.this);
                final SharedPreferences preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
                if (cd.isConnectingToInternet()){
                    // Needs a loaded, non-empty list and a non-empty selected id; e.g. after a
                    // reply with two companies but no tap, deliverboyid is still null from
                    // onCreate and the toast below is shown.
                    if(arraylist!=null&&arraylist.size()>0&& CourierAssignadp.deliverboyid!=null&& CourierAssignadp.deliverboyid.length()>0) {
                        final Dialog dialog = new Dialog(AssignCouriercompany.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // Not cancelable, so the dialog closes only through the cancel button.
                        dialog.setCancelable(false);
                        dialog.setContentView(R.layout.trackingnumber);
                        final EditText trck = (EditText) dialog.findViewById(R.id.tack);
                        Button deleteButton = (Button) dialog.findViewById(R.id.delete);
                        Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
                        cancelButton.setText("CANCEL");
                        deleteButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Connectivity is not checked again at this tap, only when assign
                                // was pressed.
                                Utils.showProgressDialogue(AssignCouriercompany.this);
                                List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                                urlParameters.add(new BasicNameValuePair("order_id", getIntent().getStringExtra("ORDERID")));
                                // Here the establishment id comes from the stored user_id
                                // preference, not the fixed value used for listing.
                                urlParameters.add(new BasicNameValuePair("establishment_id", preferences.getString("user_id", "")));
                                urlParameters.add(new BasicNameValuePair("user_id", getIntent().getStringExtra("USERID")));
                                urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
                                urlParameters.add(new BasicNameValuePair("deliveryboy_id", CourierAssignadp.deliverboyid));
                                urlParameters.add(new BasicNameValuePair("delivery_type", "courier_company"));
                                // An empty tracking field is sent as an empty string; nothing
                                // validates it first.
                                urlParameters.add(new BasicNameValuePair("tracking_number", trck.getText().toString()));
                                GlobalWebServiceCall postmethods = new GlobalWebServiceCall(AssignCouriercompany.this, "https://apps.merchant-portal.example/api/Services/merchant_accept", urlParameters, new GlobalWebServiceListener() {
                                    @Override
                                    public void getResponse(String response) {

                                        try {
                                            JSONObject job = new JSONObject(response);
                                            Utils.dismissDialogue();
                                            // On "1" the admin home opens while the tracking
                                            // dialog stays shown and this activity is not
                                            // finished; any other status only closes the progress
                                            // dialog.
                                            if (job.getString("status").equalsIgnoreCase("1")) {
                                                Intent i= new Intent(AssignCouriercompany.this, AdminHomeActivity.class);
                                                i.putExtra("from","pendinghistory");
                                                startActivity(i);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Utils.dismissDialogue();
                                            Toast.makeText(AssignCouriercompany.this, "Unable to confirm the assignment, please try again", Toast.LENGTH_SHORT).show();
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
                        Toast.makeText(AssignCouriercompany.this,"Please select atleast one courier company",Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(AssignCouriercompany.this, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
