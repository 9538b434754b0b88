package tormebex.kikaboni.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import tormebex.kikaboni.R;
import tormebex.kikaboni.SplashScreenActivity;
import tormebex.kikaboni.bean.FilterBean;

/**
 * Lists the filter categories, each with a tick box. A tap on the box flips the bean's isselect
 * between "0" and "1"; FilterActivity's Apply reads the ticked ones from the same list.
 */
public class FilterAdapter extends BaseAdapter {

	/** The sort FilterActivity last chose: 2 for delivery time, 0 after a clear or reset. */
	public static int clr;

	Context context;
	ArrayList<FilterBean> list;

	public FilterAdapter(Context context, ArrayList<FilterBean> list) {
		this.context = context;
		this.list = list;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.spinnertext, parent, false);
			holder = new ViewHolder();
			holder.txtTitle = (TextView) convertView.findViewById(R.id.text);
			holder.edit = (TextView) convertView.findViewById(R.id.edit);
			holder.delete = (TextView) convertView.findViewById(R.id.delete);
			holder.txtTitle.setTypeface(SplashScreenActivity.Roboto_Light);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txtTitle.setText(list.get(position).filter_name);
		holder.edit.setVisibility(View.VISIBLE);
		// The box is drawn again on every bind, since a recycled row shows the state of its last
		// bean.
		if (list.get(position).isselect.equals("1")) {
			holder.edit.setBackgroundResource(R.drawable.checkimg);
		} else {
			holder.edit.setBackgroundResource(R.drawable.emptycheck);
		}
		holder.delete.setVisibility(View.INVISIBLE);

		holder.edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				list.get(position).isselect = list.get(position).isselect.equals("1") ? "0" : "1";
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	private class ViewHolder {
		TextView txtTitle, edit, delete;
	}
}
