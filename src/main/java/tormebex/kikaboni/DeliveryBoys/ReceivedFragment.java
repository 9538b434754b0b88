/*
 * Lists the delivery person's orders whose status is "3", and opens the Delivered screen for a
 * tapped order. When the view is created, it posts the establishment, a key and the
 * delivery-person id from the UserPrefereces preferences to the orders service. Address turns the
 * JSON reply into AddressBean rows for ReceivedAdapter. The click listener reads the same filtered
 * list, so row position i maps directly to listarr.get(i).
 */
package tormebex.kikaboni.DeliveryBoys;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.kikaboni.R;
import tormebex.kikaboni.util.ConnectionDetector;

public class ReceivedFragment extends Fragment {
    View view;
    ListView list;
    View v;
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }

        // Inflated with a null parent, so the container's layout parameters are not applied to the
        // root.
        v = inflater.inflate(R.layout.receivedlist, null);
         list = (ListView) v.findViewById(R.id.list);


        // When offline, no request is made and the list stays empty with no message.
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        if (cd.isConnectingToInternet()) {
            SharedPreferences prefs = getActivity().getSharedPreferences("UserPrefereces", getActivity().MODE_PRIVATE);

            List<NameValuePair> value = new ArrayList<>();
            value.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));

            value.add(new BasicNameValuePair("aut_key", "YOUR_ORDERS_AUTH_KEY"));
            // The id comes from the UserPrefereces file, not the details file used in
            // OrderFragment, and is an empty string when absent.
            value.add(new BasicNameValuePair("deliveryboy_id", prefs.getString("user_id","")));

            AppWebServiceCall postmethods1 = new AppWebServiceCall(getActivity(), "https://api.example/api/Services/get_deliveryboy_orders", value, new AppWebServiceListener() {
                @Override
                public void getResponse(String response) {
                    Log.d("SVS","response   "+response);
                    Address(response);
                }
            }, "post");
            postmethods1.execute();
        }
        return v;
    }

    public void Address(String res){

        Log.d("SVS","Adress response"+res);
        // Returns if the fragment has detached before the reply arrives, because the Toasts and
        // the adapter need an activity.
        if (getActivity() == null) return;
        try {
            JSONObject job=new JSONObject(res);
            String status=job.getString("status");
            String result=job.getString("result");
            if (status.equals("1")){
                JSONArray jArray=job.getJSONArray("order_data");
                // Built fresh for every reply and captured by the click listener, so taps read the
                // rows of the latest reply.
                final ArrayList<AddressBean> listarr=new ArrayList<>();
                listarr.clear();
                for (int j=0;j<jArray.length();j++) {

                    JSONObject data = jArray.getJSONObject(j);
                    String order_id = data.getString("order_id");
                    String deliveryaddress = data.getString("delivery_address");
                    String taxes=data.getString("taxes");
                    String total=data.getString("total");
                    String deliverycharge=data.getString("delivery_charge");
                    String grandtotal=data.getString("grand_total");
                    // Every order, whether it is listed or not, must carry all of these fields; a
                    // single missing field aborts the whole reply, so valid orders after it are
                    // not listed either.
                    JSONArray itemsList=data.getJSONArray("items");
                    String to_lat=data.getString("to_lat");
                    String to_long=data.getString("to_long");

                    Log.d("SVS", "order_id,  delivery adress" + order_id + "" + deliveryaddress);
                    String orderStatus= data.getString("status");
                    // Only orders with status "3" are listed here
                    if (orderStatus.equalsIgnoreCase("3") ){
                        AddressBean addbean = new AddressBean();
                        addbean.setOrderid(order_id);
                        addbean.setAddress(deliveryaddress);
                        // The items array is stored back as JSON text so it can travel in the
                        // Bundle as a string.
                        addbean.setItem(itemsList.toString());
                        addbean.setTaxes(taxes);
                        addbean.setTotal(total);
                        addbean.setDcharge(deliverycharge);
                        addbean.setGtotal(grandtotal);
                        addbean.delboyid=data.getString("deliveryboy_id") ;
                        addbean.userid=data.getString("user_id") ;
                        addbean.tolat=to_lat;
                        addbean.tolong=to_long;

                        listarr.add(addbean);
                    }
                }
                // Filtering happens before the adapter is built, so list positions match listarr
                // indexes one to one.
                ReceivedAdapter adpterer=new ReceivedAdapter(getActivity(),listarr);
                list.setAdapter(adpterer);

                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        Delivered pend = new Delivered();
                        FragmentTransaction ftp = getActivity().getSupportFragmentManager().beginTransaction();
                        ftp.replace(R.id.content_frame, pend).addToBackStack("1");
                        Bundle b = new Bundle();
                        // The bundle carries the ids, items, address and coordinates, but not the
                        // money fields held in the bean.
                        b.putInt("key", i);
                        b.putString("Orderid",listarr.get(i).getOrderid());
                        b.putString("userid", listarr.get(i).userid);
                        b.putString("items", listarr.get(i).getItem());
                        b.putString("address",listarr.get(i).getAddress());
                       b.putString("deliveryboy_id", listarr.get(i).delboyid) ;
                        b.putString("to_lat", listarr.get(i).tolat);
                        b.putString("to_long", listarr.get(i).tolong);
                        pend.setArguments(b);
                        ftp.commit();
                    }
                });


            } else {

                // When status is not "1", the server's result text is shown as the toast message.
                Toast.makeText(getActivity(),""+result,Toast.LENGTH_SHORT).show();
                Log.d("SVS", "response" + result);
            }
        } catch (JSONException e) {
            // A parse failure is logged and reported to the user, and the list keeps whatever it showed before.
            e.printStackTrace();
            Toast.makeText(getActivity(), "Unable to load orders", Toast.LENGTH_SHORT).show();
        }
    }
}
