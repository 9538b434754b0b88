/*
 * Loads the orders assigned to the signed-in delivery boy and lists those whose status is "3".
 * onCreateView posts the establishment, key and the stored user_id to a web service, and the reply
 * goes to Address. Address parses the order array, builds AddressBean rows for ReceivedAdapter and
 * sets a click listener. A click opens Delivered in content_frame, passing that order's ids,
 * items, address and coordinates as arguments.
 */
package tormebex.brownbear.DeliveryBoys;

import android.content.Context;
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

import tormebex.brownbear.R;
import tormebex.brownbear.util.ConnectionDetector;

public class ReceivedFragment extends Fragment {
    ListView list;
    View v,view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }

        // The list starts empty and is filled only when the reply reaches Address.
        v = inflater.inflate(R.layout.receivedlist, null);

        list=(ListView)v.findViewById(R.id.list);

        ConnectionDetector cd=new ConnectionDetector(getActivity());
        Boolean isInternetPresent=cd.isConnectingToInternet();

        // Without a connection no request is made, and the empty list is returned with no message.
        if (isInternetPresent) {

            SharedPreferences pref = getActivity().getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);




            List<NameValuePair> urlParameters = new ArrayList();
            urlParameters.add(new BasicNameValuePair("establishment_id","YOUR_ESTABLISHMENT_ID"));
            urlParameters.add(new BasicNameValuePair("aut_key", "YOUR_ORDERS_AUTH_KEY"));
            // The delivery boy id is the "user_id" value from the UserPrefereces preferences, or
            // "" when none is stored.
            urlParameters.add(new BasicNameValuePair("deliveryboy_id", pref.getString("user_id","")));
            AppWebServiceCall postmethods1 = new AppWebServiceCall(getActivity(), "https://apps.storefront.example/api/Services/get_deliveryboy_orders", urlParameters, new AppWebServiceListener() {
                @Override
                public void getResponse(String response) {
                    Log.d("SVS", "response   "+response);
                    Address(response);
                }

            }, "post");
            postmethods1.execute();

        }
        return v;
    }

    //DELIVERY ADRESS
    public void Address(String res)
    {
        Log.d("SVS", "Adress response"+res);
        // A reply that arrives after the fragment has left its activity is dropped, because the
        // adapter, toast and click handling all need the activity.
        if (getActivity() == null) return;
        try {
            JSONObject job=new JSONObject(res);
            String status=job.getString("status");
            String result=job.getString("result");

            // Each order must carry every field read below, including its own status and the items
            // array; one missing field throws, and the catch leaves the list without an adapter.
            if(status.equals("1"))
            {

                JSONArray array=job.getJSONArray("order_data");
                final ArrayList<AddressBean> listarr=new ArrayList<>();
                listarr.clear();
                for (int i=0;i<array.length();i++)
                {
                    JSONObject job1=array.getJSONObject(i);
                    String order_id=job1.getString("order_id");
                    String delivery_address=job1.getString("delivery_address");
                    String taxes=job1.getString("taxes");
                    String total=job1.getString("total");
                    String delivery_charge=job1.getString("delivery_charge");
                    String grand_total=job1.getString("grand_total");
                    // The items array is stored on the bean as its JSON text and later passed on
                    // unchanged under "items".
                    JSONArray array1=job1.getJSONArray("items");
                    String to_lat=job1.getString("to_lat");
                    String to_long=job1.getString("to_long");



                    Log.d("SVS", "order_id,  delivery adress"+order_id+""+delivery_address);
                    String stat=job1.getString("status");

                    // Only orders whose own status is "3" become rows. For example, statuses "2",
                    // "3", "3" give two rows, at positions 0 and 1.
                    if(stat.equalsIgnoreCase("3")) {
                        //settiing values to arraylist
                        AddressBean bean = new AddressBean();
                        bean.setOrderid(order_id);
                        bean.setAddress(delivery_address);
                        bean.setItem(array1.toString());
                        bean.setTaxes(taxes);
                        bean.setTotal(total);
                        bean.setDcharge(delivery_charge);
                        bean.setGtotal(grand_total);
                        bean.delboyid=job1.getString("deliveryboy_id");
                        bean.userid=job1.getString("user_id");
                        bean.tolat=to_lat;
                        bean.tolong=to_long;

                        listarr.add(bean);
                    }
                }

                //ADAPTER
                ReceivedAdapter adpterer=new ReceivedAdapter(getActivity(),listarr);
                list.setAdapter(adpterer);
                // The clicked position i indexes listarr, the same list handed to the adapter, so
                // it picks that row's order.
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        Delivered deliv=new Delivered();
                        FragmentTransaction trans=getActivity().getSupportFragmentManager().beginTransaction();
                        trans.replace(R.id.content_frame,deliv).addToBackStack("1");
                        Bundle bun=new Bundle();
                        // "key" carries the row position, not an order id.
                        bun.putInt("key",i);
                        bun.putString("Orderid",listarr.get(i).getOrderid());
                        bun.putString("userid",listarr.get(i).userid);
                        bun.putString("items",listarr.get(i).getItem());
                        bun.putString("address",listarr.get(i).getAddress());
                        bun.putString("deliveryboy_id",listarr.get(i).delboyid);
                        bun.putString("to_lat",listarr.get(i).tolat);
                        bun.putString("to_long",listarr.get(i).tolong);
                        deliv.setArguments(bun);
                        trans.commit();
                    }
                });
            }
            else
            {
                // Any status other than "1" shows result in a short toast.
                Toast.makeText(getActivity(),""+result,Toast.LENGTH_SHORT).show();
                Log.d("SVS", "response"+result);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
