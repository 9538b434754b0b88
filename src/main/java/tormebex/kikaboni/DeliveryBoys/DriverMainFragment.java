/*
 * Shows today's orders for the delivery person whose id is stored under "user_id" in the
 * "UserPrefereces" preferences, split across three tabs backed by the layouts ll1, ll2 and ll3.
 * Each tab method recolours the tabs, posts the same order request through AppWebServiceCall and
 * passes the response string to its own parser: ll1 to Address, ll2 to Recieved, ll3 to Delivered.
 * Each parser keeps only orders whose delivery date falls on today and whose status equals one
 * tab-specific value. It builds AddressBean rows, installs an adapter on the shared ListView and
 * makes a row click open a detail fragment with that row's fields in a Bundle. All methods use the
 * view fields set in onCreateView, so that method must run before any tab method.
 */
package tormebex.kikaboni.DeliveryBoys;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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

import tormebex.kikaboni.R;
import tormebex.kikaboni.util.ConnectionDetector;

/**
 * Holds the views of one inflated layout. All three parsers write the same ListView and visibility
 * views, so the parser that runs last decides what the screen shows.
 */
public class DriverMainFragment extends Fragment {

    /**
     * Kept across calls so that a later onCreateView can detach the earlier inflation from its
     * parent before inflating again.
     */
    View view;
    /**
     * statustxt is the empty-state text and lt is the container shown when rows exist. After a
     * parse that completes with status "1", exactly one of the two is visible.
     */
    TextView now, received, completed,statustxt;
    /**
     * One list reused by all three tabs; each parser replaces both its adapter and its item click
     * listener.
     */
    ListView flayout;

