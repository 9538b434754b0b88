/*
 * Shows the delivery boy's completed orders as a list and opens an order's details when a row is
 * tapped. When the device is online, onCreateView posts the delivery boy id with the establishment
 * credentials through AppWebServiceCall. Its listener passes the reply to Address, which keeps
 * orders whose status is 4, turns each into an AddressBean and sets an AddressAdapter on the
 * ListView. A row click replaces the content frame with FinalDetails, carrying the chosen order's
 * fields in a Bundle.
 */
package tormebex.brownbear.DeliveryBoys;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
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

public class CompletedFragment extends Fragment {
    ListView list;
    ArrayList<ItemBean>itemlist;
    ArrayList<AddressBean>listarr;
    TextView order,delivery,adress;
    TextView time,date;
    ImageView img;
    View v;

    TableRow tabrow;

    public static int myInt;

    View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        v= inflater.inflate(R.layout.completed,null);


        list=(ListView)v.findViewById(R.id.list);
        ConnectionDetector cd=new ConnectionDetector(getActivity());
        // The request is sent only when a connection is reported; otherwise the list stays empty.
        if (cd.isConnectingToInternet()){
            SharedPreferences preferences = getActivity().getSharedPreferences("UserPrefereces", getActivity().MODE_PRIVATE);

            List<NameValuePair> urlParameters = new ArrayList<>();

            urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));
            urlParameters.add(new BasicNameValuePair("aut_key", "YOUR_AUTH_KEY"));
            // If no user_id is stored, an empty string is sent as the delivery boy id.
            urlParameters.add(new BasicNameValuePair("deliveryboy_id",preferences.getString("user_id","")));
            // The listener is called from onPostExecute on the UI thread, so Address can update
            // views directly.
            AppWebServiceCall postmethods1 = new AppWebServiceCall(getActivity(), "https://api.store.example/api/Services/get_deliveryboy_orders", urlParameters,new AppWebServiceListener() {
                @Override
                public void getResponse(String responseBody) {
                    Log.d("SVS","response   "+responseBody);
                    Address(responseBody);
                }
            }, "post");
            postmethods1.execute();
        }
        return v;
    }


    /**
     * Expects a JSON object with status and result and, when status is "1", an order_data array of
     * orders. From this it builds the list's adapter and click handling.
     */
    public void Address(String res){

        Log.d("SVS","Adress response"+res);
        // The reply can arrive after the fragment has left its activity. The adapter context, the
        // toast and the fragment manager used below all need the activity.
        if (getActivity() == null) return;

        // a failed request delivers no response
        if (res == null) {
            return;
        }

        try {
            JSONObject job=new JSONObject(res);
            String status=job.getString("status");
            // result is read before status is checked, so a reply without it throws JSONException
            // even when status is "1".
            String result=job.getString("result");
            if (status.equals("1")){
                JSONArray order_data =job.getJSONArray("order_data");
                // This local list, not the field of the same name, feeds both the adapter and the
                // click listener. Row positions therefore index it directly.
                final ArrayList<AddressBean> listarr=new ArrayList<>();
                // Every order needs each key read here, including to_lat and to_long, whose values
                // are discarded; one missing key throws JSONException and no adapter is set.
                for (int i=0;i<order_data.length();i++){
                    JSONObject data =order_data.getJSONObject(i);
                    String order_id=data.getString("order_id");
                    String delivery_address=data.getString("delivery_address");
                    String taxes=data.getString("taxes");
                    String total=data.getString("total");
                    String delivery_charge=data.getString("delivery_charge");
                    String grand_total=data.getString("grand_total");
                    JSONArray items=data.getJSONArray("items");
                    data.getString("to_lat");
                    data.getString("to_long");

                    Log.d("SVS","order_id,  delivery adress"+order_id+""+delivery_address);

                    // status 4 marks a completed order
                    if (data.getString("status").equalsIgnoreCase("4")){


                        AddressBean bean=new AddressBean();
                        bean.setOrderid(order_id);
                        bean.setAddress(delivery_address);
                        bean.setItem(items.toString());
                        bean.setTaxes(taxes);
                        bean.setTotal(total);
                        bean.setDcharge(delivery_charge);
                        bean.setGtotal(grand_total);
                        bean.delboyid=data.getString("deliveryboy_id");
                        bean.userid=data.getString("user_id");
                        listarr.add(bean);

                    }

                }


                // Example: three orders with statuses 2, 4 and 4 give two rows. Each successful
                // reply replaces any earlier adapter.
                AddressAdapter adpterer=new AddressAdapter(getActivity().getApplicationContext(),listarr);

                list.setAdapter(adpterer);

                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Log.e("KIH","on Clicked");
                        Log.e("KIH","on Clicked position"+position);
                        FinalDetails fragment=new FinalDetails();
                        FragmentTransaction frgmentr=getActivity().getSupportFragmentManager().beginTransaction();
                        // The back-stack entry lets Back return to this list. The arguments are
                        // attached before commit.
                        frgmentr.replace(R.id.content_frame, fragment).addToBackStack("1");

                        Bundle bundle=new Bundle();
                        bundle.putInt("key",position);
                        bundle.putString("Orderid",listarr.get(position).getOrderid());
                        bundle.putString("userid",listarr.get(position).userid);
                        // This carries the list's toString text, not the beans themselves.
                        bundle.putString("list",String.valueOf(listarr));
                        Log.e("SSK","dataaa ::"+listarr.get(position).getGtotal());
                        Log.e("SSK","dataaa ::"+listarr.get(position).getTaxes());
                        Log.e("SSK","dataaa ::"+listarr.get(position).getTotal());
                        Log.e("SSK","dataaa ::"+listarr.get(position).getDcharge());

                        bundle.putString("items",listarr.get(position).getItem());
                        bundle.putString("adress",listarr.get(position).getAddress());
                        bundle.putString("deliveryboy_id",listarr.get(position).delboyid);
                        // Keys are renamed on the way: total becomes subtotal and grand_total
                        // becomes total. An order with total 100 and grand_total 120 arrives as
                        // subtotal 100 and total 120.
                        bundle.putString("subtotal",listarr.get(position).getTotal());
                        bundle.putString("total",listarr.get(position).getGtotal());
                        bundle.putString("tax",listarr.get(position).getTaxes());
                        bundle.putString("delcharge",listarr.get(position).getDcharge());
                        fragment.setArguments(bundle);
                        frgmentr.commit();

                    }
                });



            }
            else {
                // Any status other than "1" shows the server's result text as a toast and leaves
                // the list as it was.
                Toast.makeText(getActivity(),""+result,Toast.LENGTH_SHORT).show();
                Log.d("SVS","response"+result);
            }

        }
        catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
