/*
 * Adapter that shows a list of ItemsBean as cart-summary rows. Each row shows the item name, the
 * quantity, the unit price and the line total, with both amounts written as "Rs. " and two
 * decimals. Row views are reused through a Holder stored as the view's tag, so each row layout is
 * inflated only once.
 */
package tormebex.brownbear.admin;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import tormebex.brownbear.R;
import tormebex.brownbear.SplashScreenActivity;
import tormebex.brownbear.bean.ItemsBean;

public class Admincartsummaryadapter extends BaseAdapter {

	Context context;
	ArrayList<ItemsBean> list;
	private DecimalFormat precision;
	
	public Admincartsummaryadapter(Context c1, ArrayList<ItemsBean> list2) {
		context = c1;
		list = list2;
		precision = new DecimalFormat("0.00");

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int index) {
		return list.get(index);
	}

	@Override
	public long getItemId(int index) {
		// Every row reports id 0.
		return 0;
	}

	
	@Override
	public View getView(int index, View view, ViewGroup arg2) {
		Holder holder;
		// A new row is inflated and its TextViews cached in a Holder. A recycled row reuses the
		// Holder from its tag and only has its text replaced.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.adapter_cart_summary, null);
			holder = new Holder();
			holder.mName = (TextView) view.findViewById(R.id.item_name);
			holder.mTotal = (TextView) view.findViewById(R.id.item_total);
			holder.mCount = (TextView) view.findViewById(R.id.quantity);
			holder.mCost = (TextView) view.findViewById(R.id.item_cost);
			holder.mName.setTypeface(SplashScreenActivity.Roboto_Light);
			holder.mTotal.setTypeface(SplashScreenActivity.Roboto_Light);
			holder.mCount.setTypeface(SplashScreenActivity.Roboto_Light);
			holder.mCost.setTypeface(SplashScreenActivity.Roboto_Light);
			view.setTag(holder);
		} else
			holder = (Holder) view.getTag();

		holder.mName.setText(list.get(index).item_name);
		// count must be an integer string, or Integer.parseInt throws NumberFormatException, even
		// though the total below parses it as a float.
		int count = Integer.parseInt(list.get(index).count);
		Log.e("VRV", "count is ::" + count);
		holder.mCount
				.setText(list
						.get(index).count);
		
		holder.mCost.setText("Rs. "+precision.format(Float.parseFloat(list.get(index).price)));
		float price = Float.parseFloat(list.get(index).price);
		// Line total is quantity times unit price. For example, count "3" and price "12.5" give
		// 37.5, shown as "Rs. 37.50", with the cost column showing "Rs. 12.50".
		Float total = (Float.parseFloat(list.get(index).count))
				* price;
		String totalfinal = precision.format(total);
		holder.mTotal.setText("Rs. "+totalfinal);

		return view;
	}

	class Holder {
		public TextView mName;
		public TextView mCost;
		public TextView mTotal;
		public TextView mCount;
	}

}
