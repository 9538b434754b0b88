/*
 * Shows a delivery driver the orders that are due today, split across three tabs: orders to take,
 * orders received, and orders delivered. Each tab handler highlights its own tab and posts the
 * same order request, sending the driver id read from shared preferences. Each handler then passes
 * the raw reply to its own parser. The parsers differ only in which order status they keep, which
 * adapter they use, and which screen a tapped row opens. The tab views, the list, the empty-state
 * text and the list container are fields shared by all handlers, so whichever reply is parsed last
 * decides what the list shows.
 */
package tormebex.brownbear.DeliveryBoys;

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

public class DriverMainFragment extends Fragment {
    /**
     * Tab views, with lt as the container around the list. The selected tab is painted red and the
     * other two grey; lt is shown only when the last parsed reply produced at least one matching
     * order.
     */
    public LinearLayout ll1, ll2, ll3,lt;
    /**
     * The one ListView that every tab fills. Each parse replaces both its adapter and its item
     * click listener.
     */
    ListView flayout;
    /**
     * statustxt is the empty-state message. Every parser toggles it opposite to lt, so at most one
     * of the two is visible after a parse.
     */
    TextView now,received,completed,statustxt;
    /**
     * Root view kept across calls of onCreateView; the parsers reach the widgets through the
     * fields set from it.
     */
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // When a root view already exists it is first detached from its old parent. A fresh one is
        // then inflated and stored in the same field, so the widget fields always point into the
        // newest layout.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
            // Inflated with a null parent; the Fragment framework attaches the returned view
            // itself.
            view = inflater.inflate(R.layout.drivermainfragment, null);
            now= (TextView)view.findViewById(R.id.Now);
            received= (TextView)view.findViewById(R.id.Received);
            completed= (TextView)view.findViewById(R.id.Completed);
            statustxt=(TextView)view.findViewById(R.id.status);
            lt = (LinearLayout) view.findViewById(R.id.lt);
            flayout = (ListView) view.findViewById(R.id.framelayout);
            ll1 = (LinearLayout) view.findViewById(R.id.ll1);
            ll2 = (LinearLayout) view.findViewById(R.id.ll2);
            ll3 = (LinearLayout) view.findViewById(R.id.ll3);
            // The first tab is painted as selected by default. The argument check below may
            // repaint this before any data arrives.
            ll1.setBackgroundColor(Color.parseColor("#FF0000"));
            ll2.setBackgroundColor(Color.parseColor("#838281"));
            ll3.setBackgroundColor(Color.parseColor("#838281"));

        Log.d("CLICK", "HOME");

        // Arguments pick the tab to load on entry. When they exist they must carry a non-null
        // "from" string, because equalsIgnoreCase is called on it directly. With no arguments
        // nothing is fetched here, and the list stays as inflated until a tab is tapped.
        Bundle bundle=getArguments();
        if(bundle!=null)
        {
            // "pending" in any letter case opens the received tab, whose parser keeps status "3"
            // orders.
            if(bundle.getString("from").equalsIgnoreCase("pending")) {
                ll2();
            }
            else if(bundle.getString("from").equalsIgnoreCase("delivered")) {
                // "delivered" paints the third tab before calling ll3, which paints the same
                // colours again and then fetches status "4" orders.
                ll1.setBackgroundColor(Color.parseColor("#838281"));
                ll2.setBackgroundColor(Color.parseColor("#838281"));
                ll3.setBackgroundColor(Color.parseColor("#FF0000"));
                ll3();
            }else {
                // Any other "from" value falls back to the first tab, which keeps status "2"
                // orders.
                ll1();
            }
        }



