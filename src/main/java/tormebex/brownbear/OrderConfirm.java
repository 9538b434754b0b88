/*
 * Shows the progress of one placed order as a four-step tracker and lets the user cancel the
 * order, refresh it, open its full details or go back to the home screen. onCreate reads the order
 * fields from the launching Intent and paints the tracker from the passed "stats" value. It then
 * posts an order-details request whose response repaints the same step icons, captions and contact
 * rows. The refresh label posts the same request again, with a handler that also shows or hides
 * the dispatch and delivery layouts for courier orders. The response handlers fill dname, dnum,
 * instruction, instructionimage and the static gstnum, which the details button later forwards to
 * ViewDetailOrder. Leaving by the back icon or the back key deletes the local database table and
 * clears the CartPreference file before returning to HomeActivity.
 */
package tormebex.brownbear;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.brownbear.bean.OrderdetailBean;
import tormebex.brownbear.db.OhrisAppDatabase;
import tormebex.brownbear.util.ConnectionDetector;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.Utils;

/**
 * Activity holding all tracker state in fields, because the anonymous click and response listeners
 * created inside onCreate read and write it after onCreate has returned.
 */
public class OrderConfirm extends Activity {

    /**
     * The four step icons, in tracker order. The current step gets background cksss and every
     * other step gets ckss1. back is the header back icon, wired near the end of onCreate.
     */
    ImageView v1, v2, v3, v4, back;
    /**
     * t1 to t4 are the step captions: black (#000000) for the current step and grey (#9B9B9B)
     * otherwise. t5 shows the order creation time, ord the order id, and total the grand total.
     * viewoeder opens the details screen and cancelorder starts cancellation; cancelorder is
     * hidden from step 3 onward and for courier orders in step 2.
     */
    TextView t1, t2, t3,t4, t5,ord,total,viewoeder,cancelorder;
    /**
     * Points at the "UserPrefereces" file, which holds auth_key and user_id. It is reassigned each
     * time a request is built, so it is only read right after being set.
     */
    private SharedPreferences preferences;
    /**
     * Static, so its value survives this activity instance and is shared with any other instance.
     * It is set from the response's "gstnumber" key, or to "NONE" when the key is absent. It stays
     * null until the first successful response, and it is forwarded as the "GST" extra to the
     * details screen.
     */
    public static String  gstnum;
    /**
     * Layouts that the refresh handler makes invisible for courier orders and visible otherwise.
     * The first-load handler never changes them.
     */
    LinearLayout dispatchview,deliverview;
    /**
     * oab, oac and oad form the assignment row: assignee text, call or tracking text, and
     * assignment time. dbc, dbw and dbd form the dispatch row, and dd holds the delivered time.
     * refresh is the header label that re-fetches the order.
     */
    TextView oab,oac,oad,dbc,dbw,dbd,dd,refresh,restname;
    /**
     * Static list taken from the "listdata" serializable extra in onCreate. It is replaced every
     * time this activity is created.
     */
    public static ArrayList<OrderdetailBean> myList;
    /**
     * Both fields are filled from the order's "instruction" and "instruction_image" keys. They
     * stay null until a response arrives, and they are passed on as the "INST" and "INSTIMG"
     * extras.
     */
    public String instruction,instructionimage;
    /**
     * Name and phone number of the delivery person, or the merchant when no delivery person is
     * assigned. The dial listeners read dnum at tap time, so a tap always dials the number from
     * the latest response.
     */
    String dnum, dname;
    /**
     * Containers for the dispatch and delivery steps. Like dispatchview and deliverview, only the
     * refresh handler toggles them.
     */
    RelativeLayout dispatchlt, deliverlt;
    /**
     * Connector view hidden together with the dispatch and delivery layouts for courier orders.
     */
    View orderview;
    /**
     * Points at the "CartPreference" file. It is assigned in onCreate after the first request
     * starts, so it is set before the back icon or onBackPressed clear it.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Binds the views, resets the tracker to all-grey, reads the Intent extras and formats the
     * creation time. It then starts the first details request, wires the back, cancel, refresh and
     * details actions, and finally pre-highlights the step named by the Intent's status until the
     * response repaints it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confir_order);
        TextView headerTV = (TextView)findViewById(R.id.header);
        // The font is loaded from the app assets and applied only to the header title.
        Typeface Roboto_Bold = Typeface.createFromAsset(this.getAssets(),"fonts/Roboto-Bold.ttf");
        headerTV.setTypeface(Roboto_Bold);

         v1 = (ImageView) findViewById(R.id.vv1);
        v2 = (ImageView) findViewById(R.id.vv2);
        v3 = (ImageView) findViewById(R.id.vv3);
        v4 = (ImageView) findViewById(R.id.vv4);
         t1 = (TextView) findViewById(R.id.pp1);
         t2 = (TextView) findViewById(R.id.pp2);
         t3 = (TextView) findViewById(R.id.pp3);
        t4 = (TextView) findViewById(R.id.pp4);

        refresh = (TextView) findViewById(R.id.header_oc);
        viewoeder = (TextView) findViewById(R.id.view_buttonss);
        cancelorder = (TextView) findViewById(R.id.cancelorder);

        dispatchview = (LinearLayout) findViewById(R.id.dispatchview);
        deliverview = (LinearLayout) findViewById(R.id.deliverview);
        deliverlt = (RelativeLayout) findViewById(R.id.deliverlt);
        dispatchlt = (RelativeLayout) findViewById(R.id.dispatchlt);
         orderview = (View) findViewById(R.id.orderview);

         oab = (TextView) findViewById(R.id.coa_boy);
         oac = (TextView) findViewById(R.id.coa_db_call);
         oad = (TextView) findViewById(R.id.coa_date);
        dbc = (TextView) findViewById(R.id.cdp_db_number);
        dbw = (TextView) findViewById(R.id.cdp_db_way);
        dbd = (TextView) findViewById(R.id.cdp_date);
        dd = (TextView) findViewById(R.id.cdel_date);

         // Resets every icon to ckss1 and every caption to grey, so the branches below only have
         // to mark one step as current.
         v1.setBackgroundResource(R.drawable.ckss1);
        v2.setBackgroundResource(R.drawable.ckss1);
        v3.setBackgroundResource(R.drawable.ckss1);
        v4.setBackgroundResource(R.drawable.ckss1);

        t1.setTextColor(Color.parseColor("#9B9B9B"));
        t2.setTextColor(Color.parseColor("#9B9B9B"));
        t3.setTextColor(Color.parseColor("#9B9B9B"));
        t4.setTextColor(Color.parseColor("#9B9B9B"));
        t5 = (TextView) findViewById(R.id.date);
        ord = (TextView) findViewById(R.id.order_id);
        total = (TextView) findViewById(R.id.grand_total);


        // Every extra is read as a String. Any missing extra comes back null, and "created" is
        // later parsed with the pattern yyyy-MM-dd HH:mm:ss.
        Intent launchIntent = getIntent();
        final String orderid = launchIntent.getStringExtra("ordid");
        launchIntent.getStringExtra("name");
        final String tot =  launchIntent.getStringExtra("total");
        final String taxx=  launchIntent.getStringExtra("tax");
        // Intent status, used only by the synchronous pre-highlight at the end of onCreate. The
        // response handlers declare their own sts from the server data.
        String sts =  launchIntent.getStringExtra("stats");
        final String del =  launchIntent.getStringExtra("del");
        final String sub=  launchIntent.getStringExtra("sub");
        final String paym=  launchIntent.getStringExtra("paym");
        final String date = launchIntent.getStringExtra("created");

        // Cancelling takes two taps: this label opens a confirm dialog, and only its delete button
        // sends the cancel request.
        cancelorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The dialog cannot be cancelled, so it closes only through its NO button or by
                // leaving this screen.
                final Dialog dialog = new Dialog(OrderConfirm.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.delete_alert);
                TextView message_text = (TextView) dialog.findViewById(R.id.text_dialog);
                message_text.setText("Are you sure want to cancel the order?");
                final Button deleteButton = (Button) dialog.findViewById(R.id.delete);
                final Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
                // Only the cancel button is relabelled. The delete button keeps the label from the
                // delete_alert layout and acts as "yes".
                cancelButton.setText("NO");

                deleteButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The parameter list is built fresh on each tap, so repeated taps never
                        // stack duplicate pairs.
                        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                        ConnectionDetector cd = new ConnectionDetector(OrderConfirm.this);
                        // The credentials are read at tap time. If the user has no stored login,
                        // both values fall back to an empty string and are sent as-is.
                        preferences = OrderConfirm.this.getSharedPreferences("UserPrefereces", MODE_PRIVATE);
                        final String auth_key = preferences.getString("auth_key", "");
                        final String user_id = preferences.getString("user_id", "");

                        // Connectivity is checked before the progress dialog is shown, so offline
                        // taps only get a toast and the confirm dialog stays open.
                        if(cd.isConnectingToInternet()) {
                            Utils.showProgressDialogue(OrderConfirm.this);
                            urlParameters.add(new BasicNameValuePair("order_id", orderid));
                            urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
                            urlParameters.add(new BasicNameValuePair("user_id", user_id));
                            // The server field is named "aut_key", while the stored preference key
                            // is "auth_key". Both spellings must stay as they are for the request
                            // to carry the key.
                            urlParameters.add(new BasicNameValuePair("aut_key", auth_key));
                            // GlobalWebServiceCall gets this context, the endpoint, the
                            // parameters, a listener and the method "post". execute() starts it,
                            // and the raw response body reaches getResponse.
                            GlobalWebServiceCall postmethods = new GlobalWebServiceCall(OrderConfirm.this, "https://apps.storefront.example/api/Services/buyerOrderCancel", urlParameters, new GlobalWebServiceListener() {
                                @Override
                                public void getResponse(String response) {
                                    try {
                                        // The body is parsed before the progress dialog is
                                        // dismissed. If parsing throws, the catch block dismisses
                                        // it instead, so it closes on both paths.
                                        JSONObject job = new JSONObject(response);
                                        Utils.dismissDialogue();
                                        // Only status "1" counts as a successful cancel. Any other
                                        // value is silently ignored, and the user stays on this
                                        // screen.
                                        if (job.getString("status").equalsIgnoreCase("1")) {

                                            // After a cancel, the local database table is deleted
                                            // and HomeActivity opens with "from" set to
                                            // "canceled". No task flags are set here and this
                                            // activity is not finished.
                                            OhrisAppDatabase ohrisAppDatabase = new OhrisAppDatabase(OrderConfirm.this);
                                            ohrisAppDatabase.deleteTable();
                                            Intent i = new Intent(OrderConfirm.this, HomeActivity.class);
                                            i.putExtra("from", "canceled");
                                            startActivity(i);

                                        } }catch (JSONException e) {
                                        e.printStackTrace();
                                        Utils.dismissDialogue();
                                        Toast.makeText(OrderConfirm.this, "Something went wrong...!", Toast.LENGTH_SHORT).show();
                                    } }}, "post");
                            postmethods.execute();}
                        else{
                            // Offline case: a toast only, and nothing is sent.
                            Toast.makeText(OrderConfirm.this,"No Internet Connection",Toast.LENGTH_SHORT).show();
                        }

                    }

                });
                // NO closes the confirm dialog without sending anything.
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }

        });

        // Re-fetches the order and repaints the tracker in place. This handler differs from the
        // first-load handler: it also toggles the courier layouts and handles status "5", but it
        // has no branch for an empty status.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ConnectionDetector cd = new ConnectionDetector(OrderConfirm.this);
                // Offline taps get the connection alert dialog instead of a request.
                if(cd.isConnectingToInternet()) {
                    preferences = OrderConfirm.this.getSharedPreferences("UserPrefereces", MODE_PRIVATE);
                    final String auth_key = preferences.getString("auth_key", "");
                    final String user_id = preferences.getString("user_id", "");
                    // The progress dialog is shown before the request and dismissed at the start
                    // of the response handler.
                    Utils.showProgressDialogue(OrderConfirm.this);
                    List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                    urlParameters.add(new BasicNameValuePair("order_id", orderid));
                    urlParameters.add(new BasicNameValuePair("user_id", user_id));
                    urlParameters.add(new BasicNameValuePair("aut_key", auth_key));
                    urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
                    // Same endpoint and parameters as the first load in onCreate, so both handlers
                    // parse the same response shape.
                    GlobalWebServiceCall postmethods = new GlobalWebServiceCall(OrderConfirm.this, "https://apps.storefront.example/api/Services/orderdetails", urlParameters, new GlobalWebServiceListener() {

                        @Override
                        public void getResponse(String response) {
                            // The whole raw response is written to the log on each refresh.
                            Log.i("VRV", " Order history response is  :: " + response);
                            try {
                                // The dialog is dismissed before anything can throw, so a parse
                                // failure below never leaves it on screen.
                                Utils.dismissDialogue();
                                JSONObject DATA = new JSONObject(response);
                                // "1" repaints the order and "0" forces a fresh login. Any other
                                // status falls through with no visible effect.
                                final String status = DATA.getString("status");
                                if (status.equals("1")) {
                                    final JSONObject orderindetail = DATA.getJSONObject("orderdetails");
                                    // When the key is present, optString returns its text form.
                                    // When it is absent, the "NONE" marker is stored so the
                                    // details screen always gets a non-null value after a
                                    // successful response.
                                    if(DATA.has("gstnumber"))
                                    {
                                        gstnum=DATA.optString("gstnumber");
                                    }else{
                                        gstnum="NONE";
                                    }
                                    // getJSONObject throws when "orderdetails" or "orders" is
                                    // missing. The outer catch then swallows the error and the
                                    // tracker keeps its earlier state.
                                    JSONObject orderss = orderindetail.getJSONObject("orders");
                                    String sts = orderss.getString("status");

                                    // org.json's getString turns a JSON null into the text "null".
                                    // So {"deliveryboy_id": null} fails the second test and the
                                    // merchant's "name" and "merchant_mobilenumber" are used
                                    // instead.
                                    if((orderss.getString("deliveryboy_id")!=null)&&(!orderss.getString("deliveryboy_id").equalsIgnoreCase("null"))&&(!orderss.getString("deliveryboy_id").equalsIgnoreCase(null))){
                                        dname = orderss.getString("deliveryboy_name");
                                        dnum = orderss.getString("deliveryboy_mobilenumber");}
                                    else{
                                        dname = orderss.getString("name");
                                        dnum = orderss.getString("merchant_mobilenumber");
                                    }
                                    // Shared by the three date branches below, each of which
                                    // overwrites it before formatting.
                                    Date thedate = null;
                                    // Each timestamp may arrive as the text "null", and each
                                    // branch below then shows an empty string instead of a time.
                                    String mdate = orderss.getString("merchant_assign_date");
                                    String dbassdate = orderss.getString("deliveryboy_accept_date");
                                    String dbdeldate = orderss.getString("deliveryboy_delivered_date");

                                    Log.e("KIH", "merdate" + mdate);
                                    Log.e("KIH", "deb_acc" + dbassdate);
                                    Log.e("KIH", "debdel" + dbdeldate);

                                    // Stored for the details button, which reads these fields when
                                    // tapped rather than when the response arrives.
                                    instruction = orderss.getString("instruction");
                                    instructionimage = orderss.getString("instruction_image");
                                    // Courier orders hide the dispatch and delivery layouts with
                                    // INVISIBLE, which keeps their space in the layout. Other
                                    // orders show them again, so a refresh can switch between the
                                    // two cases.
                                    if (orderss.getString("delivery_by").equalsIgnoreCase("courier_company")) {
                                        dispatchlt.setVisibility(View.INVISIBLE);
                                        deliverlt.setVisibility(View.INVISIBLE);
                                        dispatchview.setVisibility(View.INVISIBLE);
                                        deliverview.setVisibility(View.INVISIBLE);
                                        orderview.setVisibility(View.INVISIBLE);

                                    } else {
                                        dispatchlt.setVisibility(View.VISIBLE);
                                        deliverlt.setVisibility(View.VISIBLE);
                                        dispatchview.setVisibility(View.VISIBLE);
                                        deliverview.setVisibility(View.VISIBLE);
                                        orderview.setVisibility(View.VISIBLE);
                                    }
                                    // An empty status skips all repainting here, leaving the
                                    // tracker as the last paint set it.
                                    if (!sts.equals("")) {

                                        // Step 1: only the first icon and caption are marked.
                                        // Every assignment, dispatch and delivery row is hidden,
                                        // but the creation time stays visible.
                                        if (sts.equals("1")) {
                                            Log.e("KIH", "in 1");
                                            v1.setBackgroundResource(R.drawable.cksss);
                                            v2.setBackgroundResource(R.drawable.ckss1);
                                            v3.setBackgroundResource(R.drawable.ckss1);
                                            v4.setBackgroundResource(R.drawable.ckss1);

                                            t1.setTextColor(Color.parseColor("#000000"));
                                            t2.setTextColor(Color.parseColor("#9B9B9B"));
                                            t3.setTextColor(Color.parseColor("#9B9B9B"));
                                            t4.setTextColor(Color.parseColor("#9B9B9B"));

                                            t5.setVisibility(View.VISIBLE);
                                            oab.setVisibility(View.GONE);
                                            oac.setVisibility(View.GONE);
                                            oad.setVisibility(View.GONE);

                                            dbc.setVisibility(View.GONE);
                                            dbw.setVisibility(View.GONE);
                                            dbd.setVisibility(View.GONE);
                                            dd.setVisibility(View.GONE);
                                        }

                                        // Step 2: the second step is marked, and the assignment
                                        // row is shown with the assignee, a call or tracking line,
                                        // and the assignment time.
                                        if (sts.equals("2")) {
                                            Log.e("KIH", "in 1");
                                            v2.setBackgroundResource(R.drawable.cksss);
                                            v1.setBackgroundResource(R.drawable.ckss1);
                                            v3.setBackgroundResource(R.drawable.ckss1);
                                            v4.setBackgroundResource(R.drawable.ckss1);

                                            t2.setTextColor(Color.parseColor("#000000"));
                                            t1.setTextColor(Color.parseColor("#9B9B9B"));
                                            t3.setTextColor(Color.parseColor("#9B9B9B"));
                                            t4.setTextColor(Color.parseColor("#9B9B9B"));
                                            oab.setVisibility(View.VISIBLE);
                                            oac.setVisibility(View.VISIBLE);
                                            oad.setVisibility(View.VISIBLE);

                                            oab.setText("Assigned to " +dname);
                                            Log.e("KIH","call"+dnum);
                                            // Courier orders cannot be cancelled from step 2. The
                                            // assignment row shows "tracking_number" instead of a
                                            // phone number.
                                            if (orderss.getString("delivery_by").equalsIgnoreCase("courier_company")) {
                                                cancelorder.setVisibility(View.GONE);
                                                oac.setText("Tracking id: " + orderss.getString("tracking_number"));

                                            } else {
                                                oac.setText("Call: " + dnum);
                                                // ACTION_DIAL only opens the dialer with the number
                                                // filled in, so no call permission is needed. dnum
                                                // is read when the row is tapped.
                                                oac.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dnum));
                                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        startActivity(i);
                                                    }
                                                });

                                            }

                                            // mdate is parsed as yyyy-MM-dd HH:mm:ss in English
                                            // and re-formatted as dd-MMM-yyyy hh:mm a, with
                                            // hyphens and a 12-hour clock plus AM/PM. The output
                                            // formatter uses the device locale, so the month and
                                            // AM/PM text follow the device language.
                                            if (!mdate.equals("null")) {
                                                try {
                                                    thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(mdate);
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }

                                                String comparedate = new SimpleDateFormat("dd-MMM-yyyy hh:mm a").format(thedate);
                                                String m = String.valueOf(comparedate);
                                                Log.e("KIH", "merchant date" + m);
                                                oad.setText("" + m);
                                            } else {
                                                oad.setText("");
                                            }
                                            // The creation time turns grey once a later step is
                                            // current.
                                            t5.setVisibility(View.VISIBLE);
                                            t5.setTextColor(Color.parseColor("#9B9B9B"));

                                            t5.setVisibility(View.VISIBLE);
                                            dbc.setVisibility(View.GONE);
                                            dbw.setVisibility(View.GONE);
                                            dbd.setVisibility(View.GONE);
                                            dd.setVisibility(View.GONE);
                                        }
                                        // Step 3: cancelling is no longer offered. The assignment
                                        // and dispatch rows are shown, and the delivered time
                                        // stays hidden.
                                        if (sts.equals("3")) {
                                            Log.e("KIH", "in 3");
                                            cancelorder.setVisibility(View.GONE);
                                            v3.setBackgroundResource(R.drawable.cksss);
                                            v2.setBackgroundResource(R.drawable.ckss1);
                                            v1.setBackgroundResource(R.drawable.ckss1);
                                            v4.setBackgroundResource(R.drawable.ckss1);

                                            t3.setTextColor(Color.parseColor("#000000"));
                                            t1.setTextColor(Color.parseColor("#9B9B9B"));
                                            t2.setTextColor(Color.parseColor("#9B9B9B"));
                                            t4.setTextColor(Color.parseColor("#9B9B9B"));

                                            t5.setVisibility(View.VISIBLE);

                                            oab.setVisibility(View.VISIBLE);
                                            oac.setVisibility(View.VISIBLE);
                                            // On Android, setOnClickListener makes a view
                                            // clickable again. So this flag only holds when no
                                            // listener is attached to oac afterwards, as in the
                                            // courier branch.
                                            oac.setClickable(false);
                                            oad.setVisibility(View.VISIBLE);
                                            dbc.setVisibility(View.VISIBLE);
                                            dbw.setVisibility(View.VISIBLE);
                                            dbd.setVisibility(View.VISIBLE);


                                            t5.setVisibility(View.VISIBLE);
                                            t5.setTextColor(Color.parseColor("#9B9B9B"));
                                            oab.setText("Assigned to " +dname+ ".");
                                            if (orderss.getString("delivery_by").equalsIgnoreCase("courier_company")) {
                                                oac.setText("Tracking id: " + orderss.getString("tracking_number"));

                                            } else {
                                                oac.setText("Call: " + dnum);
                                                oac.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dnum));
                                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        startActivity(i);
                                                    }
                                                });

                                            }

                                            // The dispatch row repeats the assignee's tracking
                                            // number or phone, with its own dial listener.
                                            if (orderss.getString("delivery_by").equalsIgnoreCase("courier_company")) {
                                                dbc.setText("Tracking id: " + orderss.getString("tracking_number"));

                                            } else {
                                                dbc.setText("Call " +dname +" " + dnum);
                                                dbc.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dnum));
                                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        startActivity(i);
                                                    }
                                                });
                    }

                                            // The delivery person's accept time is formatted with
                                            // spaces (dd MMM yyyy hh:mm a), unlike the hyphenated
                                            // assignment time.
                                            if (!dbassdate.equals("null")) {
                                                try {
                                                    thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(dbassdate);
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }

                                                String comparedate = new SimpleDateFormat("dd MMM yyyy hh:mm a").format(thedate);
                                                String m = String.valueOf(comparedate);
                                                Log.e("KIH", "merchant date" + m);
                                                dbd.setText("" + m);
                                            } else {
                                                dbd.setText("");
                                            }
                                            // The assignment row turns grey, because the current
                                            // step has moved past it.
                                            oab.setTextColor(Color.parseColor("#9B9B9B"));
                                            oac.setTextColor(Color.parseColor("#9B9B9B"));
                                            oad.setTextColor(Color.parseColor("#9B9B9B"));

                                            // The delivered time is only shown in step 4.
                                            dd.setVisibility(View.GONE);

                                        }
                                        // Step 4: every row is visible and grey, and only the
                                        // fourth caption is black. Cancelling stays hidden.
                                        if (sts.equals("4")) {
                                            cancelorder.setVisibility(View.GONE);
                                            v4.setBackgroundResource(R.drawable.cksss);
                                            v2.setBackgroundResource(R.drawable.ckss1);
                                            v3.setBackgroundResource(R.drawable.ckss1);
                                            v1.setBackgroundResource(R.drawable.ckss1);

                                            t4.setTextColor(Color.parseColor("#000000"));
                                            t1.setTextColor(Color.parseColor("#9B9B9B"));
                                            t2.setTextColor(Color.parseColor("#9B9B9B"));
                                            t3.setTextColor(Color.parseColor("#9B9B9B"));
                                            t5.setTextColor(Color.parseColor("#9B9B9B"));
                                            oab.setTextColor(Color.parseColor("#9B9B9B"));
                                            oac.setTextColor(Color.parseColor("#9B9B9B"));
                                            oad.setTextColor(Color.parseColor("#9B9B9B"));
                                            dbc.setTextColor(Color.parseColor("#9B9B9B"));
                                            dbw.setTextColor(Color.parseColor("#9B9B9B"));
                                            dbd.setTextColor(Color.parseColor("#9B9B9B"));


                                            t5.setVisibility(View.VISIBLE);
                                            oab.setVisibility(View.VISIBLE);
                                            oac.setVisibility(View.VISIBLE);
                                            oad.setVisibility(View.VISIBLE);
                                            oac.setClickable(false);

                                            // Here too, the dial listeners attached further down
                                            // for non-courier orders make oac and dbc clickable
                                            // again.
                                            dbc.setClickable(false);
                                            dbc.setVisibility(View.VISIBLE);
                                            dbw.setVisibility(View.VISIBLE);
                                            dbd.setVisibility(View.VISIBLE);
                                            dd.setVisibility(View.VISIBLE);
                                            // The delivered time uses the same parse and format
                                            // patterns as the accept time, and the text "null"
                                            // gives an empty line.
                                            if (!dbdeldate.equals("null")) {
                                                try {
                                                    thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(dbdeldate);
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                                String comparedate = new SimpleDateFormat("dd MMM yyyy hh:mm a").format(thedate);
                                                String m = String.valueOf(comparedate);
                                                Log.e("KIH", "merchant date" + m);
                                                dd.setText("" + m);

                                            } else {
                                                dd.setText("");
                                            }

                                                oab.setText("Assigned to " + dname + ".");

                                                if (orderss.getString("delivery_by").equalsIgnoreCase("courier_company")) {
                                                    oac.setText("Tracking id: " + orderss.getString("tracking_number"));
                                                } else {
                                                    oac.setText("Call: " + dnum);
                                                    oac.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dnum));
                                                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                            startActivity(i);
                                                        }
                                                    });

                                                }

                                                if (orderss.getString("delivery_by").equalsIgnoreCase("courier_company")) {
                                                    dbc.setText("Tracking id: " + orderss.getString("tracking_number"));
                                                } else {
                                                    dbc.setText("Call " +dname +" " + dnum);
                                                    dbc.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dnum));
                                                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                            startActivity(i);
                                                        }
                                                    });
                                                }

                                        }

                                        // Status "5" only hides cancelling and blackens the fourth
                                        // caption. The icons keep whatever the earlier paint left.
                                        if (sts.equals("5")) {
                                            cancelorder.setVisibility(View.GONE);
                                            t4.setTextColor(Color.parseColor("#000000"));

                                        }

                                    }

                                }

                                // An authentication failure wipes all stored login data and opens
                                // LoginActivity as the only activity in a new task.
                                if (status.equals("0")) {
                                    Toast.makeText(OrderConfirm.this, "Authentication Falied", Toast.LENGTH_SHORT).show();
                                    Intent out = new Intent(OrderConfirm.this, LoginActivity.class);
                                    // commit() writes synchronously, so the credentials are gone
                                    // before the login screen starts.
                                    OrderConfirm.this.getSharedPreferences("UserPrefereces", MODE_PRIVATE).edit().clear().commit();
                                    out.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(out);
                                    finish();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, "post");
                    postmethods.execute();}
                else{

                    // The connection alert replaces the request when offline.
                    showAlertDialog();
                }

            }
        });


        // Formats the Intent's "created" value from yyyy-MM-dd HH:mm:ss to dd MMM yyyy hh:mm a for
        // t5. It runs synchronously, before any response arrives.
        Date thedate = null;
        try {
            thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String comparedate = new SimpleDateFormat("dd MMM yyyy hh:mm a").format(thedate);
        String m = String.valueOf(comparedate);
        Log.e("KIH","date parsed"+m);
        t5.setText(m);

        // Unchecked cast of the "listdata" extra into the static list. The cast succeeds only if
        // the sender put an ArrayList of OrderdetailBean.
        myList = (ArrayList<OrderdetailBean>) getIntent().getSerializableExtra("listdata");

        Log.e("KIH","ordid"+orderid);
        Log.e("KIH","totot"+tot);
        Log.e("KIH","status"+sts);


        // The id and total come straight from the Intent. No response ever changes them.
        ord.setText("Order id: "+orderid);
        total.setText(tot);


        back = (ImageView) findViewById(R.id.orderconfirm_back);

        // First-load request, sent once per onCreate. Its handler repaints the tracker over the
        // pre-highlight done at the end of this method.
        ConnectionDetector cd = new ConnectionDetector(OrderConfirm.this);
        if(cd.isConnectingToInternet()) {
            preferences = OrderConfirm.this.getSharedPreferences("UserPrefereces", MODE_PRIVATE);
            final String auth_key = preferences.getString("auth_key", "");
            final String user_id = preferences.getString("user_id", "");
            Utils.showProgressDialogue(OrderConfirm.this);
            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            urlParameters.add(new BasicNameValuePair("order_id", orderid));
            urlParameters.add(new BasicNameValuePair("user_id", user_id));
            urlParameters.add(new BasicNameValuePair("aut_key", auth_key));
            urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
            // Same parsing as the refresh handler, with four differences: it never touches the
            // courier layouts, it also sets dbc in step 2, it attaches a second dbc listener in
            // step 3, and it treats an empty status as step 4.
            GlobalWebServiceCall postmethods = new GlobalWebServiceCall(OrderConfirm.this, "https://apps.storefront.example/api/Services/orderdetails", urlParameters, new GlobalWebServiceListener() {

                @Override
                public void getResponse(String response) {
                    Log.i("VRV", " Order history response is  :: " + response);
                    try {
                        Utils.dismissDialogue();
                        JSONObject DATA = new JSONObject(response);
                        String status = DATA.getString("status");
                        // Only "1" repaints the tracker. "0" is handled after this block, and any
                        // other value leaves the Intent-based highlight in place.
                        if (status.equals("1")) {
                            final JSONObject orderindetail = DATA.getJSONObject("orderdetails");
                            if(DATA.has("gstnumber"))
                            {
                                gstnum=DATA.optString("gstnumber");
                            }else{
                                gstnum="NONE";
                            }

                            JSONObject orderss = orderindetail.getJSONObject("orders");
                            String sts = orderss.getString("status");

                            // As in refresh, a JSON null id arrives as the text "null" and selects
                            // the merchant's name and number.
                            if((orderss.getString("deliveryboy_id")!=null)&&(!orderss.getString("deliveryboy_id").equalsIgnoreCase("null"))&&(!orderss.getString("deliveryboy_id").equalsIgnoreCase(null))){
                                dname = orderss.getString("deliveryboy_name");
                                dnum = orderss.getString("deliveryboy_mobilenumber");}
                            else{
                                dname = orderss.getString("name");
                                dnum = orderss.getString("merchant_mobilenumber");
                            }


                            Date thedate = null;
                            String mdate = orderss.getString("merchant_assign_date");
                            String dbassdate = orderss.getString("deliveryboy_accept_date");
                            String dbdeldate = orderss.getString("deliveryboy_delivered_date");

                            Log.e("KIH", "merdate" + mdate);
                            Log.e("KIH", "deb_acc" + dbassdate);
                            Log.e("KIH", "debdel" + dbdeldate);

                            instruction = orderss.getString("instruction");
                            instructionimage = orderss.getString("instruction_image");

                            // A non-empty status goes through the step branches below. An empty
                            // one reaches the else branch at the end.
                            if (!sts.equals("")) {

                                // Step 1 hides every row except the creation time.
                                if (sts.equals("1")) {
                                    Log.e("KIH", "in 1");
                                    v1.setBackgroundResource(R.drawable.cksss);
                                    v2.setBackgroundResource(R.drawable.ckss1);
                                    v3.setBackgroundResource(R.drawable.ckss1);
                                    v4.setBackgroundResource(R.drawable.ckss1);

                                    t1.setTextColor(Color.parseColor("#000000"));
                                    t2.setTextColor(Color.parseColor("#9B9B9B"));
                                    t3.setTextColor(Color.parseColor("#9B9B9B"));
                                    t4.setTextColor(Color.parseColor("#9B9B9B"));

                                    t5.setVisibility(View.VISIBLE);
                                    oab.setVisibility(View.GONE);
                                    oac.setVisibility(View.GONE);
                                    oad.setVisibility(View.GONE);

                                    dbc.setVisibility(View.GONE);
                                    dbw.setVisibility(View.GONE);
                                    dbd.setVisibility(View.GONE);
                                    dd.setVisibility(View.GONE);
                                }

                                // Step 2 shows the assignment row. The dispatch row text is
                                // prepared below but then hidden.
                                if (sts.equals("2")) {
                                    Log.e("KIH", "in 1");
                                    v2.setBackgroundResource(R.drawable.cksss);
                                    v1.setBackgroundResource(R.drawable.ckss1);
                                    v3.setBackgroundResource(R.drawable.ckss1);
                                    v4.setBackgroundResource(R.drawable.ckss1);

                                    t2.setTextColor(Color.parseColor("#000000"));
                                    t1.setTextColor(Color.parseColor("#9B9B9B"));
                                    t3.setTextColor(Color.parseColor("#9B9B9B"));
                                    t4.setTextColor(Color.parseColor("#9B9B9B"));

                                    oab.setVisibility(View.VISIBLE);
                                    oac.setVisibility(View.VISIBLE);
                                    oad.setVisibility(View.VISIBLE);
                                    oab.setText("Assigned to " + dname);
                                    Log.e("KIH", "call" + dnum);
                                    if (orderss.getString("delivery_by").equalsIgnoreCase("courier_company")) {
                                        cancelorder.setVisibility(View.GONE);
                                        oac.setText("Tracking id: " + orderss.getString("tracking_number"));

                                    } else {
                                        oac.setText("Call: " + dnum);
                                        oac.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dnum));
                                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(i);
                                            }
                                        });

                                    }

                                    // The dbc text and listener are set even though dbc is hidden
                                    // a few lines later. They become visible only after a later
                                    // paint shows dbc.
                                    if (orderss.getString("delivery_by").equalsIgnoreCase("courier_company")) {
                                        cancelorder.setVisibility(View.GONE);
                                        dbc.setText("Tracking id: " + orderss.getString("tracking_number"));

                                    } else {
                                        dbc.setText("Call " +dname +" " + dnum);
                                        dbc.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dnum));
                                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(i);
                                            }
                                        });
                                    }

                                    // Same conversion as in refresh: English parse of yyyy-MM-dd
                                    // HH:mm:ss, then device-locale dd-MMM-yyyy hh:mm a.
                                    if (!mdate.equals("null")) {
                                        try {
                                            thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(mdate);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        String comparedate = new SimpleDateFormat("dd-MMM-yyyy hh:mm a").format(thedate);
                                        String m = String.valueOf(comparedate);
                                        Log.e("KIH", "merchant date" + m);
                                        oad.setText("" + m);
                                    } else {
                                        oad.setText("");
                                    }
                                    t5.setVisibility(View.VISIBLE);
                                    t5.setTextColor(Color.parseColor("#9B9B9B"));
                                    t5.setVisibility(View.VISIBLE);
                                    dbc.setVisibility(View.GONE);
                                    dbw.setVisibility(View.GONE);
                                    dbd.setVisibility(View.GONE);
                                    dd.setVisibility(View.GONE);
                                }
                                // Step 3 shows the assignment and dispatch rows, hides cancelling,
                                // and greys the assignment row.
                                if (sts.equals("3")) {
                                    Log.e("KIH", "in 3");
                                    cancelorder.setVisibility(View.GONE);
                                    v3.setBackgroundResource(R.drawable.cksss);
                                    v2.setBackgroundResource(R.drawable.ckss1);
                                    v1.setBackgroundResource(R.drawable.ckss1);
                                    v4.setBackgroundResource(R.drawable.ckss1);

                                    t3.setTextColor(Color.parseColor("#000000"));
                                    t1.setTextColor(Color.parseColor("#9B9B9B"));
                                    t2.setTextColor(Color.parseColor("#9B9B9B"));
                                    t4.setTextColor(Color.parseColor("#9B9B9B"));

                                    t5.setVisibility(View.VISIBLE);

                                    oab.setVisibility(View.VISIBLE);
                                    oac.setVisibility(View.VISIBLE);
                                    oac.setClickable(false);
                                    oad.setVisibility(View.VISIBLE);
                                    dbc.setVisibility(View.VISIBLE);
                                    dbw.setVisibility(View.VISIBLE);
                                    dbd.setVisibility(View.VISIBLE);


                                    t5.setVisibility(View.VISIBLE);
                                    t5.setTextColor(Color.parseColor("#9B9B9B"));
                                    oab.setText("Assigned to " +dname + ".");
                                    if (orderss.getString("delivery_by").equalsIgnoreCase("courier_company")) {
                                        oac.setText("Tracking id: " + orderss.getString("tracking_number"));

                                    } else {
                                        oac.setText("Call: " + dnum);
                                        oac.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dnum));
                                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(i);
                                            }
                                        });

                                    }

                                    if (orderss.getString("delivery_by").equalsIgnoreCase("courier_company")) {
                                        dbc.setText("Tracking id: " + orderss.getString("tracking_number"));

                                    } else {
                                        dbc.setText("Call " +dname +" " + dnum);
                                        dbc.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dnum));
                                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(i);
                                            }
                                        });
                                    }
                                    // This replaces the listener set just above, so in this
                                    // handler a tap on dbc in step 3 dials dnum for courier orders
                                    // as well.
                                    dbc.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dnum));
                                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(i);
                                        }
                                    });

                                    // The accept time is blank when the server sends the text
                                    // "null".
                                    if (!dbassdate.equals("null")) {
                                        try {
                                            thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(dbassdate);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        String comparedate = new SimpleDateFormat("dd MMM yyyy hh:mm a").format(thedate);
                                        String m = String.valueOf(comparedate);
                                        Log.e("KIH", "merchant date" + m);
                                        dbd.setText("" + m);
                                    } else {
                                        dbd.setText("");
                                    }
                                    oab.setTextColor(Color.parseColor("#9B9B9B"));
                                    oac.setTextColor(Color.parseColor("#9B9B9B"));
                                    oad.setTextColor(Color.parseColor("#9B9B9B"));

                                    dd.setVisibility(View.GONE);

                                }
                                // Step 4 shows every row, including the delivered time, and turns
                                // everything except the fourth caption grey.
                                if (sts.equals("4")) {
                                    cancelorder.setVisibility(View.GONE);
                                    v4.setBackgroundResource(R.drawable.cksss);
                                    v2.setBackgroundResource(R.drawable.ckss1);
                                    v3.setBackgroundResource(R.drawable.ckss1);
                                    v1.setBackgroundResource(R.drawable.ckss1);

                                    t4.setTextColor(Color.parseColor("#000000"));
                                    t1.setTextColor(Color.parseColor("#9B9B9B"));
                                    t2.setTextColor(Color.parseColor("#9B9B9B"));
                                    t3.setTextColor(Color.parseColor("#9B9B9B"));
                                    t5.setTextColor(Color.parseColor("#9B9B9B"));
                                    oab.setTextColor(Color.parseColor("#9B9B9B"));
                                    oac.setTextColor(Color.parseColor("#9B9B9B"));
                                    oad.setTextColor(Color.parseColor("#9B9B9B"));
                                    dbc.setTextColor(Color.parseColor("#9B9B9B"));
                                    dbw.setTextColor(Color.parseColor("#9B9B9B"));
                                    dbd.setTextColor(Color.parseColor("#9B9B9B"));


                                    t5.setVisibility(View.VISIBLE);

                                    oab.setVisibility(View.VISIBLE);
                                    oac.setVisibility(View.VISIBLE);
                                    oad.setVisibility(View.VISIBLE);
                                    oac.setClickable(false);

                                    dbc.setClickable(false);
                                    dbc.setVisibility(View.VISIBLE);
                                    dbw.setVisibility(View.VISIBLE);
                                    dbd.setVisibility(View.VISIBLE);
                                    dd.setVisibility(View.VISIBLE);
                                    // The delivered time uses dd MMM yyyy hh:mm a, like the accept
                                    // time.
                                    if (!dbdeldate.equals("null")) {
                                        try {
                                            thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(dbdeldate);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        String comparedate = new SimpleDateFormat("dd MMM yyyy hh:mm a").format(thedate);
                                        String m = String.valueOf(comparedate);
                                        Log.e("KIH", "merchant date" + m);
                                        dd.setText("" + m);

                                    } else {
                                        dd.setText("");
                                    }


                                    oab.setText("Assigned to " +dname + ".");

                                    if (orderss.getString("delivery_by").equalsIgnoreCase("courier_company")) {
                                        oac.setText("Tracking id: " + orderss.getString("tracking_number"));
                                    } else {
                                        oac.setText("Call: " + dnum);
                                        oac.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dnum));
                                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(i);
                                            }
                                        });

                                    }

                                    if (orderss.getString("delivery_by").equalsIgnoreCase("courier_company")) {
                                        dbc.setText("Tracking id: " + orderss.getString("tracking_number"));
                                    } else {
                                        dbc.setText("Call " +dname +" " + dnum);
                                        dbc.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dnum));
                                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(i);
                                            }
                                        });

                                    }

                                }


                            } else {
                                cancelorder.setVisibility(View.GONE);
                                v4.setBackgroundResource(R.drawable.cksss);
                                t4.setTextColor(Color.parseColor("#000000"));
                            }

                        }

                        // Authentication failure, handled the same way as in the refresh handler.
                        if (status.equals("0")) {
                            Toast.makeText(OrderConfirm.this, "Authentication Falied", Toast.LENGTH_SHORT).show();
                            Intent out = new Intent(OrderConfirm.this, LoginActivity.class);
                            OrderConfirm.this.getSharedPreferences("UserPrefereces", MODE_PRIVATE).edit().clear().commit();
                            out.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(out);
                            finish();
                        }

                    } catch (Exception e) {
                        // Failures are only logged. The dialog was already dismissed at the start
                        // of the handler.
                        e.printStackTrace();
                    }
                }
            }, "post");
            postmethods.execute();}
        else{

            // Without a connection, the alert is shown and the Intent-based highlight is all the
            // user sees.
            showAlertDialog();
        }

        // Assigned here so that both exit paths can clear it.
        sharedPreferences = getSharedPreferences("CartPreference", MODE_PRIVATE);

        // The back icon and onBackPressed perform the same cleanup and land on HomeActivity with
        // "from" set to "OrderSuccessActivity".
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                // The local database table is deleted and the cart preferences are cleared before
                // navigating. CLEAR_TASK with NEW_TASK makes HomeActivity the only activity left.
                OhrisAppDatabase ohrisAppDatabase =new OhrisAppDatabase(OrderConfirm.this);
                ohrisAppDatabase.deleteTable();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.clear();
                editor.commit();
                Intent intent = new Intent(OrderConfirm.this, HomeActivity.class);
                intent.putExtra("from", "OrderSuccessActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });

        // Opens ViewDetailOrder with the Intent's money fields plus the response-derived fields.
        // Those response fields are still null if no successful response has arrived yet.
        viewoeder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent vip = new Intent(OrderConfirm.this,ViewDetailOrder.class);
                getSharedPreferences("CartPreference", MODE_PRIVATE);

                vip.putExtra("del",del);
                vip.putExtra("tot",tot);
                vip.putExtra("id",orderid);
                vip.putExtra("stot",sub);
                // "from" set to "Confirm" tells the details screen which screen launched it.
                vip.putExtra("from","Confirm");
                vip.putExtra("tax",taxx);
                vip.putExtra("paym",paym);
                vip.putExtra("INST", instruction);
                vip.putExtra("GST",gstnum);

                vip.putExtra("INSTIMG", instructionimage);

                startActivity(vip);
            }
        });



        // Pre-highlight from the Intent status, painted synchronously so the tracker shows a step
        // before the network response. Status "5" marks the fourth step, like "4".
        if (sts.equals("1")) {
            v1.setBackgroundResource(R.drawable.cksss);
            t1.setTextColor(Color.parseColor("#000000"));
        }

        if (sts.equals("2")) {
            v2.setBackgroundResource(R.drawable.cksss);
            t2.setTextColor(Color.parseColor("#000000"));
        }

        if (sts.equals("3")) {
            cancelorder.setVisibility(View.GONE);
            v3.setBackgroundResource(R.drawable.cksss);
            t3.setTextColor(Color.parseColor("#000000"));
        }

        if (sts.equals("4")) {
            cancelorder.setVisibility(View.GONE);
            v4.setBackgroundResource(R.drawable.cksss);
            t4.setTextColor(Color.parseColor("#000000"));
        }

        if (sts.equals("5")) {
            cancelorder.setVisibility(View.GONE);
            v4.setBackgroundResource(R.drawable.cksss);
            t4.setTextColor(Color.parseColor("#000000"));
        }


    }

    /**
     * super.onBackPressed() finishes this activity first. The same cleanup as the back icon then
     * runs, and HomeActivity starts in a fresh task.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        OhrisAppDatabase ohrisAppDatabase =new OhrisAppDatabase(OrderConfirm.this);
        ohrisAppDatabase.deleteTable();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
        Intent intent = new Intent(OrderConfirm.this, HomeActivity.class);
        intent.putExtra("from", "OrderSuccessActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Modal notice shown when a details request cannot be sent. It only closes through its OK
     * button, because outside touches are ignored.
     */
    public void showAlertDialog(){
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Internet Connection");
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setMessage("Please check internet connection");
        alertDialog.setIcon(R.drawable.error);
        // OK only dismisses the dialog. Nothing is retried, so the user has to tap refresh once
        // the connection is back.
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();

            }

        });
        alertDialog.show();
    }

}
