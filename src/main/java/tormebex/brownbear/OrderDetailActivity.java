/*
 * Shows one order's progress, its items and its totals. It first renders from the extras the
 * launching screen put on the Intent, then from the server's order-details response, which
 * overwrites that first rendering. onCreate wires every view, paints the four-step tracker from
 * the extra status, posts the details request, and attaches the cancel, refresh and view-details
 * handlers. The two response callbacks map server statuses 1 to 4 onto the step indicators and the
 * assigned-person rows. They also store dname, dnum, gstnum and the instruction fields that later
 * clicks read. Cancelling posts a separate request and, on success, clears a local table and opens
 * the home screen.
 */
package tormebex.brownbear;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import android.widget.ListView;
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

import tormebex.brownbear.adapter.ItemsAdapter;
import tormebex.brownbear.bean.OrderdetailBean;
import tormebex.brownbear.db.OhrisAppDatabase;
import tormebex.brownbear.util.ConnectionDetector;
import tormebex.brownbear.util.GlobalWebServiceCall;
import tormebex.brownbear.util.GlobalWebServiceListener;
import tormebex.brownbear.util.Utils;

/**
 * The public static fields below are shared by every instance of this screen and outlive any one
 * of them. A value set by one order's response can therefore still be present when another order's
 * screen opens, until that screen's own response overwrites it.
 */
public class OrderDetailActivity extends Activity {

    /**
     * The item list view is public and static. onDestroy clears it only while it still refers to
     * the view inside the destroyed instance, so a newer instance's list is not wiped when an
     * older one is torn down.
     */
    public static ListView orderitems;
    ImageView back;
    /**
     * pl receives the formatted order date at the end of onCreate and is shown in every status.
     * oab, oac and oad carry the "Assigned to" text, the call or tracking text, and the assignment
     * date. dbc, dbw and dbd become visible from status 3, and dd only at status 4.
     */
    TextView paymethod, id, name, pl, oab, oac, oad, dbc, dbw, dd, dbd;
    /**
     * Filled from the serializable listdata extra and handed unchanged to ItemsAdapter at the end
     * of onCreate.
     */
    public static ArrayList<OrderdetailBean> myList;
    Button call;
    TextView refresh, viewoeder;
    TextView t1, t2, t3, t4;
    /**
     * t1 to t4 and v1 to v4 form the four-step tracker. The step whose number equals the order
     * status gets the cksss background and black text. Each other step gets ckss1 and grey #9B9B9B
     * text.
     */
    ImageView v1, v2, v3, v4;
    TextView order_g_total, order_tax, sub_total, d_charge, cost, time;
    /**
     * These sections are set VISIBLE for ordinary orders and INVISIBLE when delivery_by is
     * courier_company. That happens only in the first details fetch. INVISIBLE, unlike GONE, keeps
     * the space they take in the layout, so the tracker does not shift.
     */
    LinearLayout dispatchview, deliverview, deliverltt, dispatchltt;
    View orderview;

    TextView ord_id;
    TextView cancelorder;

    /**
     * Set by each successful details response and forwarded as the INST and INSTIMG extras when
     * the view-details text is tapped. Because they are static, before the first response they
     * hold whatever an earlier instance left, or null.
     */
    public static String instruction, instructionimage;

    /**
     * Reopened from the UserPrefereces file before every request. An empty string is sent for
     * auth_key or user_id when the stored value is missing.
     */
    private SharedPreferences preferences;
    public static TextView countoforder;
    /**
     * Start from the dname and dnum extras and are overwritten by every details response. The dial
     * listeners read the dnum field at tap time rather than capturing it, so a call always uses
     * the most recent number.
     */
    String dname,dnum;
    /**
     * datee keeps the raw date extra. gstnum holds the response's gstnumber, or NONE when the
     * response has no such key. Both are forwarded to ViewDetailOrder.
     */
    public static String datee;
    public static String gstnum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content is added, or the platform throws.
        // It therefore runs ahead of setContentView, and here even ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testing);
        v1 = (ImageView) findViewById(R.id.v1);
        v2 = (ImageView) findViewById(R.id.v2);
        v3 = (ImageView) findViewById(R.id.v3);
        v4 = (ImageView) findViewById(R.id.v4);

        t1 = (TextView) findViewById(R.id.p1);
        t2 = (TextView) findViewById(R.id.p2);
        t3 = (TextView) findViewById(R.id.p3);
        t4 = (TextView) findViewById(R.id.p4);

        dispatchview = (LinearLayout) findViewById(R.id.dispatchview);
        deliverview = (LinearLayout) findViewById(R.id.deliverview);

        deliverltt = (LinearLayout) findViewById(R.id.deliverltt);
        dispatchltt = (LinearLayout) findViewById(R.id.dispatchltt);
        orderview = (View) findViewById(R.id.orderview);

        refresh = (TextView) findViewById(R.id.header_oss);
        viewoeder = (TextView) findViewById(R.id.view_button);

        TextView header = (TextView) findViewById(R.id.header);
        // Only the header text uses Roboto Bold, loaded from the app's assets on every creation of
        // this screen.
        Typeface Roboto_Bold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        header.setTypeface(Roboto_Bold);

        pl = (TextView) findViewById(R.id.date);


        oab = (TextView) findViewById(R.id.oa_boy);
        oac = (TextView) findViewById(R.id.oa_db_call);
        oad = (TextView) findViewById(R.id.oa_date);
        dbc = (TextView) findViewById(R.id.dp_db_number);
        dbw = (TextView) findViewById(R.id.dp_db_way);
        dbd = (TextView) findViewById(R.id.dp_date);
        cancelorder = (TextView) findViewById(R.id.cancelorder);
        dd = (TextView) findViewById(R.id.del_date);

        // Resets all four steps to the idle look of ckss1 and grey text. The extra-status branches
        // below only switch on the one active step and never switch the others off, so they depend
        // on this default being applied first.
        v1.setBackgroundResource(R.drawable.ckss1);
        v2.setBackgroundResource(R.drawable.ckss1);
        v3.setBackgroundResource(R.drawable.ckss1);
        v4.setBackgroundResource(R.drawable.ckss1);
        t1.setTextColor(Color.parseColor("#9B9B9B"));
        t2.setTextColor(Color.parseColor("#9B9B9B"));
        t3.setTextColor(Color.parseColor("#9B9B9B"));
        t4.setTextColor(Color.parseColor("#9B9B9B"));


        orderitems = (ListView) findViewById(R.id.items_indetail);
        back = (ImageView) findViewById(R.id.orderdetail_back);
        order_g_total = (TextView) findViewById(R.id.grand_total);
        ord_id = (TextView) findViewById(R.id.order_id);

