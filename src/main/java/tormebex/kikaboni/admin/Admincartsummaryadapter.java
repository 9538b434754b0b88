/*
 * Renders cart lines from a list of ItemsBean into adapter_cart_summary rows showing name,
 * quantity, unit price and line total, with prices shown as "Rs. " plus two decimals. Rows are
 * recycled through a Holder kept in the view's tag, so findViewById runs only when a row is first
 * inflated.
 */
package tormebex.kikaboni.admin;

import android.content.Context;
import android.util.Log;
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

public class Admincartsummaryadapter extends BaseAdapter {
	Context context;
	ArrayList<ItemsBean> list;
	private DecimalFormat precision;

	public Admincartsummaryadapter(Context context, ArrayList<ItemsBean> list) {
		this.context = context;
		this.list = list;
		// "0.00" always gives two decimals and at least one integer digit, rounding half-even: 5
		// becomes "5.00" and 0.5 becomes "0.50".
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
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.adapter_cart_summary,
					null);
			holder = new Holder();
			holder.mName = (TextView) convertView.findViewById(R.id.item_name);
			holder.mTotal = (TextView) convertView
					.findViewById(R.id.item_total);
			holder.mCount = (TextView) convertView
					.findViewById(R.id.quantity);
			holder.mCost = (TextView) convertView.findViewById(R.id.item_cost);
			
			holder.mName.setTypeface(SplashScreenActivity.Roboto_Light);
			holder.mTotal.setTypeface(SplashScreenActivity.Roboto_Light);
			holder.mCount.setTypeface(SplashScreenActivity.Roboto_Light);
			holder.mCost.setTypeface(SplashScreenActivity.Roboto_Light);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		holder.mName.setText(list.get(position).item_name);
		// count must be an integer string: "2.5" throws NumberFormatException. The parsed value is
		// only logged.
		int count = Integer.parseInt(list.get(position).count);
		Log.e("VRV", "count is ::"+count);
		holder.mCount.setText(list.get(position).count);
		holder.mCost.setText("Rs. "+precision.format(Float.parseFloat(list.get(position).price)));
		float cost = Float.parseFloat(list.get(position).price);
		// The line total is unit price times quantity in float; for example, price "12.5" and
		// count "3" give 37.5, shown as "Rs. 37.50".
		Float total = cost * Float.parseFloat(list.get(position).count);
		String totalfinal = precision.format(total);
		holder.mTotal.setText("Rs. "+totalfinal);
		return convertView;
	}
	
	/**
	 * Caches the four row TextViews for each recycled view.
	 */
	class Holder {
		public TextView mCost,mTotal,mName,mCount;
		
	}

}
