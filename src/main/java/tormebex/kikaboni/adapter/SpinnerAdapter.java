/*
 * Adapts a list of beans to rows that show only the name. It reuses the spinnertext layout and
 * hides that layout's edit and delete views. Ids equal positions, so a click's position indexes
 * the caller's list directly.
 */
package tormebex.kikaboni.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import tormebex.kikaboni.bean.RestaruntBean;
import tormebex.kikaboni.R;

/**
 * Rows of a picker dialog (categories, products, shop types): one row per bean showing its name.
 * The caller's item click indexes the same list.
 */
public class SpinnerAdapter extends BaseAdapter {

	Context context;
	ArrayList<RestaruntBean> list;

	public SpinnerAdapter(Context context, ArrayList<RestaruntBean> _myList) {
		this.context = context;
		this.list = _myList;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Hiding these views once at inflate time is enough, because nothing here makes them
		// visible again and recycled rows keep them GONE.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.spinnertext, parent, false);
			holder = new ViewHolder();
			holder.txtTitle = (TextView) convertView.findViewById(R.id.text);
			convertView.findViewById(R.id.edit).setVisibility(View.GONE);
			convertView.findViewById(R.id.delete).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the text changes per bind.
		holder.txtTitle.setText(list.get(position).name);
		return convertView;
	}

	private class ViewHolder {
		TextView txtTitle;
	}
}