            // Each tap issues a new network request rather than reusing earlier data. Tapping the
            // same tab twice therefore fetches and rebuilds the list twice.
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
     * Loads the first tab: highlights ll1, then posts the driver order request. The reply is
     * handed to Address, which keeps today's status "2" orders. Colours change even when there is
     * no connection, but the list then keeps whatever it showed before.
     */
    public void ll1() {
        ll1.setBackgroundColor(Color.parseColor("#FF0000"));
        ll2.setBackgroundColor(Color.parseColor("#838281"));
        ll3.setBackgroundColor(Color.parseColor("#838281"));
        ConnectionDetector cd;
          cd = new ConnectionDetector(getActivity());
          // The request is sent only when ConnectionDetector reports a connection. Otherwise the
          // method ends silently, with no message shown.
          if (cd.isConnectingToInternet()) {

              // The driver id comes from the "UserPrefereces" store under "user_id". When that key
              // is missing, an empty string is sent as deliveryboy_id.
              SharedPreferences preferences = getActivity().getSharedPreferences("UserPrefereces",getActivity().MODE_PRIVATE);



              // Form parameters for the POST: an establishment id, an auth key and the driver id.
              // All three tab handlers build the same list.
              List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
              urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
              urlParameters.add(new BasicNameValuePair("aut_key", "YOUR_AUTH_KEY"));
              urlParameters.add(new BasicNameValuePair("deliveryboy_id", preferences.getString("user_id", "")));




              // The endpoint and parameters match those of ll2 and ll3, so the server returns the
              // same order list for every tab; only the parser chosen in the listener filters it
              // differently.
              AppWebServiceCall postmethods1 = new AppWebServiceCall(getActivity(),
                      "https://apps.storefront.example/api/Services/get_deliveryboy_orders", urlParameters,
                      new AppWebServiceListener() {
                          @Override
                          public void getResponse(String result) {

                              Log.d("SVS", "response   " + result);

                      Address(result);

                          }
                      }, "post");

              // Starts the call; the parsed result reaches the UI only through getResponse.
              postmethods1.execute();

          }

    }

