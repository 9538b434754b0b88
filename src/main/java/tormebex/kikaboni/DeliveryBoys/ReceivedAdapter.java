/*
 * Binds AddressBean orders to indi_addressview rows. A recycled row keeps its Viewholder in its
 * tag, so binding it only sets the two texts.
 */
package tormebex.kikaboni.DeliveryBoys;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import tormebex.kikaboni.R;

/**
 * Shows one row per accepted or delivered order with its order ID and address. Row i is element i
 * of the list passed in, which the callers' click handlers index.
 */
public class ReceivedAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	/**
	 * The caller's list is kept by reference, so later changes to it are what the next redraw
	 * shows.
	 */
	ArrayList<AddressBean> list1;

	public ReceivedAdapter(FragmentActivity activity, ArrayList<AddressBean> list) {
		this.context = activity;
		list1 = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list1.size();
	}

	@Override
	public Object getItem(int position) {
		return list1.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id; beans carry no numeric id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder;
		// A row is inflated only when none is recycled. The parent supplies layout params, and
		// false keeps the row from being attached here.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.indi_addressview, parent, false);
			holder = new Viewholder();
			holder.ordeid = (TextView) convertView.findViewById(R.id.orderid);
			holder.adress = (TextView) convertView.findViewById(R.id.adress);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}

		// For example, an order id of 1042 shows as "Order ID: 1042".
		holder.ordeid.setText("Order ID: " + list1.get(position).getOrderid());
		holder.adress.setText(list1.get(position).getAddress());

		return convertView;
	}

	class Viewholder {
		TextView ordeid;
		TextView adress;
	}
}
