/*
 * Lets an admin pick a delivery boy for an order, or mark the order for self delivery, and sends
 * that choice to the server. On create it fetches the delivery-boy list once. It builds
 * RestaruntBean rows with isshow "0" and hands them to AssignDeliveryboyhistoryadp for the
 * ListView. The static check flag and the static deliverboyid on AssignDeliveryboyhistoryadp hold
 * the current choice. The self toggle clears both the row ticks and that id, and the assign button
 * reads the two to decide which parameter to post. Both requests go through GlobalWebServiceCall
 * with a progress dialog, which each response handler dismisses in both its success and
 * parse-failure paths.
 */
package tormebex.brownbear.admin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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
import tormebex.brownbear.bean.RestaruntBean;
import tormebex.brownbear.util.ConnectionDetector;
import tormebex.brownbear.util.CustomFonts;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.Utils;

public class Assigndeliveryboyhistory extends Activity{

    ListView list;
    Button assign;
    ImageView back;
    /**
     * Static, so the value is held at class level and kept until onCreate resets it; true means
     * self delivery, sent as merchant_accept_id "self" instead of a delivery boy id.
     */
    public static boolean check=false;
    public static TextView checkself;
    /**
     * Null until a list response with status "1" arrives; the self toggle checks for null, so
     * tapping it before then only flips the box.
     */
    ArrayList<RestaruntBean> arraylist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.assigndeliveryboy);
        // no pick carried over from an earlier order
        check=false;
        // Because the field is static, an id picked for a previous order would otherwise still be
        // set and let the assign button pass its selection check without a new pick.
        AssignDeliveryboyhistoryadp.deliverboyid="";
        list=findViewById(R.id.boyslist);
        assign=findViewById(R.id.btn_loginn);
        back=findViewById(R.id.back);
        // checkself is static, so the class holds this view reference and it is replaced on each
        // onCreate.
        checkself=findViewById(R.id.check);

        CustomFonts fonta=new CustomFonts(Assigndeliveryboyhistory.this);
        checkself.setTypeface(fonta.ProximaRegular());

        checkself.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning self on unticks every row by setting isshow to "0" and rebuilding the
                // adapter, then clears the chosen id, so a self assignment carries no delivery boy
                // id. Turning it off only empties the box, leaving no row selected until the user
                // taps one.
                if(!check){
                    checkself.setBackground(getResources().getDrawable(R.drawable.checkimg));
                    if(arraylist!=null&&arraylist.size()>0){
                        for(RestaruntBean bean:arraylist) bean.isshow="0";
                        AssignDeliveryboyhistoryadp adp=new AssignDeliveryboyhistoryadp(Assigndeliveryboyhistory.this,arraylist);
                        list.setAdapter(adp);
                    }
                    check=true;
                    AssignDeliveryboyhistoryadp.deliverboyid="";
                }
                else
                {
                    checkself.setBackground(getResources().getDrawable(R.drawable.emptycheck));
                    check=false;
                }
            }
        });

        ConnectionDetector cd=new ConnectionDetector(Assigndeliveryboyhistory.this);
        // Offline, no request is made and no message is shown, so the list stays empty; the assign
        // button repeats the connectivity check on its own.
        if (cd.isConnectingToInternet()) {
            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            // The list is requested with a fixed establishment_id literal, while the assign
            // request below takes establishment_id from the stored user_id.
            urlParameters.add(new BasicNameValuePair("establishment_id", "59685b9a6339b"));
            SharedPreferences preferences = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
            urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));

            Utils.showProgressDialogue(Assigndeliveryboyhistory.this);
            // Rows are built only inside this listener, once the request started by execute below
            // returns.
            GlobalWebServiceCall postmethods = new GlobalWebServiceCall(Assigndeliveryboyhistory.this, "http://apps.store-backend.example/api/Services/deliveryboyslist", urlParameters, new GlobalWebServiceListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void getResponse(String response) {
                    Log.i("VRV", " Login Response is  :: " + response);
                    JSONObject job;
                    try {
                        job = new JSONObject(response);
                        // Dismissed before the status check, so the dialog closes for any parsable
                        // reply; a status other than "1" leaves arraylist and the list untouched.
                        Utils.dismissDialogue();
                        if (job.getString("status").equalsIgnoreCase("1")) {
                            arraylist=new ArrayList<>();
                            JSONArray del=job.getJSONArray("categories_items");
                            // Each item maps name, id (stored in category_id) and mobilenumber;
                            // getString throws JSONException if a key is missing, which lands in
                            // the catch and shows the failure toast.
                            for(int i=0;i<del.length();i++){
                                RestaruntBean bean=new RestaruntBean();
                                bean.name=del.getJSONObject(i).getString("name");
                                bean.isshow="0";
                                bean.category_id=del.getJSONObject(i).getString("id");
                                bean.contact_number=del.getJSONObject(i).getString("mobilenumber");
                                arraylist.add(bean);
                            }
                            // A new adapter is built on this arraylist instance, the same list the
                            // self toggle later rewrites and rebinds.
                            AssignDeliveryboyhistoryadp adp=new AssignDeliveryboyhistoryadp(Assigndeliveryboyhistory.this,arraylist);
                            list.setAdapter(adp);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utils.dismissDialogue();
                        Toast.makeText(Assigndeliveryboyhistory.this, "Unable to load delivery boys", Toast.LENGTH_SHORT).show();
                    }
                }
            }, "post");
            postmethods.execute();

        }

        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back simply finishes, returning to the previous screen, whereas a successful
                // assignment starts a new home screen instead.
                finish();
            }
        });
        assign.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

                ConnectionDetector cd=new ConnectionDetector(Assigndeliveryboyhistory.this);
                SharedPreferences preferences = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
                if(cd.isConnectingToInternet())
                {
                    // Evaluates to true only when self is off and the held id is null or empty.
                    // With self on, the request goes ahead even though the id was cleared.
                    if(!check&&(check||AssignDeliveryboyhistoryadp.deliverboyid==null||AssignDeliveryboyhistoryadp.deliverboyid.length()<=0)){
                        Toast.makeText(Assigndeliveryboyhistory.this, "Please select delivery boy", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Utils.showProgressDialogue(Assigndeliveryboyhistory.this);
                        // order_id and user_id come from the ORDERID and USERID extras of the
                        // intent that launched this screen.
                        urlParameters.add(new BasicNameValuePair("order_id", getIntent().getStringExtra("ORDERID")));
                        urlParameters.add(new BasicNameValuePair("establishment_id", preferences.getString("user_id", "")));
                        urlParameters.add(new BasicNameValuePair("user_id", getIntent().getStringExtra("USERID")));
                        urlParameters.add(new BasicNameValuePair("aut_key", preferences.getString("auth_key", "")));
                        urlParameters.add(new BasicNameValuePair("delivery_type", "delivery_boy"));
                        urlParameters.add(new BasicNameValuePair("tracking_number", ""));
                        // Exactly one of deliveryboy_id or merchant_accept_id "self" is added,
                        // chosen by the check flag.
                        if(!check){
                            urlParameters.add(new BasicNameValuePair("deliveryboy_id", AssignDeliveryboyhistoryadp.deliverboyid));
                        }
                        else{
                            urlParameters.add(new BasicNameValuePair("merchant_accept_id", "self"));
                        }


                        GlobalWebServiceCall postmethods=new GlobalWebServiceCall(Assigndeliveryboyhistory.this,"http://apps.store-backend.example/api/Services/merchant_accept",urlParameters,new GlobalWebServiceListener(){
                            @Override
                            public void getResponse(String response) {
                                JSONObject job;
                                try {
                                    job = new JSONObject(response);
                                    // On status "1" the admin home screen opens with from
                                    // "pendinghistory"; any other status just closes the dialog
                                    // with no message.
                                    Utils.dismissDialogue();
                                    if(job.getString("status").equalsIgnoreCase("1")){
                                        Intent i=new Intent(Assigndeliveryboyhistory.this,AdminHomeActivity.class);
                                        i.putExtra("from","pendinghistory");
                                       startActivity(i);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Utils.dismissDialogue();
                                    Toast.makeText(Assigndeliveryboyhistory.this, "Unable to assign delivery boy", Toast.LENGTH_SHORT).show();
                                }
                            }
                        },"post");
                        postmethods.execute();
                    }
                }
                else
                    Toast.makeText(Assigndeliveryboyhistory.this, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();

            }
        });


    }
}
