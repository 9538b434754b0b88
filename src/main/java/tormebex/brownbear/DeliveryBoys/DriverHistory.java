/*
 * Shows a delivery driver's orders in one ListView with three tabs (ll1, ll2, ll3), one tab for
 * each order status. Each tab method colours the tabs and, when a connection is available, posts
 * the same request to get_deliveryboy_orders. That request carries the establishment id, the auth
 * key and the user_id stored in SharedPreferences. Its callback (Address, Recieved or Delivered)
 * parses order_data and keeps only orders whose status is "2", "3" or "4". It puts the kept orders
 * into AddressBean rows, swaps the adapter and click listener on the shared ListView, and toggles
 * lt or statustxt. Tapping a row replaces content_frame with a detail fragment whose arguments
 * copy that row's fields. The "from" argument chooses which tab loads first.
 */
package tormebex.brownbear.DeliveryBoys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.brownbear.R;
import tormebex.brownbear.util.ConnectionDetector;

/**
 * Every tab reuses the same ListView and the same two visibility views, so whichever response was
 * handled last decides what is on screen.
 */
public class DriverHistory extends Fragment {
    /**
     * statustxt is the message shown in place of the list when the filtered result has no rows;
     * now, received and completed are only looked up in onCreateView.
     */
    TextView now, received, completed,statustxt;
    /**
     * Each response handler reassigns both the adapter and the item click listener on this
     * ListView, so clicks always index the list built by the latest load.
     */
    ListView flayout;
    /**
     * ll1, ll2 and ll3 are the tab containers, coloured #FF0000 when selected and #838281
     * otherwise; lt wraps the list and is shown only while at least one order matched.
     */
    public LinearLayout ll1, ll2, ll3,
            lt;
    /**
     * Kept between onCreateView calls, so the previous tree can be detached from its parent before
     * a new one is inflated.
     */
    View view;

