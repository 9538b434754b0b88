/*
 * Shows a delivery driver's orders in one ListView under three tabs. Each tab fetches the same
 * order list from the server and keeps only one order status. onCreateView inflates the layout,
 * highlights a tab and uses the "from" argument to pick which tab to load first; tapping ll1, ll2
 * or ll3 recolours the tabs and posts the request again. The three tab methods send identical
 * parameters and differ only in the parser that gets the response: Address keeps status "2",
 * Recieved keeps "3" and Delivered keeps "4". Each parser fills a list of AddressBean, binds it to
 * the shared ListView and sets an item listener that opens a detail fragment with that order's
 * fields in a Bundle. All three parsers toggle the same lt container and statustxt message, so the
 * response parsed last decides what is on screen.
 */
package tormebex.kikaboni.DeliveryBoys;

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

import tormebex.kikaboni.R;
import tormebex.kikaboni.util.ConnectionDetector;

public class DriverHistory extends Fragment {
    /**
     * The root view is kept between onCreateView calls so that a later call can detach the earlier
     * view from its parent.
     */
    View view;
    ListView flayout;
    TextView now;
    TextView received;
    TextView completed;
    TextView statustxt;
    /**
     * Container for the order list; it is shown when the chosen tab has matching orders and hidden
     * in favour of statustxt when none match.
     */
    public LinearLayout lt;
    /**
     * ll1, ll2 and ll3 act as tabs: the selected one is coloured #FF0000 and the other two
     * #838281, and tapping one reruns its own request.
     */
    public LinearLayout ll1;
    public LinearLayout ll2;
    public LinearLayout ll3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A view from an earlier call may still sit inside a parent; it is removed from that
        // parent before a fresh layout is inflated below.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        // Inflated with a null root, so the layout is not attached here and the container's layout
        // params are not applied; the fragment machinery attaches the returned view.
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
        // The first tab is highlighted by default, before any data arrives and before the
        // arguments are checked.
        ll1.setBackgroundColor(Color.parseColor("#FF0000"));
        ll2.setBackgroundColor(Color.parseColor("#838281"));
        ll3.setBackgroundColor(Color.parseColor("#838281"));

        Log.d("CLICK", "HOME");

        // The arguments choose the starting tab: "pending" loads ll2, "delivered" loads ll3 and
        // any other value loads ll1. With no arguments the first tab is highlighted but nothing is
        // requested until a tab is tapped.
        Bundle bundle = this.getArguments();
        if(bundle != null) {
            if (bundle.getString("from").equalsIgnoreCase("pending")) {
                ll2();
            } else if (bundle.getString("from").equalsIgnoreCase("delivered")) {
                // These colours are the same ones ll3() sets when it starts.
                ll1.setBackgroundColor(Color.parseColor("#838281"));
                ll2.setBackgroundColor(Color.parseColor("#838281"));
                ll3.setBackgroundColor(Color.parseColor("#FF0000"));
                ll3();
            } else {
                ll1();
            }
        }

        // The listeners are attached after the initial load; each tap sends a new request, and the
        // adapter is replaced once that response is parsed.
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
     * Highlights the first tab and requests the driver's orders, passing the raw response to
     * Address. When ConnectionDetector reports no connection nothing is sent, so the ListView
     * keeps whatever adapter it already had, even though the tab colours have changed.
     */
    public void ll1() {

        ll1.setBackgroundColor(Color.parseColor("#FF0000"));
        ll2.setBackgroundColor(Color.parseColor("#838281"));
        ll3.setBackgroundColor(Color.parseColor("#838281"));

        ConnectionDetector cd = new ConnectionDetector(getActivity());
        if (cd.isConnectingToInternet()) {
            // The driver id comes from the "user_id" entry in the "UserPrefereces" preferences; if
            // that entry is absent, an empty string is sent as deliveryboy_id.
            SharedPreferences pref = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
            urlParameters.add(new BasicNameValuePair("aut_key", "YOUR_AUTH_KEY"));
            urlParameters.add(new BasicNameValuePair("deliveryboy_id", pref.getString("user_id", "")));
            // The endpoint, the three parameters and the "post" method are the same in all three
            // tab methods; only the parser the callback calls is different.
            AppWebServiceCall postmethods1 = new AppWebServiceCall(getActivity(),
                    "https://apps.store.example/api/Services/get_deliveryboy_orders", urlParameters, new AppWebServiceListener() {
                @Override
                public void getResponse(String response) {
                    Log.d("SVS", "response   " +response);
                    Address(response);
                }
            },
                    "post");
            postmethods1.execute();
        }
    }