        // The back image simply finishes this activity, returning to whatever screen started it.
        back.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        finish();
                                    }
                                }

        );

        // The extras give an immediate rendering before the server answers. Every value is read as
        // a string; st selects the step, and mdate, dboyas and dbdell carry the assignment,
        // acceptance and delivery times.
        final Intent data = getIntent();
        myList = (ArrayList<OrderdetailBean>) getIntent().getSerializableExtra("listdata");
        Log.e("KIH", "data from adapter " + myList);
        final String ids = data.getStringExtra("ordid");
        final String gtot = data.getStringExtra("total");
        final String total = data.getStringExtra("total_without");
        final String pmethod = data.getStringExtra("paym");
        dname = data.getStringExtra("dname");
        dnum = data.getStringExtra("dnum");
        datee = data.getStringExtra("date");
        Log.e("KIH", "mode in Orderdetail" + pmethod);
        final String ordtax = data.getStringExtra("tax");
        final String del = data.getStringExtra("delchar");
        String merdate = data.getStringExtra("mdate");
        String dbasdate = data.getStringExtra("dboyas");
        Log.e("KIH", "date delivery" + dbasdate);
        String dbdeldate = data.getStringExtra("dbdell");
        final String name = data.getStringExtra("name");
        final String phn = data.getStringExtra("phnum");
        String sts = data.getStringExtra("st");
        Log.e("KIH", "status of order" + sts);
        // Status 1 lights only the first step and hides every assignment and delivery row, so
        // apart from the tracker only the order date remains. The oac text is filled even though
        // the row is hidden.
        if (sts.equals("1")) {
            v1.setBackgroundResource(R.drawable.cksss);
            t1.setTextColor(Color.parseColor("#000000"));
            pl.setVisibility(View.VISIBLE);
            oab.setVisibility(View.GONE);
            oac.setVisibility(View.GONE);
            oad.setVisibility(View.GONE);
            oac.setText("Call: "+dnum);
            dbc.setVisibility(View.GONE);
            dbw.setVisibility(View.GONE);
            dbd.setVisibility(View.GONE);

            dd.setVisibility(View.GONE);
        }
        // Status 2 lights the second step and shows the three assignment rows, using dname and
        // dnum taken from the extras. Tapping oac opens the dialer. The acceptance and delivery
        // rows stay hidden.
        if (sts.equals("2")) {
            v2.setBackgroundResource(R.drawable.cksss);
            t2.setTextColor(Color.parseColor("#000000"));
            pl.setVisibility(View.VISIBLE);

            String create = data.getStringExtra("mdate");

            // The literal text "null" marks an absent date and leaves oad empty. If parsing fails,
            // thedate stays null and the ternary below yields an empty label instead of
            // formatting.
            if (!create.equals("null")) {
                Date thedate = null;
                try {
                    // The input is read as year-month-day with 24-hour time in the English locale.
                    // The output uses 12-hour time with an am/pm marker, so an input time of
                    // 14:30:00 is shown as 02:30 PM.
                    SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    //SimpleDateFormat is used to define the date format
                    thedate = sd.parse(create);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // No Locale is passed here, so the month abbreviation and the am/pm marker follow
                // the device's default locale. Parsing above is pinned to English.
                SimpleDateFormat sdF = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
                String comparedate = thedate != null ? sdF.format(thedate) : "";
                //Assigning Comparedate after creation to another variable
                String m = String.valueOf(comparedate);
                Log.e("KIH", "merchant date" + m);
                oad.setText("" + m);
            } else {
                oad.setText("");
            }


            oab.setVisibility(View.VISIBLE);
            oac.setVisibility(View.VISIBLE);
            oad.setVisibility(View.VISIBLE);
            oab.setText("Assigned to "+dname);
            oac.setText("Call: "+dnum);
            oac.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_DIAL only opens the dialer with the number prefilled and does not
                    // place the call, so no call permission is needed. Each dial listener in this
                    // class builds the same tel: URI from the current dnum.
                    Intent i = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + dnum));

                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
            });
            dbc.setVisibility(View.GONE);
            dbw.setVisibility(View.GONE);
            dbd.setVisibility(View.GONE);
            dd.setVisibility(View.GONE);
            pl.setTextColor(Color.parseColor("#9B9B9B"));


        }
        // Status 3 lights the third step and removes the cancel control. It shows both the
        // assignment rows and the acceptance rows dbc, dbw and dbd; only the delivered-date row dd
        // stays hidden.
        if (sts.equals("3")) {
            cancelorder.setVisibility(View.GONE);
            v3.setBackgroundResource(R.drawable.cksss);
            t3.setTextColor(Color.parseColor("#000000"));
            pl.setVisibility(View.VISIBLE);
            oab.setVisibility(View.VISIBLE);
            oac.setVisibility(View.VISIBLE);
            oad.setVisibility(View.VISIBLE);
            dbc.setVisibility(View.VISIBLE);
            dbw.setVisibility(View.VISIBLE);
            dbd.setVisibility(View.VISIBLE);
            oab.setText("Assigned to "+dname+".");


            oac.setText("Call: "+dnum);

            // With dname A and dnum 123, dbc reads "Call A 123" while oac reads "Call: 123".
            dbc.setText("Call "+dname+" "+dnum);
            if (!merdate.equals("null")) {
                Date thedate = null;
                try {
                    SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    //SimpleDateFormat is used to define the date format
                    thedate = sd.parse(merdate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // This branch formats the merchant date with a colon before the marker, so 14:30
                // appears as 02:30:PM. Elsewhere the same time appears as 02:30 PM.
                SimpleDateFormat sdF = new SimpleDateFormat("dd MMM yyyy hh:mm:a");
                String comparedate = sdF.format(thedate);
                //Assigning Comparedate after creation to another variable
                String m = String.valueOf(comparedate);
                Log.e("KIH", "merchant date" + m);
                oad.setText("" + m);
            } else {
                oad.setText("");
            }
            Log.e("KIH", "date delivery" + dbasdate);
            // The acceptance time goes into dbd through the same null-text check and the same
            // parse-then-format steps as the merchant date.
            if (!dbasdate.equals("null")) {
                Date thedate = null;
                try {
                    SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    //SimpleDateFormat is used to define the date format
                    thedate = sd.parse(dbasdate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat sdF = new SimpleDateFormat("dd MMM yyyy hh:mm a");
                String comparedate = sdF.format(thedate);
                //Assigning Comparedate after creation to another variable
                String m = String.valueOf(comparedate);
                Log.e("KIH", "merchant date" + m);
                dbd.setText("" + m);
            } else {
                dbd.setText("");
            }

            dd.setVisibility(View.GONE);


            pl.setTextColor(Color.parseColor("#9B9B9B"));
            oab.setText("Assigned to "+dname+".");
            oac.setText("Call: "+dnum);



            // In status 3, oac is made non-clickable and only dbc gets a dial listener. The three
            // assignment rows turn grey to mark a step already passed.
            oac.setClickable(false);
            dbc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + dnum));

                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }

            });
            oab.setTextColor(Color.parseColor("#9B9B9B"));
            oac.setTextColor(Color.parseColor("#9B9B9B"));
            oad.setTextColor(Color.parseColor("#9B9B9B"));


        }
        // Status 4 lights the last step and removes cancelling. Every assignment, acceptance and
        // delivery row is shown, all in grey text, and both call rows are made non-clickable.
        if (sts.equals("4")) {
            v4.setBackgroundResource(R.drawable.cksss);

            t4.setTextColor(Color.parseColor("#000000"));
            cancelorder.setVisibility(View.GONE);
            pl.setVisibility(View.VISIBLE);
            oab.setVisibility(View.VISIBLE);
            oac.setVisibility(View.VISIBLE);
            oad.setVisibility(View.VISIBLE);
            dbc.setVisibility(View.VISIBLE);
            dbw.setVisibility(View.VISIBLE);
            dbd.setVisibility(View.VISIBLE);
            dd.setVisibility(View.VISIBLE);
            pl.setTextColor(Color.parseColor("#9B9B9B"));
            oab.setTextColor(Color.parseColor("#9B9B9B"));
            oac.setTextColor(Color.parseColor("#9B9B9B"));
            oad.setTextColor(Color.parseColor("#9B9B9B"));
            dbc.setTextColor(Color.parseColor("#9B9B9B"));
            dbw.setTextColor(Color.parseColor("#9B9B9B"));
            dbd.setTextColor(Color.parseColor("#9B9B9B"));
            Log.e("KIH", "mer date" + merdate);
            if (!merdate.equals("null")) {
                Date thedate = null;
                try {
                    SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    //SimpleDateFormat is used to define the date format
                    thedate = sd.parse(merdate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat sdF = new SimpleDateFormat("dd MMM yyyy hh:mm a");
                String comparedate = sdF.format(thedate);
                //Assigning Comparedate after creation to another variable
                String m = String.valueOf(comparedate);
                Log.e("KIH", "merchant date" + m);
                oad.setText("" + m);
            } else {
                oad.setText("");
            }
            Log.e("KIH", "date delivery" + dbasdate);
            if (!dbasdate.equals("null")) {
                Date thedate = null;
                try {
                    SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    //SimpleDateFormat is used to define the date format
                    thedate = sd.parse(dbasdate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat sdF = new SimpleDateFormat("dd MMM yyyy hh:mm a");
                String comparedate = sdF.format(thedate);
                //Assigning Comparedate after creation to another variable
                String m = String.valueOf(comparedate);
                Log.e("KIH", "merchant date" + m);
                dbd.setText("" + m);
            } else {
                dbd.setText("");
            }
            // The delivered time from dbdell fills dd, the one row that status 4 alone shows.
            if (!dbdeldate.equals("null")) {
                Date thedate = null;
                try {
                    SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    //SimpleDateFormat is used to define the date format
                    thedate = sd.parse(dbdeldate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat sdF = new SimpleDateFormat("dd MMM yyyy hh:mm a");
                String comparedate = sdF.format(thedate);
                //Assigning Comparedate after creation to another variable
                String m = String.valueOf(comparedate);
                Log.e("KIH", "merchant date" + m);
                dd.setText("" + m);
            } else {
                dd.setText("");
            }


            oab.setText("Assigned to "+dname+".");


            oac.setText("Call: "+dnum);

            dbc.setText("Call "+dname+" "+dnum);
            oac.setClickable(false);
            dbc.setClickable(false);

        }

        // Status 5 only hides the cancel control. No step branch matches it, so all four
        // indicators keep the idle look set earlier.
        if (sts.equals("5")){
            cancelorder.setVisibility(View.GONE);
        }

        // Details are fetched only when ConnectionDetector reports a connection. Otherwise the
        // connection dialog appears and the extras-based rendering stays as the final state until
        // refresh succeeds.
        ConnectionDetector cd = new ConnectionDetector(OrderDetailActivity.this);
        if (cd.isConnectingToInternet()) {
            preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
            String auth_key = preferences.getString("auth_key", "");
            String user_id = preferences.getString("user_id", "");
            // This progress dialog is dismissed as the first statement of the response callback,
            // before any parsing, so a malformed response still closes it.
            Utils.showProgressDialogue(this);


            // The same four form fields are sent from here and from refresh. order_id comes from
            // the ordid extra, and aut_key carries the stored auth_key.
            List<NameValuePair> urlParameters = new ArrayList<>();
            urlParameters.add(new BasicNameValuePair("order_id", ids));
            urlParameters.add(new BasicNameValuePair("user_id",user_id));
            urlParameters.add(new BasicNameValuePair("aut_key", auth_key));
            urlParameters.add(new BasicNameValuePair("establishment_id","YOUR_ESTABLISHMENT_ID"));
            // The listener's getResponse receives the response body as text. "post" is passed as
            // the request method argument.
            GlobalWebServiceCall postmethods = new GlobalWebServiceCall(OrderDetailActivity.this, "https://apps.storefront.example/api/Services/orderdetails", urlParameters, new GlobalWebServiceListener() {
                @Override
                public void getResponse(String response) {
                    Log.i("VRV", " Order status response is  :: " + response);
                    try {
                        Utils.dismissDialogue();

                        // A status of 1 means success. A status of 0 means the credentials were
                        // rejected and leads to logout. Any other value only shows a generic toast
                        // and leaves the screen unchanged.
                        JSONObject DATA = new JSONObject(response);
                        String status = DATA.getString("status");
                        if (status.equals("1")) {
                            JSONObject orderindetail = DATA.getJSONObject("orderdetails");

                            // gstnumber is read from the top level of the response, not from the
                            // order object. NONE stands in when the key is absent so the extra
                            // sent to ViewDetailOrder is never null after a successful response.
                            if(DATA.has("gstnumber")){
                                gstnum = DATA.getString("gstnumber");
                            }
                            else{
                                gstnum = "NONE";
                            }

                            // Every field below is read from orderdetails.orders. getString throws
                            // JSONException for a missing key, and the catch at the end only
                            // prints it, so any view changes made before that key is read remain
                            // on screen.
                            JSONObject orderss = orderindetail.getJSONObject("orders");

                            String sts = orderss.getString("status");

                            // A delivery person counts as assigned when deliveryboy_id is not the
                            // text "null" in any letter case. In that case the call rows use that
                            // person's name and mobile number; otherwise they use the order's name
                            // field and merchant_mobilenumber.
                            if((orderss.getString("deliveryboy_id")!=null)&&(!orderss.getString("deliveryboy_id").equalsIgnoreCase("null"))&& (!orderss.getString("deliveryboy_id").equalsIgnoreCase(null))){
                                dname = orderss.getString("deliveryboy_name");
                                dnum = orderss.getString("deliveryboy_mobilenumber");

                            }
                            else {
                                dname = orderss.getString("name");
                                dnum = orderss.getString("merchant_mobilenumber");
                            }
                            String merdate = orderss.getString("merchant_assign_date");

                            String dbasdate = orderss.getString("deliveryboy_accept_date");
                            String dbdeldate = orderss.getString("deliveryboy_delivered_date");




                            // Stored in the static fields so the view-details click, which may
                            // come much later, forwards the most recent values.
                            instruction = orderss.getString("instruction");

                            instructionimage = orderss.getString("instruction_image");

                            // Only this first fetch switches the dispatch and delivery sections.
                            // Courier orders hide them while keeping their space, and all other
                            // orders show them.
                            if(orderss.getString("delivery_by").equalsIgnoreCase("courier_company")){
                                dispatchltt.setVisibility(View.INVISIBLE);
                                deliverltt.setVisibility(View.INVISIBLE);
                                dispatchview.setVisibility(View.INVISIBLE);
                                deliverview.setVisibility(View.INVISIBLE);
                                orderview.setVisibility(View.INVISIBLE);
                            }
                            else{

                                dispatchltt.setVisibility(View.VISIBLE);
                                deliverltt.setVisibility(View.VISIBLE);
                                dispatchview.setVisibility(View.VISIBLE);
                                deliverview.setVisibility(View.VISIBLE);
                                orderview.setVisibility(View.VISIBLE);
                            }
                            // An empty status hides the cancel control and changes nothing else. A
                            // non-empty status other than 1 to 4 matches no branch and leaves the
                            // screen as the extras drew it.
                            if (!sts.equals("")) {
                                // Unlike the extras path, each branch here sets all four
                                // indicators and all four step texts. A response may move the
                                // order to a different step than the extras showed, so the
                                // previously lit step must be switched off explicitly.
                                if (sts.equals("1")) {
                                    v1.setBackgroundResource(R.drawable.cksss);
                                    v2.setBackgroundResource(R.drawable.ckss1);
                                    v3.setBackgroundResource(R.drawable.ckss1);
                                    v4.setBackgroundResource(R.drawable.ckss1);

                                    t1.setTextColor(Color.parseColor("#000000"));
                                    t2.setTextColor(Color.parseColor("#9B9B9B"));
                                    t3.setTextColor(Color.parseColor("#9B9B9B"));
                                    t4.setTextColor(Color.parseColor("#9B9B9B"));
                                    pl.setVisibility(View.VISIBLE);
                                    oab.setVisibility(View.GONE);
                                    oac.setVisibility(View.GONE);
                                    oad.setVisibility(View.GONE);
                                    dbc.setVisibility(View.GONE);
                                    dbw.setVisibility(View.GONE);
                                    dbd.setVisibility(View.GONE);
                                    dd.setVisibility(View.GONE);
                                    // In status 1 the merchant date is still formatted into oad
                                    // even though oad was just hidden, so the text is already in
                                    // place if a later response shows the row.
                                    if (!merdate.equals("null")) {
                                        Date thedate = null;
                                        try {
                                            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                                            //SimpleDateFormat is used to define the date format
                                            thedate = sd.parse(merdate);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        // This pattern keeps dashes between day, month and year,
                                        // so 14:30 on the fifth of a month shows as
                                        // 05-<month>-<year> 02:30 PM. Only the order date at the
                                        // end of onCreate has its dashes replaced by spaces.
                                        SimpleDateFormat sdF = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
//                        SimpleDateFormat is used to store the date convertion format
                                        String comparedate = sdF.format(thedate);
                                        String m = String.valueOf(comparedate);
                                        Log.e("KIH", "merchant date" + m);
                                        oad.setText("" + m);
                                    } else {
                                        oad.setText("");
                                    }

                                }
                                // For a courier order, status 2 hides the cancel control and oac
                                // shows "Tracking id:" with tracking_number and gets no new
                                // listener. Otherwise oac shows the call text and dials dnum when
                                // tapped.
                                if (sts.equals("2")) {
                                    v2.setBackgroundResource(R.drawable.cksss);
                                    v1.setBackgroundResource(R.drawable.ckss1);
                                    v3.setBackgroundResource(R.drawable.ckss1);
                                    v4.setBackgroundResource(R.drawable.ckss1);
                                    t2.setTextColor(Color.parseColor("#000000"));
                                    t1.setTextColor(Color.parseColor("#9B9B9B"));
                                    t3.setTextColor(Color.parseColor("#9B9B9B"));
                                    t4.setTextColor(Color.parseColor("#9B9B9B"));
                                    oab.setText("Assigned to "+dname);
                                    if(orderss.getString("delivery_by").equalsIgnoreCase("courier_company")){
                                        cancelorder.setVisibility(View.GONE);
                                        oac.setText("Tracking id: "+orderss.getString("tracking_number"));

                                    }
                                    else{
                                    oac.setText("Call: "+dnum);
                                    oac.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent i = new Intent(Intent.ACTION_DIAL,
                                                    Uri.parse("tel:" + dnum));

                                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(i);
                                        }
                                    });
                                    }
                                    pl.setVisibility(View.VISIBLE);
                                    pl.setTextColor(Color.parseColor("#9B9B9B"));
                                    oab.setVisibility(View.VISIBLE);
                                    oac.setVisibility(View.VISIBLE);
                                    oad.setVisibility(View.VISIBLE);
                                    dbc.setVisibility(View.GONE);
                                    dbw.setVisibility(View.GONE);
                                    dbd.setVisibility(View.GONE);
                                    dd.setVisibility(View.GONE);
                                    if (!merdate.equals("null")) {
                                        Date thedate = null;
                                        try {
                                            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                                            //SimpleDateFormat is used to define the date format
                                            thedate = sd.parse(merdate);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        SimpleDateFormat sdF = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
//                        SimpleDateFormat is used to store the date convertion format
                                        String comparedate = sdF.format(thedate);
                                        String m = String.valueOf(comparedate);
                                        Log.e("KIH", "merchant date" + m);
                                        oad.setText("" + m);
                                    } else {
                                        oad.setText("");
                                    }


                                }
                                // Status 3 from the server: cancelling disappears, the third step
                                // lights up, and the assignment rows turn grey. The acceptance
                                // rows dbc, dbw and dbd are shown.
                                if (sts.equals("3")) {
                                    cancelorder.setVisibility(View.GONE);
                                    v3.setBackgroundResource(R.drawable.cksss);
                                    v2.setBackgroundResource(R.drawable.ckss1);
                                    v1.setBackgroundResource(R.drawable.ckss1);
                                    v4.setBackgroundResource(R.drawable.ckss1);
                                    t3.setTextColor(Color.parseColor("#000000"));
                                    t1.setTextColor(Color.parseColor("#9B9B9B"));
                                    t2.setTextColor(Color.parseColor("#9B9B9B"));
                                    t4.setTextColor(Color.parseColor("#9B9B9B"));
                                    pl.setVisibility(View.VISIBLE);
                                    pl.setTextColor(Color.parseColor("#9B9B9B"));
                                    oab.setText("Assigned to "+dname+".");

                                    // setOnClickListener makes a view clickable again. So for
                                    // ordinary orders the listener attached to oac below
                                    // re-enables tapping, while for courier orders oac stays
                                    // non-clickable.
                                    oac.setClickable(false);

                                    oab.setVisibility(View.VISIBLE);
                                    oac.setVisibility(View.VISIBLE);
                                    oad.setVisibility(View.VISIBLE);
                                    oab.setTextColor(Color.parseColor("#9B9B9B"));
                                    oac.setTextColor(Color.parseColor("#9B9B9B"));
                                    oad.setTextColor(Color.parseColor("#9B9B9B"));

                                    dbc.setVisibility(View.VISIBLE);
                                    dbw.setVisibility(View.VISIBLE);
                                    dbd.setVisibility(View.VISIBLE);
                                    // Courier orders get the same tracking_number text in both oac
                                    // and dbc. Ordinary orders get call text in both, and both
                                    // open the dialer with the current dnum.
                                    if(orderss.getString("delivery_by").equalsIgnoreCase("courier_company")){
                                        oac.setText("Tracking id: "+orderss.getString("tracking_number"));

                                    }
                                    else{
                                    oac.setText("Call: "+dnum);
                                    oac.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent i = new Intent(Intent.ACTION_DIAL,
                                                    Uri.parse("tel:" + dnum));

                                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(i);
                                        }
                                    });
                                    }
                                    if(orderss.getString("delivery_by").equalsIgnoreCase("courier_company")){
                                        dbc.setText("Tracking id: "+orderss.getString("tracking_number"));
                                    }
                                    else {
                                        dbc.setText("Call " + dname + " " + dnum);
                                        dbc.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent i = new Intent(Intent.ACTION_DIAL,
                                                        Uri.parse("tel:" + dnum));
                                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(i);
                                            }

                                        });
                                    }
                                    dd.setVisibility(View.GONE);
                                    // The acceptance time fills dbd; the text "null" clears it.
                                    // The merchant date that follows uses the dashed pattern,
                                    // while this one uses spaces.
                                    if (!dbasdate.equals("null")) {
                                        Date thedate = null;
                                        try {
                                            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                                            //SimpleDateFormat is used to define the date format
                                            thedate = sd.parse(dbasdate);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        SimpleDateFormat sdF = new SimpleDateFormat("dd MMM yyyy hh:mm a");
                                        String comparedate = sdF.format(thedate);
                                        //Assigning Comparedate after creation to another variable
                                        String m = String.valueOf(comparedate);
                                        Log.e("KIH", "merchant date" + m);
                                        dbd.setText("" + m);
                                    } else {
                                        dbd.setText("");
                                    }

                                    if (!merdate.equals("null")) {
                                        Date thedate = null;
                                        try {
                                            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                                            //SimpleDateFormat is used to define the date format
                                            thedate = sd.parse(merdate);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        SimpleDateFormat sdF = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
//                        SimpleDateFormat is used to store the date convertion format
                                        String comparedate = sdF.format(thedate);
                                        String m = String.valueOf(comparedate);
                                        Log.e("KIH", "merchant date" + m);
                                        oad.setText("" + m);
                                    } else {
                                        oad.setText("");
                                    }
                                }
                                // Status 4 from the server: the last step lights up, every row is
                                // shown in grey, and cancelling is removed, mirroring the extras
                                // rendering for status 4.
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
                                    pl.setVisibility(View.VISIBLE);
                                    pl.setTextColor(Color.parseColor("#9B9B9B"));
                                    oab.setTextColor(Color.parseColor("#9B9B9B"));
                                    oac.setTextColor(Color.parseColor("#9B9B9B"));
                                    oad.setTextColor(Color.parseColor("#9B9B9B"));
                                    dbc.setTextColor(Color.parseColor("#9B9B9B"));
                                    dbw.setTextColor(Color.parseColor("#9B9B9B"));
                                    dbd.setTextColor(Color.parseColor("#9B9B9B"));
                                    oab.setVisibility(View.VISIBLE);
                                    oac.setVisibility(View.VISIBLE);
                                    // Clickability is switched off here, but the listeners
                                    // attached further down for ordinary orders turn it back on.
                                    // For courier orders, which get no listener, the rows remain
                                    // non-clickable.
                                    oac.setClickable(false);
                                    dbc.setClickable(false);
                                    oad.setVisibility(View.VISIBLE);
                                    dbc.setVisibility(View.VISIBLE);
                                    dbw.setVisibility(View.VISIBLE);
                                    dbd.setVisibility(View.VISIBLE);
                                    dd.setVisibility(View.VISIBLE);
                                    if (!dbasdate.equals("null")) {
                                        Date thedate = null;
                                        try {
                                            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                                            //SimpleDateFormat is used to define the date format
                                            thedate = sd.parse(dbasdate);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        SimpleDateFormat sdF = new SimpleDateFormat("dd MMM yyyy hh:mm a");
                                        String comparedate = sdF.format(thedate);
                                        //Assigning Comparedate after creation to another variable
                                        String m = String.valueOf(comparedate);
                                        Log.e("KIH", "merchant date" + m);
                                        dbd.setText("" + m);
                                    } else {
                                        dbd.setText("");
                                    }

                                    if (!merdate.equals("null")) {
                                        Date thedate = null;
                                        try {
                                            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                                            //SimpleDateFormat is used to define the date format
                                            thedate = sd.parse(merdate);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        SimpleDateFormat sdF = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
//                        SimpleDateFormat is used to store the date convertion format
                                        String comparedate = sdF.format(thedate);
                                        String m = String.valueOf(comparedate);
                                        Log.e("KIH", "merchant date" + m);
                                        oad.setText("" + m);
                                    } else {
                                        oad.setText("");
                                    }
                                    // The delivered time goes into dd. That row is visible only in
                                    // this branch, and the literal text "null" leaves it empty.
                                    if (!dbdeldate.equals("null")) {
                                        Date thedate = null;
                                        try {
                                            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                                            //SimpleDateFormat is used to define the date format
                                            thedate = sd.parse(dbdeldate);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        SimpleDateFormat sdF = new SimpleDateFormat("dd MMM yyyy hh:mm a");
                                        String comparedate = sdF.format(thedate);
                                        //Assigning Comparedate after creation to another variable
                                        String m = String.valueOf(comparedate);
                                        Log.e("KIH", "merchant date" + m);
                                        dd.setText("" + m);
                                    } else {
                                        dd.setText("");
                                    }

                                    oab.setText("Assigned to "+dname+".");

                                    // The tracking number replaces the call text for courier
                                    // orders in both oac and dbc. Ordinary orders keep the dial
                                    // behaviour on both rows.
                                    if(orderss.getString("delivery_by").equalsIgnoreCase("courier_company")){
                                        oac.setText("Tracking id: "+orderss.getString("tracking_number"));

                                    }
                                    else{
                                    oac.setText("Call: "+dnum);

                                    oac.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent i = new Intent(Intent.ACTION_DIAL,
                                                    Uri.parse("tel:" + dnum));

                                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(i);
                                        }
                                    });
                                    }
                                    if(orderss.getString("delivery_by").equalsIgnoreCase("courier_company")){
                                        dbc.setText("Tracking id: "+orderss.getString("tracking_number"));
                                    }
                                    else {
                                        dbc.setText("Call " + dname + " " + dnum);
                                        dbc.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent i = new Intent(Intent.ACTION_DIAL,
                                                        Uri.parse("tel:" + dnum));
                                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(i);
                                            }

                                        });
                                    }


                                }
                            }
                            else{
                                // An empty status from the server also removes cancelling,
                                // matching the extras rule for status 5.
                                cancelorder.setVisibility(View.GONE);
                            }

                        } else if (status.equals("0")) {
                            // On a rejected session the stored preferences are wiped with commit,
                            // which writes synchronously, before LoginActivity starts. NEW_TASK
                            // together with CLEAR_TASK clears the existing back stack, so no
                            // screen behind the login keeps the old session.
                            Toast.makeText(OrderDetailActivity.this, "Authentication Falied", Toast.LENGTH_SHORT).show();
                            Intent out = new Intent(OrderDetailActivity.this, LoginActivity.class);
                            getSharedPreferences("UserPrefereces", MODE_PRIVATE).edit().clear().commit();
                            out.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(out);
                            finish();
                        } else {
                            // Statuses other than 0 and 1 only show this toast. The extras-based
                            // rendering stays unchanged.
                            Toast.makeText(OrderDetailActivity.this, "Something went wrong...!", Toast.LENGTH_SHORT).show();
                        }


                    } catch (Exception e) {
                        // Any exception during parsing or view updates ends up here and is only
                        // printed. The user gets no toast, and the progress dialog was already
                        // closed at the top of the try block.
                        e.printStackTrace();

                    }
                }
            }, "post");

            postmethods.execute();

        } else {
            showAlertDialog();
        }

        // Opens a confirmation dialog, reusing the delete_alert layout with its own question text.
        // The second button is relabelled NO so the layout's buttons read as a yes/no choice.
        cancelorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Dialog dialog = new Dialog(OrderDetailActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // A non-cancelable dialog ignores the back key and outside taps, so only its two
                // buttons can act on it.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.delete_alert);
                TextView text = (TextView) dialog.findViewById(R.id.text_dialog);
                text.setText("Are you sure want to cancel the order?");

                Button ok = (Button) dialog.findViewById(R.id.delete);
                Button cancel = (Button) dialog.findViewById(R.id.cancel);
                cancel.setText("NO");
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Credentials are read again at the moment of confirmation, so a session
                        // stored after this screen opened is still used.
                        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();


                        ConnectionDetector cd = new ConnectionDetector(OrderDetailActivity.this);
                        preferences = OrderDetailActivity.this.getSharedPreferences("UserPrefereces", MODE_PRIVATE);
                        String auth_key = preferences.getString("auth_key", "");
                        String user_id = preferences.getString("user_id", "");
                        if (cd.isConnectingToInternet()) {
                            Utils.showProgressDialogue(OrderDetailActivity.this);
                            // The cancel request sends the same four fields as the details
                            // request, in a different order, to the buyerOrderCancel endpoint.
                            urlParameters.add(new BasicNameValuePair("order_id", ids));
                            urlParameters.add(new BasicNameValuePair("establishment_id","YOUR_ESTABLISHMENT_ID"));
                            urlParameters.add(new BasicNameValuePair("user_id", user_id));
                            urlParameters.add(new BasicNameValuePair("aut_key", auth_key));
                            GlobalWebServiceCall postmethods = new GlobalWebServiceCall(OrderDetailActivity.this, "https://apps.storefront.example/api/Services/buyerOrderCancel", urlParameters, new GlobalWebServiceListener() {
                                @Override
                                public void getResponse(String response) {
                                    try {
                                        Utils.dismissDialogue();
                                        JSONObject job = new JSONObject(response);

                                            // Only a status of 1 counts as success. Any other
                                            // status gives no feedback, and the order remains as
                                            // it was on screen.
                                            if (job.getString("status").equalsIgnoreCase("1")) {
                                                Toast.makeText(OrderDetailActivity.this, "Order cancelled Successfully", Toast.LENGTH_SHORT).show();
                                                // OhrisAppDatabase.deleteTable runs before the home
                                                // screen opens, so that screen starts after the
                                                // table has been cleared.
                                                OhrisAppDatabase ohrisAppDatabase = new OhrisAppDatabase(OrderDetailActivity.this);
                                                ohrisAppDatabase.deleteTable();

                                                // HomeActivity receives from=canceled. No flags are
                                                // set and this activity is not finished here, so it
                                                // remains behind the home screen in the back stack.
                                                Intent i = new Intent(OrderDetailActivity.this,HomeActivity.class);
                                                i.putExtra("from","canceled");
                                                startActivity(i);

                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Toast.makeText(OrderDetailActivity.this, "Something went wrong...!", Toast.LENGTH_SHORT).show();
                                        }

                                }
                            }, "post");
                            postmethods.execute();

                        } else {
                                // Without a connection the request is skipped and only a toast
                                // appears. The dialog stays open so the user can retry or choose
                                // NO.
                                Toast.makeText(OrderDetailActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();

                        }
                    }
                });


                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();


            }
        });


        // Refresh repeats the details request and the step rendering from the first fetch. It does
        // not set the dispatch and delivery sections, so they keep whatever visibility the first
        // response gave them.
        refresh.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View view) {
                                           ConnectionDetector cd = new ConnectionDetector(OrderDetailActivity.this);
                                           if (cd.isConnectingToInternet()) {
                                               preferences = getSharedPreferences("UserPrefereces", MODE_PRIVATE);
                                               String auth_key = preferences.getString("auth_key", "");
                                               String user_id = preferences.getString("user_id", "");
                                               Utils.showProgressDialogue(OrderDetailActivity.this);
                                               List<NameValuePair> urlParameters = new ArrayList<>();
                                               urlParameters.add(new BasicNameValuePair("order_id", ids));
                                               urlParameters.add(new BasicNameValuePair("user_id",user_id));
                                               urlParameters.add(new BasicNameValuePair("aut_key", auth_key));
                                               urlParameters.add(new BasicNameValuePair("establishment_id","YOUR_ESTABLISHMENT_ID"));
                                               GlobalWebServiceCall postmethods = new GlobalWebServiceCall(OrderDetailActivity.this, "https://apps.storefront.example/api/Services/orderdetails", urlParameters, new GlobalWebServiceListener() {
                                                   @Override
                                                   public void getResponse(String response) {
                                                       // This callback mirrors the first fetch. Any change
                                                       // to the step rules has to be made in both callbacks
                                                       // for the screen to behave the same after a refresh.
                                                       Log.i("VRV", " Order status response is  :: " + response);
                                                       try {
                                                           Utils.dismissDialogue();

                                                           JSONObject DATA = new JSONObject(response);
                                                           String status = DATA.getString("status");
                                                           if (status.equals("1")) {
                                                               JSONObject orderindetail = DATA.getJSONObject("orderdetails");
                                                               // Refresh also refreshes gstnum and the instruction
                                                               // fields, so tapping view-details afterwards
                                                               // forwards the latest values.
                                                               if(DATA.has("gstnumber")){
                                                                   gstnum = DATA.getString("gstnumber");
                                                               }
                                                               else{
                                                                   gstnum = "NONE";
                                                               }

                                                               JSONObject orderss = orderindetail.getJSONObject("orders");


                                                               String sts = orderss.getString("status");

                                                               // The same assignment rule as the first fetch
                                                               // applies: a deliveryboy_id that is not the text
                                                               // "null" switches the call rows to that person's
                                                               // name and number.
                                                               if((orderss.getString("deliveryboy_id")!=null)&&(!orderss.getString("deliveryboy_id").equalsIgnoreCase("null"))&& (!orderss.getString("deliveryboy_id").equalsIgnoreCase(null))){
                                                                   dname = orderss.getString("deliveryboy_name");
                                                                   dnum = orderss.getString("deliveryboy_mobilenumber");

                                                               }
                                                               else {
                                                                   dname = orderss.getString("name");
                                                                   dnum = orderss.getString("merchant_mobilenumber");
                                                               }

                                                               String merdate = orderss.getString("merchant_assign_date");
                                                               String dbasdate = orderss.getString("deliveryboy_accept_date");
                                                               String dbdeldate = orderss.getString("deliveryboy_delivered_date");


                                                               instruction = orderss.getString("instruction");

                                                               instructionimage = orderss.getString("instruction_image");


                                                               if (!sts.equals("")) {
                                                                   // Each branch again sets all four indicators. A
                                                                   // refresh that moves the order from step 2 to step 3
                                                                   // turns v2 back to ckss1 and lights v3.
                                                                   if (sts.equals("1")) {
                                                                       v1.setBackgroundResource(R.drawable.cksss);
                                                                       v2.setBackgroundResource(R.drawable.ckss1);
                                                                       v3.setBackgroundResource(R.drawable.ckss1);
                                                                       v4.setBackgroundResource(R.drawable.ckss1);

                                                                       t1.setTextColor(Color.parseColor("#000000"));
                                                                       t2.setTextColor(Color.parseColor("#9B9B9B"));
                                                                       t3.setTextColor(Color.parseColor("#9B9B9B"));
                                                                       t4.setTextColor(Color.parseColor("#9B9B9B"));
                                                                       pl.setVisibility(View.VISIBLE);



                                                                       oab.setVisibility(View.GONE);
                                                                       oac.setVisibility(View.GONE);
                                                                       oad.setVisibility(View.GONE);
                                                                       dbc.setVisibility(View.GONE);
                                                                       dbw.setVisibility(View.GONE);
                                                                       dbd.setVisibility(View.GONE);
                                                                       dd.setVisibility(View.GONE);


                                                                       if (!merdate.equals("null")) {
                                                                           Date thedate = null;
                                                                           try {
                                                                               SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                                                                               //SimpleDateFormat is used to define the date format
                                                                               thedate = sd.parse(merdate);
                                                                           } catch (ParseException e) {
                                                                               e.printStackTrace();
                                                                           }

                                                                           SimpleDateFormat sdF = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
//                        SimpleDateFormat is used to store the date convertion format
                                                                           String comparedate = sdF.format(thedate);
                                                                           String m = String.valueOf(comparedate);
                                                                           Log.e("KIH", "merchant date" + m);
                                                                           oad.setText("" + m);
                                                                       } else {
                                                                           oad.setText("");
                                                                       }

                                                                   }
                                                                   if (sts.equals("2")) {
                                                                       v2.setBackgroundResource(R.drawable.cksss);
                                                                       v1.setBackgroundResource(R.drawable.ckss1);
                                                                       v3.setBackgroundResource(R.drawable.ckss1);
                                                                       v4.setBackgroundResource(R.drawable.ckss1);
                                                                       t2.setTextColor(Color.parseColor("#000000"));
                                                                       t1.setTextColor(Color.parseColor("#9B9B9B"));
                                                                       t3.setTextColor(Color.parseColor("#9B9B9B"));
                                                                       t4.setTextColor(Color.parseColor("#9B9B9B"));
                                                                       oab.setText("Assigned to "+dname);
                                                                       // As in the first fetch, a courier order at status 2
                                                                       // loses the cancel control and shows its tracking
                                                                       // number instead of a number to dial.
                                                                       if(orderss.getString("delivery_by").equalsIgnoreCase("courier_company")){
                                                                           cancelorder.setVisibility(View.GONE);
                                                                           oac.setText("Tracking id: "+orderss.getString("tracking_number"));

                                                                       }
                                                                       else{
                                                                           oac.setText("Call: "+dnum);
                                                                           oac.setOnClickListener(new View.OnClickListener() {
                                                                               @Override
                                                                               public void onClick(View view) {
                                                                                   Intent i = new Intent(Intent.ACTION_DIAL,
                                                                                           Uri.parse("tel:" + dnum));

                                                                                   i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                                   startActivity(i);
                                                                               }
                                                                           });
                                                                       }
                                                                       pl.setVisibility(View.VISIBLE);
                                                                       pl.setTextColor(Color.parseColor("#9B9B9B"));
                                                                       oab.setVisibility(View.VISIBLE);
                                                                       oac.setVisibility(View.VISIBLE);
                                                                       oad.setVisibility(View.VISIBLE);
                                                                       dbc.setVisibility(View.GONE);
                                                                       dbw.setVisibility(View.GONE);
                                                                       dbd.setVisibility(View.GONE);
                                                                       dd.setVisibility(View.GONE);
                                                                       if (!merdate.equals("null")) {
                                                                           Date thedate = null;
                                                                           try {
                                                                               SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                                                                               //SimpleDateFormat is used to define the date format
                                                                               thedate = sd.parse(merdate);
                                                                           } catch (ParseException e) {
                                                                               e.printStackTrace();
                                                                           }

                                                                           SimpleDateFormat sdF = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
//                        SimpleDateFormat is used to store the date convertion format
                                                                           String comparedate = sdF.format(thedate);
                                                                           String m = String.valueOf(comparedate);
                                                                           Log.e("KIH", "merchant date" + m);
                                                                           oad.setText("" + m);
                                                                       } else {
                                                                           oad.setText("");
                                                                       }

                                                                   }
                                                                   if (sts.equals("3")) {
                                                                       // Status 3 on refresh removes cancelling, greys the
                                                                       // assignment rows and shows the acceptance rows,
                                                                       // exactly as the first fetch does.
                                                                       cancelorder.setVisibility(View.GONE);
                                                                       v3.setBackgroundResource(R.drawable.cksss);
                                                                       v2.setBackgroundResource(R.drawable.ckss1);
                                                                       v1.setBackgroundResource(R.drawable.ckss1);
                                                                       v4.setBackgroundResource(R.drawable.ckss1);
                                                                       t3.setTextColor(Color.parseColor("#000000"));
                                                                       t1.setTextColor(Color.parseColor("#9B9B9B"));
                                                                       t2.setTextColor(Color.parseColor("#9B9B9B"));
                                                                       t4.setTextColor(Color.parseColor("#9B9B9B"));
                                                                       pl.setVisibility(View.VISIBLE);
                                                                       pl.setTextColor(Color.parseColor("#9B9B9B"));
                                                                       oab.setText("Assigned to "+dname+".");

                                                                       // This non-clickable setting is undone by the
                                                                       // listener set below for ordinary orders, which
                                                                       // makes oac clickable again.
                                                                       oac.setClickable(false);

                                                                       oab.setVisibility(View.VISIBLE);
                                                                       oac.setVisibility(View.VISIBLE);
                                                                       oad.setVisibility(View.VISIBLE);
                                                                       oab.setTextColor(Color.parseColor("#9B9B9B"));
                                                                       oac.setTextColor(Color.parseColor("#9B9B9B"));
                                                                       oad.setTextColor(Color.parseColor("#9B9B9B"));

                                                                       dbc.setVisibility(View.VISIBLE);
                                                                       dbw.setVisibility(View.VISIBLE);
                                                                       dbd.setVisibility(View.VISIBLE);
                                                                       if(orderss.getString("delivery_by").equalsIgnoreCase("courier_company")){
                                                                           oac.setText("Tracking id: "+orderss.getString("tracking_number"));

                                                                       }
                                                                       else{
                                                                           oac.setText("Call: "+dnum);
                                                                           oac.setOnClickListener(new View.OnClickListener() {
                                                                               @Override
                                                                               public void onClick(View view) {
                                                                                   Intent i = new Intent(Intent.ACTION_DIAL,
                                                                                           Uri.parse("tel:" + dnum));

                                                                                   i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                                   startActivity(i);
                                                                               }
                                                                           });
                                                                       }


                                                                       // dbc shows the tracking number for courier orders
                                                                       // and the call text with a dial listener otherwise.
                                                                       if(orderss.getString("delivery_by").equalsIgnoreCase("courier_company")){
                                                                           dbc.setText("Tracking id: "+orderss.getString("tracking_number"));
                                                                       }
                                                                       else {
                                                                           dbc.setText("Call " + dname + " " + dnum);
                                                                           dbc.setOnClickListener(new View.OnClickListener() {
                                                                               @Override
                                                                               public void onClick(View view) {
                                                                                   Intent i = new Intent(Intent.ACTION_DIAL,
                                                                                           Uri.parse("tel:" + dnum));
                                                                                   i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                                   startActivity(i);
                                                                               }

                                                                           });
                                                                       }

                                                                       dd.setVisibility(View.GONE);
                                                                       // The acceptance time is formatted with spaces and
                                                                       // the merchant date after it with dashes, the same
                                                                       // pair of patterns the first fetch uses for status
                                                                       // 3.
                                                                       if (!dbasdate.equals("null")) {
                                                                           Date thedate = null;
                                                                           try {
                                                                               SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                                                                               //SimpleDateFormat is used to define the date format
                                                                               thedate = sd.parse(dbasdate);
                                                                           } catch (ParseException e) {
                                                                               e.printStackTrace();
                                                                           }
                                                                           SimpleDateFormat sdF = new SimpleDateFormat("dd MMM yyyy hh:mm a");
                                                                           String comparedate = sdF.format(thedate);
                                                                           //Assigning Comparedate after creation to another variable
                                                                           String m = String.valueOf(comparedate);
                                                                           Log.e("KIH", "merchant date" + m);
                                                                           dbd.setText("" + m);
                                                                       } else {
                                                                           dbd.setText("");
                                                                       }

                                                                       if (!merdate.equals("null")) {
                                                                           Date thedate = null;
                                                                           try {
                                                                               SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                                                                               //SimpleDateFormat is used to define the date format
                                                                               thedate = sd.parse(merdate);
                                                                           } catch (ParseException e) {
                                                                               e.printStackTrace();
                                                                           }

                                                                           SimpleDateFormat sdF = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
//                        SimpleDateFormat is used to store the date convertion format
                                                                           String comparedate = sdF.format(thedate);
                                                                           String m = String.valueOf(comparedate);
                                                                           Log.e("KIH", "merchant date" + m);
                                                                           oad.setText("" + m);
                                                                       } else {
                                                                           oad.setText("");
                                                                       }
                                                                   }
                                                                   if (sts.equals("4")) {
                                                                       // Status 4 on refresh greys and shows every row,
                                                                       // lights only the fourth step, and removes
                                                                       // cancelling.
                                                                       cancelorder.setVisibility(View.GONE);
                                                                       v4.setBackgroundResource(R.drawable.cksss);
                                                                       v2.setBackgroundResource(R.drawable.ckss1);
                                                                       v3.setBackgroundResource(R.drawable.ckss1);
                                                                       v1.setBackgroundResource(R.drawable.ckss1);
                                                                       t4.setTextColor(Color.parseColor("#000000"));
                                                                       t1.setTextColor(Color.parseColor("#9B9B9B"));
                                                                       t2.setTextColor(Color.parseColor("#9B9B9B"));
                                                                       t3.setTextColor(Color.parseColor("#9B9B9B"));
                                                                       pl.setVisibility(View.VISIBLE);
                                                                       pl.setTextColor(Color.parseColor("#9B9B9B"));
                                                                       oab.setTextColor(Color.parseColor("#9B9B9B"));
                                                                       oac.setTextColor(Color.parseColor("#9B9B9B"));
                                                                       oad.setTextColor(Color.parseColor("#9B9B9B"));
                                                                       dbc.setTextColor(Color.parseColor("#9B9B9B"));
                                                                       dbw.setTextColor(Color.parseColor("#9B9B9B"));
                                                                       dbd.setTextColor(Color.parseColor("#9B9B9B"));
                                                                       oab.setVisibility(View.VISIBLE);
                                                                       oac.setVisibility(View.VISIBLE);
                                                                       // Both call rows are made non-clickable here, but
                                                                       // ordinary orders get listeners further down that
                                                                       // restore clicking, as in the first fetch.
                                                                       oac.setClickable(false);
                                                                       dbc.setClickable(false);
                                                                       oad.setVisibility(View.VISIBLE);
                                                                       dbc.setVisibility(View.VISIBLE);
                                                                       dbw.setVisibility(View.VISIBLE);
                                                                       dbd.setVisibility(View.VISIBLE);
                                                                       dd.setVisibility(View.VISIBLE);



                                                                       if (!dbasdate.equals("null")) {
                                                                           Date thedate = null;
                                                                           try {
                                                                               SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                                                                               //SimpleDateFormat is used to define the date format
                                                                               thedate = sd.parse(dbasdate);
                                                                           } catch (ParseException e) {
                                                                               e.printStackTrace();
                                                                           }
                                                                           SimpleDateFormat sdF = new SimpleDateFormat("dd MMM yyyy hh:mm a");
                                                                           String comparedate = sdF.format(thedate);
                                                                           //Assigning Comparedate after creation to another variable
                                                                           String m = String.valueOf(comparedate);
                                                                           Log.e("KIH", "merchant date" + m);
                                                                           dbd.setText("" + m);
                                                                       } else {
                                                                           dbd.setText("");
                                                                       }


                                                                       if (!merdate.equals("null")) {
                                                                           Date thedate = null;
                                                                           try {
                                                                               SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                                                                               //SimpleDateFormat is used to define the date format
                                                                               thedate = sd.parse(merdate);
                                                                           } catch (ParseException e) {
                                                                               e.printStackTrace();
                                                                           }

                                                                           SimpleDateFormat sdF = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
//                        SimpleDateFormat is used to store the date convertion format
                                                                           String comparedate = sdF.format(thedate);
                                                                           String m = String.valueOf(comparedate);
                                                                           Log.e("KIH", "merchant date" + m);
                                                                           oad.setText("" + m);
                                                                       } else {
                                                                           oad.setText("");
                                                                       }
                                                                       // The delivered time fills dd only when it is not
                                                                       // the text "null"; otherwise the row is shown empty.
                                                                       if (!dbdeldate.equals("null")) {
                                                                           Date thedate = null;
                                                                           try {
                                                                               SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                                                                               //SimpleDateFormat is used to define the date format
                                                                               thedate = sd.parse(dbdeldate);
                                                                           } catch (ParseException e) {
                                                                               e.printStackTrace();
                                                                           }
                                                                           SimpleDateFormat sdF = new SimpleDateFormat("dd MMM yyyy hh:mm a");
                                                                           String comparedate = sdF.format(thedate);
                                                                           //Assigning Comparedate after creation to another variable
                                                                           String m = String.valueOf(comparedate);
                                                                           Log.e("KIH", "merchant date" + m);
                                                                           dd.setText("" + m);
                                                                       } else {
                                                                           dd.setText("");
                                                                       }

                                                                       oab.setText("Assigned to "+dname+".");
                                                                       if(orderss.getString("delivery_by").equalsIgnoreCase("courier_company")){
                                                                           oac.setText("Tracking id: "+orderss.getString("tracking_number"));

                                                                       }
                                                                       else{
                                                                           oac.setText("Call: "+dnum);

                                                                           oac.setOnClickListener(new View.OnClickListener() {
                                                                               @Override
                                                                               public void onClick(View view) {
                                                                                   Intent i = new Intent(Intent.ACTION_DIAL,
                                                                                           Uri.parse("tel:" + dnum));

                                                                                   i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                                   startActivity(i);
                                                                               }
                                                                           });
                                                                       }
                                                                       if(orderss.getString("delivery_by").equalsIgnoreCase("courier_company")){
                                                                           dbc.setText("Tracking id: "+orderss.getString("tracking_number"));
                                                                       }
                                                                       else {
                                                                           dbc.setText("Call " + dname + " " + dnum);
                                                                           dbc.setOnClickListener(new View.OnClickListener() {
                                                                               @Override
                                                                               public void onClick(View view) {
                                                                                   Intent i = new Intent(Intent.ACTION_DIAL,
                                                                                           Uri.parse("tel:" + dnum));
                                                                                   i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                                   startActivity(i);
                                                                               }

                                                                           });
                                                                       }


                                                                   }
                                                               }
                                                               else{
                                                                   // An empty refreshed status hides the cancel control
                                                                   // and leaves every other view as the previous
                                                                   // rendering set it.
                                                                   cancelorder.setVisibility(View.GONE);
                                                               }


                                                           } else if (status.equals("0")) {
                                                               // A rejected session on refresh clears preferences
                                                               // and restarts at LoginActivity with a cleared task
                                                               // stack, the same as on the first fetch.
                                                               Toast.makeText(OrderDetailActivity.this, "Authentication Falied", Toast.LENGTH_SHORT).show();
                                                               Intent out = new Intent(OrderDetailActivity.this, LoginActivity.class);
                                                               getSharedPreferences("UserPrefereces", MODE_PRIVATE).edit().clear().commit();
                                                               out.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                               startActivity(out);
                                                               finish();
                                                           } else {
                                                               Toast.makeText(OrderDetailActivity.this, "Something went wrong...!", Toast.LENGTH_SHORT).show();
                                                           }


                                                       } catch (Exception e) {
                                                           e.printStackTrace();

                                                       }
                                                   }
                                               }, "post");

                                               postmethods.execute();

                                       } else {
                                               // With no connection the refresh does nothing but
                                               // show the connection dialog, and the screen keeps
                                               // its last rendering.
                                               showAlertDialog();
                                           }
                                       }
                                   }
        );


        viewoeder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards the totals, tax, delivery charge, id, date and payment method from the
                // extras. It also sends gstnum and the instruction fields from the statics, which
                // stay null or stale until a details response has arrived.
                Intent vip = new Intent(OrderDetailActivity.this, ViewDetailOrder.class);
                vip.putExtra("tax", ordtax);
                vip.putExtra("del", del);
                vip.putExtra("tot", gtot);
                vip.putExtra("id", ids);
                vip.putExtra("stot", total);
                vip.putExtra("from", "orddd");
                vip.putExtra("GST",gstnum);
                vip.putExtra("date",datee);
                vip.putExtra("paym", pmethod);
                vip.putExtra("INST", instruction);
                vip.putExtra("INSTIMG", instructionimage);
                startActivity(vip);
            }
        });


        // The order date shown in pl comes from the date extra, not from the server, and so it
        // never changes on refresh.
        String create = data.getStringExtra("date");
        Date thedate = null;
        try {
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            //SimpleDateFormat is used to define the date format
            thedate = sd.parse(create);
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }

        SimpleDateFormat sdF = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
        //Assigning Comparedate after creation to another variable
        String m = thedate != null ? String.valueOf(sdF.format(thedate)) : "";

        Log.e("KIH", "date parsed" + m);
        // Every dash becomes a space, so the dd-MMM-yyyy pattern appears as day, month and year
        // separated by spaces. For 14:30 the label ends in 02:30 PM.
        m = m.replace("-", " ");

        Log.e("KIH", "after replace" + m);
        // The leading space separates the date from whatever precedes pl in the layout.
        pl.setText(" " + m);
        Log.e("KIH", "data of date" + create);
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-mm-dd hh:mm:ss");
            Date date = new Date();
            //converting string to date
            Date convertedDate = dateFormat.parse(create);
            Log.e("KIH", "converrted" + convertedDate);
            SimpleDateFormat sdff = new SimpleDateFormat("MMM dd, yyyy hh:mm a");
            String currentDateandTime = sdff.format(convertedDate);
            Log.e("KIH", "convert" + currentDateandTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The item list comes only from the listdata extra. Neither the first fetch nor refresh
        // replaces the adapter or its list.
        ItemsAdapter items = new ItemsAdapter(this, myList);
        orderitems.setAdapter(items);

        // The grand total is shown with a leading space. The id is appended directly after "Order
        // Id:", so an id of 42 reads "Order Id:42".
        order_g_total.setText(" " + gtot);
        ord_id.setText("Order Id:" + ids);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Compares references, not contents: the static list view is cleared only if it is still
        // this instance's view, so a newer screen's list stays intact.
        if (orderitems == findViewById(R.id.items_indetail)) {
            orderitems = null;
        }
    }

    private void call(final String num) {
        final String ph = num;
        Log.e("KIH", "PHONENUM" + ph);
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ph));
        if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED){
            startActivity(intent);}
    }

    /**
     * Shown whenever a details request is skipped for lack of connection. Outside taps are
     * ignored, and the single OK button only dismisses the dialog, leaving the current rendering
     * in place.
     */
    public void showAlertDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Internet Connection");
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setMessage("Please check internet connection");
        alertDialog.setIcon(R.drawable.error);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