    /**
     * ll1, ll2 and ll3 act as tab buttons. The tab method that runs paints its own layout
     * "#FF0000" and the other two "#838281".
     */
    public LinearLayout ll1,ll2,ll3,lt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)  {

        // A view kept from an earlier call may still be attached. Removing it from its parent
        // first keeps the old instance out of the view hierarchy while a fresh one is inflated.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        // Inflating with a null parent returns the layout's root unattached; the fragment manager
        // attaches the view this method returns.
        view = inflater.inflate(R.layout.drivermainfragment, null);
        now = (TextView) view.findViewById(R.id.Now);
        received = (TextView) view.findViewById(R.id.Received);
        completed = (TextView) view.findViewById(R.id.Completed);
        statustxt = (TextView)view.findViewById(R.id.status);
        lt = (LinearLayout) view.findViewById(R.id.lt);
        flayout = (ListView)view.findViewById(R.id.framelayout);
        ll1 = (LinearLayout) view.findViewById(R.id.ll1);
        ll2 = (LinearLayout) view.findViewById(R.id.ll2);
        ll3 = (LinearLayout) view.findViewById(R.id.ll3);
        // ll1 starts painted as selected. With no arguments this colouring stays, but no request
        // is made until a tab is tapped.
        ll1.setBackgroundColor(Color.parseColor("#FF0000"));
        ll2.setBackgroundColor(Color.parseColor("#838281"));
        ll3.setBackgroundColor(Color.parseColor("#838281"));

        Log.d("CLICK","HOME");

        // When arguments exist, their "from" string, compared ignoring case, chooses which tab
        // loads first: "pending" runs ll2, "delivered" runs ll3, and any other value runs ll1.
        Bundle bund = getArguments();
        if(bund != null) {

            if(bund.getString("from").equalsIgnoreCase("pending")) {
                ll2();
            }
            else if(bund.getString("from").equalsIgnoreCase("delivered")){
                // These colours repeat what ll3() sets itself, so this branch ends in the same
                // state as tapping ll3.
                ll1.setBackgroundColor(Color.parseColor("#838281"));
                ll2.setBackgroundColor(Color.parseColor("#838281"));
                ll3.setBackgroundColor(Color.parseColor("#FF0000"));
                ll3();
            }
            else {
                ll1();
            }
        }

        // Each tab click reruns its method, so tapping the tab that is already selected refetches
        // and rebuilds the list.
        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("CLICK","HOME");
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



                // Any tab request started above reaches its parser through the listener, which
                // then fills the list on this freshly inflated view.
                return view;
    }

    /**
     * Paints ll1 as selected before checking connectivity, so the colours change even when
     * offline. With no connection nothing is requested, and the list keeps the rows of the
     * previous tab.
     */
    public void ll1(){

        ll1.setBackgroundColor(Color.parseColor("#FF0000"));
        ll2.setBackgroundColor(Color.parseColor("#838281"));
        ll3.setBackgroundColor(Color.parseColor("#838281"));
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        if (cd.isConnectingToInternet()) {
            // The delivery person id comes from the "user_id" preference; when that preference is
            // absent, an empty string is sent as deliveryboy_id.
            SharedPreferences prefs = getActivity().getSharedPreferences("UserPrefereces", getActivity().MODE_PRIVATE);
            List<NameValuePair> urlParameters = new ArrayList<>();
            urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
            urlParameters.add(new BasicNameValuePair("aut_key", "YOUR_AUTH_KEY"));
            urlParameters.add(new BasicNameValuePair("deliveryboy_id", prefs.getString("user_id","")));
            // All three tabs use the same endpoint and parameters. Only the parser chosen in
            // getResponse differs, and it filters the full order set by status.
            AppWebServiceCall postmethods1 = new AppWebServiceCall(getActivity(), "https://apps.storefront.example/api/Services/get_deliveryboy_orders", urlParameters, new AppWebServiceListener() {
                @Override
                public void getResponse(String response) {

                    Log.d("SVS", "response   " + response);
                    Address(response);
                }
            }, "post");
            // The request starts here and the response comes back through getResponse. The parser
            // itself checks whether the fragment is still attached.
            postmethods1.execute();
        }
    }
    /**
     * Parses the response for ll1. A top-level "status" of "1" means order_data holds the orders;
     * any other value shows the "result" text instead. Both keys must be present, or getString
     * throws and the catch below drops the whole response.
     */
    public void Address(String res) {

        Log.d("SVS", "Adress response" + res);
        // The response can arrive after the fragment has left its activity. Returning here avoids
        // building adapters and toasts with a null context.
        if (getActivity() == null) return;

        try {
            JSONObject job = new JSONObject(res);
            String status = job.getString("status");
            String result = job.getString("result");
            if(status.equals("1")){
                JSONArray order_data = job.getJSONArray("order_data");
                final ArrayList<AddressBean> list = new ArrayList<>();
                list.clear();
                // Every field below is read with getString or getJSONArray, which throw
                // JSONException on a missing key. One incomplete order therefore ends the loop,
                // and no adapter is installed for this response.
                for (int i=0;i<order_data.length();i++) {

                    JSONObject data = order_data.getJSONObject(i);
                    String order_id = data.getString("order_id");
                    String delivery_address = data.getString("delivery_address");
                    String taxes = data.getString("taxes");
                    String total = data.getString("total");
                    String delivery_charge = data.getString("delivery_charge");
                    String grand_total = data.getString("grand_total");
                    JSONArray items = data.getJSONArray("items");
                    String tolat = data.getString("to_lat");
                    String tolong = data.getString("to_long");
                    String cnt_number = data.getString("receiver_number");
                    String cnt_name = data.getString("receiver_name");
                    String pmode = data.getString("payment_mode");
                    String cnt_shp_name = data.getString("name");
                    String cnt_land = data.getString("land_mark");
                    String cnt_area = data.getString("area");
                    String cnt_flat = data.getString("flat_no");

                    // Today and the order's delivery date are both rendered as "dd MMM yyyy", so
                    // only the calendar day is compared. The time part is dropped: an order at
                    // 23:59 today still matches, while one at 00:00 tomorrow does not.
                    SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
                    String formattedDate = df.format(Calendar.getInstance().getTime());
                    Date thedate = null;
                    try {
                        // The delivery date is parsed with the English locale using the pattern
                        // "yyyy-MM-dd HH:mm:ss". Both dates are then formatted with the default
                        // locale, so the two strings use the same month names.
                        thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(data.getString("order_delivery_date"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // an unparsable delivery date never matches today
                    String comparedate = thedate != null ? new SimpleDateFormat("dd MMM yyyy").format(thedate) : "";

                    Log.d("SVS","order_id,  delivery adress"+order_id + "" + delivery_address);

                    // Keeps only orders due today whose own "status" equals "2", ignoring case.
                    // Other orders are skipped without touching the views.
                    if(formattedDate.equalsIgnoreCase(comparedate) && data.getString("status").equalsIgnoreCase("2")) {


                        // At least one row will exist, so the list container is shown and the
                        // empty-state text hidden.
                        lt.setVisibility(View.VISIBLE);
                        statustxt.setVisibility(View.GONE);

                    AddressBean bean = new AddressBean();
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
                    bean.merchantassigndate = data.getString("merchant_assign_date");
                        bean.orderplaceddate = data.getString("created_on");
                    // The schedule string joins "order_date_time" and "order_delivery_time" with
                    // one space; for example, values "A" and "B" give "A B".
                    bean.orderscheduledate = data.getString("order_date_time") + " " + data.getString("order_delivery_time");
                    bean.setDcharge(delivery_charge);
                    bean.setGtotal(grand_total);
                    bean.delboyid = data.getString("deliveryboy_id");
                    bean.userid = data.getString("user_id");



                    list.add(bean);
                }
                    }

                // When no order matched, the container is hidden and the empty-state text shown
                // instead.
                if(list.size() == 0)
                {
                    lt.setVisibility(View.GONE);
                    statustxt.setVisibility(View.VISIBLE);
                }
                 // The adapter is replaced even when the list is empty, which clears the rows of
                 // the tab shown before.
                 AddressAdapter adpterer = new AddressAdapter(getActivity(),list);
                 flayout.setAdapter(adpterer);

                // The listener captures the same list the adapter was built from, so position
                // indexes the clicked row's bean. Setting this listener discards the one installed
                // by the previous tab.
                flayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                        Fragment newFragment = new OrderFragment();
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        // The detail fragment replaces whatever occupies content_frame, and the
                        // transaction goes on the back stack under "1". Pressing Back returns
                        // here, with onCreateView running again.
                        transaction.replace(R.id.content_frame, newFragment).addToBackStack("1");
                        // Key names are sent exactly as spelled, including "adress"; the receiving
                        // fragment only sees a value under the exact key it reads.
                        Bundle bundle=new Bundle();
                        bundle.putInt("key",position);
                        bundle.putString("Orderid", list.get(position).getOrderid());
                        bundle.putString("userid",list.get(position).userid);
                        bundle.putString("items", list.get(position).getItem());
                        bundle.putString("adress", list.get(position).getAddress());
                        bundle.putString("deliveryboy_id",list.get(position).delboyid);
                        bundle.putString("cust_area",list.get(position).areaid);
                        bundle.putString("cust_num",list.get(position).num);
                        bundle.putString("cust_name",list.get(position).name);
                        bundle.putString("cust_land",list.get(position).land);
                        bundle.putString("cust_flat",list.get(position).flat);
                        bundle.putString("cust_pmode",list.get(position).paym);
                        bundle.putString("merchant_assign_date",list.get(position).merchantassigndate);
                        // "order_delivery_date" carries the created_on value, and
                        // "order_delivery_time" carries the combined schedule string built above.
                        bundle.putString("order_delivery_date",list.get(position).orderplaceddate);
                        bundle.putString("order_delivery_time",list.get(position).orderscheduledate);
                        bundle.putString("subtotal",list.get(position).getTotal());
                        bundle.putString("total", list.get(position).getGtotal());
                        bundle.putString("tax", list.get(position).getTaxes());
                        bundle.putString("delcharge",list.get(position).getDcharge());

                        // Arguments are attached before commit, while the new fragment has not yet
                        // been added.
                        newFragment.setArguments(bundle);

                        transaction.commit();

                    }
                });







            }
            else
            {
                // A status other than "1" briefly shows the server's "result" text and leaves the
                // list as it was.
                Toast.makeText(getActivity(),""+result,Toast.LENGTH_SHORT).show();
                Log.d("SVS","response"+result);
            }
        }
        catch(JSONException e) {
            // A malformed response is only logged. The views keep their earlier state, apart from
            // any visibility already changed for orders parsed before the error.
            e.printStackTrace();
        }
    }


    /**
     * Sends the same request as ll1, but paints ll2 as selected and routes the response to
     * Recieved. When offline, only the colours change.
     */
    public void ll2() {

        Log.d("CLICK","CLICK");

        ll1.setBackgroundColor(Color.parseColor("#838281"));
        ll2.setBackgroundColor(Color.parseColor("#FF0000"));
        ll3.setBackgroundColor(Color.parseColor("#838281"));
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        if (cd.isConnectingToInternet()) {
            SharedPreferences prefs = getActivity().getSharedPreferences("UserPrefereces", getActivity().MODE_PRIVATE);
            List<NameValuePair> urlParameters = new ArrayList<>();
            urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
            urlParameters.add(new BasicNameValuePair("aut_key", "YOUR_AUTH_KEY"));
            urlParameters.add(new BasicNameValuePair("deliveryboy_id", prefs.getString("user_id","")));
            AppWebServiceCall postmethods1 = new AppWebServiceCall(getActivity(), "https://apps.storefront.example/api/Services/get_deliveryboy_orders", urlParameters, new AppWebServiceListener() {
                @Override
                public void getResponse(String response) {

                    Log.d("SVS","response   "+response);
                    Recieved(response);
                }
            }, "post");
            postmethods1.execute();
        }
    }

    /**
     * Parses the response for ll2, keeping orders due today with status "3" and showing them
     * through ReceivedAdapter. Top-level status and error handling work as in Address.
     */
    public void Recieved(String res) {
        Log.d("SVS","Adress response"+res);
        if (getActivity() == null) return;
        try {
            JSONObject job = new JSONObject(res);
            String status = job.getString("status");
            String result = job.getString("result");
            if(status.equals("1")){
                JSONArray order_data = job.getJSONArray("order_data");
                final ArrayList<AddressBean> listarr = new ArrayList<>();
                listarr.clear();
                for (int i=0;i<order_data.length();i++) {

                    JSONObject data = order_data.getJSONObject(i);
                    String order_id = data.getString("order_id");
                    String delivery_address = data.getString("delivery_address");
                    String taxes = data.getString("taxes");
                    String total = data.getString("total");
                    String delivery_charge = data.getString("delivery_charge");
                    String grand_total = data.getString("grand_total");
                    JSONArray items = data.getJSONArray("items");
                    String tolat = data.getString("to_lat");
                    String tolong = data.getString("to_long");
                    String cnt_number = data.getString("receiver_number");
                    String cnt_name = data.getString("receiver_name");
                    String pmode = data.getString("payment_mode");
                    String cnt_shp_name = data.getString("name");
                    String cnt_land = data.getString("land_mark");
                    String cnt_area = data.getString("area");
                    String cnt_flat = data.getString("flat_no");

                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
                    String formattedDate = df.format(c.getTime());

                    Date thedate = null;
                    try {
                        thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(data.getString("order_delivery_date"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // an unparsable delivery date never matches today
                    String comparedate = thedate != null ? new SimpleDateFormat("dd MMM yyyy").format(thedate) : "";
                    Log.d("SVS","order_id,  delivery adress"+order_id + "" + delivery_address);

                    // The container is shown for every order before filtering. If none passes, the
                    // empty-state check after the loop hides it again, so the final state still
                    // depends only on whether listarr has rows.
                    lt.setVisibility(View.VISIBLE);
                    statustxt.setVisibility(View.GONE);

                    // Only orders due today whose "status" equals "3", ignoring case, become rows.
                    if(formattedDate.equalsIgnoreCase(comparedate) && data.getString("status").equalsIgnoreCase("3")) {
                        lt.setVisibility(View.VISIBLE);
                        statustxt.setVisibility(View.GONE);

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
                    bean.merchantassigndate = data.getString("merchant_assign_date");
                        bean.orderplaceddate = data.getString("created_on");
                    // Here accepteddate takes "deliveryboy_accept_date", and the bean also keeps
                    // the destination coordinates for the detail screen.
                    bean.accepteddate = data.getString("deliveryboy_accept_date");
                    bean.setDcharge(delivery_charge);
                    bean.setGtotal(grand_total);
                    bean.tolat = tolat;
                    bean.tolong = tolong;
                    bean.delboyid = data.getString("deliveryboy_id");
                    bean.userid = data.getString("user_id");
                    listarr.add(bean);
                     }
                }
                if(listarr.size() == 0)
                {
                    lt.setVisibility(View.GONE);
                    statustxt.setVisibility(View.VISIBLE);
                }
                 // ReceivedAdapter renders these rows, whereas Address and Delivered both use
                 // AddressAdapter.
                 ReceivedAdapter adpterer = new ReceivedAdapter(getActivity(),listarr);
                flayout.setAdapter(adpterer);


                flayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Delivered here is a fragment type opened for the clicked row; it is
                        // separate from this class's Delivered(String) parser.
                        Fragment newFragment = new Delivered();
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.content_frame, newFragment).addToBackStack("1");
                        Bundle bundle=new Bundle();
                        bundle.putInt("key",position);
                        bundle.putString("Orderid", listarr.get(position).getOrderid());
                        bundle.putString("userid",listarr.get(position).userid);
                        bundle.putString("items", listarr.get(position).getItem());
                        // This tab sends the address under "address", while the other two tabs use
                        // "adress".
                        bundle.putString("address", listarr.get(position).getAddress());
                        bundle.putString("deliveryboy_id",listarr.get(position).delboyid);
                        bundle.putString("cust_area",listarr.get(position).areaid);
                        bundle.putString("cust_num",listarr.get(position).num);
                        bundle.putString("cust_name",listarr.get(position).name);
                        bundle.putString("cust_land",listarr.get(position).land);
                        bundle.putString("cust_flat",listarr.get(position).flat);
                        bundle.putString("cust_pmode",listarr.get(position).paym);
                        bundle.putString("subtotal",listarr.get(position).getTotal());
                        bundle.putString("merchant_assign_date",listarr.get(position).merchantassigndate);
                        bundle.putString("order_delivery_date",listarr.get(position).orderplaceddate);
                        // Here "order_delivery_time" carries the accept date rather than a
                        // schedule string, and "to_lat"/"to_long" pass the coordinates read from
                        // the order.
                        bundle.putString("order_delivery_time",listarr.get(position).accepteddate);
                        bundle.putString("total",listarr.get(position).getGtotal());
                        bundle.putString("tax",listarr.get(position).getTaxes());
                        bundle.putString("delcharge", listarr.get(position).getDcharge());
                        bundle.putString("to_lat", listarr.get(position).tolat);
                        bundle.putString("to_long", listarr.get(position).tolong);

                        newFragment.setArguments(bundle);

                        transaction.commit();

                    }
                });

            }
            else
            {
                Toast.makeText(getActivity(),""+result,Toast.LENGTH_SHORT).show();
                Log.d("SVS","response"+result);
            }
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same request as the other tabs, but paints ll3 as selected and routes the response
     * to the Delivered(String) parser.
     */
    public void ll3() {

        ll1.setBackgroundColor(Color.parseColor("#838281"));
        ll2.setBackgroundColor(Color.parseColor("#838281"));
        ll3.setBackgroundColor(Color.parseColor("#FF0000"));
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        if (cd.isConnectingToInternet()) {
            SharedPreferences prefs = getActivity().getSharedPreferences("UserPrefereces", getActivity().MODE_PRIVATE);
            List<NameValuePair> urlParameters = new ArrayList<>();
            urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
            urlParameters.add(new BasicNameValuePair("aut_key", "YOUR_AUTH_KEY"));
            urlParameters.add(new BasicNameValuePair("deliveryboy_id", prefs.getString("user_id","")));
            AppWebServiceCall postmethods1 = new AppWebServiceCall(getActivity(), "https://apps.storefront.example/api/Services/get_deliveryboy_orders", urlParameters, new AppWebServiceListener() {
                @Override
                public void getResponse(String response) {

                    Log.d("SVS","response   "+response);
                    Delivered(response);
                }
            }, "post");
            postmethods1.execute();
        }
    }


    /**
     * Parses the response for ll3, keeping orders due today with status "4" and opening
     * FinalDetails on a row click. Top-level status and error handling work as in Address.
     */
    public void Delivered(String res) {
        Log.d("SVS","Adress response"+res);
        if (getActivity() == null) return;
        try {
            JSONObject job = new JSONObject(res);
            String status = job.getString("status");
            String result = job.getString("result");
            if(status.equals("1")){
                JSONArray order_data = job.getJSONArray("order_data");

                final ArrayList<AddressBean> listarr = new ArrayList<>();
                for (int i=0;i<order_data.length();i++) {

                    JSONObject data = order_data.getJSONObject(i);
                    String order_id = data.getString("order_id");
                    String delivery_address = data.getString("delivery_address");
                    String taxes = data.getString("taxes");
                    String total = data.getString("total");
                    // paym and pmode both read "payment_mode"; the bean receives the value both
                    // through setPaym and through its paym field.
                    String paym = data.getString("payment_mode");
                    String delivery_charge = data.getString("delivery_charge");
                    String grand_total = data.getString("grand_total");
                    JSONArray items = data.getJSONArray("items");
                    String tolat = data.getString("to_lat");
                    String tolong = data.getString("to_long");
                    String cnt_number = data.getString("receiver_number");
                    String cnt_name = data.getString("receiver_name");
                    String pmode = data.getString("payment_mode");
                    String cnt_shp_name = data.getString("name");

                    // ddate is the accept date and is stored in d_date, while accepteddate below
                    // holds "deliveryboy_delivered_date".
                    String ddate = data.getString("deliveryboy_accept_date");
                    String cnt_land = data.getString("land_mark");
                    String cnt_area = data.getString("area");
                    String cnt_flat = data.getString("flat_no");


                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
                    String formattedDate = df.format(c.getTime());

                    Date thedate = null;
                    try {
                        thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(data.getString("order_delivery_date"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // an unparsable delivery date never matches today
                    String comparedate = thedate != null ? new SimpleDateFormat("dd MMM yyyy").format(thedate) : "";

                    Log.d("SVS","order_id,  delivery adress"+order_id + "" + delivery_address);



                    // Only orders due today whose "status" equals "4", ignoring case, become rows.
                    if(formattedDate.equalsIgnoreCase(comparedate) && data.getString("status").equalsIgnoreCase("4")) {

                        lt.setVisibility(View.VISIBLE);
                        statustxt.setVisibility(View.GONE);
                    AddressBean bean = new AddressBean();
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
                        bean.flat = cnt_flat;
                        bean.d_date = ddate;
                        bean.land = cnt_land;
                        bean.paym = pmode;
                    bean.setDcharge(delivery_charge);
                    bean.setGtotal(grand_total);
                    bean.delboyid = data.getString("deliveryboy_id");
                    bean.userid = data.getString("user_id");
                    listarr.add(bean);
                    }
                }


                if(listarr.size() == 0)
                {
                    lt.setVisibility(View.GONE);
                    statustxt.setVisibility(View.VISIBLE);
                }
                             // This adapter gets the application context rather than the activity.
                             AddressAdapter adpterer = new AddressAdapter(getActivity().getApplicationContext(),listarr);
                flayout.setAdapter(adpterer);


                flayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                        // FinalDetails receives "paymethod" from getPaym, "cust_pmode" from the
                        // paym field, and the accept date under "d_date".
                        Fragment newFragment = new FinalDetails();
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.content_frame, newFragment).addToBackStack("1");
                        Bundle bundle=new Bundle();
                        bundle.putInt("key",position);
                        bundle.putString("Orderid", listarr.get(position).getOrderid());
                        bundle.putString("userid",listarr.get(position).userid);
                        bundle.putString("items", listarr.get(position).getItem());
                        bundle.putString("adress", listarr.get(position).getAddress());
                        bundle.putString("deliveryboy_id",listarr.get(position).delboyid);
                        bundle.putString("paymethod",listarr.get(position).getPaym());
                        bundle.putString("subtotal",listarr.get(position).getTotal());
                        bundle.putString("cust_area",listarr.get(position).areaid);
                        bundle.putString("cust_num",listarr.get(position).num);
                        bundle.putString("d_date",listarr.get(position).d_date);
                        bundle.putString("cust_name",listarr.get(position).name);
                        bundle.putString("cust_land",listarr.get(position).land);
                        bundle.putString("cust_flat",listarr.get(position).flat);
                        bundle.putString("cust_pmode",listarr.get(position).paym);
                        bundle.putString("total", listarr.get(position).getGtotal());
                        bundle.putString("tax",listarr.get(position).getTaxes());
                        bundle.putString("merchant_assign_date",listarr.get(position).merchantassigndate);
                        bundle.putString("order_delivery_date",listarr.get(position).orderplaceddate);
                        // For this tab, "order_delivery_time" carries the delivered date.
                        bundle.putString("order_delivery_time",listarr.get(position).accepteddate);
                        bundle.putString("delcharge", listarr.get(position).getDcharge());

                        newFragment.setArguments(bundle);

                        transaction.commit();

                    }
                });
            }
            else
            {
                Toast.makeText(getActivity(),""+result,Toast.LENGTH_SHORT).show();
                Log.d("SVS","response"+result);
            }
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
    }



}
