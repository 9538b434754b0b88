/*
 * Binds each cart line to a recycled row using the holder pattern. Views are looked up and given
 * the light typeface only when a row is first inflated; later binds just set the text. Prices
 * arrive as strings and are parsed and reformatted for display.
 */
package tormebex.kikaboni.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import tormebex.kikaboni.R;
import tormebex.kikaboni.SplashScreenActivity;
import tormebex.kikaboni.bean.ItemsBean;

/**
 * Read-only cart lines for the order summary: the name (with the chosen variant in brackets, as
 * in the cart), the quantity, the unit price and the line total, prices as "Rs." with two
 * decimals.
 */
public class CartSummaryAdapter extends BaseAdapter {
	Context context;
	/**
	 * Stored by reference, so changes to the caller's list appear after notifyDataSetChanged.
	 */
	ArrayList<ItemsBean> list;
	private DecimalFormat precision;

	public CartSummaryAdapter(Context context, ArrayList<ItemsBean> list) {
		this.context = context;
		this.list = list;
		// The pattern always gives two decimals: 12.5 becomes "12.50" and 3 becomes "3.00".
		precision = new DecimalFormat("0.00");
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A null convertView means a fresh row. Otherwise the holder saved in its tag is reused
		// and the old text is overwritten below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_cart_summary, parent, false);
			holder = new Holder();
			holder.mName = (TextView) convertView.findViewById(R.id.item_name);
			holder.mTotal = (TextView) convertView.findViewById(R.id.item_total);
			holder.mCount = (TextView) convertView.findViewById(R.id.quantity);
			holder.mCost = (TextView) convertView.findViewById(R.id.item_cost);

			holder.mName.setTypeface(SplashScreenActivity.Roboto_Light);
			holder.mTotal.setTypeface(SplashScreenActivity.Roboto_Light);
			holder.mCount.setTypeface(SplashScreenActivity.Roboto_Light);
			holder.mCost.setTypeface(SplashScreenActivity.Roboto_Light);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		ItemsBean bean = list.get(position);
		// The cart table's Variant column arrives as variantprice; "0" means no variant.
		if (bean.variantprice == null || bean.variantprice.equalsIgnoreCase("0")) {
			holder.mName.setText(bean.item_name);
		} else {
			holder.mName.setText(bean.item_name + " (" + bean.variantprice + ")");
		}
		holder.mCount.setText(bean.count);
		// price and total_price must be numeric strings; anything else makes parseFloat throw
		// while binding. For example, "45" shows as "Rs. 45.00".
		holder.mCost.setText("Rs. " + precision.format(Float.parseFloat(bean.price)));
		holder.mTotal.setText("Rs. " + precision.format(Float.parseFloat(bean.total_price)));
		return convertView;
	}

	class Holder {
		public TextView mCost, mTotal, mName, mCount;
	}
}
