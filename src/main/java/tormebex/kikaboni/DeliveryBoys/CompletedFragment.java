/*
 * Shows the delivery boy's orders that have status "4" and opens a detail screen for a tapped one.
 * When a connection is present, onCreateView inflates the list and posts the establishment id,
 * auth key and stored user_id to the orders service. The response returns on the UI thread into
 * Address, which parses the JSON and builds AddressBeans. Address then fills the list through
 * AddressAdapter and wires clicks to a FinalDetails fragment carrying the chosen order's fields.
 * With no connection nothing is requested and the list stays empty.
 */
package tormebex.kikaboni.DeliveryBoys;

import android.content.Context;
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

import tormebex.kikaboni.R;
import tormebex.kikaboni.util.ConnectionDetector;

public class CompletedFragment extends Fragment {
	ListView list;

	TextView delivery, order, date, time, adress;
	TableRow tabrow;
	ImageView img;
	ArrayList<ItemBean> itemlist;
	ArrayList<AddressBean> listarr;
	public static int myInt;
	View view, rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		}

		// A new view is inflated on every call, so the orders request is also repeated each time
		// the view is created.
		rootView = inflater.inflate(R.layout.completed, null);
		list = (ListView) rootView.findViewById(R.id.list);

		ConnectionDetector cd = new ConnectionDetector(getActivity());
		if (cd.isConnectingToInternet()) {

			// user_id defaults to an empty string when none is stored, and that empty value is
			// still sent.
			SharedPreferences deliveryboysdetails = getActivity()
					.getSharedPreferences("UserPrefereces", Context.MODE_PRIVATE);

			List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

			urlParameters.add(new BasicNameValuePair("establishment_id",
					"YOUR_ESTABLISHMENT_ID"));

			urlParameters.add(new BasicNameValuePair("aut_key", "YOUR_AUTH_KEY"));
			urlParameters.add(new BasicNameValuePair("deliveryboy_id",
					deliveryboysdetails.getString("user_id", "")));

			AppWebServiceCall postmethods1 = new AppWebServiceCall(getActivity(),
					"https://apps.example/api/Services/get_deliveryboy_orders",
					urlParameters, new AppWebServiceListener() {
						@Override
						public void getResponse(String result) {

							Log.d("SVS", "response   " + result);
							// Runs on the UI thread after the request ends, possibly after this
							// fragment has detached, which Address checks first.
							Address(result);

						}
					}, "post");
					postmethods1.execute();
		}

		return rootView;
	}

	public void Address(String res) {

		try {

			Log.d("SVS", "Adress response" + res);
			// nothing is shown once the fragment has left its activity
			if (getActivity() == null) {
				return;
			}
			// no response arrives when the request failed
			if (res == null) {
				return;
			}
			// A body that is not a JSON object, or lacks status or result, throws JSONException
			// and nothing is shown.
			JSONObject job = new JSONObject(res);
			String status = job.getString("status");
			String result = job.getString("result");

			if (status.equals("1")) {

				// Every field is read for each order before the status filter, so a missing key in
				// any order aborts the whole list, not just that order.
				JSONArray order_data = job.getJSONArray("order_data");

				final ArrayList<AddressBean> listarr = new ArrayList<AddressBean>();

				for (int i = 0; i < order_data.length(); i++) {

					JSONObject data = order_data.getJSONObject(i);

					String order_id = data.getString("order_id");
					String delivery_address = data.getString("delivery_address");
					String taxes = data.getString("taxes");
					String total = data.getString("total");
					String delivery_charge = data.getString("delivery_charge");
					String grand_total = data.getString("grand_total");
					JSONArray items = data.getJSONArray("items");
					String to_lat = data.getString("to_lat");
					String to_long = data.getString("to_long");
					Log.d("SVS", "order_id,  delivery adress" + order_id + ""
							+ delivery_address);

					// only orders with status "4" are listed here
					if (data.getString("status").equalsIgnoreCase("4")) {
						AddressBean bean = new AddressBean();
						bean.setOrderid(order_id);
						bean.setAddress(delivery_address);
						// Items are kept as the JSON array's text and passed on unparsed to the
						// detail screen.
						bean.setItem(items.toString());
						bean.setTaxes(taxes);
						bean.setTotal(total);
						bean.setDcharge(delivery_charge);
						bean.setGtotal(grand_total);
						bean.delboyid = data.getString("deliveryboy_id");
						bean.userid = data.getString("user_id");

						// Example: orders with statuses 4, 2, 4 yield two beans at positions 0 and
						// 1, matching the adapter rows.
						listarr.add(bean);
					}

				}

				// The adapter holds this same listarr, so row positions and click positions index
				// one filtered list.
				AddressAdapter adpterer = new AddressAdapter(getActivity()
						.getApplicationContext(), listarr);
				list.setAdapter(adpterer);

				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						Log.e("KIH", "on Clicked");
						Log.e("KIH", "on Clicked position" + position);

						// Replaces the content frame and keeps this screen on the back stack under
						// the name "1"; the arguments are set before commit.
						FinalDetails fragment = new FinalDetails();

						FragmentManager fragmentManager = getActivity()
								.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager
								.beginTransaction();
						fragmentTransaction.replace(R.id.content_frame,
								fragment).addToBackStack("1");
						Bundle bundle = new Bundle();
						// key is the position in the filtered list, not in order_data.
						bundle.putInt("key", position);

						bundle.putString("Orderid", listarr.get(position)
								.getOrderid());
						bundle.putString("userid", listarr.get(position).userid);

						// list carries String.valueOf of the bean list, that is its toString text.
						bundle.putString("list", String.valueOf(listarr));

						Log.e("SSK",
								"dataaa ::" + listarr.get(position).getGtotal());
						Log.e("SSK",
								"dataaa ::" + listarr.get(position).getTaxes());
						Log.e("SSK",
								"dataaa ::" + listarr.get(position).getTotal());
						Log.e("SSK",
								"dataaa ::"
										+ listarr.get(position).getDcharge());

						bundle.putString("items", listarr.get(position)
								.getItem());

						bundle.putString("adress", listarr.get(position)
								.getAddress());
						bundle.putString("deliveryboy_id", listarr
								.get(position).delboyid);

						// subtotal takes total and total takes grand_total, so these keys differ
						// from the JSON names.
						bundle.putString("subtotal", listarr.get(position)
								.getTotal());

						bundle.putString("total", listarr.get(position)
								.getGtotal());
						bundle.putString("tax", listarr.get(position)
								.getTaxes());

						bundle.putString("delcharge", listarr.get(position)
								.getDcharge());

						fragment.setArguments(bundle);
						fragmentTransaction.commit();
					}
				});

			} else {

				// Any status other than "1" shows the server's result text as a toast.
				Toast.makeText(getActivity(), "" + result, Toast.LENGTH_SHORT)
						.show();
				Log.d("SVS", "response" + result);
			}

		} catch (JSONException e) {
			// Parse errors are only printed, and the list keeps whatever adapter it had before.
			e.printStackTrace();
		}
	}

}
