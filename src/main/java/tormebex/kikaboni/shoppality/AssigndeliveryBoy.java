/*
 * Lets a merchant hand an order either to a delivery boy picked from a list loaded from the server
 * or to itself. onCreate clears the shared choice, posts a request for the delivery boys, and
 * shows them through Assigndeliveryboyadapter. The "self" box here and the rows in the adapter
 * share the static check flag and Assigndeliveryboyadapter.deliverboyid, and each side clears the
 * other's choice. The assign button posts the order and user ids from the launching intent, plus
 * either the picked delivery-boy id or "self", and opens AdminHomeActivity when the status is "1".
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
import tormebex.kikaboni.admin.AdminHomeActivity;
import tormebex.kikaboni.bean.RestaruntBean;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

public class AssigndeliveryBoy extends Activity {
ListView list;
Button assign;
// true when the merchant delivers the order itself instead of a delivery boy
public static boolean check=false;
/**
 * Holds the beans from the last successful list response and stays null until then, which is why
 * the self handler tests it before rebuilding the adapter.
 */
ArrayList<RestaruntBean> arraylist;
    ImageView back;
  /**
   * Static so Assigndeliveryboyadapter can reset this box's image when a row is tapped; each
   * onCreate points it at the new screen's view.
   */
  public static  TextView checkself;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.assigndeliveryboy);
        // no pick carried over from an earlier order
        check = false;
        // The adapter keeps its pick in a static field that outlives any earlier screen, so it is
        // emptied here; otherwise assign could send a stale id.
        Assigndeliveryboyadapter.deliverboyid = "";
        list=(ListView)findViewById(R.id.boyslist);
        assign=(Button)findViewById(R.id.btn_loginn);
        back=(ImageView)findViewById(R.id.back);
        checkself=(TextView)findViewById(R.id.check);
        checkself.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ticking self sets every row's isshow to "0" and installs a fresh adapter so all
                // row boxes redraw empty, then drops any stored delivery-boy id.
                if(!check) {
                    if(arraylist==null||arraylist.size()<=0){

                    }else{
                        for(RestaruntBean bean : arraylist) bean.isshow = "0";
                        Assigndeliveryboyadapter adp=new Assigndeliveryboyadapter(AssigndeliveryBoy.this, arraylist);
                        list.setAdapter(adp);
                    }
                    checkself.setBackground(getResources().getDrawable(R.drawable.checkimg));
                    check=true;
                    Assigndeliveryboyadapter.deliverboyid = "";

                }else{

                    // Unticking leaves no row selected, so a later assign tap shows the
                    // select-delivery-boy toast until a row is tapped.
                    checkself.setBackground(getResources().getDrawable(R.drawable.emptycheck));
                    check=false;
                }

            }
        });

        // The list is requested only when a connection is found; offline, the list stays empty and
        // arraylist stays null with no message.
        ConnectionDetector cd=new ConnectionDetector(AssigndeliveryBoy.this);
        if(cd.isConnectingToInternet()) {
            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            urlParameters.add(new BasicNameValuePair("establishment_id", "5981a4f176089"));
            SharedPreferences preferences = getSharedPreferences("UserPrefereces",
                    MODE_PRIVATE);

            // Sends the key stored under "auth_key", or an empty string if none was saved.
            urlParameters.add(new BasicNameValuePair("aut_key", preferences
                    .getString("auth_key", "")));

            // getResponse dismisses this dialog on both the parsed and the JSONException paths.
            Utils.showProgressDialogue(AssigndeliveryBoy.this);
            GlobalWebServiceCall postmethods = new GlobalWebServiceCall(
                    AssigndeliveryBoy.this,
                    "http://apps.store-api.example/api/Services/deliveryboyslist",
                    urlParameters, new GlobalWebServiceListener() {

                @Override
                public void getResponse(String response) {
                    RestaruntBean bean;
                    Log.i("VRV", " Login Response is  :: " + response);

                    try {

                        JSONObject job = new JSONObject(response);
                        Utils.dismissDialogue();
                        // Only status "1" builds the list; any other status leaves the screen as
                        // it is with no message, and a missing status key throws into the catch
                        // below.
                        if (job.getString("status").equalsIgnoreCase("1")) {
                            arraylist = new ArrayList<RestaruntBean>();
                            // Each entry's id goes into category_id, which the adapter copies into
                            // deliverboyid on a tap, and isshow starts at "0" so no row begins
                            // ticked.
                            JSONArray del = job.getJSONArray("categories_items");
                            for (int i = 0; i < del.length(); i++) {
                                bean = new RestaruntBean();
                                bean.name = del.getJSONObject(i).getString("name");
                                bean.isshow = "0";
                                bean.category_id = del.getJSONObject(i).getString("id");
                                bean.contact_number=del.getJSONObject(i).getString("mobilenumber");
                                arraylist.add(bean);



                            }
                            // The adapter wraps this same list object, so isshow changes made by
                            // either side are seen by both.
                            Assigndeliveryboyadapter adp=new Assigndeliveryboyadapter(AssigndeliveryBoy.this, arraylist);
                            list.setAdapter(adp);
                        }
                    } catch (JSONException e) {
                        Utils.dismissDialogue();
                        e.printStackTrace();
                        Toast.makeText(AssigndeliveryBoy.this, "Could not load delivery boys", Toast.LENGTH_SHORT).show();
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
            public void onClick(View v) {
                final List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                final ConnectionDetector cd=new ConnectionDetector(AssigndeliveryBoy.this);
                final SharedPreferences preferences = getSharedPreferences("UserPrefereces",
                        MODE_PRIVATE);
                if(cd.isConnectingToInternet()) {
                    // Proceeds if self is ticked or a row tap has stored a non-empty id; for
                    // example, check false with deliverboyid "" shows the select toast instead.
                    if(check||(!check&&Assigndeliveryboyadapter.deliverboyid!=null&&Assigndeliveryboyadapter.deliverboyid.length()>0)){


                        Utils.showProgressDialogue(AssigndeliveryBoy.this);

                        // getStringExtra returns null for an ORDERID or USERID extra that the
                        // launching intent did not set.
                        urlParameters.add(new BasicNameValuePair("order_id", getIntent().getStringExtra("ORDERID")));
                        urlParameters.add(new BasicNameValuePair("establishment_id",preferences
                                .getString("user_id", "")));
                        urlParameters.add(new BasicNameValuePair("user_id", getIntent().getStringExtra("USERID")));
                        urlParameters.add(new BasicNameValuePair("aut_key",preferences
                                .getString("auth_key", "")));
                        // delivery_type and an empty tracking_number go out in both cases; the
                        // choice is carried only by which of deliveryboy_id or merchant_accept_id
                        // is added next.
                        urlParameters.add(new BasicNameValuePair("delivery_type", "delivery_boy"));
                        urlParameters.add(new BasicNameValuePair("tracking_number", ""));
                        if (!check) {

                            urlParameters.add(new BasicNameValuePair("deliveryboy_id", Assigndeliveryboyadapter.deliverboyid));
                        } else {
                            urlParameters.add(new BasicNameValuePair("merchant_accept_id", "self"));
                        }
                        GlobalWebServiceCall postmethods = new GlobalWebServiceCall(AssigndeliveryBoy.this, "http://apps.store-api.example/api/Services/merchant_accept", urlParameters, new GlobalWebServiceListener() {
                            @Override
                            public void getResponse(String response) {

                                try {
                                    JSONObject job = new JSONObject(response);
                                    Utils.dismissDialogue();
                                    if (job.getString("status").equalsIgnoreCase("1")) {
                                        // This activity is not finished here, so it stays beneath
                                        // AdminHomeActivity on the back stack.
                                        Intent i = new Intent(AssigndeliveryBoy.this, AdminHomeActivity.class);
                                        i.putExtra("from", "pending");
                                        startActivity(i);
                                    } else {
                                        // Any status other than "1" and an unparsable response
                                        // both end in the same retry toast.
                                        Toast.makeText(AssigndeliveryBoy.this,"Please try again" , Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    Utils.dismissDialogue();
                                    Toast.makeText(AssigndeliveryBoy.this,"Please try again" , Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                }

                            }
                        }, "post");
                        postmethods.execute();
                    }else{
                        Toast.makeText(AssigndeliveryBoy.this,"Please select delivery boy" , Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(AssigndeliveryBoy.this,"Please Check Internet Connection" , Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

}
