/*
 * Lists the delivery boy's orders. When a connection is available, onCreateView posts the
 * establishment id, auth key and stored user_id to the orders service, and the callback passes the
 * reply to Address. Address keeps only orders with status "2" as AddressBean rows in the ListView.
 * Tapping a row replaces the content frame with an OrderFragment that carries that order's fields.
 * The row is added to the back stack, so pressing back returns to the list.
 */
package tormebex.kikaboni.DeliveryBoys;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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

public class DriverHomeFragment extends Fragment {
    View view;
    ListView listView;
    AddressBean bean;
    /**
     * Static and replaced with a new empty list on every onCreateView; the click handler indexes
     * it by the tapped row's position.
     */
    public static ArrayList<AddressBean> list;
    AddressAdapter adpterer;
    private DialogRegisration alertdialog;

    private ConnectionDetector cd;
    private SharedPreferences preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Detaches a view kept from an earlier creation from its old parent before a new one is
        // inflated.
        if (view != null) {
            ViewGroup parentViewGroup = (ViewGroup) view.getParent();
            if (parentViewGroup != null)
                parentViewGroup.removeView(view);
        }
        view = inflater.inflate(R.layout.homefragment, null);
        listView = (ListView) view.findViewById(R.id.lview);
        list = new ArrayList<AddressBean>();
        alertdialog = new DialogRegisration();
        cd = new ConnectionDetector(
                getActivity());
        // Without a connection no request is sent, and the list stays empty with no message.
        if (cd.isConnectingToInternet()) {
            preferences = getActivity().getSharedPreferences("UserPrefereces",
                    getActivity().MODE_PRIVATE);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
            nameValuePairs.add(new BasicNameValuePair("aut_key", "YOUR_AUTH_KEY"));
            // Falls back to "" when no user_id is stored in "UserPrefereces".
            nameValuePairs.add(new BasicNameValuePair("deliveryboy_id", preferences.getString("user_id",
                    "")));
            AppWebServiceCall postmethods1 = new AppWebServiceCall(
                    getActivity(),
                    "https://api.example/api/Services/get_deliveryboy_orders",
                    nameValuePairs, new AppWebServiceListener() {

                @Override
                public void getResponse(final String response) {
                    Log.d("SVS", "response   " + response);
                    // The reply can arrive after the fragment has been detached; returning early
                    // keeps Address from building an adapter or a Toast with a null activity.
                    if (getActivity() == null) {
                        return;
                    }
                    Address(response);
                }
            }, "post");
            postmethods1.execute();

        }
        return view;
    }


    public void Address(String res) {
        Log.d("SVS", "Adress response" + res);

        try {
            // Both "status" and "result" are read before status is checked, so a reply missing
            // either one throws and shows nothing.
            JSONObject job = new JSONObject(res);
            String status = job.getString("status");
            String result = job.getString("result");
            if (status.equals("1")) {
                JSONArray array = job.getJSONArray("order_data");
                // Every field is read with getString or getJSONArray. One order missing a field
                // throws, ends the loop and skips setting the adapter, even though earlier rows
                // are already in the list.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject data = array.getJSONObject(i);
                    String order_id = data.getString("order_id");
                    String adress = data.getString("delivery_address");
                    String tc = data.getString("taxes");
                    String total = data.getString("total");
                    String dcharge = data.getString("delivery_charge");
                    String grandototal = data.getString("grand_total");
                    JSONArray item = data.getJSONArray("items");
                    String tolat = data.getString("to_lat");
                    String tolong = data.getString("to_long");
                    Log.d("SVS", "order_id,  delivery adress" + order_id + "" + adress);
                    String orderStatus = data.getString("status");
                    // Only status "2" is kept. With statuses "1", "2" and "2", the list gets two
                    // rows, at positions 0 and 1.
                    if (orderStatus.equalsIgnoreCase("2")) {
                        bean = new AddressBean();
                        bean.setOrderid(order_id);
                        bean.setAddress(adress);
                        // The items array is kept as JSON text and passed on unchanged as "items".
                        bean.setItem(item.toString());
                        bean.setTaxes(tc);
                        bean.setTotal(total);
                        bean.setDcharge(dcharge);
                        bean.setGtotal(grandototal);
                        bean.delboyid = data.getString("deliveryboy_id");
                        bean.userid = data.getString("user_id");

                        list.add(bean);
                    }
                }
                adpterer = new AddressAdapter(getActivity(), list);
                listView.setAdapter(adpterer);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        OrderFragment orderfragment = new OrderFragment();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        // addToBackStack("1") makes DriverHomeActivity's back press pop the order
                        // view instead of opening the exit dialog.
                        fragmentTransaction.replace(R.id.content_frame, orderfragment).addToBackStack("1");

                        Bundle bundle = new Bundle();

                        // "key" is the row position; every other value comes from the bean at that
                        // same position in list.
                        bundle.putInt("key", position);
                        bundle.putString("Orderid", list.get(position).getOrderid());
                        bundle.putString("userid", list.get(position).userid);
                        bundle.putString("items", list.get(position).getItem());
                        bundle.putString("adress", list.get(position).getAddress());
                        bundle.putString("deliveryboy_id", list.get(position).delboyid);

                        orderfragment.setArguments(bundle);


                        fragmentTransaction.commit();

                    }
                });
            } else {
                // Any status other than "1" shows the server's "result" text as a toast.
                Toast.makeText(getActivity(), "" + result, Toast.LENGTH_SHORT).show();
                Log.d("SVS", "response" + result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
