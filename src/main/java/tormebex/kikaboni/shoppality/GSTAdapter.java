/*
 * Supplies one list row per RestaruntBean in the given list, showing only its name in the shared
 * spinnertext row layout with that layout's edit and delete controls hidden.
 */
package tormebex.kikaboni.shoppality;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import tormebex.kikaboni.R;
import tormebex.kikaboni.bean.RestaruntBean;

/**
 * GST rates in the product form's picker: one row per rate, showing its name ("<value> %").
 */
public class GSTAdapter extends BaseAdapter {

	Context context;
	ArrayList<RestaruntBean> list;

	public GSTAdapter(Context context, ArrayList<RestaruntBean> _myList) {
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
		// The position doubles as the id, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Edit and delete are hidden only when a row is inflated; a recycled convertView was
		// inflated here too, so it arrives with them already gone.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.spinnertext, parent, false);
			convertView.findViewById(R.id.edit).setVisibility(View.GONE);
			convertView.findViewById(R.id.delete).setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.text)).setText(list.get(position).name);
		return convertView;
	}
}
