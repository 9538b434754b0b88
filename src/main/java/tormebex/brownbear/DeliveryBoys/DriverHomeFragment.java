/*
 * Lists a delivery driver's assigned orders and opens one on tap. When online, onCreateView posts
 * an establishment id, auth key and the stored driver id to the orders service. Address parses the
 * reply, keeps orders whose status is "2" as AddressBean rows in the static list and binds them to
 * the ListView. A tap pushes OrderFragment onto the back stack with that row's fields.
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

public class DriverHomeFragment extends Fragment  {

	private SharedPreferences preferences;
	ListView listView;
	View view;
	AddressBean bean;
	/**
	 * Rebuilt on each onCreateView and read by the click listener by position, so a tapped
	 * position matches an adapter row only because the adapter is given this same list.
	 */
	public static ArrayList<AddressBean> list;
	AddressAdapter adpterer;
	private ConnectionDetector cd;
	private DialogRegisration alertdialog;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// Detaches a view left from an earlier creation from its old parent before a fresh layout
		// is inflated.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}

		view = inflater.inflate(R.layout.homefragment, null);
		listView = (ListView) view.findViewById(R.id.lview);
		list = new ArrayList<AddressBean>();
		alertdialog=new DialogRegisration();

		cd = new ConnectionDetector(getActivity());

		// Offline, no request is sent: the empty list view is returned and no adapter or click
		// listener is set.
		if (cd.isConnectingToInternet()) {
			preferences = getActivity().getSharedPreferences("UserPrefereces", getActivity().MODE_PRIVATE);

			List<NameValuePair> p = new ArrayList<NameValuePair>();
			p.add(new BasicNameValuePair("establishment_id","YOUR_ESTABLISHMENT_ID"));
			p.add(new BasicNameValuePair("aut_key", "YOUR_AUTH_KEY"));
			// Driver id is "user_id" from UserPrefereces, sent as an empty string if it was never
			// stored.
			p.add(new BasicNameValuePair("deliveryboy_id",preferences.getString("user_id","")));

			AppWebServiceCall postmethods = new AppWebServiceCall(getActivity(), "https://apps.store.example/api/Services/get_deliveryboy_orders", p, new AppWebServiceListener() {

				@Override
				public void getResponse(String response) {
					Log.d("SVS", "response   " + response);
					Address(response);

				}
			}, "post");
			postmethods.execute();
		}

		return view;
	}
	public void Address(final String res) {
		Log.d("SVS", "Adress response"+res);
		// The reply can arrive after the fragment has detached. Returning here avoids building a
		// Toast or adapter with no activity.
		if (getActivity() == null) return;
		try {
			JSONObject job = new JSONObject(res);
			String status = job.getString("status");
			// "result" is read before the status check, so a reply without that key throws
			// JSONException and nothing is listed even when status is "1".
			String result = job.getString("result");
			if(status.equals("1")) {
				JSONArray results = job.getJSONArray("order_data");
				for (int i = 0; i < results.length(); i++) {

					JSONObject jsonObj = results.getJSONObject(i);
					final String orderid = jsonObj.getString("order_id");
					String delvadrs = jsonObj.getString("delivery_address");
					String taxes = jsonObj.getString("taxes");
					final String total = jsonObj.getString("total");
					String dcharge = jsonObj.getString("delivery_charge");
					String gtotal = jsonObj.getString("grand_total");
					JSONArray items = jsonObj.getJSONArray("items");
					jsonObj.getString("to_lat");
					jsonObj.getString("to_long");
					Log.d("SVS", "order_id" + ", " + " delivery adress" + orderid+"" +delvadrs);
					String sts=jsonObj.getString("status");
					// Only status "2" orders become rows. For example, three orders with statuses
					// "1", "2", "2" give two rows, at positions 0 and 1.
					if (sts.equalsIgnoreCase("2")) {


						bean = new AddressBean();
						bean.setOrderid(orderid);
						bean.setAddress(delvadrs);
						bean.setItem(items.toString());
						bean.setTaxes(taxes);
						bean.setTotal(total);
						bean.setDcharge(dcharge);
						bean.setGtotal(gtotal);
						bean.delboyid=jsonObj.getString("deliveryboy_id");
						bean.userid=jsonObj.getString("user_id");
						list.add(bean);
					}

				}
				adpterer = new AddressAdapter(getActivity(), list);
				listView.setAdapter(adpterer);

						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                OrderFragment m=new OrderFragment();

								FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction();

								// The back-stack entry makes DriverHomeActivity's count non-zero,
								// so Back returns to this list instead of opening the exit dialog.
								tx.replace(R.id.content_frame, m).addToBackStack("1");

                                Bundle b=new Bundle();
								// The row position goes along as "key", next to the order id, user
								// id, item JSON, address and delivery-boy id of that row.
								b.putInt("key",position);
								b.putString("Orderid",list.get(position).getOrderid());
								b.putString("userid",list.get(position).userid);
                                b.putString("items",list.get(position).getItem());
								b.putString("adress",list.get(position).getAddress());
								b.putString("deliveryboy_id",list.get(position).delboyid);
                                m.setArguments(b);

								tx.commit();

                            }
                        });

			}
			else {
				Toast.makeText(getActivity(), "" + result, Toast.LENGTH_SHORT).show();
				Log.d("SVS", "response" + result);
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
