/*
 * Shows one order's detail screen: four progress steps, who is handling the order with tap-to-dial
 * numbers, formatted timestamps, the line items and the grand total. onCreate first paints the
 * steps from the status the caller put in the intent, then posts the order id with the saved
 * user_id and auth key to the order-details service and repaints from the server's answer. The
 * header refresh control repeats that request, and the cancel control confirms in a dialog before
 * posting a cancellation. The contact name and number live in fields that each response
 * overwrites, and the dial listeners read them only when tapped. A response status of "0" wipes
 * the saved login data and restarts at the login screen.
 */
package tormebex.kikaboni;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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

import tormebex.kikaboni.adapter.ItemsAdapter;
import tormebex.kikaboni.bean.OrderdetailBean;
import tormebex.kikaboni.db.OhrisAppDatabase;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

/**
 * Every view is looked up once in onCreate and kept in these fields, and every later handler
 * changes those same objects. A visibility, colour or clickable change made by one branch
 * therefore stays in place until another branch sets it again.
 */
public class OrderDetailActivity extends Activity {
    ImageView back;
    /**
     * refresh is bound to the view R.id.header_oss and acts as the reload control.
     * deliveredDateText shows the delivered timestamp only when the status is 4.
     */
    TextView order_g_total,id,deliveredDateText,ord_id,refresh;
    /**
     * Containers for the dispatch and deliver steps. The first order-details response makes all
     * four INVISIBLE, together with orderview, when the order goes by courier, and VISIBLE
     * otherwise.
     */
    LinearLayout deliverltt,dispatchltt,deliverview,dispatchview;
    /**
     * Public static, so the reference outlives this instance. onDestroy clears it only while it
     * still points at this instance's list view, so a newer instance's list is left alone.
     */
    public static ListView orderitems;
    /**
     * instruction and instructionimage are set from the "instruction" and "instruction_image"
     * fields of each successful order-details response. gstnum becomes "NONE" when the response
     * has no "gstnumber" key. The view-order button forwards all three.
     */
    public static String instruction,instructionimage, gstnum;
    public static TextView countoforder;
    /**
     * Step markers. A status branch gives its own step the cksss drawable and a black label, and
     * the reset in onCreate and the response branches put the other steps on ckss1 with grey
     * labels.
     */
    ImageView statusIcon1,statusIcon2,statusIcon3,statusIcon4;
    /**
     * Per-step detail lines: the order date, the assignment text, the contact line, the merchant
     * assign date, the delivery-person call line, the delivery way and date, and the delivered
     * date. cancelorder starts the cancel dialog and viewoeder opens the full order view.
     */
    TextView statusLabel1,statusLabel2,statusLabel3,statusLabel4,time,d_charge,contactText,assignedText,merchantDateText,orderDateText,deliveryBoyCallText,deliveryWayText,deliveryBoyDateText,cost,order_tax,sub_total,viewoeder,cancelorder,paymethod;
    /**
     * Item beans taken from the "listdata" intent extra. The ItemsAdapter built at the end of
     * onCreate renders them into orderitems.
     */
    public static ArrayList<OrderdetailBean> myList;
    Button call;
    /**
     * Name and number shown in the "Assigned to" and "Call" lines. They are first taken from the
     * intent, and each successful response then replaces them with the delivery person's details,
     * or with the merchant's when no delivery person is set. Dial listeners read dnum only when
     * tapped, so a refresh changes the number dialled without new listeners.
     */
    String dname,dnum;
    /**
     * Separator view that is hidden and shown together with the dispatch and deliver containers,
     * based on delivery_by.
     */
    View orderview;

    /**
     * Raw creation timestamp from the "date" extra. It is formatted for orderDateText and also
     * passed unchanged to the view-order screen.
     */
    public static String datee;
    /**
     * Handle to the "UserPrefereces" file, fetched again before each request. It holds auth_key
     * and user_id, and both default to an empty string, which is still sent if nothing was saved.
     */
    private SharedPreferences preferences;