    /**
     * Parses the order response for the first tab and keeps only orders whose own status field is
     * "2". The top-level status must be "1"; otherwise the server's result text is shown as a
     * toast. A missing key or a wrong type anywhere throws JSONException, which is only printed,
     * so no new adapter is set and the list keeps its previous contents.
     */
    public void Address(String res) {
        Log.d("SVS", "Adress response" +res);
        // The response can arrive after the fragment has left its activity; returning here avoids
        // building an adapter or a toast with a null context.
        if (getActivity() == null) return;
        try {
            JSONObject job = new JSONObject(res);
            String status = job.getString("status");
            // result is read before status is tested, so a response without a "result" key fails
            // in the catch even when status is "1".
            String result = job.getString("result");
            if (status.equals("1")) {
                // Every field below is read with getString or getJSONArray, which throw instead of
                // returning a default. Each order therefore has to carry all of these keys,
                // including orders the status filter later drops.
                JSONArray order_data = job.getJSONArray("order_data");
                ArrayList<AddressBean> list = new ArrayList<AddressBean>();
                list.clear();
                for (int i = 0; i < order_data.length(); i++) {
                    JSONObject data = order_data.getJSONObject(i);

                    String order_id = data.getString("order_id");
                    String delivery_address = data.getString("delivery_address");
                    String taxes = data.getString("taxes");
                    String total = data.getString("total");
                    String delivery_charge = data.getString("delivery_charge");
                    String grand_total = data.getString("grand_total");
                    JSONArray items = data.getJSONArray("items");
                    String tolat=data.getString("to_lat");
                    String tolong=data.getString("to_long");
                    String cnt_number=data.getString("receiver_number");
                    String cnt_name=data.getString("receiver_name");
                    String pmode = data.getString("payment_mode");
                    String cnt_shp_name=data.getString("name");
                    String cnt_land=data.getString("land_mark");
                    String cnt_area=data.getString("area");
                    String cnt_flat=data.getString("flat_no");   SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy"); //the curr date
                    Calendar c = Calendar.getInstance();
                    String formattedDate = df.format(c.getTime());
                    // order_delivery_date is parsed as yyyy-MM-dd HH:mm:ss in English and
                    // reformatted as dd MMM yyyy; on a ParseException the stack trace is printed
                    // and dayfromDate becomes an empty string.
                    String datestring = data.getString("order_delivery_date");
                    Date thedate = null;
                    try {
                        thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(datestring);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    SimpleDateFormat dfWeek = new SimpleDateFormat("dd MMM yyyy");
                    String dayfromDate = thedate != null ? dfWeek.format(thedate) : "";
                    Log.d("SVS", "order_id,  delivery adress" + order_id + "" + delivery_address);
                    // Only orders that match become beans, and for each match the list container
                    // is shown and the empty-state text hidden.
                    if (data.getString("status").equalsIgnoreCase("2")) {
                        lt.setVisibility(View.VISIBLE);
                        statustxt.setVisibility(View.GONE);
                        AddressBean bean = new AddressBean();
                        bean.setOrderid(order_id);
                        bean.setAddress(delivery_address);
                        bean.setItem(items.toString());
                        bean.setTaxes(taxes);
                        bean.setTotal(total);
                        bean.name=cnt_name;
                        bean.num=cnt_number;
                        bean.shopname=cnt_shp_name;
                        bean.areaid=cnt_area;
                        bean.flat=cnt_flat;
                        bean.land=cnt_land;
                        bean.paym=pmode;
                        bean.merchantassigndate=data.getString("merchant_assign_date");
                        bean.orderplaceddate=data.getString("created_on");
                        // The schedule is order_date_time and order_delivery_time joined by one
                        // space, so values "A" and "B" give "A B"; the other two parsers store
                        // accepteddate here instead.
                        bean.orderscheduledate=data.getString("order_date_time")+" "+data.getString("order_delivery_time");
                        bean.setDcharge(delivery_charge);
                        bean.setGtotal(grand_total);
                        bean.delboyid = data.getString("deliveryboy_id");
                        bean.userid=data.getString("user_id");



                        list.add(bean);
                    }
                }
                // If no order passed the filter, including when order_data is an empty array, the
                // container is hidden and statustxt shown; the empty adapter is still set below.
                if (list.size() == 0) {
                    lt.setVisibility(View.GONE);
                    statustxt.setVisibility(View.VISIBLE);
                }
                // The adapter is built from the same list the click listener indexes, so a row
                // position maps directly to a list entry.
                AddressAdapter adpterer = new AddressAdapter(getActivity(), list);
                flayout.setAdapter(adpterer);
                flayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Tapping an order replaces content_frame with OrderFragment and pushes
                        // the transaction onto the back stack under the name "1", so Back returns
                        // to this list.
                        OrderFragment fragment = new OrderFragment();
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, fragment).addToBackStack("1");
                        Bundle bundle = new Bundle();
                        bundle.putInt("key", position);
                        // The Bundle keys are what the opened fragment reads, and their spelling
                        // varies between the parsers: this one stores the address under "adress",
                        // while Recieved uses "address".
                        bundle.putString("Orderid", list.get(position).getOrderid());
                        bundle.putString("userid",list.get(position).userid);
                        bundle.putString("items", list.get(position).getItem());
                        bundle.putString("adress", list.get(position).getAddress());
                        bundle.putString("deliveryboy_id", list.get(position).delboyid);
                        bundle.putString("cust_area",list.get(position).areaid);
                        bundle.putString("cust_num",list.get(position).num);
                        bundle.putString("cust_name",list.get(position).name);
                        bundle.putString("cust_land",list.get(position).land);
                        bundle.putString("cust_flat",list.get(position).flat);
                        bundle.putString("cust_pmode",list.get(position).paym);

                        bundle.putString("merchant_assign_date", list.get(position).merchantassigndate);
                        bundle.putString("order_delivery_date", list.get(position).orderplaceddate);
                        // In this tab "order_delivery_time" carries the combined schedule string
                        // built above.
                        bundle.putString("order_delivery_time",list.get(position).orderscheduledate);
                        bundle.putString("subtotal", list.get(position).getTotal());
                        bundle.putString("total", list.get(position).getGtotal());
                        bundle.putString("tax", list.get(position).getTaxes());
                        bundle.putString("delcharge", list.get(position).getDcharge());

                        fragment.setArguments(bundle);
                        ft.commit();
                    }
                });
            } else {
                // For any status other than "1" the server's result message is shown unchanged,
                // prefixed by an empty string.
                Toast.makeText(getActivity(), "" + result, Toast.LENGTH_SHORT).show();
                Log.d("SVS", "response" + result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Works like ll1 but highlights the second tab and routes the response to Recieved.
     */
    public void ll2() {
        Log.d("CLICK", "CLICK");
        ll1.setBackgroundColor(Color.parseColor("#838281"));
        ll2.setBackgroundColor(Color.parseColor("#FF0000"));
        ll3.setBackgroundColor(Color.parseColor("#838281"));
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        if (cd.isConnectingToInternet()) {
            // The request is identical to the one ll1 sends, so the same server data is filtered
            // differently on the client.
            SharedPreferences pref = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
            urlParameters.add(new BasicNameValuePair("aut_key", "YOUR_AUTH_KEY"));
            urlParameters.add(new BasicNameValuePair("deliveryboy_id", pref.getString("user_id", "")));
            AppWebServiceCall postmethods1 = new AppWebServiceCall(getActivity(),
                    "https://apps.store.example/api/Services/get_deliveryboy_orders", urlParameters, new AppWebServiceListener() {
                @Override
                public void getResponse(String response) {
                    Log.d("SVS", "response   " +response);
                    Recieved(response);
                }
            },
                    "post");
            postmethods1.execute();
        }
    }

    /**
     * Parses the same response for the second tab, keeping orders with status "3" and showing them
     * through ReceivedAdapter. Besides the fields Address keeps, it stores accepteddate from
     * deliveryboy_accept_date and the destination coordinates to_lat and to_long, which only this
     * tab passes on.
     */
    public void Recieved(String res) {
        Log.d("SVS", "Adress response" +res);
        if (getActivity() == null) return;
        try {
            JSONObject job = new JSONObject(res);
            String status = job.getString("status");
            String result = job.getString("result");
            if (status.equals("1")) {
                JSONArray order_data = job.getJSONArray("order_data");
                ArrayList<AddressBean> listarr = new ArrayList<AddressBean>();
                listarr.clear();
                for (int i = 0; i < order_data.length(); i++) {
                    JSONObject data = order_data.getJSONObject(i);

                    String order_id = data.getString("order_id");
                    String delivery_address = data.getString("delivery_address");
                    String taxes = data.getString("taxes");
                    String total = data.getString("total");
                    String delivery_charge = data.getString("delivery_charge");
                    String grand_total = data.getString("grand_total");
                    JSONArray items = data.getJSONArray("items");
                    String tolat=data.getString("to_lat");
                    String tolong=data.getString("to_long");
                    String cnt_number=data.getString("receiver_number");
                    String cnt_name=data.getString("receiver_name");
                    String pmode = data.getString("payment_mode");
                    String cnt_shp_name=data.getString("name");
                    String cnt_land=data.getString("land_mark");
                    String cnt_area=data.getString("area");
                    String cnt_flat=data.getString("flat_no");
                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy"); //the curr date

                    String formattedDate = df.format(c.getTime());
                    String datestring = data.getString("order_delivery_date");
                    Date thedate = null;
                    try {
                        thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(datestring);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    SimpleDateFormat dfWeek = new SimpleDateFormat("dd MMM yyyy");
                    String dayfromDate = thedate != null ? dfWeek.format(thedate) : "";
                    Log.d("SVS", "order_id,  delivery adress" + order_id + "" + delivery_address);
                    // The container is made visible for every order read, whether or not it
                    // matches; the size check after the loop hides it again when nothing matched.
                    // For example, orders with statuses "2" and "4" leave listarr empty, so lt
                    // ends GONE and statustxt VISIBLE.
                    lt.setVisibility(View.VISIBLE);
                    statustxt.setVisibility(View.GONE);
                    if (data.getString("status").equalsIgnoreCase("3")) {
                        lt.setVisibility(View.VISIBLE);
                        statustxt.setVisibility(View.GONE);
                        AddressBean bean = new AddressBean();
                        bean.setOrderid(order_id);
                        bean.setAddress(delivery_address);
                        bean.setItem(items.toString());
                        bean.setTaxes(taxes);
                        bean.setTotal(total);
                        bean.name=cnt_name;
                        bean.num=cnt_number;
                        bean.shopname=cnt_shp_name;
                        bean.areaid=cnt_area;
                        bean.flat=cnt_flat;
                        bean.land=cnt_land;
                        bean.paym=pmode;
                        bean.merchantassigndate=data.getString("merchant_assign_date");
                        bean.orderplaceddate=data.getString("created_on");
                        bean.accepteddate=data.getString("deliveryboy_accept_date");
                        bean.setDcharge(delivery_charge);
                        bean.setGtotal(grand_total);
                        bean.tolat = tolat;
                        bean.tolong = tolong;
                        bean.delboyid = data.getString("deliveryboy_id");
                        bean.userid=data.getString("user_id");
                        listarr.add(bean);
                    }

                }
                // This check resets the visibility set inside the loop, so it has to come after
                // the loop.
                if (listarr.size() == 0) {
                    lt.setVisibility(View.GONE);
                    statustxt.setVisibility(View.VISIBLE);
                }
                // This tab uses ReceivedAdapter, while the first and third tabs use
                // AddressAdapter.
                ReceivedAdapter adpterer = new ReceivedAdapter(getActivity(), listarr);
                flayout.setAdapter(adpterer);
                flayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // new Delivered() creates the fragment class of that name, which is
                        // separate from this class's Delivered(String) parser.
                        Delivered fragment = new Delivered();
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, fragment).addToBackStack("1");
                        Bundle bundle = new Bundle();
                        bundle.putInt("key", position);
                        bundle.putString("Orderid", listarr.get(position).getOrderid());
                        bundle.putString("userid",listarr.get(position).userid);
                        bundle.putString("items", listarr.get(position).getItem());
                        bundle.putString("address", listarr.get(position).getAddress());
                        bundle.putString("deliveryboy_id", listarr.get(position).delboyid);

                        bundle.putString("cust_area",listarr.get(position).areaid);
                        bundle.putString("cust_num",listarr.get(position).num);
                        bundle.putString("cust_name",listarr.get(position).name);
                        bundle.putString("cust_land",listarr.get(position).land);
                        bundle.putString("cust_flat",listarr.get(position).flat);
                        bundle.putString("cust_pmode",listarr.get(position).paym);

                        bundle.putString("subtotal", listarr.get(position).getTotal());
                        bundle.putString("merchant_assign_date", listarr.get(position).merchantassigndate);
                        bundle.putString("order_delivery_date", listarr.get(position).orderplaceddate);
                        // Here "order_delivery_time" holds the driver's accept date, not a
                        // schedule.
                        bundle.putString("order_delivery_time", listarr.get(position).accepteddate);
                        bundle.putString("total", listarr.get(position).getGtotal());
                        bundle.putString("tax", listarr.get(position).getTaxes());
                        bundle.putString("delcharge", listarr.get(position).getDcharge());
                        // The destination coordinates go only to the Delivered fragment opened
                        // from this tab.
                        bundle.putString("to_lat", listarr.get(position).tolat);
                        bundle.putString("to_long", listarr.get(position).tolong);

                        fragment.setArguments(bundle);
                        ft.commit();

                    }
                });

            }
            else {
                Toast.makeText(getActivity(), "" + result, Toast.LENGTH_SHORT).show();
                Log.d("SVS", "response" + result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Highlights the third tab and routes the same request's response to Delivered(String).
     */
    public void ll3() {
        ll1.setBackgroundColor(Color.parseColor("#838281"));
        ll2.setBackgroundColor(Color.parseColor("#838281"));
        ll3.setBackgroundColor(Color.parseColor("#FF0000"));
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        if (cd.isConnectingToInternet()) {
            SharedPreferences pref = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);
            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
            urlParameters.add(new BasicNameValuePair("aut_key", "YOUR_AUTH_KEY"));
            urlParameters.add(new BasicNameValuePair("deliveryboy_id", pref.getString("user_id", "")));
            AppWebServiceCall postmethods1 = new AppWebServiceCall(getActivity(),
                    "https://apps.store.example/api/Services/get_deliveryboy_orders", urlParameters, new AppWebServiceListener() {
                @Override
                public void getResponse(String response) {
                    Log.d("SVS", "response   " +response);

                    // The callback calls this class's own parser method, not the fragment class of
                    // the same name.
                    Delivered(response);
                }
            },
                    "post");
            postmethods1.execute();
        }
    }

    /**
     * Parses the response for the third tab, keeping orders with status "4". The item listener
     * opens FinalDetails. The bean gets d_date from deliveryboy_accept_date and accepteddate from
     * deliveryboy_delivered_date, so the two dates travel under different Bundle keys.
     */
    public void Delivered(String res) {
        Log.d("SVS", "Adress response" +res);
        if (getActivity() == null) return;
        try {
            JSONObject job = new JSONObject(res);
            String status = job.getString("status");
            String result = job.getString("result");
            if (status.equals("1")) {
                JSONArray order_data = job.getJSONArray("order_data");
                ArrayList<AddressBean> listarr = new ArrayList<AddressBean>();
                for (int i = 0; i < order_data.length(); i++) {
                    JSONObject data = order_data.getJSONObject(i);

                    String order_id = data.getString("order_id");
                    String delivery_address = data.getString("delivery_address");
                    String taxes = data.getString("taxes");
                    String total = data.getString("total");
                    String paym=data.getString("payment_mode");
                    String delivery_charge = data.getString("delivery_charge");
                    String grand_total = data.getString("grand_total");
                    JSONArray items = data.getJSONArray("items");
                    String tolat=data.getString("to_lat");
                    String tolong=data.getString("to_long");
                    String cnt_number=data.getString("receiver_number");
                    String cnt_name=data.getString("receiver_name");
                    String pmode = data.getString("payment_mode");
                    String cnt_shp_name=data.getString("name");
                    // ddate holds the driver's accept date and is passed to FinalDetails as
                    // "d_date".
                    String ddate=data.getString("deliveryboy_accept_date");
                    String cnt_land=data.getString("land_mark");
                    String cnt_area=data.getString("area");
                    String cnt_flat=data.getString("flat_no");
                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy"); //the curr date

                    String formattedDate = df.format(c.getTime());
                    String datestring = data.getString("order_delivery_date");
                    Date thedate = null;
                    try {
                        thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(datestring);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    SimpleDateFormat dfWeek = new SimpleDateFormat("dd MMM yyyy");
                    String dayfromDate = thedate != null ? dfWeek.format(thedate) : "";
                    Log.d("SVS", "order_id,  delivery adress" + order_id + "" + delivery_address);
                    // Like the first parser, this one changes visibility only for matching orders
                    // and leaves the empty case to the check after the loop.
                    if (data.getString("status").equalsIgnoreCase("4")) {

                        lt.setVisibility(View.VISIBLE);
                        statustxt.setVisibility(View.GONE);
                        AddressBean bean = new AddressBean();
                        bean.setOrderid(order_id);
                        bean.setAddress(delivery_address);
                        bean.setItem(items.toString());
                        bean.setTaxes(taxes);
                        // The payment mode is set through setPaym here and again through the paym
                        // field below, both from payment_mode. The Bundle reads getPaym() for
                        // "paymethod" and paym for "cust_pmode".
                        bean.setPaym(paym);
                        bean.setTotal(total);
                        bean.merchantassigndate=data.getString("merchant_assign_date");
                        bean.orderplaceddate=data.getString("created_on");
                        // accepteddate holds the delivered date in this tab and is sent as
                        // "order_delivery_time".
                        bean.accepteddate=data.getString("deliveryboy_delivered_date");
                        bean.name=cnt_name;
                        bean.num=cnt_number;
                        bean.shopname=cnt_shp_name;
                        bean.areaid=cnt_area;
                        bean.flat=cnt_flat;
                        bean.d_date=ddate;
                        bean.land=cnt_land;
                        bean.paym=pmode;
                        bean.setDcharge(delivery_charge);
                        bean.setGtotal(grand_total);
                        bean.delboyid = data.getString("deliveryboy_id");
                        bean.userid=data.getString("user_id");
                        listarr.add(bean);
                    }
                }
                // When order_data is empty or no order has status "4", the empty-state text
                // replaces the list.
                if(listarr.size()==0){

                    lt.setVisibility(View.GONE);
                    statustxt.setVisibility(View.VISIBLE);
                }
                // The adapter gets the application context here, unlike the other two parsers,
                // which pass the activity.
                AddressAdapter adpterer = new AddressAdapter(getActivity().getApplicationContext(), listarr);
                flayout.setAdapter(adpterer);
                flayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // FinalDetails is opened on top of content_frame and the transaction is
                        // added to the back stack under "1", as in the other tabs.
                        FinalDetails fragment = new FinalDetails();
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, fragment).addToBackStack("1");
                        Bundle bundle = new Bundle();
                        bundle.putInt("key", position);
                        bundle.putString("Orderid", listarr.get(position).getOrderid());
                        bundle.putString("userid",listarr.get(position).userid);
                        bundle.putString("items", listarr.get(position).getItem());
                        bundle.putString("adress", listarr.get(position).getAddress());
                        bundle.putString("deliveryboy_id", listarr.get(position).delboyid);
                        bundle.putString("paymethod", listarr.get(position).getPaym());
                        bundle.putString("subtotal", listarr.get(position).getTotal());
                        bundle.putString("cust_area",listarr.get(position).areaid);
                        bundle.putString("cust_num",listarr.get(position).num);
                        // "d_date" carries the accept date, while "order_delivery_time" below
                        // carries the delivered date.
                        bundle.putString("d_date",listarr.get(position).d_date);
                        bundle.putString("cust_name",listarr.get(position).name);
                        bundle.putString("cust_land",listarr.get(position).land);
                        bundle.putString("cust_flat",listarr.get(position).flat);
                        bundle.putString("cust_pmode",listarr.get(position).paym);
                        bundle.putString("total", listarr.get(position).getGtotal());
                        bundle.putString("tax", listarr.get(position).getTaxes());
                        bundle.putString("merchant_assign_date", listarr.get(position).merchantassigndate);
                        bundle.putString("order_delivery_date", listarr.get(position).orderplaceddate);
                        bundle.putString("order_delivery_time", listarr.get(position).accepteddate);
                        bundle.putString("delcharge", listarr.get(position).getDcharge());
                        fragment.setArguments(bundle);
                        ft.commit();
                    }
                });
            }
            else {
                // As in the other parsers, a status other than "1" shows the server's message and
                // leaves the current list in place.
                Toast.makeText(getActivity(), "" + result, Toast.LENGTH_SHORT).show();
                Log.d("SVS", "response" + result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


}
