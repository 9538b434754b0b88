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
import tormebex.kikaboni.bean.RestaruntBean;

/**
 * One row per delivery time slot, showing the bean's name. Row i is element i of the list, which
 * the callers' click handlers index.
 */
public class TimesAdapter extends BaseAdapter {

	Context context;
	ArrayList<RestaruntBean> list;

	public TimesAdapter(Context context, ArrayList<RestaruntBean> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.spinnertext, parent, false);
			holder = new ViewHolder();
			holder.txtTitle = (TextView) convertView.findViewById(R.id.text);
			holder.txtTitle.setTypeface(SplashScreenActivity.Roboto_Light);
			// a slot row is only a name: no tick box, no delete
			convertView.findViewById(R.id.edit).setVisibility(View.GONE);
			convertView.findViewById(R.id.delete).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txtTitle.setText(list.get(position).name);
		return convertView;
	}

	private class ViewHolder {
		TextView txtTitle;
	}
}