    /**
     * Parses the order reply for the first tab. It keeps orders whose delivery date falls on today
     * and whose status is "2", shows them with AddressAdapter, and opens OrderFragment with that
     * order's details when a row is tapped.
     */
    public void Address(String res) {

        Log.d("SVS", "Adress response" + res);
        // If the fragment is no longer attached when the reply arrives, nothing is parsed or
        // shown.
        if (getActivity() == null) return;

        try {
            // Malformed JSON, or a missing "status" or "result" key, throws JSONException into the
            // catch at the end. The list and its visibility are then left untouched.
            JSONObject job = new JSONObject(res);
            String status=job.getString("status");
            String result=job.getString("result");
            // Only status "1" means orders are present. Any other value is shown to the driver as
            // the server's result text.
            if(status.equals("1")){
            JSONArray order_data = job.getJSONArray("order_data");
                ArrayList<AddressBean> list =new ArrayList<>();
                // The list is new for every reply, so rows from an earlier tab or an earlier tap
                // never mix in.
                list.clear();
            // Every getString and getJSONArray below requires its key to exist. A single order
            // missing any of them throws and abandons the whole reply, not just that order, and
            // the adapter is then never replaced.
            for (int i = 0; i < order_data.length(); i++) {
                JSONObject data = order_data.getJSONObject(i);
                final String order_id=data.getString("order_id");
                String delivery_address=data.getString("delivery_address");
                final String taxes =data.getString("taxes");
                final String total =data.getString("total");
                final String delivery_charge=data.getString("delivery_charge");
                final String grand_total=data.getString("grand_total");
                JSONArray items=data.getJSONArray("items");
                data.getString("to_lat");
                data.getString("to_long");
                String cnt_number=data.getString("receiver_number");
                String cnt_name=data.getString("receiver_name");
                String pmode=data.getString("payment_mode");
                String cnt_shp_name=data.getString("name");
                String cnt_land=data.getString("land_mark");
                final String cnt_area=data.getString("area");
                final String cnt_flat=data.getString("flat_no");

                // Today's date as day, abbreviated month and year in the device's default locale.
                // The time of day is dropped, so only the calendar day is compared.
                SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
                String formattedDate = df.format(Calendar.getInstance().getTime());
                Date thedate = null;
                try {
                    // The server value is read as "yyyy-MM-dd HH:mm:ss" with English rules. A
                    // value lacking the time part fails to parse.
                    thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH).parse(data.getString("order_delivery_date"));

                } catch (ParseException e) {
                    e.printStackTrace();
                    // An unparseable delivery date skips only that order; the loop goes on with
                    // the next one.
                    continue;

                }
                // Re-formatted with the same pattern and default locale as today's string, so both
                // sides use identical month names. For example, an order due at 23:59 today and
                // one due at 00:01 today both produce today's string and both match.
                String comparedate =new SimpleDateFormat("dd MMM yyyy").format( thedate);
                Log.d("SVS","order_id,  delivery adress"+order_id+""+delivery_address);
                // keep only orders due today with status "2"
                if (formattedDate.equalsIgnoreCase(comparedate) && data.getString("status").equalsIgnoreCase("2"))
                {
                    // At least one order matched, so the list container is shown and the empty
                    // message hidden. If none match, these lines never run and the size check
                    // below decides.
                    lt.setVisibility(View.VISIBLE);
                    statustxt.setVisibility(View.GONE);
                    AddressBean bean=new AddressBean();
                    bean.setOrderid(order_id);
                    bean.setAddress(delivery_address);
                    // The items array is kept as its JSON text so it can travel as a plain string
                    // in the Bundle.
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
                    // The schedule is the order date-time and the delivery time joined by one
                    // space.
                    bean.orderscheduledate = data.getString("order_date_time")+" "+data.getString("order_delivery_time");
                    bean.setDcharge(delivery_charge);
                    bean.setGtotal(grand_total);
                    bean.delboyid = data.getString("deliveryboy_id");
                    bean.userid = data.getString("user_id");
                    list.add(bean);
                }


            }

                // No matching order, possibly because every order was skipped, hides the list
                // container and shows the empty message instead.
                if(list.size()==0){

                    lt.setVisibility(View.GONE);
                    statustxt.setVisibility(View.VISIBLE);
                }

                // Built from the same list the click handler indexes, so a row position maps
                // directly to list.get(position).
                AddressAdapter adpterer=new AddressAdapter(getActivity(),list);
            flayout.setAdapter(adpterer);


                // Replaces any click listener set by another tab's parser, so taps always open the
                // screen matching the current tab.
                flayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Fragment fragment;
                        fragment = new OrderFragment();
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        // Added to the back stack so Back returns here. This fragment's view is
                        // then recreated through onCreateView, and the argument check runs again.
                        ft.replace(R.id.content_frame, fragment).addToBackStack("1");
                        Bundle bundle=new Bundle();
                        bundle.putInt("key", position);
                        // Each value is read by row position from the list captured when this
                        // listener was created.
                        bundle.putString("Orderid", list.get(position).getOrderid());
                        bundle.putString("userid",list.get(position).userid);
                        bundle.putString("items", list.get(position).getItem());
                        // This screen receives the address under the key "adress"; the receiving
                        // fragment must read that exact key.
                        bundle.putString("adress", list.get(position).getAddress());
                        bundle.putString("deliveryboy_id", list.get(position).delboyid);
                        bundle.putString("cust_area",list.get(position).areaid);
                        bundle.putString("cust_num",list.get(position).num);
                        bundle.putString("cust_name",list.get(position).name);
                        bundle.putString("cust_land",list.get(position).land);
                        bundle.putString("cust_flat",list.get(position).flat);
                        bundle.putString("cust_pmode",list.get(position).paym);
                        bundle.putString("merchant_assign_date",list.get(position).merchantassigndate);
                        // The key order_delivery_date carries the created_on value, and
                        // order_delivery_time carries the combined schedule string built above.
                        bundle.putString("order_delivery_date",list.get(position).orderplaceddate);
                        bundle.putString("order_delivery_time",list.get(position).orderscheduledate);
                        bundle.putString("subtotal",list.get(position).getTotal());
                        bundle.putString("total",list.get(position).getGtotal());
                        bundle.putString("tax",list.get(position).getTaxes());
                        bundle.putString("delcharge",list.get(position).getDcharge());
                        fragment.setArguments(bundle);
                        ft.commit();
                    }
                });
            }
            else{
                // The server's result text is shown as a short toast; the list and its visibility
                // are left as they were.
                Toast.makeText(getActivity(),""+result,Toast.LENGTH_SHORT).show();
                Log.d("SVS","response"+result);
            }

        } catch (JSONException e) {
            // Any JSON error only prints a stack trace; the driver sees no message.
            e.printStackTrace();
        }

    }

    /**
     * Loads the received tab: highlights ll2 and sends the same request as ll1, handing the reply
     * to Recieved, which keeps today's status "3" orders.
     */
    public void ll2() {
        Log.d("CLICK", "CLICK");
        ll1.setBackgroundColor(Color.parseColor("#838281"));
        ll2.setBackgroundColor(Color.parseColor("#FF0000"));
        ll3.setBackgroundColor(Color.parseColor("#838281"));
        ConnectionDetector cd;
        cd = new ConnectionDetector(getActivity());
        if (cd.isConnectingToInternet()) {

            SharedPreferences preferences = getActivity().getSharedPreferences("UserPrefereces",getActivity().MODE_PRIVATE);



            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
            urlParameters.add(new BasicNameValuePair("aut_key", "YOUR_AUTH_KEY"));
            urlParameters.add(new BasicNameValuePair("deliveryboy_id", preferences.getString("user_id", "")));


            AppWebServiceCall postmethods1 = new AppWebServiceCall(getActivity(),
                    "https://apps.storefront.example/api/Services/get_deliveryboy_orders", urlParameters,
                    new AppWebServiceListener() {
                        @Override
                        public void getResponse(String result) {

                            Log.d("SVS", "response   " + result);
                // The reply goes to Recieved, which fills the list through ReceivedAdapter.
                Recieved(result);
                        }
                    }, "post");
            postmethods1.execute();


        }
    }
    /**
     * Parses the reply for the received tab. It follows the same date and key rules as Address,
     * but keeps status "3", also stores the destination coordinates and the driver's accept date,
     * and opens the Delivered screen on tap.
     */
    public void Recieved(String res) {
        Log.d("SVS", "Adress response" + res);
        if (getActivity() == null) return;
        try {
            JSONObject job = new JSONObject(res);
            String status=job.getString("status");
            String result=job.getString("result");
            if(status.equals("1")) {
                JSONArray order_data = job.getJSONArray("order_data");
                // New list for each reply; the click listener below captures it.
                ArrayList<AddressBean> listarr =new ArrayList<>();
                listarr.clear();


                for (int i = 0; i < order_data.length(); i++) {
                    JSONObject data = order_data.getJSONObject(i);
                    final String order_id=data.getString("order_id");
                    String delivery_address=data.getString("delivery_address");
                    final String taxes =data.getString("taxes");
                    final String total =data.getString("total");
                    final String delivery_charge=data.getString("delivery_charge");
                    final String grand_total=data.getString("grand_total");
                    JSONArray items=data.getJSONArray("items");
                    // Unlike the other parsers, the coordinates are kept here and passed on as
                    // to_lat and to_long.
                    final String tolat=data.getString("to_lat");
                    final String tolong=data.getString("to_long");
                    String cnt_number=data.getString("receiver_number");
                    String cnt_name=data.getString("receiver_name");
                    String pmode=data.getString("payment_mode");
                    String cnt_shp_name=data.getString("name");
                    String cnt_land=data.getString("land_mark");
                    final String cnt_area=data.getString("area");
                    final String cnt_flat=data.getString("flat_no");

                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
                    String formattedDate = df.format(c.getTime());

                    Date thedate = null;
                    try {
                        // Same parse and skip rule as in Address: a bad date skips only that
                        // order.
                        thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH).parse(data.getString("order_delivery_date"));

                    } catch (ParseException e) {
                        e.printStackTrace();
                        continue;

                    }
                    String comparedate =new SimpleDateFormat("dd MMM yyyy").format( thedate);
                    Log.d("SVS","order_id,  delivery adress"+order_id+""+delivery_address);
                    // The container is shown as soon as any order parses, even before the status
                    // filter. The size check after the loop hides it again when nothing matched.
                    lt.setVisibility(View.VISIBLE);
                    statustxt.setVisibility(View.GONE);
                    // keep only orders due today with status "3"
                    if (formattedDate.equalsIgnoreCase(comparedate) && data.getString("status").equalsIgnoreCase("3"))
                    {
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
                        // For this tab the accept time is stored and later sent under the key
                        // order_delivery_time.
                        bean.accepteddate = data.getString("deliveryboy_accept_date");
                        bean.setDcharge(delivery_charge);
                        bean.setGtotal(grand_total);
                        bean.delboyid = data.getString("deliveryboy_id");
                        bean.userid = data.getString("user_id");
                        bean.tolat = tolat;
                        bean.tolong = tolong;
                        listarr.add(bean);
                    }
                }

                // Decides the final visibility. An empty result overrides the container being
                // shown inside the loop.
                if(listarr.size()==0){

                    lt.setVisibility(View.GONE);
                    statustxt.setVisibility(View.VISIBLE);
                }
             // Received orders use their own adapter, unlike the other two tabs, which share
             // AddressAdapter.
             ReceivedAdapter adpterer=new ReceivedAdapter(getActivity(),listarr);
                flayout.setAdapter(adpterer);
                 flayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                     @Override
                     public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                         Fragment fragment;
                            // Opens the Delivered fragment class, which is distinct from this
                            // fragment's Delivered method.
                            fragment = new Delivered();
                         FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                         ft.replace(R.id.content_frame, fragment).addToBackStack("1");
                         Bundle bundle=new Bundle();

                         bundle.putInt("key", position);
                         bundle.putString("Orderid", listarr.get(position).getOrderid());
                         bundle.putString("userid", listarr.get(position).userid);
                         bundle.putString("items", listarr.get(position).getItem());
                         // This screen receives the address under "address", not under the
                         // "adress" key used by the other two screens.
                         bundle.putString("address", listarr.get(position).getAddress());
                         bundle.putString("deliveryboy_id", listarr.get(position).delboyid);
                         bundle.putString("to_lat", listarr.get(position).tolat);
                         bundle.putString("to_long", listarr.get(position).tolong);
                         bundle.putString("cust_area",listarr.get(position).areaid);
                         bundle.putString("cust_num",listarr.get(position).num);
                         bundle.putString("cust_name",listarr.get(position).name);
                         bundle.putString("cust_land",listarr.get(position).land);
                         bundle.putString("cust_flat",listarr.get(position).flat);
                         bundle.putString("cust_pmode",listarr.get(position).paym);
                         bundle.putString("subtotal",listarr.get(position).getTotal());
                         bundle.putString("merchant_assign_date",listarr.get(position).merchantassigndate);
                         bundle.putString("order_delivery_date",listarr.get(position).orderplaceddate);
                         // order_delivery_time here carries deliveryboy_accept_date, and
                         // order_delivery_date carries created_on.
                         bundle.putString("order_delivery_time",listarr.get(position).accepteddate);
                         bundle.putString("total",listarr.get(position).getGtotal());
                         bundle.putString("tax",listarr.get(position).getTaxes());
                         bundle.putString("delcharge",listarr.get(position).getDcharge());

                         fragment.setArguments(bundle);
                         ft.commit();
                     }
                 });

            }
            else{
                // A non-"1" status shows the server's result text and leaves the current list
                // untouched.
                Toast.makeText(getActivity(),""+result,Toast.LENGTH_SHORT).show();
                Log.d("SVS","response"+result);

        }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

    }



    /**
     * Loads the delivered tab: highlights ll3 and sends the shared request, handing the reply to
     * Delivered, which keeps today's status "4" orders.
     */
    public void ll3() {
        ll1.setBackgroundColor(Color.parseColor("#838281"));
        ll2.setBackgroundColor(Color.parseColor("#838281"));
        ll3.setBackgroundColor(Color.parseColor("#FF0000"));

        ConnectionDetector cd;
        cd = new ConnectionDetector(getActivity());
        if (cd.isConnectingToInternet()) {
            SharedPreferences preferences = getActivity().getSharedPreferences("UserPrefereces",getActivity().MODE_PRIVATE);

            List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
            urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
            urlParameters.add(new BasicNameValuePair("aut_key", "YOUR_AUTH_KEY"));
            urlParameters.add(new BasicNameValuePair("deliveryboy_id", preferences.getString("user_id", "")));




            AppWebServiceCall postmethods1 = new AppWebServiceCall(getActivity(),
                    "https://apps.storefront.example/api/Services/get_deliveryboy_orders", urlParameters,
                    new AppWebServiceListener() {
                        @Override
                        public void getResponse(String result) {

                            Log.d("SVS", "response   " + result);

                            // The reply goes to the Delivered method, not to the Delivered
                            // fragment class.
                            Delivered(result);
                        }
                    }, "post");
            postmethods1.execute();


        }

    }

    /**
     * Parses the reply for the delivered tab. It keeps orders due today with status "4", stores
     * both the accept and delivered times, fills AddressAdapter, and opens FinalDetails on tap.
     * Its key, date and error rules match Address.
     */
    public void Delivered(String res) {
        Log.d("SVS", "Adress response" + res);
        if (getActivity() == null) return;

        try {
            JSONObject job = new JSONObject(res);
            String status=job.getString("status");
            String result=job.getString("result");
            if(status.equals("1"))
            {
                JSONArray order_data = job.getJSONArray("order_data");
            // Declared final so the click listener can capture it. It starts empty for every
            // reply.
            final ArrayList<AddressBean> listarr =new ArrayList<>();
            for (int i = 0; i < order_data.length(); i++) {
                JSONObject data = order_data.getJSONObject(i);
                final String order_id=data.getString("order_id");
                String delivery_address=data.getString("delivery_address");
                final String taxes =data.getString("taxes");
                final String total =data.getString("total");
                // payment_mode is read twice, here and in pmode below; both copies reach the bean,
                // so paym and the getter return the same text.
                final String paym =data.getString("payment_mode");
                final String delivery_charge=data.getString("delivery_charge");
                final String grand_total=data.getString("grand_total");
                JSONArray items=data.getJSONArray("items");
                data.getString("to_lat");
                data.getString("to_long");
                String cnt_number=data.getString("receiver_number");
                String cnt_name=data.getString("receiver_name");
                String pmode=data.getString("payment_mode");
                String cnt_shp_name=data.getString("name");
                // The accept date is kept as d_date, while the delivered date below goes into
                // accepteddate.
                String ddate=data.getString("deliveryboy_accept_date");
                String cnt_land=data.getString("land_mark");
                String cnt_area=data.getString("area");
                String cnt_flat=data.getString("flat_no");

                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
                String formattedDate = df.format(c.getTime());
            Date thedate = null;
            try {
                thedate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH).parse(data.getString("order_delivery_date"));

            } catch (ParseException e) {
                e.printStackTrace();
                continue;

            }
            String comparedate =new SimpleDateFormat("dd MMM yyyy").format( thedate);
                Log.d("SVS","order_id,  delivery adress"+order_id+""+delivery_address);


            // keep only orders due today with status "4"
            if (formattedDate.equalsIgnoreCase(comparedate) && data.getString("status").equalsIgnoreCase("4"))
            {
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
                // accepteddate holds deliveryboy_delivered_date for this tab and is sent as
                // order_delivery_time.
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
                // With no status "4" order for today, the empty message replaces the list
                // container.
                if(listarr.size()==0){

                    lt.setVisibility(View.GONE);
                    statustxt.setVisibility(View.VISIBLE);
                }
            // The adapter gets the application context here, where the other tabs pass the
            // activity.
            AddressAdapter adpterer=new AddressAdapter(getActivity().getApplicationContext(),listarr);
            flayout.setAdapter(adpterer);
                flayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Fragment fragment;
                        // A tapped delivered order opens FinalDetails, with the same back-stack
                        // behaviour as the other tabs.
                        fragment = new FinalDetails();
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, fragment).addToBackStack("1");
                        Bundle bundle=new Bundle();
                        bundle.putInt("key", position);
                        bundle.putString("Orderid", listarr.get(position).getOrderid());
                        bundle.putString("userid",listarr.get(position).userid);
                        bundle.putString("items", listarr.get(position).getItem());
                        bundle.putString("adress", listarr.get(position).getAddress());
                        bundle.putString("deliveryboy_id", listarr.get(position).delboyid);
                        // The payment mode is sent twice: as paymethod from the getter and as
                        // cust_pmode from the field, with the same value either way.
                        bundle.putString("paymethod",listarr.get(position).getPaym());
                        bundle.putString("subtotal",listarr.get(position).getTotal());
                        bundle.putString("cust_area",listarr.get(position).areaid);
                        bundle.putString("cust_num",listarr.get(position).num);
                        bundle.putString("d_date",listarr.get(position).d_date);
                        bundle.putString("cust_name",listarr.get(position).name);
                        bundle.putString("cust_land",listarr.get(position).land);
                        bundle.putString("cust_flat",listarr.get(position).flat);
                        bundle.putString("cust_pmode",listarr.get(position).paym);
                        bundle.putString("total",listarr.get(position).getGtotal());
                        bundle.putString("tax",listarr.get(position).getTaxes());
                        bundle.putString("merchant_assign_date",listarr.get(position).merchantassigndate);
                        bundle.putString("order_delivery_date",listarr.get(position).orderplaceddate);
                        // order_delivery_time carries the delivered date, and order_delivery_date
                        // carries created_on.
                        bundle.putString("order_delivery_time",listarr.get(position).accepteddate);
                        bundle.putString("delcharge",listarr.get(position).getDcharge());
                        fragment.setArguments(bundle);
                        ft.commit();
                    }
                });
        }
        else{
                // A non-"1" status toasts the server's result text, as the other parsers do.
                Toast.makeText(getActivity(),""+result,Toast.LENGTH_SHORT).show();
                Log.d("SVS","response"+result);
            }

        } catch (JSONException e) {
            // JSON errors leave the list unchanged and show nothing to the driver.
            e.printStackTrace();
        }

    }

}