    /**
     * Wires the tab views and their click listeners, then starts the first load chosen by the
     * "from" argument.
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view left from an earlier creation may still be attached to a parent; removing it
        // there keeps the old tree out of that parent before the field is pointed at a fresh
        // inflation.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        // Inflating with a null root means no parent layout params are applied to the root
        // element; the InflateParams lint warning is suppressed for this line.
        view = inflater.inflate(R.layout.drivermainfragment,null);
        now = (TextView) view.findViewById(R.id.Now);
        received = (TextView) view.findViewById(R.id.Received);
        completed = (TextView) view.findViewById(R.id.Completed);
        statustxt = (TextView) view.findViewById(R.id.status);
     lt = (LinearLayout) view.findViewById(R.id.lt);
       flayout = (ListView) view.findViewById(R.id.framelayout);
       ll1 = (LinearLayout) view.findViewById(R.id.ll1);
       ll2 = (LinearLayout) view.findViewById(R.id.ll2);
       ll3 = (LinearLayout) view.findViewById(R.id.ll3);

        // The first tab is highlighted by default; a "pending" or "delivered" argument then moves
        // the highlight through ll2() or ll3().
        ll1.setBackgroundColor(Color.parseColor("#FF0000"));
        ll2.setBackgroundColor(Color.parseColor("#838281"));
        ll3.setBackgroundColor(Color.parseColor("#838281"));
        Log.d("CLICK", "HOME");
        // With no arguments nothing is requested, so the list stays empty until a tab is tapped. A
        // bundle that is present must hold a "from" string, because equalsIgnoreCase is called on
        // it directly. Values other than "pending" or "delivered" load the first tab.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
        if (  bundle.getString("from").equalsIgnoreCase("pending"))            {
            ll2();

        }
       else if (  bundle.getString("from").equalsIgnoreCase("delivered"))            {
            ll1.setBackgroundColor(Color.parseColor("#838281"));
            ll2.setBackgroundColor(Color.parseColor("#838281"));
            ll3.setBackgroundColor(Color.parseColor("#FF0000"));

            ll3();

        }
        else                {
            ll1();  }
            }
        // Every tap re-runs that tab's loader, so each tap triggers a new network request and a
        // fresh parse, even when the tab is already selected.
        ll1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Log.d("CLICK", "HOME");
              ll1();

            }

        });
        ll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll2();

            }
        });
        ll3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll3();
            }

        });
        return view;
    }
    /**
     * Loads the first tab: highlights ll1, then posts the orders request and routes the raw
     * response to Address. When ConnectionDetector reports no connection, nothing is sent and the
     * list keeps whatever it showed before.
     */
    public void ll1(){
        ll1.setBackgroundColor(Color.parseColor("#FF0000"));
        ll2.setBackgroundColor(Color.parseColor("#838281"));
        ll3.setBackgroundColor(Color.parseColor("#838281"));
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        if (cd.isConnectingToInternet()) {
            // The driver id is read from the "UserPrefereces" file under "user_id"; when no id is
            // stored, an empty string is sent as deliveryboy_id.
            SharedPreferences prefs2 = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);

            // All three tabs send the same three parameters to the same endpoint; they differ only
            // in which status value their handler keeps afterwards.
            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
            urlParameters.add(new BasicNameValuePair("aut_key", "YOUR_AUTH_KEY"));
            urlParameters.add(new BasicNameValuePair("deliveryboy_id", prefs2.getString("user_id","")));


            // The listener receives the response body as a string and passes it unchanged to
            // Address; the "post" argument selects the HTTP method.
            @SuppressWarnings("deprecation")
            AppWebServiceCall postmethods1 = new AppWebServiceCall(getActivity(), "https://delivery.example/api/Services/get_deliveryboy_orders", urlParameters,
                    new AppWebServiceListener() {
                        @Override
                        public void getResponse(String res) {
                            Log.d("SVS", "response   " + res);
                           Address(res);
                        }
                    }, "post");
            postmethods1.execute();
        }
    }
    /**
     * Builds the first tab from the response: it keeps entries whose status is "2", shows them
     * with AddressAdapter, and opens OrderFragment for a tapped row.
     */
    public void Address(String res){
        Log.d("SVS", "Adress response" + res);
        // The adapter, the toast and the row-click transaction all need the activity, so a
        // response that arrives after the fragment has detached is dropped here.
        if (getActivity() == null) return;
        try {
            // The body must be a JSON object with "status", "result" and "order_data". Any missing
            // key throws a JSONException, which the catch below only prints, so the previous list
            // stays on screen.
            JSONObject job = new JSONObject(res);
            String status = job.getString("status");
            String result = job.getString("result");
            // Only a status of exactly "1" counts as success; any other value shows the server's
            // "result" text in a toast.
            if (status.equals("1")) {
                JSONArray order_data = job.getJSONArray("order_data");
                // The list is final so the click listener can read it. The same list is handed to
                // the adapter, so a click position is also an index into it.
                final ArrayList<AddressBean> list=new ArrayList<>();
                list.clear();


                // Each key read below is fetched with getString or getJSONArray before the status
                // filter runs. One entry missing any of them, such as to_lat, aborts the whole
                // parse even when that entry would have been filtered out.
                for (int i = 0; i < order_data.length(); i++) {
                    JSONObject data = order_data.getJSONObject(i);
                    String order_id = data.getString("order_id");
                    String delivery_address = data.getString("delivery_address");
                    String taxes = data.getString("taxes");
                    String total = data.getString("total");
                    String delivery_charge = data.getString("delivery_charge");
                    String grand_total = data.getString("grand_total");
                    JSONArray items = data.getJSONArray("items");
                    String lat = data.getString("to_lat");
                    String lom = data.getString("to_long");
                    String cnt_number = data.getString("receiver_number");
                    String cnt_name = data.getString("receiver_name");
                    String  pmode = data.getString("payment_mode");
                    String  cnt_shp_name = data.getString("name");
                    String  cnt_land = data.getString("land_mark");
                    String  cnt_area = data.getString("area");
                    String  cnt_flat = data.getString("flat_no");
                    Date c = Calendar.getInstance().getTime();
                    SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
                    String formattedDate = df.format(c);
                    Date thedate = null;

                    // A value of order_delivery_date that does not match the pattern is only
                    // logged; thedate stays null and payment_date becomes an empty string, so the
                    // loop continues.
                    try {
                        thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(data.getString("order_delivery_date"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String payment_date=thedate == null ? "" : new SimpleDateFormat("dd MMM yyyy").format(thedate);


                    Log.d("SVS", "order_id,  delivery adress" +order_id+""+ delivery_address);
                    // Entries are filtered by comparing their status as a string, ignoring case;
                    // only "2" is kept for this tab. Each kept entry makes lt visible and hides
                    // statustxt.
                    if ( data.getString("status").equalsIgnoreCase("2")){
                        lt.setVisibility(View.VISIBLE);
                        statustxt.setVisibility(View.GONE);
                    // A fresh bean is filled for each kept order; items is stored as the JSON
                    // array's string form, so the detail screen receives it as text.
                    AddressBean bean=new AddressBean();
                    bean.setOrderid(order_id);
                    bean.setAddress(delivery_address);
                    bean.setItem(items.toString());
                    bean.setTaxes(taxes);
                    bean.setTotal(total);
                    bean.name = cnt_name;
                    bean.num = cnt_number;
                    bean.shopname = cnt_shp_name;
                    bean.areaid = cnt_area;
                    bean.flat = cnt_flat;
                    bean.land = cnt_land;
                    bean.paym = pmode;
                    // merchant_assign_date and created_on are copied as raw strings.
                    bean.merchantassigndate = data.getString("merchant_assign_date");
                    bean.orderplaceddate = data.getString("created_on");
                    // The schedule is built by joining order_date_time and order_delivery_time
                    // with a single space; for example, "A" and "B" become "A B".
                    bean.orderscheduledate = data.getString("order_date_time") + " " + data.getString("order_delivery_time");
                    bean.setDcharge(delivery_charge);
                    bean.setGtotal(grand_total);
                    bean.delboyid = data.getString("deliveryboy_id");   bean.userid = data.getString("user_id");
                        list.add(bean);
                }}

                // When no entry passed the filter, the list container is hidden and statustxt is
                // shown instead; a non-empty list leaves the visibility set inside the loop.
                if (list.size()==0){lt.setVisibility(View.GONE);
                statustxt.setVisibility(View.VISIBLE);}
                // The adapter and the row listener are replaced on every load, so stale positions
                // from another tab's list cannot be used.
                AddressAdapter adpterer=new AddressAdapter(getActivity(),list);
                flayout.setAdapter(adpterer);
             flayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The detail fragment replaces content_frame and is pushed on the back
                        // stack under "1", so Back returns to this list.
                        OrderFragment fragment = new OrderFragment ();

                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, fragment).addToBackStack("1");

                        // The detail fragment reads these keys as they are written here. The
                        // address goes under "adress", created_on goes under
                        // "order_delivery_date", and the joined schedule goes under
                        // "order_delivery_time".
                        Bundle bundle = new Bundle();
                        bundle.putInt("key", position);
                        bundle.putString("Orderid", list.get(position).getOrderid());
                        bundle.putString("userid",list.get(position).userid);
                        bundle.putString("items", list.get(position).getItem());
                        bundle.putString("adress", list.get(position).getAddress());
                        bundle.putString("deliveryboy_id", list.get(position).delboyid);
                        bundle.putString("cust_area", list.get(position).areaid);
                        bundle.putString("cust_num", list.get(position).num);
                        bundle.putString("cust_name", list.get(position).name);
                        bundle.putString("cust_land", list.get(position).land);
                        bundle.putString("cust_flat", list.get(position).flat);
                        bundle.putString("cust_pmode", list.get(position).paym);
                        bundle.putString("merchant_assign_date", list.get(position).merchantassigndate);
                        bundle.putString("order_delivery_date", list.get(position).orderplaceddate);
                        bundle.putString("order_delivery_time", list.get(position).orderscheduledate);
                        bundle.putString("subtotal", list.get(position).getTotal());
                        bundle.putString("total", list.get(position).getGtotal());
                        bundle.putString("tax", list.get(position).getTaxes());
                        bundle.putString("delcharge", list.get(position).getDcharge());
                        // Arguments are attached before commit so they are set before the
                        // transaction adds the fragment.
                        fragment.setArguments(bundle);
                        ft.commit();
                    }
                });
            }
            else {Toast.makeText(getActivity(), "" + result, Toast.LENGTH_SHORT).show();
                Log.d("SVS", "response" + result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Loads the second tab: highlights ll2, then posts the same request as ll1 and sends the
     * response to Recieved. Nothing happens when there is no connection.
     */
    public void ll2(){
        Log.d("CLICK", "CLICK");
        ll1.setBackgroundColor(Color.parseColor("#838281"));
        ll2.setBackgroundColor(Color.parseColor("#FF0000"));
        ll3.setBackgroundColor(Color.parseColor("#838281"));
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        if (cd.isConnectingToInternet()) {
            SharedPreferences prefs2 = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);

            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
            urlParameters.add(new BasicNameValuePair("aut_key", "YOUR_AUTH_KEY"));
            urlParameters.add(new BasicNameValuePair("deliveryboy_id", prefs2.getString("user_id","")));

            @SuppressWarnings("deprecation")
            AppWebServiceCall postmethods1 = new AppWebServiceCall(getActivity(), "https://delivery.example/api/Services/get_deliveryboy_orders", urlParameters,
                    new AppWebServiceListener() {
                        @Override
                        public void getResponse(String res) {
                            Log.d("SVS", "response   " + res);
                            // The raw response goes to Recieved, which keeps the orders whose
                            // status is "3".
                            Recieved(res);
                        }
                    }, "post");
            postmethods1.execute();
        }
    }
    /**
     * Builds the second tab: it keeps entries whose status is "3", shows them with
     * ReceivedAdapter, and opens Delivered for a tapped row.
     */
    public void Recieved(String res){
        Log.d("SVS", "Adress response" + res);
        try {
            JSONObject job = new JSONObject(res);
            String status = job.getString("status");
            String result = job.getString("result");
            if (status.equals("1")) {
                JSONArray order_data = job.getJSONArray("order_data");
                // Final so the click listener can index it; positions match because the adapter is
                // given this same list.
                final ArrayList<AddressBean> listarr=new ArrayList<>();
                listarr.clear();

                // As in Address, every key read in this loop must exist on every entry, or the
                // JSONException ends the parse for all of them.
                for (int i = 0; i < order_data.length(); i++) {
                    JSONObject data = order_data.getJSONObject(i);
                    String order_id = data.getString("order_id");
                    String delivery_address = data.getString("delivery_address");
                    String taxes = data.getString("taxes");
                    String total = data.getString("total");
                    String delivery_charge = data.getString("delivery_charge");
                    String grand_total = data.getString("grand_total");
                    JSONArray items = data.getJSONArray("items");
                    String lat = data.getString("to_lat");
                    String lom = data.getString("to_long");
                    String cnt_number = data.getString("receiver_number");
                    String cnt_name = data.getString("receiver_name");
                    String  pmode = data.getString("payment_mode");
                    String cnt_shp_name = data.getString("name");
                    String cnt_land = data.getString("land_mark");
                    String cnt_area = data.getString("area");
                    String cnt_flat = data.getString("flat_no");

                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
                    String formattedDate = df.format(c.getTime());
                    Date thedate = null;

                    // A date that fails to parse leaves thedate null and payment_date empty
                    // instead of stopping the loop.
                    try {
                        thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(data.getString("order_delivery_date"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String payment_date=thedate == null ? "" : new SimpleDateFormat("dd MMM yyyy").format(thedate);


                    Log.d("SVS", "order_id,  delivery adress" +order_id+""+ delivery_address);

                    // lt is shown for every entry before the status test, so any non-empty
                    // order_data makes it visible; the size check after the loop hides it again
                    // when no entry matched "3".
                    lt.setVisibility(View.VISIBLE);
                    statustxt.setVisibility(View.GONE);
                    // Only entries whose status string equals "3", ignoring case, become rows.
                    if ( data.getString("status").equalsIgnoreCase("3")) {
                        lt.setVisibility(View.VISIBLE);
                        statustxt.setVisibility(View.GONE);
                AddressBean bean=new AddressBean();
                bean.setOrderid(order_id);
                bean.setAddress(delivery_address);
                bean.setItem(items.toString());
                bean.setTaxes(taxes);
                bean.setTotal(total);
                bean.name = cnt_name;      bean.num = cnt_number;
                bean.shopname = cnt_shp_name;     bean.areaid = cnt_area;
                bean.flat = cnt_flat;     bean.land = cnt_land;
                bean.paym = pmode;
                bean.merchantassigndate = data.getString("merchant_assign_date");
                bean.orderplaceddate = data.getString("created_on");
                // For this tab accepteddate holds deliveryboy_accept_date, which the click handler
                // sends under the "order_delivery_time" key.
                bean.accepteddate = data.getString("deliveryboy_accept_date");
                bean.setDcharge(delivery_charge);
                bean.setGtotal(grand_total);
                bean.delboyid = data.getString("deliveryboy_id");    bean.userid = data.getString("user_id");
                    listarr.add(bean);
                }
            }

                // No matching entries swaps the list container for the statustxt message.
                if (listarr.size()==0){lt.setVisibility(View.GONE);
                statustxt.setVisibility(View.VISIBLE);}
                // This tab uses ReceivedAdapter; the other two tabs use AddressAdapter.
                ReceivedAdapter adpterer = new ReceivedAdapter(getActivity(), listarr);
                flayout.setAdapter(adpterer);
            flayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Delivered replaces content_frame and joins back-stack entry "1"; it
                        // receives the address under "address", while the other two tabs send
                        // "adress".
                        Delivered fragment = new Delivered ();
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, fragment).addToBackStack("1");
                        Bundle bundle = new Bundle();
                        bundle.putInt("key", position);
                        // Values are read from listarr at the clicked position; the key names are
                        // what Delivered must read them by.
                        bundle.putString("Orderid", listarr.get(position).getOrderid());
                        bundle.putString("userid", listarr.get(position).userid);
                        bundle.putString("items", listarr.get(position).getItem());
                        bundle.putString("address", listarr.get(position).getAddress());
                        bundle.putString("deliveryboy_id", listarr.get(position).delboyid);
                        bundle.putString("cust_area", listarr.get(position).areaid);
                        bundle.putString("cust_num", listarr.get(position).num);
                        bundle.putString("cust_name", listarr.get(position).name);
                        bundle.putString("cust_land", listarr.get(position).land);
                        bundle.putString("cust_flat", listarr.get(position).flat);
                        bundle.putString("cust_pmode", listarr.get(position).paym);
                        bundle.putString("subtotal", listarr.get(position).getTotal());
                        bundle.putString("merchant_assign_date", listarr.get(position).merchantassigndate);
                        bundle.putString("order_delivery_date", listarr.get(position).orderplaceddate);
                        bundle.putString("order_delivery_time", listarr.get(position).accepteddate);
                        bundle.putString("total", listarr.get(position).getGtotal());
                        bundle.putString("tax", listarr.get(position).getTaxes());
                        bundle.putString("delcharge", listarr.get(position).getDcharge());

                        // Arguments are set before commit so Delivered has them when it is added.
                        fragment.setArguments(bundle);
                        ft.commit();
                    }
                });
            }
            else {Toast.makeText(getActivity(), "" + result, Toast.LENGTH_SHORT).show();
                Log.d("SVS", "response" + result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Loads the third tab: highlights ll3, posts the same request, and sends the response to
     * Delivered. Nothing is sent when there is no connection.
     */
    public void ll3(){
        ll1.setBackgroundColor(Color.parseColor("#838281"));
        ll2.setBackgroundColor(Color.parseColor("#838281"));
        ll3.setBackgroundColor(Color.parseColor("#FF0000"));
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        if (cd.isConnectingToInternet()) {
            // The driver id is again read from "UserPrefereces" under "user_id", with an empty
            // string when nothing is stored.
            SharedPreferences prefs2 = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
            urlParameters.add(new BasicNameValuePair("aut_key", "YOUR_AUTH_KEY"));
            urlParameters.add(new BasicNameValuePair("deliveryboy_id", prefs2.getString("user_id","")));

            @SuppressWarnings("deprecation")
            AppWebServiceCall postmethods1 = new AppWebServiceCall(getActivity(), "https://delivery.example/api/Services/get_deliveryboy_orders", urlParameters,
                    new AppWebServiceListener() {
                        @Override
                        public void getResponse(String res) {
                            Log.d("SVS", "response   " + res);
                            // The raw response goes to Delivered, which keeps the orders whose
                            // status is "4".
                            Delivered(res);
                        }
                    }, "post");
            postmethods1.execute();
        }
    }
    /**
     * Builds the third tab: it keeps entries whose status is "4", shows them with AddressAdapter,
     * and opens FinalDetails for a tapped row.
     */
    public void Delivered(String res){
        Log.d("SVS", "Adress response" + res);
        try {
            JSONObject job = new JSONObject(res);
            String status = job.getString("status");
            String result = job.getString("result");
            if (status.equals("1")) {
                JSONArray order_data = job.getJSONArray("order_data");
                final ArrayList<AddressBean> listarr=new ArrayList<>();

                for (int i = 0; i < order_data.length(); i++) {
                    JSONObject data = order_data.getJSONObject(i);
                    String order_id = data.getString("order_id");
                    String delivery_address = data.getString("delivery_address");
                    String taxes = data.getString("taxes");
                    String total = data.getString("total");
                    // payment_mode is read twice, into paym and pmode. setPaym stores the first,
                    // and the later assignment to bean.paym stores the second; both come from the
                    // same key.
                    String  paym = data.getString("payment_mode");
                    String delivery_charge = data.getString("delivery_charge");
                    String grand_total = data.getString("grand_total");
                    JSONArray items = data.getJSONArray("items");
                    String lat = data.getString("to_lat");
                    String lom = data.getString("to_long");
                    String cnt_number = data.getString("receiver_number");
                    String cnt_name = data.getString("receiver_name");
                    String pmode = data.getString("payment_mode");
                    // ddate holds deliveryboy_accept_date and ends up in d_date; accepteddate on
                    // this tab holds deliveryboy_delivered_date instead.
                    String cnt_shp_name = data.getString("name");       String ddate = data.getString("deliveryboy_accept_date");
                    String cnt_land = data.getString("land_mark");
                    String cnt_area = data.getString("area");
                    String cnt_flat = data.getString("flat_no");

                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
                    String formattedDate = df.format(c.getTime());
                    Date thedate = null;

                    // A non-matching order_delivery_date leaves thedate null and payment_date
                    // empty; the entry is still processed.
                    try {
                        thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(data.getString("order_delivery_date"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String payment_date=thedate == null ? "" : new SimpleDateFormat("dd MMM yyyy").format(thedate);


                    Log.d("SVS", "order_id,  delivery adress" +order_id+""+ delivery_address);

                    // Only entries whose status string equals "4", ignoring case, are kept; each
                    // kept entry shows the list container.
                    if ( data.getString("status").equalsIgnoreCase("4")){
                    lt.setVisibility(View.VISIBLE);
                    statustxt.setVisibility(View.GONE);
                AddressBean bean=new AddressBean();
                bean.setOrderid(order_id);
                bean.setAddress(delivery_address);
                bean.setItem(items.toString());
                bean.setTaxes(taxes);
                bean.setPaym(paym);
                bean.setTotal(total);
                bean.merchantassigndate = data.getString("merchant_assign_date");
                bean.orderplaceddate = data.getString("created_on");
                bean.accepteddate = data.getString("deliveryboy_delivered_date");
                bean.name = cnt_name;
                bean.num = cnt_number;
                bean.shopname = cnt_shp_name;
                bean.areaid = cnt_area;
                bean.flat = cnt_flat;       bean.d_date = ddate;
                bean.land = cnt_land;
                bean.paym = pmode;
                bean.setDcharge(delivery_charge);
                bean.setGtotal(grand_total);
                bean.delboyid = data.getString("deliveryboy_id");      bean.userid = data.getString("user_id");
                    listarr.add(bean);
            }}
                // An empty filtered result hides lt and shows statustxt in its place.
                if (listarr.size()==0){lt.setVisibility(View.GONE);
                statustxt.setVisibility(View.VISIBLE);}
                // This adapter is built with the application context, while the other two tabs
                // pass the activity itself.
                AddressAdapter adpterer = new AddressAdapter(getActivity().getApplicationContext(), listarr);
                flayout.setAdapter(adpterer);
                flayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // FinalDetails receives the same keys as the first tab plus "paymethod"
                        // and "d_date"; "order_delivery_time" carries the delivered date here.
                        FinalDetails fragment = new FinalDetails ();

                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, fragment).addToBackStack("1");

                        Bundle bundle = new Bundle();
                        bundle.putInt("key", position);
                        bundle.putString("Orderid", listarr.get(position).getOrderid());
                        bundle.putString("userid", listarr.get(position).userid);
                        bundle.putString("items", listarr.get(position).getItem());
                        bundle.putString("adress", listarr.get(position).getAddress());
                        bundle.putString("deliveryboy_id", listarr.get(position).delboyid);
                        bundle.putString("paymethod", listarr.get(position).getPaym());
                        bundle.putString("subtotal", listarr.get(position).getTotal());
                        bundle.putString("cust_area", listarr.get(position).areaid);
                        bundle.putString("cust_num", listarr.get(position).num);
                        bundle.putString("d_date", listarr.get(position).d_date);
                        bundle.putString("cust_name", listarr.get(position).name);
                        bundle.putString("cust_land", listarr.get(position).land);
                        bundle.putString("cust_flat", listarr.get(position).flat);
                        bundle.putString("cust_pmode", listarr.get(position).paym);
                        bundle.putString("total", listarr.get(position).getGtotal());
                        bundle.putString("tax", listarr.get(position).getTaxes());
                        bundle.putString("merchant_assign_date", listarr.get(position).merchantassigndate);
                        bundle.putString("order_delivery_date", listarr.get(position).orderplaceddate);
                        bundle.putString("order_delivery_time", listarr.get(position).accepteddate);
                        bundle.putString("delcharge", listarr.get(position).getDcharge());

                        // Arguments are set before commit so FinalDetails has them when the
                        // transaction adds it.
                        fragment.setArguments(bundle);
                        ft.commit();
                    }
                });
            }
            else {Toast.makeText(getActivity(), "" + result, Toast.LENGTH_SHORT).show();
                Log.d("SVS", "response" + result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
