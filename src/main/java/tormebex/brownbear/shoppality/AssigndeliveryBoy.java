/*
 * Lets the user choose who delivers an order. It loads the delivery boys from a web service into a
 * list. The user then picks either one row or the "deliver it myself" box, and on assign the
 * choice is posted with the order; the admin home opens when the server returns status "1". The
 * choice is held in two static fields shared with the list adapter: check on this class for the
 * self option, and deliverboyid on the adapter for the picked row's id. Tapping either side clears
 * the other's state, so at most one choice is active when assign is pressed.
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

import tormebex.brownbear.R;
import tormebex.brownbear.admin.AdminHomeActivity;
import tormebex.brownbear.bean.RestaruntBean;
import tormebex.brownbear.util.ConnectionDetector;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.Utils;

public class AssigndeliveryBoy extends Activity {
    ListView list;
    Button assign;
    ImageView back;
    /**
     * Static so the adapter can reset this box's drawable when a row is picked; it refers to the
     * view of the most recently created instance of this screen.
     */
    public static TextView checkself;
    /**
     * True means the merchant delivers the order itself.
     */
    public static boolean check = false;

    /**
     * Stays null until a list response with status "1" arrives, which is why the self-toggle
     * handler checks for null before looping.
     */
    ArrayList<RestaruntBean> arraylist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.assigndeliveryboy);
        list = (ListView)findViewById(R.id.boyslist);
        assign = (Button)findViewById(R.id.btn_loginn);
        back = (ImageView)findViewById(R.id.back);
        checkself = (TextView)findViewById(R.id.check);
        // Both static fields are reset on every creation, because static values outlive the
        // previous visit to this screen and a stale selection would otherwise be posted.
        check = false;
        Assigndeliveryboyadapter.deliverboyid = "";

        // Toggles "deliver it myself" and clears any selected delivery boy
        checkself.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First tap: marks every bean unticked and sets a new adapter so all row ticks
                // disappear, then clears deliverboyid. Second tap only unticks self and restores
                // no earlier row, so the user must pick a row again before assigning.
                if(!check) {

                    if(arraylist!=null && arraylist.size()>0)
                    {
                        for(RestaruntBean bean : arraylist) bean.isshow = "0";
                        Assigndeliveryboyadapter adp = new Assigndeliveryboyadapter(AssigndeliveryBoy.this, arraylist);
                        list.setAdapter(adp);
                    }
                    checkself.setBackground(getResources().getDrawable(R.drawable.checkimg));
                    check = true;
                    Assigndeliveryboyadapter.deliverboyid = "";
                }
                else
                {
                    checkself.setBackground(getResources().getDrawable(R.drawable.emptycheck));
                    check = false;

                }
            }
        });

        ConnectionDetector cd = new ConnectionDetector(AssigndeliveryBoy.this);

        if(cd.isConnectingToInternet()) {
            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            // The list request sends a fixed establishment_id and the auth key stored at login
            // under "auth_key". The assign request below sends the stored user_id instead.
            urlParameters.add(new BasicNameValuePair("establishment_id","59685b9a6339b"));

            SharedPreferences preferences = getSharedPreferences("UserPrefereces", 0);
            urlParameters.add(new BasicNameValuePair("aut_key",preferences.getString("auth_key", "")));

            // The dialog is dismissed in the listener, either after the JSON parses or in the
            // catch block. When offline, no request is made and no message is shown, so the list
            // stays empty.
            Utils.showProgressDialogue(AssigndeliveryBoy.this);
            GlobalWebServiceCall postmethods = new GlobalWebServiceCall(AssigndeliveryBoy.this, "http://apps.storefront.example/api/Services/deliveryboyslist", urlParameters, new GlobalWebServiceListener() {
                @Override
                public void getResponse(String response) {
                    Log.i("VRV", " Login Response is  :: "+response);
                    JSONObject job = null;
                    try {
                        job = new JSONObject(response);
                        Utils.dismissDialogue();
                        // Any status other than "1" leaves the list as it was.
                        if(job.getString("status").equalsIgnoreCase("1"))
                        {
                            // A fresh list is built for each response. For example, an item
                            // {"id":"7","name":"A","mobilenumber":"9000000000"} becomes a bean
                            // with category_id "7", contact_number "9000000000" and isshow "0"
                            // (unticked).
                            arraylist = new ArrayList<RestaruntBean>();
                            JSONArray del = job.getJSONArray("categories_items");

                            for(int i =0; i < del.length(); i++)
                            {
                                RestaruntBean bean = new RestaruntBean();
                                bean.name= del.getJSONObject(i).getString("name");
                                bean.isshow= "0";
                                bean.category_id = del.getJSONObject(i).getString("id");
                                bean.contact_number = del.getJSONObject(i).getString("mobilenumber");
                                arraylist.add(bean);

                            }

                            Assigndeliveryboyadapter adp = new Assigndeliveryboyadapter(AssigndeliveryBoy.this,arraylist);
                            list.setAdapter(adp);

                        }
                    } catch (JSONException e) {
                        // A parse failure or a missing key dismisses the dialog and leaves the
                        // list unchanged without telling the user.
                        Utils.dismissDialogue();
                        e.printStackTrace();
                    }
                }
            }, "post");
            postmethods.execute();
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Leaves without posting anything.
               finish();
            }
        });

        assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                ConnectionDetector cd = new ConnectionDetector(AssigndeliveryBoy.this);
                SharedPreferences preferences = getSharedPreferences("UserPrefereces", 0);
                if (cd.isConnectingToInternet()) {
                    // Reduces to check || deliverboyid non-empty. For example, check false and
                    // deliverboyid "" leads to the "Please select delivery boy" toast.
                    if(check || (!check && Assigndeliveryboyadapter.deliverboyid != null && Assigndeliveryboyadapter.deliverboyid.length() >0))
                    {

                    Utils.showProgressDialogue(AssigndeliveryBoy.this);
                    // Order and user ids come from the extras of the intent that opened this
                    // screen.
                    urlParameters.add(new BasicNameValuePair("order_id", getIntent().getStringExtra("ORDERID")));
                    urlParameters.add(new BasicNameValuePair("establishment_id", preferences.getString("user_id", "")));
                    urlParameters.add(new BasicNameValuePair("user_id", getIntent().getStringExtra("USERID")));
                    urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
                    // delivery_type is always "delivery_boy". Only one of the next two keys is
                    // sent: deliveryboy_id for a picked row, or merchant_accept_id "self" when the
                    // self box is ticked.
                    urlParameters.add(new BasicNameValuePair("delivery_type", "delivery_boy"));
                    urlParameters.add(new BasicNameValuePair("tracking_number", ""));
                    if(!check)
                    urlParameters.add(new BasicNameValuePair("deliveryboy_id", Assigndeliveryboyadapter.deliverboyid));
                    else
                        urlParameters.add(new BasicNameValuePair("merchant_accept_id", "self"));

                    GlobalWebServiceCall postmethods = new GlobalWebServiceCall(AssigndeliveryBoy.this, "http://apps.storefront.example/api/Services/merchant_accept", urlParameters, new GlobalWebServiceListener() {
                        @Override
                        public void getResponse(String response) {
                            JSONObject job = null;
                            try {
                                job = new JSONObject(response);
                                Utils.dismissDialogue();
                                // On success this screen is not finished, so it stays on the back
                                // stack under the admin home. Any other status dismisses the
                                // dialog and shows nothing.
                                if (job.getString("status").equalsIgnoreCase("1")) {
                                    Intent i = new Intent(AssigndeliveryBoy.this, AdminHomeActivity.class);
                                    i.putExtra("from", "pending");
                                    startActivity(i);
                                }

                            } catch (JSONException e) {
                                // Only an unparseable reply or a missing status triggers the retry
                                // toast.
                                Utils.dismissDialogue();
                                Toast.makeText(AssigndeliveryBoy.this,"Please try again",Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }

                        }
                    }, "post");
                    postmethods.execute();
                    }
                    else
                    {
                        Toast.makeText(AssigndeliveryBoy.this,"Please select delivery boy",Toast.LENGTH_SHORT).show();
                    }
            }else
                {
                    Toast.makeText(AssigndeliveryBoy.this,"Please Check Internet Connection",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
