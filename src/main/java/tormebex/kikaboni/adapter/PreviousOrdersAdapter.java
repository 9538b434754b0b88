/*
 * Lists a user's previous orders and opens the full details of one order when it is tapped.
 * getView fills each recycled row from the bean at that position: total, reformatted creation
 * date, order id, a status label chosen from a numeric code, and plate count. Tapping a row's
 * detail area posts the order id and the stored credentials to the order-details service. A reply
 * with status 1 is unpacked into extras for OrderDetailActivity. Any other numeric status clears
 * the saved user preferences and restarts at LoginActivity.
 */
package tormebex.kikaboni.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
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
import org.json.JSONArray;
import org.json.JSONObject;

import tormebex.kikaboni.LoginActivity;
import tormebex.kikaboni.OrderDetailActivity;
import tormebex.kikaboni.R;
import tormebex.kikaboni.bean.OrderdetailBean;
import tormebex.kikaboni.bean.ReOrderBean;
import tormebex.kikaboni.db.OhrisAppDatabase;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

public class PreviousOrdersAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ReOrderBean> list;
    private OhrisAppDatabase ohrisAppDatabase;
    private ConnectionDetector cd;
    String namerest;
    private SharedPreferences preferences;
    public static String nam;
    public String status;
    public String RID;
    /**
     * Holds the GST number from the most recent successful details reply, or NONE when that reply
     * lacks the key; each successful tap overwrites it.
     */
    public String gstnum;
    public static ArrayList<OrderdetailBean>orderlist;
    /**
     * Keeps the caller's order list by reference, so rows reflect later changes to it after
     * notifyDataSetChanged; RID keeps the establishment id passed in.
     */
    public PreviousOrdersAdapter(Context preOrdActivity, ArrayList<ReOrderBean> reOrderBeens, String establshmentId) {
        context = preOrdActivity;
        list = reOrderBeens;
        cd = new ConnectionDetector(preOrdActivity);
        ohrisAppDatabase = new OhrisAppDatabase(preOrdActivity);
        RID=establshmentId;
    }
    @Override
    public int getCount() {
        return list.size();
    }
    @Override
    public Object getItem(int pos) {
        return list.get(pos);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers must tell rows apart by position rather than by id.
        return 0;
    }
    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        // A null v means no recycled row is available, so the layout is inflated once and its
        // views are cached in a Holder stored as the tag. Otherwise the cached Holder is reused,
        // and each value set below must be reset for every position because the row may still show
        // another order.
        Holder holder = null;
        if (v == null) {
            LayoutInflater layoutInflate = (LayoutInflater)
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = layoutInflate.inflate(R.layout.adaptor_my_order, null);
            holder = new Holder();
            holder.order_detail = (LinearLayout) v.findViewById(R.id.order_individuals);
            holder.mDateorder = (TextView) v.findViewById(R.id.date_order);
            holder.mOrderid = (TextView) v.findViewById(R.id.order_idss);
            holder.mStatus=(TextView)v.findViewById(R.id.order_status);
            holder.mQunatity=(TextView)v.findViewById(R.id.order_qnty);
            holder.mTOtal=(TextView)v.findViewById(R.id.order_qnty_total);
            holder.reassign=(TextView) v.findViewById(R.id.reassign);
            v.setTag(holder);
        } else
            holder = (Holder) v.getTag();
        holder.mTOtal.setText(" Rs. "+list.get(position).gtot);
        String date=list.get(position).created_on;
        Log.e("KIH","datee before"+date);
        String[] vals=date.split(" ");
        if(vals.length>1)

        {
            String v1 = vals[0];

        }
        Date thedate = null;
        try {
            // The server timestamp is parsed with the English locale so the pattern does not
            // depend on the device setting; text that does not match leaves thedate null after the
            // stack trace is printed.
            thedate = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // On success the date is reformatted as day, short month name and year with a trailing
        // space, using the device's default locale for the month name; on failure the raw string
        // is used unchanged.
        String comparedate= thedate == null ? "" + date : new SimpleDateFormat("dd-MMM-yyyy ").format(thedate);
        Log.e("KIH","date parsed"+comparedate);
        // Dashes become spaces, so a parsed date reads as day, month and year separated by spaces,
        // and an unparsed raw timestamp loses its dashes too.
        String orderdate=comparedate.replace("-"," ");
        Log.e("KIH","after replace"+orderdate);
        holder.mDateorder.setText(" "+orderdate);
        holder.mOrderid.setText(" "+list.get(position).order_id);
        String status=(list.get(position).status);
        // The label is made visible first because codes 4 and 5 hide it, and a recycled row would
        // otherwise stay hidden.
        holder.mStatus.setVisibility(View.VISIBLE);
        // Codes 1 to 3 show a label and hide the reassign view; a code outside 1 to 5 leaves the
        // label text and the reassign view as the recycled row had them.
        if (status.equals("1")) {
            holder.reassign.setVisibility(View.GONE);
            holder.mStatus.setText("Pending");
        }
        if (status.equals("2")){
            holder.reassign.setVisibility(View.GONE);
            holder.mStatus.setText("Accepted");
        }
        if (status.equals("3")) {
            holder.reassign.setVisibility(View.GONE);
            holder.mStatus.setText("Dispatched");
        }
        // Delivered and cancelled orders set the text but then hide the label, so the row shows
        // only date, id, quantity and total.
        if (status.equals("4")) {
            holder.reassign.setVisibility(View.GONE);
            holder.mStatus.setText("Delivered");
            holder.mStatus.setVisibility(View.GONE);
        }
        if (status.equals("5")) {
            holder.reassign.setVisibility(View.GONE);
            holder.mStatus.setText("Cancelled");
            holder.mStatus.setVisibility(View.GONE);
        }
       holder.mQunatity.setText(" "+list.get(position).noofplates);
        // The listener is attached again on every bind and captures the final position, so a
        // recycled row always opens the order it now shows.
        holder.order_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog stays up until the response callback dismisses it.
                Utils.showProgressDialogue(context);
                List<NameValuePair> urlParameters=new ArrayList<>();
                String id=list.get(position).order_id;
                urlParameters.add(new BasicNameValuePair("order_id",id ));
                  // Credentials are read at tap time, so a login or logout after the list was
                  // built is taken into account; missing keys are sent as empty strings.
                  preferences =context.getSharedPreferences("UserPrefereces",Context.MODE_PRIVATE);
                String auth_key=preferences.getString("auth_key","");
                String user_id=preferences.getString("user_id","");
                urlParameters.add(new BasicNameValuePair("aut_key",auth_key));
                urlParameters.add(new BasicNameValuePair("user_id",user_id));
               // The establishment id sent here is a fixed value, not the RID given to the
               // constructor.
               urlParameters.add(new BasicNameValuePair("establishment_id","59685b9a6339b"));
                Log.e("KIH","individual"+urlParameters);
                // execute runs the request asynchronously and the click handler returns at once;
                // getResponse is called later with the raw body.
                GlobalWebServiceCall postmethods =new GlobalWebServiceCall(context, "http://apps.orderhub.example/api/Services/orderdetails", urlParameters,new GlobalWebServiceListener() {
                    @Override
                            public void getResponse(String response) {
                                Log.e("KIH","response"+response);
                                try {
                                    // The dialog is dismissed before parsing, so a malformed body
                                    // still removes it before the catch shows its toast.
                                    Utils.dismissDialogue();
                                    JSONObject DATA = new JSONObject(response);
                                    String status = DATA.getString("status");
                                    Log.i("VRV"," Order detail Response status is  :: "+status);

                                    // A non-numeric status throws NumberFormatException, which the
                                    // catch turns into the load-failure toast rather than the
                                    // login redirect.
                                    int CODE = Integer.parseInt(status);
                                    Log.i("VRV"," Order detail Response code is  :: "+CODE);

                                    // Only code 1 counts as success; every other number is handled
                                    // as a rejected login.
                                    if (CODE == 1) {
                                        JSONObject orderindetail = DATA.getJSONObject("orderdetails");
                                        if(DATA.has("gstnumber")){
                                            gstnum = DATA.getString("gstnumber");
                                        }
                                        else
                                        {
                                            gstnum = "NONE";
                                        }
                                        JSONObject orders = orderindetail.getJSONObject("orders");
                                        JSONArray detail = orders.getJSONArray("items");
                                        // Items are gathered into a new local list that reaches
                                        // the detail screen only through the listdata extra.
                                        ArrayList<OrderdetailBean> orderlist = new ArrayList<>();

                                        // Each item must have item_name, price and quantity. A
                                        // missing key throws JSONException, which aborts the whole
                                        // tap into the catch, so no screen opens.
                                        for (int j = 0; j < detail.length(); j++) {
                                            JSONObject jsonObject = detail.getJSONObject(j);
                                            String item_name = jsonObject.getString("item_name");
                                            String price = jsonObject.getString("price");
                                            String quantity = jsonObject.getString("quantity");
                                            OrderdetailBean OrderItem = new OrderdetailBean();
                                            OrderItem.item_name = item_name;
                                            OrderItem.price = price;
                                            OrderItem.quantity = quantity;
                                            orderlist.add(OrderItem);
                                        }
                                        Log.e("KIH", "array of items" + detail);
                                        String order_status=orders.getString("status");
                                        String order_id=orders.getString("order_id");
                                        Log.e("KIH","order detailm responce orderid"+order_id);
                                        String payment_mode=orders.getString("payment_mode");
                                        Log.e("KIH","order detailm responce paymode"+payment_mode);
                                        String grand_total=orders.getString("grand_total");
                                        String total_order=orders.getString("total");
                                        String order_tax = orders.getString("taxes");
                                        String name=orders.getString("name");
                                        String d_name;
                                        String d_num;
                                        // Fall back to the merchant's contact when no delivery boy is assigned
                                        if(orders.getString("deliveryboy_name")!=null &&
                                                !orders.getString("deliveryboy_name").equalsIgnoreCase("null")
                                                && !orders.getString("deliveryboy_name").equalsIgnoreCase(null)){
                                            d_name=orders.getString("deliveryboy_name");
                                            d_num=orders.getString("deliveryboy_mobilenumber");
                                        }
                                        else{
                                            d_name=orders.getString("name");
                                            d_num=orders.getString("merchant_mobilenumber");
                                        }
                                        // The same created_on value is put under both the date and
                                        // the createdon extras.
                                        String date=orders.getString("created_on");
                                        String mdate=orders.getString("merchant_assign_date");
                                        String dbassdate=orders.getString("deliveryboy_accept_date");
                                        String dbdeldate = orders.getString("deliveryboy_delivered_date");
                                        String paymethod=orders.getString("payment_mode");
                                        Log.e("KIH","mode"+paymethod);
                                        String delcharg=orders.getString("delivery_charge");
                                        // The extras mix values from this reply with the phone
                                        // number and instruction fields of the tapped list bean.
                                        Intent intent=new Intent(context, OrderDetailActivity.class);
                                        intent.putExtra("total",grand_total);
                                        intent.putExtra("listdata",orderlist);
                                        intent.putExtra("total_without",total_order);
                                        intent.putExtra("dname",d_name);
                                        intent.putExtra("dnum",d_num);
                                        intent.putExtra("paym",payment_mode);
                                        intent.putExtra("mdate",mdate);
                                        intent.putExtra("GST",gstnum);
                                        intent.putExtra("phnum",list.get(position).number);
                                        Log.e("KIH","mode"+payment_mode);
                                        intent.putExtra("ordid",order_id);
                                        intent.putExtra("inst",list.get(position).inst);
                                        intent.putExtra("instimg",list.get(position).instimg);
                                        intent.putExtra("date",date);
                                        intent.putExtra("name",name);
                                        intent.putExtra("delchar",delcharg);
                                        intent.putExtra("tax",order_tax);
                                        intent.putExtra("createdon",date);
                                        intent.putExtra("st",order_status);
                                        intent.putExtra("dboyas",dbassdate);
                                        intent.putExtra("dbdell",dbdeldate);
                                        context.startActivity(intent);
                                    } else {
                                        Toast.makeText(context, "Authentication Falied", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(context, LoginActivity.class);
                                        // commit writes the cleared preferences synchronously, so
                                        // LoginActivity starts with no auth_key or user_id stored.
                                        context.getSharedPreferences("UserPrefereces",Context.MODE_PRIVATE).edit().clear().commit();
                                        // Adding the two flag constants gives the same result as
                                        // OR-ing them because they are distinct bits; NEW_TASK
                                        // with CLEAR_TASK empties the back stack, so Back cannot
                                        // return to this list.
                                        intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK + intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        context.startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(context, "Unable to load order details", Toast.LENGTH_SHORT).show();
                                }
                            }
                        },"post");
                postmethods.execute();
                    }
                });
        return v;
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row; only the fields
     * assigned in getView are ever non-null.
     */
    class Holder {
        public LinearLayout mOrderLayout,order_detail;
        public TextView mReOrder;
        public TextView mDateorder;
        public TextView mOrderid;
        public TextView mRestarunt;
        public TextView mTOtal;
        public TextView mQunatity,mStatus,mDate,reassign;



    }

    /**
     * Builds a notice about a lost connection that touching outside cannot close; only OK
     * dismisses it.
     */
    public void showAlertDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle("Internet Connection");
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setMessage("Please check internet connection");
        alertDialog.setIcon(R.drawable.error);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                alertDialog.dismiss();

            }
        });
        alertDialog.show();
    }
}
