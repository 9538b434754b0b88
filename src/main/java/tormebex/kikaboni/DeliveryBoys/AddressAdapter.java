/*
 * Feeds a ListView with one row per AddressBean, showing the order ID after an "Order ID: " prefix
 * and the delivery address. The list passed in is held by reference, so the row count and contents
 * follow whatever that list holds when the ListView asks.
 */
package tormebex.kikaboni.DeliveryBoys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import tormebex.kikaboni.R;

public class AddressAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	ArrayList<AddressBean> list1;

	public AddressAdapter(Context applicationContext,
			ArrayList<AddressBean> list) {

		this.context = applicationContext;
		list1 = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Row count is the held list's size, one row per bean.
		return list1.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holer = new Viewholder();
		View view = null;

		// A fresh row is inflated on every call with no parent attached, and convertView is not
		// reused.
		view = inflater.inflate(R.layout.indi_addressview, null);

		holer.ordeid = (TextView) view.findViewById(R.id.orderid);
		holer.adress = (TextView) view.findViewById(R.id.adress);
		holer.img = (ImageView) view.findViewById(R.id.img);

		// Example: an order id of 17 is shown as "Order ID: 17".
		holer.ordeid.setText("Order ID: "+list1.get(position).getOrderid());
		holer.adress.setText(list1.get(position).getAddress());

		return view;
	}

	/**
	 * Holds the views looked up in getView; a new holder is created for each row.
	 */
	public class Viewholder {
		TextView ordeid;
		TextView adress;
		ImageView img;
	}

}
