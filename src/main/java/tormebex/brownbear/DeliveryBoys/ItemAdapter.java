/*
 * Supplies one row per ItemBean to the item list in FinalDetails, showing the item name, the
 * quantity and a line total. The adapter keeps the list it is given, and that list's size sets the
 * row count.
 */
package tormebex.brownbear.DeliveryBoys;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import tormebex.brownbear.R;
import tormebex.brownbear.util.CustomFonts;

public class ItemAdapter extends BaseAdapter {
	Context c;

	ArrayList<ItemBean> itemlist;
	LayoutInflater inflater;

	public ItemAdapter(FragmentActivity activity,
			ArrayList<ItemBean> itemlist) {
		c = activity;
		this.itemlist = itemlist;
		this.inflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		return itemlist.size();
	}

	@Override
	public Object getItem(int pos) {
		return null;

	}

	@Override
	public long getItemId(int pos) {
		return 0;

	}

	@Override
	public View getView(final int postion, View v, ViewGroup vg) {
		// A new row view is inflated for every position, and each call also creates a new
		// CustomFonts to set the three typefaces.
		v = inflater.inflate(R.layout.indi_item_view, null);
		TextView name = (TextView) v.findViewById(R.id.item);
		TextView qty = (TextView) v.findViewById(R.id.qty);
		TextView price = (TextView) v.findViewById(R.id.price);
		   CustomFonts fonts = new CustomFonts(c);
	        name.setTypeface(fonts.ProximaRegular());
	        qty.setTypeface(fonts.ProximaRegular());
	        price.setTypeface(fonts.ProximaRegular());

		name.setText(itemlist.get(postion).getItem());
		qty.setText(itemlist.get(postion).getQty());
		// The line total is the rounded quantity times the rounded unit price. For example,
		// quantity "2" and price "49.5" give 2 × 50 = 100, shown as "Rs. 100.00". Non-numeric
		// strings throw NumberFormatException.
		Float q = Float.parseFloat(itemlist.get(postion).getQty());
		Float pri = Float.parseFloat(itemlist.get(postion).getPrice());
		
		int tq = Math.round(q);
		int tp = Math.round(pri);
		int totot = tq*tp;
		price.setText("Rs. " + totot+".00");
		return v;
	}

}