    /**
     * Works in stages: binds the views and resets all steps to inactive, paints a first status
     * from the extras, then starts the order-details request or shows the no-internet alert. It
     * then wires the cancel, refresh and view-order controls, formats the order date and attaches
     * the item adapter. These last steps run inside onCreate itself, not in the response handler,
     * so the date, total, id and items appear before the server answers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content is set, so this call comes ahead
        // of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testing);
        statusIcon1=(ImageView)findViewById(R.id.v1);
        statusIcon2=(ImageView)findViewById(R.id.v2);
        statusIcon3=(ImageView)findViewById(R.id.v3);
        statusIcon4=(ImageView)findViewById(R.id.v4);
        statusLabel1=(TextView)findViewById(R.id.p1);
        statusLabel2=(TextView)findViewById(R.id.p2);
        statusLabel3=(TextView)findViewById(R.id.p3);
        statusLabel4=(TextView)findViewById(R.id.p4);
        dispatchview=(LinearLayout)findViewById(R.id.dispatchview);
        deliverview=(LinearLayout)findViewById(R.id.deliverview);
        deliverltt=(LinearLayout)findViewById(R.id.deliverltt);
        dispatchltt=(LinearLayout)findViewById(R.id.dispatchltt);
        orderview=findViewById(R.id.orderview);
        refresh=(TextView)findViewById(R.id.header_oss);
        viewoeder=(TextView)findViewById(R.id.view_button);
        TextView header=(TextView)findViewById(R.id.header);
        // The bold Roboto font is loaded from assets each time the activity is created and is
        // applied only to the header title.
        Typeface header_font=Typeface.createFromAsset(getAssets(),"fonts/Roboto-Bold.ttf");
        header.setTypeface(header_font);
        orderDateText=(TextView)findViewById(R.id.date);
        assignedText=(TextView)findViewById(R.id.oa_boy);
        contactText=(TextView)findViewById(R.id.oa_db_call);
        merchantDateText=(TextView)findViewById(R.id.oa_date);
        deliveryBoyCallText=(TextView)findViewById(R.id.dp_db_number);
        deliveryWayText=(TextView)findViewById(R.id.dp_db_way);
        deliveryBoyDateText=(TextView)findViewById(R.id.dp_date);
        cancelorder=(TextView)findViewById(R.id.cancelorder);
        deliveredDateText=(TextView)findViewById(R.id.del_date);
        // All four steps start on the inactive drawable ckss1 with grey #9B9B9B labels. Because of
        // this reset, each intent-status branch below only has to mark its own step active.
        statusIcon1.setBackgroundResource(R.drawable.ckss1);
        statusIcon2.setBackgroundResource(R.drawable.ckss1);
        statusIcon3.setBackgroundResource(R.drawable.ckss1);
        statusIcon4.setBackgroundResource(R.drawable.ckss1);
        statusLabel1.setTextColor(Color.parseColor("#9B9B9B"));
        statusLabel2.setTextColor(Color.parseColor("#9B9B9B"));
        statusLabel3.setTextColor(Color.parseColor("#9B9B9B"));
        statusLabel4.setTextColor(Color.parseColor("#9B9B9B"));
        orderitems=(ListView)findViewById(R.id.items_indetail);
        back=(ImageView)findViewById(R.id.orderdetail_back);
        order_g_total=(TextView)findViewById(R.id.grand_total);
        ord_id=(TextView)findViewById(R.id.order_id);

        // Back just finishes the activity and returns no result to the caller.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final Intent data=getIntent();

        // Unchecked cast of the serializable extra. If the extra is absent, myList is null and
        // goes to ItemsAdapter as it is.
        myList = (ArrayList<OrderdetailBean>) getIntent().getSerializableExtra("listdata");

        Log.e("KIH","data from adapter "+myList);
        // The extras are read once here. "ordid" identifies the order in the details, refresh and
        // cancel requests. "total", "total_without", "tax", "delchar" and "paym" are only
        // forwarded to the view-order screen. "dname" and "dnum" fill the contact lines until a
        // response replaces them.
        final String ids=data.getStringExtra("ordid");
        final String gtot=data.getStringExtra("total");
        final String total=data.getStringExtra("total_without");
        final String pmethod=data.getStringExtra("paym");
        dname=data.getStringExtra("dname");
        dnum=data.getStringExtra("dnum");
       datee=data.getStringExtra("date");
        Log.e("KIH","mode in Orderdetail"+pmethod);
        final String ordtax=data.getStringExtra("tax");
        final String del=data.getStringExtra("delchar");
        final String merdate=data.getStringExtra("mdate");
        final String dbasdate=data.getStringExtra("dboyas");
        Log.e("KIH","date delivery"+dbasdate);
        final String dbdeldate=data.getStringExtra("dbdell");
        data.getStringExtra("name");
        data.getStringExtra("phnum");
        // Status code chosen by the caller and compared with "1" to "5" below. The checks are
        // separate ifs, but the values exclude each other, so at most one branch runs. Any other
        // value keeps all four steps inactive and the cancel control visible.
        String sts=data.getStringExtra("st");
        Log.e("KIH","status of order"+sts);

        // Show the progress steps from the status passed in by the caller
        if (sts.equals("1"))
        {
            // Status 1: only step one is active. The order date is the only detail line shown, and
            // the assignment, contact, merchant-date and delivery lines are all hidden.
            statusIcon1.setBackgroundResource(R.drawable.cksss);
            statusLabel1.setTextColor(Color.parseColor("#000000"));
            orderDateText.setVisibility(View.VISIBLE);
            assignedText.setVisibility(View.GONE);
            contactText.setVisibility(View.GONE);
            merchantDateText.setVisibility(View.GONE);
            contactText.setText("Call: "+dnum);
            deliveryBoyCallText.setVisibility(View.GONE);
            deliveryWayText.setVisibility(View.GONE);
            deliveryBoyDateText.setVisibility(View.GONE);
            deliveredDateText.setVisibility(View.GONE);
        }
        // Status 2: step two is active. The assignment, the tap-to-dial contact and the merchant
        // assign date are shown, and every delivery line stays hidden.
        if (sts.equals("2"))
        {
            statusIcon2.setBackgroundResource(R.drawable.cksss);
            statusLabel2.setTextColor(Color.parseColor("#000000"));
            orderDateText.setVisibility(View.VISIBLE);
            String create=data.getStringExtra("mdate");
            // An "mdate" equal to the text "null" means there is no merchant date yet, so the line
            // is blanked. A parse failure leaves thedate null, and the ternary then shows an empty
            // string. Example: an input ending "14:05:00" is read with 24-hour HH and printed with
            // hh and a as "02:05 PM", after a dash-separated day, month abbreviation and year.
            if(!(create.equals("null")))
            {

                Date thedate = null;
                try
                {
                    thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(create);
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
                // The output pattern has no locale, so the month abbreviation and the AM/PM marker
                // follow the device language, while the input is always parsed with English rules.
                String comparedate = thedate != null ? new SimpleDateFormat("dd-MMM-yyyy hh:mm a").format(thedate) : "";
                Log.e("KIH","merchant date"+comparedate);
                merchantDateText.setText(""+comparedate);
            }
            else
            {
                merchantDateText.setText("");
            }
            assignedText.setVisibility(View.VISIBLE);
            contactText.setVisibility(View.VISIBLE);
            merchantDateText.setVisibility(View.VISIBLE);
            assignedText.setText("Assigned to "+dname);
            contactText.setText("Call: "+dnum);
            // Tapping the contact line opens the dialer with "tel:" plus the current dnum.
            // ACTION_DIAL only pre-fills the number and leaves the call to the user.
            contactText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+dnum));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    OrderDetailActivity.this.startActivity(i);
                }
            });


            deliveryBoyCallText.setVisibility(View.GONE);
            deliveryWayText.setVisibility(View.GONE);
            deliveryBoyDateText.setVisibility(View.GONE);
            deliveredDateText.setVisibility(View.GONE);
            // The order date is greyed because that step is already past.
            orderDateText.setTextColor(Color.parseColor("#9B9B9B"));

        }
        // Status 3: cancel is hidden and the merchant and delivery-person lines are shown, but the
        // delivered date stays hidden. The lines for earlier steps are greyed.
        if (sts.equals("3"))
        {
            cancelorder.setVisibility(View.GONE);
            statusIcon3.setBackgroundResource(R.drawable.cksss);
            statusLabel3.setTextColor(Color.parseColor("#000000"));
            orderDateText.setVisibility(View.VISIBLE);
            assignedText.setVisibility(View.VISIBLE);
            contactText.setVisibility(View.VISIBLE);
            merchantDateText.setVisibility(View.VISIBLE);
            deliveryBoyCallText.setVisibility(View.VISIBLE);
            deliveryWayText.setVisibility(View.VISIBLE);
            deliveryBoyDateText.setVisibility(View.VISIBLE);
            assignedText.setText("Assigned to "+dname+".");
            contactText.setText("Call: "+dnum);
            deliveryBoyCallText.setText("Call "+dname+" "+dnum);

            // Unlike the other branches, the merchant date here is printed with "dd MMM yyyy
            // hh:mm:a". The colon before the marker makes 14:05 read as "02:05:PM".
            if(!(merdate.equals("null")))
            {

                Date thedate = null;
                try
                {
                    thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(merdate);
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
                String comparedate = new SimpleDateFormat("dd MMM yyyy hh:mm:a").format(thedate);
                Log.e("KIH","merchant date"+comparedate);
                merchantDateText.setText(""+comparedate);
            }
            else
            {
                merchantDateText.setText("");
            }
            Log.e("KIH","date delivery"+dbasdate);
            // "dboyas" is the time the delivery person accepted the order, shown on the delivery
            // date line. The text "null" blanks that line instead.
            if(!(dbasdate.equals("null")))
            {

                Date thedate = null;
                try
                {
                    thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(dbasdate);
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
                String comparedate = new SimpleDateFormat("dd MMM yyyy hh:mm a").format(thedate);
                Log.e("KIH","merchant date"+comparedate);
                deliveryBoyDateText.setText(""+comparedate);
            }
            else
            {
                deliveryBoyDateText.setText("");
            }

            deliveredDateText.setVisibility(View.GONE);
            orderDateText.setTextColor(Color.parseColor("#9B9B9B"));
            assignedText.setText("Assigned to "+dname+".");
            contactText.setText("Call: "+dnum);
            // No listener is attached to contactText in this branch, so turning clickable off
            // leaves it inert. Only the delivery-person line below dials.
            contactText.setClickable(false);

            // The delivery-person line dials the same dnum as the contact line, because both read
            // the one field.
            deliveryBoyCallText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+dnum));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    OrderDetailActivity.this.startActivity(i);
                }
            });
            assignedText.setTextColor(Color.parseColor("#9B9B9B"));
            contactText.setTextColor(Color.parseColor("#9B9B9B"));
            merchantDateText.setTextColor(Color.parseColor("#9B9B9B"));



        }
        // Status 4: every detail line is shown, including the delivered date, and all of them are
        // grey. Neither contact line gets a listener here, and both are made non-clickable.
        if (sts.equals("4"))
        {
            statusIcon4.setBackgroundResource(R.drawable.cksss);
            statusLabel4.setTextColor(Color.parseColor("#000000"));
            cancelorder.setVisibility(View.GONE);
            orderDateText.setVisibility(View.VISIBLE);
            assignedText.setVisibility(View.VISIBLE);
            contactText.setVisibility(View.VISIBLE);
            merchantDateText.setVisibility(View.VISIBLE);
            deliveryBoyCallText.setVisibility(View.VISIBLE);
            deliveryWayText.setVisibility(View.VISIBLE);
            deliveryBoyDateText.setVisibility(View.VISIBLE);
            deliveredDateText.setVisibility(View.VISIBLE);
            orderDateText.setTextColor(Color.parseColor("#9B9B9B"));
            assignedText.setTextColor(Color.parseColor("#9B9B9B"));
            contactText.setTextColor(Color.parseColor("#9B9B9B"));
            merchantDateText.setTextColor(Color.parseColor("#9B9B9B"));
            deliveryBoyCallText.setTextColor(Color.parseColor("#9B9B9B"));
            deliveryWayText.setTextColor(Color.parseColor("#9B9B9B"));
            deliveryBoyDateText.setTextColor(Color.parseColor("#9B9B9B"));
            Log.e("KIH","mer date"+merdate);
            if(!(merdate.equals("null")))
            {

                Date thedate = null;
                try
                {
                    thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(merdate);
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
                String comparedate = new SimpleDateFormat("dd MMM yyyy hh:mm a").format(thedate);
                Log.e("KIH","merchant date"+comparedate);
                merchantDateText.setText(""+comparedate);
            }
            else
            {
                merchantDateText.setText("");
            }

            Log.e("KIH","date delivery"+dbasdate);
            if(!(dbasdate.equals("null")))
            {

                Date thedate = null;
                try
                {
                    thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(dbasdate);
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
                String comparedate = new SimpleDateFormat("dd MMM yyyy hh:mm a").format(thedate);
                Log.e("KIH","merchant date"+comparedate);
                deliveryBoyDateText.setText(""+comparedate);
            }
            else
            {
                deliveryBoyDateText.setText("");
            }
            // "dbdell" holds the delivered timestamp. It is formatted like the other dates, or
            // blanked when it is the text "null".
            if(!(dbdeldate.equals("null")))
            {

                Date thedate = null;
                try {
                    thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(dbdeldate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String comparedate = new SimpleDateFormat("dd MMM yyyy hh:mm a").format(thedate);
                Log.e("KIH","merchant date"+comparedate);
                deliveredDateText.setText(""+comparedate);
            }
            else
            {
                deliveredDateText.setText("");
            }
            assignedText.setText("Assigned to "+dname+".");

            contactText.setText("Call: "+dnum);
            deliveryBoyCallText.setText("Call "+dname+" "+dnum);
            contactText.setClickable(false);
            deliveryBoyCallText.setClickable(false);





        }
        // Status 5 only hides the cancel control. The steps stay in their inactive reset state.
        if (sts.equals("5"))
        {
            cancelorder.setVisibility(View.GONE);
        }



        // Load the current order status from the server
        ConnectionDetector cd=new ConnectionDetector(this);
        // The connectivity check decides whether the request is sent. Without a connection the
        // alert appears, and the screen keeps the status painted from the intent.
        if(cd.isConnectingToInternet())
        {
            preferences = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
            final String auth_key=preferences.getString("auth_key", "");
            final String user_id=preferences.getString("user_id", "");
            // The progress dialog opened here is closed as the first step of the response handler.
            Utils.showProgressDialogue(OrderDetailActivity.this);
            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            // The parameter names are sent exactly as written, including "aut_key". The refresh
            // request sends the same four pairs.
            urlParameters.add(new BasicNameValuePair("order_id", ids));
            urlParameters.add(new BasicNameValuePair("user_id", user_id));
            urlParameters.add(new BasicNameValuePair("aut_key", auth_key));
            urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
            // Posts the form pairs to the orderdetails service. getResponse receives the raw
            // response body as a string.
            GlobalWebServiceCall postmethods = new GlobalWebServiceCall(OrderDetailActivity.this, "http://api.shop.example/api/Services/orderdetails",urlParameters, new GlobalWebServiceListener()
            {
                @Override
                public void getResponse(String response) {
                    Log.i("VRV", " Order status response is  :: " + response);

                    try
                    {
                        // The dialog is dismissed before any parsing, so a malformed body still
                        // closes it. The JSON and key errors then reach the catch at the end and
                        // show the generic toast.
                        Utils.dismissDialogue();

                        JSONObject DATA = new JSONObject(response);

                        // A "status" of "1" means success and "0" means the login was rejected.
                        // Anything else shows a generic toast. A missing "status" key makes
                        // getString throw, which lands in the same catch.
                        String status = DATA.getString("status");
                        if (status.equals("1"))
                        {
                            JSONObject orderindetail = DATA.getJSONObject("orderdetails");
                            // gstnum is overwritten on every success, so the view-order button
                            // always sends the latest value, or "NONE" when the key is missing.
                            if (DATA.has("gstnumber"))
                                gstnum = DATA.getString("gstnumber");
                            else  gstnum = "NONE";

                            JSONObject orderss = orderindetail.getJSONObject("orders");

                            // This server status hides the intent's status inside the handler. The
                            // steps are repainted from the server's current state rather than from
                            // what the caller passed.
                            String sts = orderss.getString("status");

                            // A JSON null read through getString arrives as the text "null", so
                            // the comparison with "null" is the test that matters. When a delivery
                            // person is set, the name and number come from that person. Otherwise
                            // they come from "name" and "merchant_mobilenumber".
                            if((orderss.getString("deliveryboy_id") != null) && !(orderss.getString("deliveryboy_id").equalsIgnoreCase("null")) && !(orderss.getString("deliveryboy_id").equalsIgnoreCase(null))) {
                                dname = orderss.getString("deliveryboy_name");
                                dnum = orderss.getString("deliveryboy_mobilenumber");
                            } else {
                                dname = orderss.getString("name");
                                dnum = orderss.getString("merchant_mobilenumber");
                            }
                            // The three timestamps are read up front. Each branch checks them for
                            // the text "null" before parsing.
                            String merdate=orderss.getString("merchant_assign_date");
                            String dbasdate=orderss.getString("deliveryboy_accept_date");
                            String dbdeldate=orderss.getString("deliveryboy_delivered_date");
                            // The shared instruction fields change only on a successful response.
                            // Until then they keep whatever they held before.
                            instruction = orderss.getString("instruction");
                            instructionimage = orderss.getString("instruction_image");

                            // Courier deliveries have no dispatch/deliver steps to show
                            if(orderss.getString("delivery_by").equalsIgnoreCase("courier_company")){
                                // INVISIBLE keeps the space these views take, so the rest of the
                                // layout does not move. The else branch makes them VISIBLE.
                                dispatchltt.setVisibility(View.INVISIBLE);
                                deliverltt.setVisibility(View.INVISIBLE);
                                dispatchview.setVisibility(View.INVISIBLE);
                                deliverview.setVisibility(View.INVISIBLE);
                                orderview.setVisibility(View.INVISIBLE);
                            } else {
                                dispatchltt.setVisibility(View.VISIBLE);
                                deliverltt.setVisibility(View.VISIBLE);
                                dispatchview.setVisibility(View.VISIBLE);
                                deliverview.setVisibility(View.VISIBLE);
                                orderview.setVisibility(View.VISIBLE);
                            }

                            // An empty status hides the cancel control and changes nothing else. A
                            // non-empty code outside "1" to "4" leaves every view as it was.
                            if(!sts.equals("")) {
                                // Unlike the intent path, each branch here sets all four icons and
                                // labels itself. The views may already show another step, painted
                                // from the intent or from a previous response.
                                if (sts.equals("1"))
                                {
                                    statusIcon1.setBackgroundResource(R.drawable.cksss);
                                    statusIcon2.setBackgroundResource(R.drawable.ckss1);
                                    statusIcon3.setBackgroundResource(R.drawable.ckss1);
                                    statusIcon4.setBackgroundResource(R.drawable.ckss1);
                                    statusLabel1.setTextColor(Color.parseColor("#000000"));
                                    statusLabel2.setTextColor(Color.parseColor("#9B9B9B"));
                                    statusLabel3.setTextColor(Color.parseColor("#9B9B9B"));
                                    statusLabel4.setTextColor(Color.parseColor("#9B9B9B"));
                                    orderDateText.setVisibility(View.VISIBLE);
                                    assignedText.setVisibility(View.GONE);
                                    contactText.setVisibility(View.GONE);
                                    merchantDateText.setVisibility(View.GONE);

                                    deliveryBoyCallText.setVisibility(View.GONE);
                                    deliveryWayText.setVisibility(View.GONE);
                                    deliveryBoyDateText.setVisibility(View.GONE);
                                    deliveredDateText.setVisibility(View.GONE);

                                    // The merchant date text is set in status 1 even though its
                                    // line is hidden. A later repaint that shows the line then
                                    // writes it again.
                                    if(!(merdate.equals("null")))
                                    {

                                        Date thedate = null;
                                        try
                                        {
                                            thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(merdate);
                                        }
                                        catch (ParseException e)
                                        {
                                            e.printStackTrace();
                                        }
                                        String comparedate = new SimpleDateFormat("dd-MMM-yyyy hh:mm a").format(thedate);
                                        Log.e("KIH","merchant date"+comparedate);
                                        merchantDateText.setText(""+comparedate);
                                    }
                                    else
                                    {
                                        merchantDateText.setText("");
                                    }
                                }
                                if (sts.equals("2"))
                                {
                                    statusIcon2.setBackgroundResource(R.drawable.cksss);
                                    statusIcon1.setBackgroundResource(R.drawable.ckss1);
                                    statusIcon3.setBackgroundResource(R.drawable.ckss1);
                                    statusIcon4.setBackgroundResource(R.drawable.ckss1);
                                    statusLabel2.setTextColor(Color.parseColor("#000000"));
                                    statusLabel1.setTextColor(Color.parseColor("#9B9B9B"));
                                    statusLabel3.setTextColor(Color.parseColor("#9B9B9B"));
                                    statusLabel4.setTextColor(Color.parseColor("#9B9B9B"));

                                    // For courier deliveries the contact line shows "Tracking id:"
                                    // with the tracking_number, and cancel is hidden. Otherwise it
                                    // shows "Call:" and opens the dialer when tapped.
                                    assignedText.setText("Assigned to " + dname);
                                    if(orderss.getString("delivery_by").equalsIgnoreCase("courier_company")){
                                        cancelorder.setVisibility(View.GONE);
                                        contactText.setText("Tracking id: "+orderss.getString("tracking_number"));
                                    } else {
                                        contactText.setText("Call: "+dnum);
                                        contactText.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+dnum));
                                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                OrderDetailActivity.this.startActivity(i);
                                            }
                                        });
                                    }

                                    orderDateText.setVisibility(View.VISIBLE);
                                    orderDateText.setTextColor(Color.parseColor("#9B9B9B"));
                                    assignedText.setVisibility(View.VISIBLE);
                                    contactText.setVisibility(View.VISIBLE);
                                    merchantDateText.setVisibility(View.VISIBLE);

                                    deliveryBoyCallText.setVisibility(View.GONE);
                                    deliveryWayText.setVisibility(View.GONE);
                                    deliveryBoyDateText.setVisibility(View.GONE);
                                    deliveredDateText.setVisibility(View.GONE);
                                    if(!(merdate.equals("null")))
                                    {

                                        Date thedate = null;
                                        try
                                        {
                                            thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(merdate);
                                        }
                                        catch (ParseException e)
                                        {
                                            e.printStackTrace();
                                        }
                                        String comparedate = new SimpleDateFormat("dd-MMM-yyyy hh:mm a").format(thedate);
                                        Log.e("KIH","merchant date"+comparedate);
                                        merchantDateText.setText(""+comparedate);
                                    }
                                    else
                                    {
                                        merchantDateText.setText("");
                                    }

                                }
                                if (sts.equals("3"))
                                {
                                    // Status 3 from the server hides cancel whatever delivery_by
                                    // says, so an order at this step cannot be cancelled from
                                    // here.
                                    cancelorder.setVisibility(View.GONE);
                                    statusIcon3.setBackgroundResource(R.drawable.cksss);
                                    statusIcon2.setBackgroundResource(R.drawable.ckss1);
                                    statusIcon1.setBackgroundResource(R.drawable.ckss1);
                                    statusIcon4.setBackgroundResource(R.drawable.ckss1);
                                    statusLabel3.setTextColor(Color.parseColor("#000000"));
                                    statusLabel1.setTextColor(Color.parseColor("#9B9B9B"));
                                    statusLabel2.setTextColor(Color.parseColor("#9B9B9B"));
                                    statusLabel4.setTextColor(Color.parseColor("#9B9B9B"));


                                    orderDateText.setVisibility(View.VISIBLE);
                                    orderDateText.setTextColor(Color.parseColor("#9B9B9B"));
                                    assignedText.setText("Assigned to " + dname + ".");
                                    // This runs before the listener is attached.
                                    // setOnClickListener turns clickable back on, so in the
                                    // non-courier path below the contact line still dials. In the
                                    // courier path it stays inert.
                                    contactText.setClickable(false);
                                    assignedText.setVisibility(View.VISIBLE);
                                    contactText.setVisibility(View.VISIBLE);
                                    merchantDateText.setVisibility(View.VISIBLE);
                                    assignedText.setTextColor(Color.parseColor("#9B9B9B"));
                                    contactText.setTextColor(Color.parseColor("#9B9B9B"));
                                    merchantDateText.setTextColor(Color.parseColor("#9B9B9B"));
                                    deliveryBoyCallText.setVisibility(View.VISIBLE);
                                    deliveryWayText.setVisibility(View.VISIBLE);
                                    deliveryBoyDateText.setVisibility(View.VISIBLE);

                                    if(orderss.getString("delivery_by").equalsIgnoreCase("courier_company")){
                                        contactText.setText("Tracking id: "+orderss.getString("tracking_number"));
                                    } else {
                                        contactText.setText("Call: " + dnum);
                                        contactText.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+dnum));
                                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                OrderDetailActivity.this.startActivity(i);
                                            }
                                        });
                                    }

                                    // For courier deliveries the delivery-person line also shows
                                    // the tracking number, so both lines then carry the same text.
                                    if(orderss.getString("delivery_by").equalsIgnoreCase("courier_company")){
                                        deliveryBoyCallText.setText("Tracking id: "+orderss.getString("tracking_number"));
                                    } else {
                                        deliveryBoyCallText.setText("Call " + dname + " " + dnum);
                                        deliveryBoyCallText.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+dnum));
                                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                OrderDetailActivity.this.startActivity(i);
                                            }
                                        });
                                    }

                                    // The delivered date is hidden in status 3 because that step
                                    // has not been reached.
                                    deliveredDateText.setVisibility(View.GONE);

                                    if(!(dbasdate.equals("null")))
                                    {

                                        Date thedate = null;
                                        try
                                        {
                                            thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(dbasdate);
                                        }
                                        catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        String comparedate = new SimpleDateFormat("dd MMM yyyy hh:mm a").format(thedate);
                                        Log.e("KIH","merchant date"+comparedate);
                                        deliveryBoyDateText.setText(""+comparedate);
                                    }
                                    else
                                    {
                                        deliveryBoyDateText.setText("");
                                    }
                                    if(!(merdate.equals("null")))
                                    {

                                        Date thedate = null;
                                        try
                                        {
                                            thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(merdate);
                                        }
                                        catch (ParseException e)
                                        {
                                            e.printStackTrace();
                                        }
                                        String comparedate = new SimpleDateFormat("dd-MMM-yyyy hh:mm a").format(thedate);
                                        Log.e("KIH","merchant date"+comparedate);
                                        merchantDateText.setText(""+comparedate);
                                    }
                                    else
                                    {
                                        merchantDateText.setText("");
                                    }
                                }
                                if (sts.equals("4"))
                                {
                                    // Status 4 from the server: every line is shown and greyed,
                                    // and cancel is hidden.
                                    cancelorder.setVisibility(View.GONE);
                                    statusIcon4.setBackgroundResource(R.drawable.cksss);
                                    statusIcon2.setBackgroundResource(R.drawable.ckss1);
                                    statusIcon3.setBackgroundResource(R.drawable.ckss1);
                                    statusIcon1.setBackgroundResource(R.drawable.ckss1);
                                    statusLabel4.setTextColor(Color.parseColor("#000000"));
                                    statusLabel1.setTextColor(Color.parseColor("#9B9B9B"));
                                    statusLabel2.setTextColor(Color.parseColor("#9B9B9B"));
                                    statusLabel3.setTextColor(Color.parseColor("#9B9B9B"));

                                    orderDateText.setVisibility(View.VISIBLE);
                                    orderDateText.setTextColor(Color.parseColor("#9B9B9B"));
                                    assignedText.setTextColor(Color.parseColor("#9B9B9B"));
                                    contactText.setTextColor(Color.parseColor("#9B9B9B"));
                                    merchantDateText.setTextColor(Color.parseColor("#9B9B9B"));
                                    deliveryBoyCallText.setTextColor(Color.parseColor("#9B9B9B"));
                                    deliveryWayText.setTextColor(Color.parseColor("#9B9B9B"));
                                    deliveryBoyDateText.setTextColor(Color.parseColor("#9B9B9B"));

                                    assignedText.setVisibility(View.VISIBLE);
                                    contactText.setVisibility(View.VISIBLE);
                                    // These calls come before the listeners below, so they are not
                                    // enough on their own. The non-courier paths turn clickable
                                    // off again after attaching the listeners.
                                    contactText.setClickable(false);
                                    deliveryBoyCallText.setClickable(false);
                                    merchantDateText.setVisibility(View.VISIBLE);
                                    deliveryBoyCallText.setVisibility(View.VISIBLE);
                                    deliveryWayText.setVisibility(View.VISIBLE);
                                    deliveryBoyDateText.setVisibility(View.VISIBLE);
                                    deliveredDateText.setVisibility(View.VISIBLE);

                                    if(!(dbasdate.equals("null")))
                                    {

                                        Date thedate = null;
                                        try
                                        {
                                            thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(dbasdate);
                                        }
                                        catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        String comparedate = new SimpleDateFormat("dd MMM yyyy hh:mm a").format(thedate);
                                        Log.e("KIH","merchant date"+comparedate);
                                        deliveryBoyDateText.setText(""+comparedate);
                                    }
                                    else
                                    {
                                        deliveryBoyDateText.setText("");
                                    }
                                    if(!(merdate.equals("null")))
                                    {

                                        Date thedate = null;
                                        try
                                        {
                                            thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(merdate);
                                        }
                                        catch (ParseException e)
                                        {
                                            e.printStackTrace();
                                        }
                                        String comparedate = new SimpleDateFormat("dd-MMM-yyyy hh:mm a").format(thedate);
                                        Log.e("KIH","merchant date"+comparedate);
                                        merchantDateText.setText(""+comparedate);
                                    }
                                    else
                                    {
                                        merchantDateText.setText("");

                                    }

                                    // The delivered date is shown only in this status. The text
                                    // "null" blanks it, and otherwise it is printed like the
                                    // delivery date.
                                    if(!(dbdeldate.equals("null")))
                                    {

                                        Date thedate = null;
                                        try {
                                            thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(dbdeldate);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        String comparedate = new SimpleDateFormat("dd MMM yyyy hh:mm a").format(thedate);
                                        Log.e("KIH","merchant date"+comparedate);
                                        deliveredDateText.setText(""+comparedate);
                                    }
                                    else
                                    {
                                        deliveredDateText.setText("");
                                    }
                                    assignedText.setText("Assigned to " + dname + ".");
                                    // Courier deliveries get the tracking number and no listener.
                                    // Other deliveries get the "Call:" text and a dial listener.
                                    if(orderss.getString("delivery_by").equalsIgnoreCase("courier_company")){
                                        contactText.setText("Tracking id: "+orderss.getString("tracking_number"));
                                    } else {
                                        contactText.setText("Call: " + dnum);
                                        contactText.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+dnum));
                                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                OrderDetailActivity.this.startActivity(i);
                                            }
                                        });
                                        // This has to follow setOnClickListener, which makes the
                                        // view clickable. In this order the listener is attached,
                                        // but taps on the line are ignored.
                                        contactText.setClickable(false);
                                    }

                                    if(orderss.getString("delivery_by").equalsIgnoreCase("courier_company")){
                                        deliveryBoyCallText.setText("Tracking id: "+orderss.getString("tracking_number"));
                                    } else {
                                        deliveryBoyCallText.setText("Call " + dname + " " + dnum);
                                        deliveryBoyCallText.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+dnum));
                                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                OrderDetailActivity.this.startActivity(i);
                                            }
                                        });
                                        // The same ordering applies to the delivery-person line,
                                        // so in status 4 neither number opens the dialer.
                                        deliveryBoyCallText.setClickable(false);
                                    }
                                }
                            }

                            else
                            {
                                // A blank server status hides the cancel control.
                                cancelorder.setVisibility(View.GONE);
                            }


                        }
                        else if (status.equals("0"))
                        {
                            // A status of "0" ends the session: the toast explains why before the
                            // screen changes.
                            Toast.makeText(OrderDetailActivity.this, "Authentication Falied", Toast.LENGTH_SHORT).show();

                            Intent out = new Intent(OrderDetailActivity.this, LoginActivity.class);
                            // Every "UserPrefereces" entry is removed, including auth_key and
                            // user_id. commit() writes to storage synchronously, so the data is
                            // gone before the login screen starts.
                            getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE).edit().clear().commit();
                            // NEW_TASK together with CLEAR_TASK discards the existing back stack.
                            // Back from login then cannot return here, and finish() also closes
                            // this instance.
                            out.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(out);
                            finish();

                        }
                        else
                        {
                            Toast.makeText(OrderDetailActivity.this, "Something went wrong...!", Toast.LENGTH_SHORT).show();

                        }
                    }
                    catch (Exception e)
                    {
                        // The catch takes any exception raised while handling the response,
                        // including a missing JSON key. The progress dialog has already been
                        // dismissed at that point.
                        e.printStackTrace();
                        Toast.makeText(OrderDetailActivity.this, "Something went wrong...!", Toast.LENGTH_SHORT).show();
                    }
                }

            }, "post");
            // Starts the request. Everything after this line in onCreate runs without waiting for
            // the response.
            postmethods.execute();

        } else {
            // With no connection only the alert is shown, and no request is sent.
            showAlertDialog();
        }



        // Cancel opens a confirmation dialog built from the delete_alert layout.
        // setCancelable(false) stops back and outside taps from closing it, so only the two
        // buttons do.
        cancelorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                final Dialog dialog=new Dialog(OrderDetailActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.delete_alert);
                TextView texts=(TextView)dialog.findViewById(R.id.text_dialog);
                texts.setText("Are you sure want to cancel the order?");
                Button deleteButton=(Button) dialog.findViewById(R.id.delete);
                Button cancelButton=(Button) dialog.findViewById(R.id.cancel);
                // The layout's cancel button is relabelled "NO" and only closes the dialog. The
                // delete button confirms the cancellation.
                cancelButton.setText("NO");

                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirm handler reads the credentials at tap time, so it uses
                        // whatever is saved at that moment. Connectivity is checked only after the
                        // user confirms.
                        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                        ConnectionDetector cd = new ConnectionDetector(OrderDetailActivity.this);
                        preferences = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);

                        String auth_key = preferences.getString("auth_key", "");
                        String user_id = preferences.getString("user_id", "");
                        if (cd.isConnectingToInternet()) {
                            Utils.showProgressDialogue(OrderDetailActivity.this);
                            urlParameters.add(new BasicNameValuePair("order_id", ids));
                            urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
                            urlParameters.add(new BasicNameValuePair("user_id", user_id));
                            urlParameters.add(new BasicNameValuePair("aut_key", auth_key));
                            // Posts the order id, establishment id, user id and auth key to the
                            // buyerOrderCancel service.
                            GlobalWebServiceCall postmethods = new GlobalWebServiceCall(OrderDetailActivity.this, "http://api.shop.example/api/Services/buyerOrderCancel", urlParameters, new GlobalWebServiceListener() {
                                @Override
                                public void getResponse(String response) {
                                    try {

                                        Utils.dismissDialogue();

                                        JSONObject job = new JSONObject(response);


                                        // The cancel response's "status" is compared with "1"
                                        // ignoring case. Any other value, including "0", is
                                        // treated as a plain failure rather than a logout.
                                        if (job.getString("status").equalsIgnoreCase("1")) {
                                            Toast.makeText(OrderDetailActivity.this, "Order cancelled Successfully", Toast.LENGTH_SHORT).show();
                                            // On success the local database table is cleared
                                            // through deleteTable, and HomeActivity starts with
                                            // "from" set to "canceled".
                                            OhrisAppDatabase ohrisAppDatabase = new OhrisAppDatabase(OrderDetailActivity.this);
                                            ohrisAppDatabase.deleteTable();
                                            Intent i = new Intent(OrderDetailActivity.this, HomeActivity.class);
                                            i.putExtra("from", "canceled");
                                            startActivity(i);
                                        } else {
                                            Toast.makeText(OrderDetailActivity.this, "Something went wrong...!", Toast.LENGTH_SHORT).show();
                                            // On failure the dialog is closed, so the user can tap
                                            // cancel again to retry.
                                            dialog.dismiss();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(OrderDetailActivity.this, "Something went wrong...!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, "post");
                            postmethods.execute();


                        } else {
                            // Without a connection only this toast appears, and the confirmation
                            // dialog stays open for another try.
                            Toast.makeText(OrderDetailActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {

                        dialog.dismiss();

                    }
                });



                dialog.show();
            }
        });

        // Refresh repeats the initial order-details request and response handling. It runs the
        // same status branches against the same views, so tapping it moves the display to the
        // server's latest step.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectionDetector cd=new ConnectionDetector(OrderDetailActivity.this);
                if(cd.isConnectingToInternet()) {
                    preferences = getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
                    final String auth_key = preferences.getString("auth_key", "");
                    final String user_id = preferences.getString("user_id", "");


                    // The progress dialog appears again on each refresh and is dismissed at the
                    // start of the handler.
                    Utils.showProgressDialogue(OrderDetailActivity.this);
                    List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                    urlParameters.add(new BasicNameValuePair("order_id", ids))
                    ;
                    urlParameters.add(new BasicNameValuePair("user_id", user_id));
                    urlParameters.add(new BasicNameValuePair("aut_key", auth_key));
                    urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));

                    GlobalWebServiceCall postmethods = new GlobalWebServiceCall(OrderDetailActivity.this, "http://api.shop.example/api/Services/orderdetails", urlParameters, new GlobalWebServiceListener() {
                        @Override
                        public void getResponse(String response) {
                            Log.i("VRV", " Order status response is  :: " + response);

                            try {
                                Utils.dismissDialogue();

                                // The response is parsed the same way as the initial load: a
                                // "status" of "1" repaints, "0" logs out and anything else shows a
                                // toast.
                                JSONObject DATA = new JSONObject(response);

                                String status = DATA.getString("status");
                                if (status.equals("1"))
                                {
                                    JSONObject orderindetail = DATA.getJSONObject("orderdetails");
                                    // The shared GST number is replaced on every successful
                                    // refresh, with "NONE" when the key is absent.
                                    if (DATA.has("gstnumber"))
                                        gstnum = DATA.getString("gstnumber");
                                    else  gstnum = "NONE";
                                    JSONObject orderss = orderindetail.getJSONObject("orders");

                                    String sts = orderss.getString("status");
                                    // Same rule as the first load: the delivery person's name and
                                    // number when deliveryboy_id is not the text "null", otherwise
                                    // the merchant's.
                                    if((orderss.getString("deliveryboy_id") != null) && !(orderss.getString("deliveryboy_id").equalsIgnoreCase("null")) && !(orderss.getString("deliveryboy_id").equalsIgnoreCase(null))) {
                                        dname = orderss.getString("deliveryboy_name");
                                        dnum = orderss.getString("deliveryboy_mobilenumber");

                                    } else{
                                    dname = orderss.getString("name");
                                    dnum = orderss.getString("merchant_mobilenumber");
                                    }

                                    String merdate=orderss.getString("merchant_assign_date");
                                    String dbasdate=orderss.getString("deliveryboy_accept_date");
                                    String dbdeldate=orderss.getString("deliveryboy_delivered_date");
                                    instruction = orderss.getString("instruction");
                                    instructionimage = orderss.getString("instruction_image");

                                    // The step containers are not touched here. Their visibility,
                                    // set by the first response from delivery_by, carries over.
                                    if(!sts.equals("")) {
                                        // Each branch resets all four icons and labels, because
                                        // the previous paint may have marked another step.
                                        if (sts.equals("1"))
                                        {
                                            statusIcon1.setBackgroundResource(R.drawable.cksss);
                                            statusIcon2.setBackgroundResource(R.drawable.ckss1);
                                            statusIcon3.setBackgroundResource(R.drawable.ckss1);
                                            statusIcon4.setBackgroundResource(R.drawable.ckss1);
                                            statusLabel1.setTextColor(Color.parseColor("#000000"));
                                            statusLabel2.setTextColor(Color.parseColor("#9B9B9B"));
                                            statusLabel3.setTextColor(Color.parseColor("#9B9B9B"));
                                            statusLabel4.setTextColor(Color.parseColor("#9B9B9B"));
                                            orderDateText.setVisibility(View.VISIBLE);
                                            assignedText.setVisibility(View.GONE);
                                            contactText.setVisibility(View.GONE);
                                            merchantDateText.setVisibility(View.GONE);

                                            deliveryBoyCallText.setVisibility(View.GONE);
                                            deliveryWayText.setVisibility(View.GONE);
                                            deliveryBoyDateText.setVisibility(View.GONE);
                                            deliveredDateText.setVisibility(View.GONE);

                                            if(!(merdate.equals("null")))
                                            {

                                                Date thedate = null;
                                                try
                                                {
                                                    thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(merdate);
                                                }
                                                catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                                String comparedate = new SimpleDateFormat("dd-MMM-yyyy hh:mm a").format(thedate);
                                                Log.e("KIH","merchant date"+comparedate);
                                                merchantDateText.setText(""+comparedate);
                                            }
                                            else
                                            {
                                                merchantDateText.setText("");
                                            }
                                        }
                                        if (sts.equals("2"))
                                        {
                                            statusIcon2.setBackgroundResource(R.drawable.cksss);
                                            statusIcon1.setBackgroundResource(R.drawable.ckss1);
                                            statusIcon3.setBackgroundResource(R.drawable.ckss1);
                                            statusIcon4.setBackgroundResource(R.drawable.ckss1);
                                            statusLabel2.setTextColor(Color.parseColor("#000000"));
                                            statusLabel1.setTextColor(Color.parseColor("#9B9B9B"));
                                            statusLabel3.setTextColor(Color.parseColor("#9B9B9B"));
                                            statusLabel4.setTextColor(Color.parseColor("#9B9B9B"));

                                            assignedText.setText("Assigned to " + dname);
                                            // A courier order at step two hides cancel and shows
                                            // the tracking number in place of a number to dial.
                                            if(orderss.getString("delivery_by").equalsIgnoreCase("courier_company")){
                                                cancelorder.setVisibility(View.GONE);
                                                contactText.setText("Tracking id: "+orderss.getString("tracking_number"));
                                            } else {
                                                contactText.setText("Call: "+dnum);
                                                contactText.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+dnum));
                                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        OrderDetailActivity.this.startActivity(i);
                                                    }
                                                });
                                            }

                                            orderDateText.setVisibility(View.VISIBLE);
                                            orderDateText.setTextColor(Color.parseColor("#9B9B9B"));
                                            assignedText.setVisibility(View.VISIBLE);
                                            contactText.setVisibility(View.VISIBLE);
                                            merchantDateText.setVisibility(View.VISIBLE);

                                            deliveryBoyCallText.setVisibility(View.GONE);
                                            deliveryWayText.setVisibility(View.GONE);
                                            deliveryBoyDateText.setVisibility(View.GONE);
                                            deliveredDateText.setVisibility(View.GONE);
                                            if(!(merdate.equals("null")))
                                            {

                                                Date thedate = null;
                                                try
                                                {
                                                    thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(merdate);
                                                }
                                                catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                                String comparedate = new SimpleDateFormat("dd-MMM-yyyy hh:mm a").format(thedate);
                                                Log.e("KIH","merchant date"+comparedate);
                                                merchantDateText.setText(""+comparedate);
                                            }
                                            else
                                            {
                                                merchantDateText.setText("");
                                            }

                                        }
                                        if (sts.equals("3"))
                                        {
                                            cancelorder.setVisibility(View.GONE);
                                            statusIcon3.setBackgroundResource(R.drawable.cksss);
                                            statusIcon2.setBackgroundResource(R.drawable.ckss1);
                                            statusIcon1.setBackgroundResource(R.drawable.ckss1);
                                            statusIcon4.setBackgroundResource(R.drawable.ckss1);
                                            statusLabel3.setTextColor(Color.parseColor("#000000"));
                                            statusLabel1.setTextColor(Color.parseColor("#9B9B9B"));
                                            statusLabel2.setTextColor(Color.parseColor("#9B9B9B"));
                                            statusLabel4.setTextColor(Color.parseColor("#9B9B9B"));


                                            orderDateText.setVisibility(View.VISIBLE);
                                            orderDateText.setTextColor(Color.parseColor("#9B9B9B"));
                                            assignedText.setText("Assigned to " + dname + ".");
                                            // As on the first load, the listener attached below
                                            // for non-courier orders makes the contact line
                                            // clickable again.
                                            contactText.setClickable(false);
                                            assignedText.setVisibility(View.VISIBLE);
                                            contactText.setVisibility(View.VISIBLE);
                                            merchantDateText.setVisibility(View.VISIBLE);
                                            assignedText.setTextColor(Color.parseColor("#9B9B9B"));
                                            contactText.setTextColor(Color.parseColor("#9B9B9B"));
                                            merchantDateText.setTextColor(Color.parseColor("#9B9B9B"));
                                            deliveryBoyCallText.setVisibility(View.VISIBLE);
                                            deliveryWayText.setVisibility(View.VISIBLE);
                                            deliveryBoyDateText.setVisibility(View.VISIBLE);

                                            if(orderss.getString("delivery_by").equalsIgnoreCase("courier_company")){
                                                contactText.setText("Tracking id: "+orderss.getString("tracking_number"));
                                            } else {
                                                contactText.setText("Call: " + dnum);
                                                contactText.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+dnum));
                                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        OrderDetailActivity.this.startActivity(i);
                                                    }
                                                });
                                            }

                                            if(orderss.getString("delivery_by").equalsIgnoreCase("courier_company")){
                                                deliveryBoyCallText.setText("Tracking id: "+orderss.getString("tracking_number"));
                                            } else {
                                                deliveryBoyCallText.setText("Call " + dname + " " + dnum);
                                                deliveryBoyCallText.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+dnum));
                                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        OrderDetailActivity.this.startActivity(i);
                                                    }
                                                });

                                            }


                                            // The delivered date stays hidden at step three, even
                                            // if an earlier paint showed it.
                                            deliveredDateText.setVisibility(View.GONE);

                                            if(!(dbasdate.equals("null")))
                                            {

                                                Date thedate = null;
                                                try
                                                {
                                                    thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(dbasdate);
                                                }
                                                catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                                String comparedate = new SimpleDateFormat("dd MMM yyyy hh:mm a").format(thedate);
                                                Log.e("KIH","merchant date"+comparedate);
                                                deliveryBoyDateText.setText(""+comparedate);
                                            }
                                            else
                                            {
                                                deliveryBoyDateText.setText("");
                                            }
                                            if(!(merdate.equals("null")))
                                            {

                                                Date thedate = null;
                                                try
                                                {
                                                    thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(merdate);
                                                }
                                                catch (ParseException e)
                                                {
                                                    e.printStackTrace();
                                                }
                                                String comparedate = new SimpleDateFormat("dd-MMM-yyyy hh:mm a").format(thedate);
                                                Log.e("KIH","merchant date"+comparedate);
                                                merchantDateText.setText(""+comparedate);
                                            }
                                            else
                                            {
                                                merchantDateText.setText("");
                                            }
                                        }
                                        if (sts.equals("4"))
                                        {
                                            cancelorder.setVisibility(View.GONE);
                                            statusIcon4.setBackgroundResource(R.drawable.cksss);
                                            statusIcon2.setBackgroundResource(R.drawable.ckss1);
                                            statusIcon3.setBackgroundResource(R.drawable.ckss1);
                                            statusIcon1.setBackgroundResource(R.drawable.ckss1);
                                            statusLabel4.setTextColor(Color.parseColor("#000000"));
                                            statusLabel1.setTextColor(Color.parseColor("#9B9B9B"));
                                            statusLabel2.setTextColor(Color.parseColor("#9B9B9B"));
                                            statusLabel3.setTextColor(Color.parseColor("#9B9B9B"));

                                            orderDateText.setVisibility(View.VISIBLE);
                                            orderDateText.setTextColor(Color.parseColor("#9B9B9B"));
                                            assignedText.setTextColor(Color.parseColor("#9B9B9B"));
                                            contactText.setTextColor(Color.parseColor("#9B9B9B"));
                                            merchantDateText.setTextColor(Color.parseColor("#9B9B9B"));
                                            deliveryBoyCallText.setTextColor(Color.parseColor("#9B9B9B"));
                                            deliveryWayText.setTextColor(Color.parseColor("#9B9B9B"));
                                            deliveryBoyDateText.setTextColor(Color.parseColor("#9B9B9B"));

                                            assignedText.setVisibility(View.VISIBLE);
                                            contactText.setVisibility(View.VISIBLE);
                                            // These are set before the listeners. The calls after
                                            // the listeners are the ones that keep both lines
                                            // inert.
                                            contactText.setClickable(false);
                                            deliveryBoyCallText.setClickable(false);
                                            merchantDateText.setVisibility(View.VISIBLE);
                                            deliveryBoyCallText.setVisibility(View.VISIBLE);
                                            deliveryWayText.setVisibility(View.VISIBLE);
                                            deliveryBoyDateText.setVisibility(View.VISIBLE);
                                            deliveredDateText.setVisibility(View.VISIBLE);

                                            if(!(dbasdate.equals("null")))
                                            {

                                                Date thedate = null;
                                                try
                                                {
                                                    thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(dbasdate);
                                                }
                                                catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                                String comparedate = new SimpleDateFormat("dd MMM yyyy hh:mm a").format(thedate);
                                                Log.e("KIH","merchant date"+comparedate);
                                                deliveryBoyDateText.setText(""+comparedate);
                                            }
                                            else
                                            {
                                                deliveryBoyDateText.setText("");
                                            }
                                            if(!(merdate.equals("null")))
                                            {

                                                Date thedate = null;
                                                try
                                                {
                                                    thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(merdate);
                                                }
                                                catch (ParseException e)
                                                {
                                                    e.printStackTrace();
                                                }
                                                String comparedate = new SimpleDateFormat("dd-MMM-yyyy hh:mm a").format(thedate);
                                                Log.e("KIH","merchant date"+comparedate);
                                                merchantDateText.setText(""+comparedate);
                                            }
                                            else
                                            {
                                                merchantDateText.setText("");

                                            }

                                            if(!(dbdeldate.equals("null")))
                                            {

                                                Date thedate = null;
                                                try {
                                                    thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(dbdeldate);
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                                String comparedate = new SimpleDateFormat("dd MMM yyyy hh:mm a").format(thedate);
                                                Log.e("KIH","merchant date"+comparedate);
                                                deliveredDateText.setText(""+comparedate);
                                            }
                                            else
                                            {
                                                deliveredDateText.setText("");
                                            }
                                            assignedText.setText("Assigned to " + dname+ ".");
                                            if(orderss.getString("delivery_by").equalsIgnoreCase("courier_company")){
                                                contactText.setText("Tracking id: "+orderss.getString("tracking_number"));
                                            } else {
                                                contactText.setText("Call: " + dnum);
                                                contactText.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+dnum));
                                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        OrderDetailActivity.this.startActivity(i);
                                                    }
                                                });
                                                // Turning clickable off after attaching the listener
                                                // leaves the contact line inert in status 4.
                                                contactText.setClickable(false);
                                            }

                                            if(orderss.getString("delivery_by").equalsIgnoreCase("courier_company")){
                                                deliveryBoyCallText.setText("Tracking id: "+orderss.getString("tracking_number"));
                                            } else {
                                                deliveryBoyCallText.setText("Call " + dname + " " + dnum);
                                                deliveryBoyCallText.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+dnum));
                                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        OrderDetailActivity.this.startActivity(i);
                                                    }
                                                });
                                                // Same ordering for the delivery-person line, so
                                                // neither number dials at the final step.
                                                deliveryBoyCallText.setClickable(false);
                                            }
                                        }


                                    }

                                    else
                                    {
                                        // A blank server status hides the cancel control on
                                        // refresh as well.
                                        cancelorder.setVisibility(View.GONE);
                                    }


                                }
                                else if (status.equals("0"))
                                {
                                    // Same logout path as the first load: toast, clear the saved
                                    // data, start the login screen on a fresh task, then finish.
                                    Toast.makeText(OrderDetailActivity.this, "Authentication Falied", Toast.LENGTH_SHORT).show();

                                    Intent out = new Intent(OrderDetailActivity.this, LoginActivity.class);
                                    getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE).edit().clear().commit();
                                    out.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(out);
                                    finish();

                                }
                                else
                                {
                                    Toast.makeText(OrderDetailActivity.this, "Something went wrong...!", Toast.LENGTH_SHORT).show();

                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                Toast.makeText(OrderDetailActivity.this, "Something went wrong...!", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }, "post");
                    postmethods.execute();

                }
                else
                {
                    // A refresh without a connection shows the alert and keeps the current
                    // display.
                    showAlertDialog();
                }
            }
        });

     // View-order forwards the intent's amounts, id, payment method and date, plus the shared GST
     // and instruction fields. Those shared fields hold whatever the last successful response
     // stored, so a tap before the first response sends their earlier values. "from" is set to
     // "orddd".
     viewoeder .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent vip=new Intent(OrderDetailActivity.this,ViewDetailOrder.class);
                vip.putExtra("tax",ordtax);
                vip.putExtra("del",del);
                vip.putExtra("tot",gtot);
                vip.putExtra("id",ids);
                vip.putExtra("stot",total);
                vip.putExtra("from","orddd");
                vip.putExtra("GST",gstnum);
                vip.putExtra("date",datee);
                vip.putExtra("paym",pmethod);
                vip.putExtra("INST",instruction);
                vip.putExtra("INSTIMG",instructionimage);
                startActivity(vip);
            }
        });

        // Formats the creation date for orderDateText. NullPointerException is caught together
        // with ParseException so that a missing extra leaves thedate null and produces an empty
        // string.
        String create=data.getStringExtra("date");
        Date thedate = null;
        try {
            thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(create);
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
        String comparedate = thedate != null ? new SimpleDateFormat("dd-MMM-yyyy hh:mm a").format(thedate) : "";
        String  m= String.valueOf(comparedate);
        Log.e("KIH","date parsed"+m);
        // Dashes become spaces so the date reads in the same "dd MMM yyyy" shape as the other
        // lines. Example: an input with time 14:05:00 ends as a day, month abbreviation and year
        // separated by spaces, followed by "02:05 PM".
        m = m.replace("-"," ");
        Log.e("KIH","after replace"+m);
        // A leading space separates the date from the text before it. When parsing failed, the
        // view shows just that space.
        orderDateText.setText(" "+m);
        Log.e("KIH","data of date"+create);
       try {
           SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-mm-dd hh:mm:ss");
           new Date();
           Date convertedDate = dateFormat.parse(create);
           Log.e("KIH","converrted"+convertedDate);
           SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy hh:mm a");
           String currentDateandTime = sdf.format(convertedDate);
           Log.e("KIH","convert"+currentDateandTime);
       }
       catch (Exception e)
       {
           e.printStackTrace();
       }

        // The adapter is attached synchronously. The item list comes only from the intent and is
        // not refreshed by the server response.
        ItemsAdapter adapter=new ItemsAdapter(OrderDetailActivity.this,myList);

        orderitems.setAdapter(adapter);
        // The grand total is shown exactly as the caller passed it, with a leading space and no
        // formatting.
        order_g_total.setText(" "+gtot);
        ord_id.setText("Order Id:"+ids);

    }
    /**
     * Clears the static list-view reference only when it still points at this instance's view, so
     * a newer instance that already replaced it keeps its reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (orderitems == findViewById(R.id.items_indetail)) {
            orderitems = null;
        }
    }
    /**
     * Starts a direct call with ACTION_CALL only when the CALL_PHONE permission is already
     * granted. Otherwise it does nothing, and the number is only logged.
     */
    private void call(String num) {
        Log.e("KIH", "PHONENUM" + num);
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num));
        if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)

            startActivity(intent);

    }

    /**
     * Shows a one-button alert for no connection. It does not retry. The user has to use refresh
     * or reopen the screen.
     */
    public void showAlertDialog() {

        final AlertDialog alertDialog = new AlertDialog.Builder(OrderDetailActivity.this).create();
        alertDialog.setTitle("Internet Connection");
        // Outside taps do not close the alert. The dialog stays cancelable in general, so the back
        // key can still dismiss it.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setMessage("Please check internet connection");
        alertDialog.setIcon(R.drawable.error);

        // OK only dismisses the alert, and the screen keeps whatever status it already shows.
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
