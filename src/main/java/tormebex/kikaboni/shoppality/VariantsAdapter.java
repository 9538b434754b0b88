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
 * The variants typed into the product form (AddProducts, EditProduct): description and price per
 * row. The list is the one the form posts, so deleting a row removes that variant from it.
 */
public class VariantsAdapter extends BaseAdapter {

	Context context;
	ArrayList<RestaruntBean> list;

	public VariantsAdapter(Context context, ArrayList<RestaruntBean> _myList) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.spinnertext, parent, false);
			convertView.findViewById(R.id.edit).setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.text)).setText(list.get(position).name + " Rs. " + list.get(position).price);
		TextView delete = (TextView) convertView.findViewById(R.id.delete);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				list.remove(position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
